/*
 * Lists shortcut entries from a ShortcutsLoader in a four-column grid, optionally limited to
 * favorites. Tapping an entry starts its activity with CREATE_SHORTCUT for a result. The returned
 * shortcut is packed into a Bundle, marshalled to bytes, Base64-encoded and stored in preferences
 * under currentShortcutKey, and AppActivity is then opened. The pull-to-refresh spinner shows from
 * view creation until onLoadFinished fills the adapter.
 */
package com.draritro.appshortcutmaker;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.LoaderManager;
import android.content.Intent;
import android.content.Loader;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Parcel;
import android.support.v4.app.Fragment;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.draritro.appshortcutmaker.adapter.OnItemClickListener;
import com.draritro.appshortcutmaker.adapter.ShortcutsAdapter;
import com.draritro.appshortcutmaker.apploader.ShortcutsLoader;
import com.draritro.appshortcutmaker.apploader.ShortcutsModel;
import com.yalantis.phoenix.PullToRefreshView;

import java.util.ArrayList;
import java.util.List;

public class ShortcutAppsFragment extends Fragment implements OnItemClickListener,LoaderManager.LoaderCallbacks<List<ShortcutsModel>> {
	
	
	RecyclerView recyclerView;
	private GridLayoutManager gridLayoutManager;
	ShortcutsAdapter adapter;
	/**
	 * Package of the last tapped entry, set just before its shortcut activity is started.
	 */
	public String selectedPackage = "";
	boolean favoritesOnly = false;
	/**
	 * Request code that onActivityResult matches to recognise the shortcut activity's reply.
	 */
	public static int shortcutRequestCode = 210;
	SearchView.OnQueryTextListener queryListener = new AppSearchListener(this);
	/**
	 * Preference key that holds the most recent encoded shortcut bundle.
	 */
	public static String currentShortcutKey = "currentshortcutintent";
  PullToRefreshView refreshLayout;
  
 
  
  @Override
  public Loader<List<ShortcutsModel>> onCreateLoader(int id, Bundle bundle) {
		// favoritesOnly is read from the FAVORITE argument in onCreateView, which runs before the
		// loader is created.
		return new ShortcutsLoader(getActivity(), AppShortcutsMaker.getController().getIconCache(),favoritesOnly);
	}

	@Override
	public void onLoaderReset(Loader<List<ShortcutsModel>> loader) {
		// Empties the adapter when the loader's data is released, so the grid does not keep the
		// old items.
		adapter.clearAll();
	}


	 @Override
	    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
	        // Clearing first drops any items already in the menu, so only the search menu's items
	        // remain.
	        menu.clear();
	        menuInflater.inflate(R.menu.search_menu, menu);
	        MenuItem item = menu.findItem(R.id.action_search);
	        SearchView searchView = (SearchView) MenuItemCompat.getActionView(item);
	        searchView.setOnQueryTextListener(queryListener);
	     }
	
	@Override
	@SuppressLint("NewApi")
	public void onItemClickListener(View view, int position) {
		// position indexes the adapter's current model list, so it follows whatever the adapter
		// holds at the moment of the click.
		ShortcutsModel appInfo = adapter.getModelList().get(position);
		Intent shortcutIntent = new Intent("android.intent.action.CREATE_SHORTCUT");
		// The explicit component comes from the model, and the CREATE_SHORTCUT action asks that
		// activity to return a shortcut description.
		shortcutIntent.setClassName(appInfo.packagename, appInfo.activityname);
		selectedPackage = appInfo.packagename;
		startActivityForResult(shortcutIntent, shortcutRequestCode);
	}

		
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		setHasOptionsMenu(true);
		ViewGroup view  = (ViewGroup) inflater.inflate(R.layout.fragment_recycler_view, container , false);
		refreshLayout = (PullToRefreshView) view.findViewById(R.id.pull_to_refresh);
		if(getArguments() != null)
		favoritesOnly = getArguments().getBoolean("FAVORITE",false);
		recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
		// Four columns per row.
		gridLayoutManager = new GridLayoutManager(getActivity(),4);
		recyclerView.setItemAnimator(new DefaultItemAnimator());
		recyclerView.setHasFixedSize(true);
		recyclerView.setLayoutManager(gridLayoutManager);
		adapter = new ShortcutsAdapter(this,new ArrayList<ShortcutsModel>());
		recyclerView.setAdapter(adapter);
		// The spinner stays on until onLoadFinished turns it off.
		refreshLayout.setRefreshing(true);
		// initLoader reuses an existing loader with id 1 on the activity's shared loader manager;
		// destroying it first makes onCreateLoader run again with this fragment's favoritesOnly
		// value.
		getActivity().getLoaderManager().destroyLoader(1);
		getActivity().getLoaderManager().initLoader(1, null, ShortcutAppsFragment.this);
		
		refreshLayout.setOnRefreshListener(new PullRefreshListener(this));
		return view;
	}
	
	
	
	@Override
	public void onLoadFinished(Loader<List<ShortcutsModel>> loader, List<ShortcutsModel> apps) {
		adapter.insert(apps);
		refreshLayout.setRefreshing(false);
	}
	
	@Override
	public void onActivityResult(int requestCode,int resultCode,Intent data) {
		
		// Other request codes and cancelled results are ignored.
		if(requestCode == shortcutRequestCode && resultCode == Activity.RESULT_OK) {
			/**
			 * Pack the shortcut's icon, icon resource, name and intent into a bundle and store it
			 * Base64 encoded, then open AppActivity to set it up
			 */
			Bundle shortcut;
			Bundle extraData = data.getExtras();
			// The icon arrives as a Bitmap and is stored as a Base64 string rather than as a
			// parcelable.
			Bitmap b = data.getParcelableExtra(Intent.EXTRA_SHORTCUT_ICON);
			shortcut = new Bundle();
			shortcut.putString(Intent.EXTRA_SHORTCUT_ICON, Utilities.bitmapToBase64(b));
			shortcut.putString(Intent.EXTRA_SHORTCUT_NAME, extraData.getString(Intent.EXTRA_SHORTCUT_NAME));
			shortcut.putParcelable(Intent.EXTRA_SHORTCUT_INTENT, extraData.getParcelable(Intent.EXTRA_SHORTCUT_INTENT));
			shortcut.putParcelable(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, extraData.getParcelable(Intent.EXTRA_SHORTCUT_ICON_RESOURCE));
			// Writing the bundle to a Parcel and marshalling it gives raw bytes that fit in one
			// preference string once Base64-encoded; the parcel is recycled after the bytes are
			// taken.
			Parcel newParcel = Parcel.obtain();
			shortcut.writeToParcel(newParcel, 0);
			byte[] bytes = newParcel.marshall();
			newParcel.recycle();
			
			String blob = Base64.encodeToString(bytes, 0, bytes.length, Base64.DEFAULT);
			// commit writes synchronously, so the blob is stored before AppActivity starts.
			AppShortcutsMaker.preferences.edit().putString(currentShortcutKey, blob).commit();
			Activity a = getActivity();
			Intent launchApp = new Intent(a, AppActivity.class);
			Bundle extras = new Bundle();
			extras.putBoolean("isShortcut", true);
			launchApp.putExtras(extras);
			a.startActivity(launchApp);
			a.overridePendingTransition(R.anim.slide_in_right, R.anim.fade_back);
	

		}
	}

	/**
	 * Long presses do nothing in this grid.
	 */
	@Override
	public void onItemLongClickListener(View view, int position) {
	}
	
	
}
