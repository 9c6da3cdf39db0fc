/*
 * Shows the activity entries returned by ShortcutsLoader in a four-column grid, optionally limited
 * by the FAVORITE argument, with a search box filtering the adapter and pull-to-refresh reloading
 * it. Tapping an entry sends an explicit ACTION_CREATE_SHORTCUT to that activity for a result. The
 * returned extras are flattened with Parcel, Base64-encoded into prefs under PREF_SHORTCUT_INTENT,
 * and then AppActivity is opened with isShortcut set. The loader lives in the activity's
 * LoaderManager, so onCreateView sets the favorite flag before starting it. A promoted-app banner
 * is shown unless the app is unlocked.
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
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.DefaultItemAnimator;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.draritro.appshortcutmaker.adapter.OnItemClickListener;
import com.draritro.appshortcutmaker.adapter.ShortcutsAdapter;
import com.draritro.appshortcutmaker.apploader.ShortcutsLoader;
import com.draritro.appshortcutmaker.apploader.ShortcutsModel;
import com.draritro.marketinglibrary.data.AppMaster;
import com.yalantis.phoenix.PullToRefreshView;

import java.util.ArrayList;
import java.util.List;

public class ShortcutsListFragment extends Fragment
        implements  LoaderManager.LoaderCallbacks<List<ShortcutsModel>>,OnItemClickListener {

    /**
     * Matched in onActivityResult; other request codes and non-OK results are ignored.
     */
    public static int KEY_REQ_CODE_PICK_SHORTCUT = 210;
    public static String PREF_SHORTCUT_INTENT = "currentshortcutintent";
    /**
     * Id in the activity-level LoaderManager, so every instance of this fragment in the same
     * activity uses the same loader slot.
     */
    private static final int SHORTCUTS_LIST_LOADER = 2;
    private ShortcutsAdapter adapter;
    private PullToRefreshView mPullToRefreshView;
    private GridLayoutManager manager;
    RecyclerView recyclerView;
    public String currentPackageName = "";
    /**
     * Read from the arguments in onCreateView before the loader starts, because onCreateLoader
     * hands this value to ShortcutsLoader.
     */
    boolean isFavorite=false;


    SearchView.OnQueryTextListener listener = new SearchView.OnQueryTextListener() {
        @Override
        public boolean onQueryTextSubmit(String s) {
            return false;
        }

        @Override
        public boolean onQueryTextChange(String newText) {
            // Both branches filter with lowercase text; an empty query passes "" to the adapter's
            // filter.
            if (newText.isEmpty()) {
                adapter.getFilter().filter("");
            } else {
                adapter.getFilter().filter(newText.toLowerCase());
            }
            // Returning false leaves the SearchView's own default handling in place.
            return false;
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (requestCode == KEY_REQ_CODE_PICK_SHORTCUT
                && resultCode == Activity.RESULT_OK) {
            // Store the returned shortcut extras as a Base64-encoded parcel
            Bundle extras = data.getExtras();
            // A bitmap icon is kept as Base64 text, the form AppActivity reads back.
            if (extras.get(Intent.EXTRA_SHORTCUT_ICON) instanceof Bitmap)
                extras.putString(Intent.EXTRA_SHORTCUT_ICON, Utilities.bitmapToBase64((Bitmap) extras.get(Intent.EXTRA_SHORTCUT_ICON)));
            // Writes the whole extras bundle into a pooled Parcel and copies its raw bytes out
            // before recycle() returns the Parcel to the pool.
            Parcel parcel = Parcel.obtain();
            extras.writeToParcel(parcel, 0);
            byte[] bytes = parcel.marshall();
            parcel.recycle();

            // Base64.DEFAULT output can contain line breaks; it is stored as one string, and
            // commit() finishes before AppActivity is started.
            String parcelledIntentString = Base64.encodeToString(bytes, 0, bytes.length, Base64.DEFAULT);
            AppShortcutsMaker.prefs.edit().putString(PREF_SHORTCUT_INTENT, parcelledIntentString).commit();

            Activity activity = getActivity();
            Intent intent = new Intent(activity, AppActivity.class);
            Bundle bundle = new Bundle();
            bundle.putBoolean("isShortcut", true);
            intent.putExtras(bundle);
            activity.startActivity(intent);
            activity.overridePendingTransition(R.anim.slide_in_right,R.anim.fade_back);
        }
    }

    @Override
    public Loader<List<ShortcutsModel>> onCreateLoader(int i, Bundle bundle) {


        // Uses the current isFavorite value, so a loader created after the flag is set lists only
        // the requested set.
        return new ShortcutsLoader(getActivity(), AppShortcutsMaker.getController().getIconCache(),isFavorite);

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        menu.clear();
        inflater.inflate(R.menu.search_menu, menu);
        // The search action view is looked up through MenuItemCompat and given the listener that
        // filters the adapter.
        SearchView searchView = (SearchView) android.support.v4.view.MenuItemCompat.getActionView(menu.findItem(R.id.action_search));
        searchView.setOnQueryTextListener(listener);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        ViewGroup rootview = (ViewGroup) inflater.inflate(R.layout.fragment_recycler_view, container, false);
        mPullToRefreshView = (PullToRefreshView) rootview.findViewById(R.id.pull_to_refresh);
        // Without arguments the fragment keeps isFavorite false and shows the full list.
        if(getArguments()!=null){
            isFavorite = getArguments().getBoolean("FAVORITE",false);
        }

        if(AppShortcutsMaker.isUnlocked()) {
            LinearLayout viewAppBrainAdBanner1 = (LinearLayout) rootview.findViewById(R.id.viewAppBrainAdBanner1);
            viewAppBrainAdBanner1.setVisibility(View.GONE);
        }
        else {
            final AppMaster adApp = AppShortcutsMaker.mHelper.getPromotedRandomApp();
            if (adApp != null) {
                TextView txtAppName = (TextView) rootview.findViewById(R.id.txtAdsAppName);
                txtAppName.setText(adApp.getKEY_NAME());
                TextView txtAppDesctiption = (TextView) rootview.findViewById(R.id.txtAdsAppDescription);
                txtAppDesctiption.setText(adApp.getKEY_DESCRIPTION());

                ImageView imgAppIcon = (ImageView) rootview.findViewById(R.id.imgAdsAppIcon);
                Picasso.with(getActivity()).load(adApp.getKEY_SMALL_ICON_URL()).placeholder(R.drawable.placeholder_icon).fit().error(R.drawable.placeholder_icon).into(imgAppIcon);
                Button btnAdsInstall = (Button) rootview.findViewById(R.id.btnAdsInstall);
                btnAdsInstall.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AppShortcutsMaker.mHelper.launchMarketForAD(adApp.getKEY_APP_DOMAIN());
                    }
                });
            } else {
                LinearLayout viewAppBrainAdBanner1 = (LinearLayout) rootview.findViewById(R.id.viewAppBrainAdBanner1);
                viewAppBrainAdBanner1.setVisibility(View.GONE);
            }
        }

        recyclerView = (RecyclerView) rootview.findViewById(R.id.recycler_view);
        // Four items per row.
        manager = new GridLayoutManager(getActivity(),4);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(manager);
        adapter =  new ShortcutsAdapter(this,new ArrayList<ShortcutsModel>());
        recyclerView.setAdapter(adapter);
            // The spinner shows from the first load until onLoadFinished turns it off.
            mPullToRefreshView.setRefreshing(true);
            // Destroying first stops initLoader from reusing a loader left in the shared id by an
            // earlier view or another instance, so onCreateLoader runs again with this fragment's
            // isFavorite.
            getActivity().getLoaderManager().destroyLoader(SHORTCUTS_LIST_LOADER);
            getActivity().getLoaderManager().initLoader(SHORTCUTS_LIST_LOADER, null, this);
            mPullToRefreshView.setOnRefreshListener(new PullToRefreshView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Waits 2000 ms before reloading; the fragment may be detached by then, so
                // getActivity() is checked for null.
                mPullToRefreshView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (getActivity() == null)
                            return;
                        getActivity().getLoaderManager().restartLoader(SHORTCUTS_LIST_LOADER, null, ShortcutsListFragment.this);
                    }
                }, 2000);
            }
        });

        return rootview;
    }


    @Override
    @SuppressLint("NewApi")
    public void onItemClickListener(View view, int pos) {
        // pos is looked up in the adapter's current model list, the same list the grid draws from.
        ShortcutsModel shortcutsModel = adapter.getModelList().get(pos);

        Intent shortcutMakingIntent = new Intent(Intent.ACTION_CREATE_SHORTCUT);
        // An explicit component sends the request to only the tapped entry's activity.
        shortcutMakingIntent.setClassName(shortcutsModel.packagename, shortcutsModel.activityname);

        currentPackageName=shortcutsModel.packagename;
        // Started from the fragment, so the result comes back to this fragment's onActivityResult.
        startActivityForResult(shortcutMakingIntent,KEY_REQ_CODE_PICK_SHORTCUT);

    }

    @Override
    public void onItemLongClickListener(View view, int pos) {


    }




    @Override
    public void onLoadFinished(Loader<List<ShortcutsModel>> listLoader, List<ShortcutsModel> modelLists) {
        // Hands the loaded list to the adapter and stops the refresh spinner, for both the first
        // load and pull-to-refresh reloads.
        adapter.insert(modelLists);
        mPullToRefreshView.setRefreshing(false);

    }

    @Override
    public void onLoaderReset(Loader<List<ShortcutsModel>> listLoader) {
    // Empties the adapter so it keeps no entries from a loader that has been reset.
    adapter.clearAll();
    }
}
