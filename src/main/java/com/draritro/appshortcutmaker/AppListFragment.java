/*
 * Lists apps in a RecyclerView under a pull-to-refresh wrapper, with a promoted-app banner shown
 * unless the app is unlocked. onCreateView reads the FAVORITE argument and starts a loader whose
 * AppsLoader gets the controller's icon cache and that flag. onLoadFinished passes the results to
 * AppsAdapter.insert. Pulling down restarts the loader after two seconds, search text is sent,
 * lowercased, to the adapter's filter, and a tap opens AppActivity with the app's name and
 * package.
 */
package com.draritro.appshortcutmaker;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityOptions;
import android.app.LoaderManager;
import android.content.Intent;
import android.content.Loader;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.DefaultItemAnimator;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.draritro.appshortcutmaker.adapter.AppsAdapter;
import com.draritro.appshortcutmaker.adapter.OnItemClickListener;
import com.draritro.appshortcutmaker.apploader.AppsLoader;
import com.draritro.appshortcutmaker.apploader.AppsModel;
import com.draritro.marketinglibrary.data.AppMaster;
import com.yalantis.phoenix.PullToRefreshView;

import java.util.ArrayList;
import java.util.List;

public class AppListFragment extends Fragment implements
		LoaderManager.LoaderCallbacks<List<AppsModel>>, OnItemClickListener {
	/**
	 * Id under which this fragment's loader is kept in the activity-wide LoaderManager.
	 */
	private static final int APPS_LIST_LOADER = 1;

    PullToRefreshView mPullToRefreshView;

	private GridLayoutManager manager;
	AppsAdapter adapter;
    /**
     * Passed to AppsLoader, so it must be read from the arguments before the loader is created.
     */
    boolean isFavorite = false;
    RecyclerView recyclerView;
    public static final String key_3 = "0l8YKUaAZPRNa5RtcKTtNPCTJYUwp"
            + "/gVAy1ROG6Q7WtHDRTvbjMDLgPV1ym3z+kCdwd1ungS/x/1Kbip22wEiubGSCsvGOJtPka4Ppqv4bgZ5YR9";

    @Override
	public Loader<List<AppsModel>> onCreateLoader(int i, Bundle bundle) {
		// Builds a fresh loader from the current isFavorite each time initLoader finds no loader
		// under this id, and on every restartLoader.
		return  new AppsLoader(getActivity(), AppShortcutsMaker.getController().getIconCache(), isFavorite);
	}
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater)
    {
        // Clearing first means only the inflated search item stays in the menu.
        menu.clear();
        menuInflater.inflate(R.menu.search_menu, menu);
        MenuItem searchMenuItem = menu.findItem(R.id.action_search);
        SearchView searchView = (SearchView) MenuItemCompat.getActionView(searchMenuItem);
        searchView.setOnQueryTextListener(listener);
    }
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
        setHasOptionsMenu(true);
           ViewGroup v  = (ViewGroup) inflater.inflate(R.layout.fragment_recycler_view, container, false);

        mPullToRefreshView = (PullToRefreshView) v.findViewById(R.id.pull_to_refresh);

        // Read before initLoader below, because onCreateLoader uses isFavorite; without arguments
        // it stays false.
        if(getArguments() != null) {
            isFavorite = getArguments().getBoolean("FAVORITE", false);
        }

        // When the app is unlocked the banner is hidden. Otherwise a randomly promoted app fills
        // it, and if none is returned the banner is hidden too.
        if (AppShortcutsMaker.isUnlocked()) {
            final LinearLayout viewAppBrainAdBanner1 = (LinearLayout) v
                    .findViewById(R.id.viewAppBrainAdBanner1);
            viewAppBrainAdBanner1.setVisibility(View.GONE);
        } else {
            final AppMaster appMaster = AppShortcutsMaker.mHelper
                    .getPromotedRandomApp();
            if (appMaster != null) {
                ((TextView) v.findViewById(R.id.txtAdsAppName)).setText(appMaster
                        .getKEY_NAME());
                ((TextView) v.findViewById(R.id.txtAdsAppDescription))
                        .setText(appMaster.getKEY_DESCRIPTION());
                ImageView imgAppIcon = ((ImageView) v
                        .findViewById(R.id.imgAdsAppIcon));

                // Picasso fits the promoted app's icon into the view and shows the placeholder
                // while loading and on error.
                Picasso.with(getActivity())
                        .load(appMaster.getKEY_SMALL_ICON_URL())
                        .placeholder(R.drawable.placeholder_icon)
                        .fit()
                        .error(R.drawable.placeholder_icon)
                        .into(imgAppIcon);
                Button btnInstall = (Button) v.findViewById(R.id.btnAdsInstall);
                btnInstall.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        // The install button opens the market page for the promoted app's domain.
                        AppShortcutsMaker.mHelper.launchMarketForAD(appMaster
                                .getKEY_APP_DOMAIN());
                    }
                });

            } else {
                final LinearLayout viewAppBrainAdBanner1 = (LinearLayout) v
                        .findViewById(R.id.viewAppBrainAdBanner1);
                viewAppBrainAdBanner1.setVisibility(View.GONE);
            }
        }
        recyclerView = (RecyclerView) v.findViewById(R.id.recycler_view);
        manager = new GridLayoutManager(getActivity(), 4);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        // Tells RecyclerView that item changes do not change its own size, so it can skip a full
        // relayout on updates.
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(manager);
        // Starts empty, so the grid is blank until onLoadFinished inserts the loaded apps.
        adapter = new AppsAdapter(this, new ArrayList<AppsModel>());
                recyclerView.setAdapter(adapter);

       // The spinner stays on until onLoadFinished.
       mPullToRefreshView.setRefreshing(true);

        // Id 1 is also used by the history screen on the same LoaderManager. Destroying first
        // forces a new loader with this fragment's callbacks and its isFavorite value.
        getActivity().getLoaderManager().destroyLoader(APPS_LIST_LOADER);
        getActivity().getLoaderManager().initLoader(
                APPS_LIST_LOADER, null, this);

         mPullToRefreshView.setOnRefreshListener(new PullToRefreshView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                mPullToRefreshView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Skips the restart when the fragment was detached during the two-second
                        // delay.
                        if (getActivity() == null)
                            return;
                        getActivity().getLoaderManager().restartLoader(
                                APPS_LIST_LOADER, null, AppListFragment.this);
                    }
                }, 2000);
            }
        });

		return v;
	}

	@Override
	public void onLoadFinished(Loader<List<AppsModel>> loader,
			List<AppsModel> list) {
        // Inserts the loaded apps, then stops the spinner.
        adapter.insert(list);
        mPullToRefreshView.setRefreshing(false);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onLoaderReset(Loader<List<AppsModel>> loader) {
		// Empties the adapter when the loader is reset.
		adapter.clearAll();
	}

    @Override
    @SuppressLint("NewApi")
    public void onItemClickListener(View view, int position) {
        ImageView imgIcon = (ImageView)view.findViewById(R.id.appIcon);
        Activity activity = getActivity();
        Intent intent = new Intent(activity, AppActivity.class);
        // Only the app name and package name are sent, both taken from the entry at this position
        // in the adapter's model list.
        intent.putExtra("appname",
               adapter.getModelList().get(position).getAppName());
        intent.putExtra("packagename",
                adapter.getModelList().get(position).getPackageName());
        // Scene transitions with the tapped icon as the shared element need Lollipop or later;
        // older versions get a slide-in with a fade.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

            String transitionName = activity.getResources().getString(R.string.transition_app_icon);
            ActivityOptions options = ActivityOptions
                    .makeSceneTransitionAnimation(
                            activity,
                            imgIcon,
                            transitionName);
            activity.startActivity(intent, options.toBundle());
        } else {
            activity.startActivity(intent);
            activity.overridePendingTransition(R.anim.slide_in_right, R.anim.fade_back);
        }

    }

    @Override
    public void onItemLongClickListener(View view, int position) {
    }
    SearchView.OnQueryTextListener listener = new SearchView.OnQueryTextListener() {
        @Override
        public boolean onQueryTextSubmit(String query) {
            return false;
        }

        @Override
        public boolean onQueryTextChange(String newText) {

            // An empty query is passed as ""; other text is lowercased before filtering.
            if (newText.isEmpty())
                adapter.getFilter().filter("");
            else
                adapter.getFilter().filter(newText.toLowerCase());

            // Returning false leaves the SearchView to its default handling.
            return false;
        }
    };
}
