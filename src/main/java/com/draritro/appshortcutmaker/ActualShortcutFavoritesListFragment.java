/*
 * Builds a screen with an optional promoted-app banner, a pull-to-refresh wrapper and a
 * RecyclerView of HistoryMaster entries. The adapter starts with the list returned by
 * HistoryMaster.getFavoritesActualShortcuts(), and onLoadFinished later passes the loader's result
 * to adapter.insert. Pulling down restarts the loader after two seconds, and text typed into the
 * menu's search view is sent, lowercased, to the adapter's filter. Tapping an entry opens
 * AppActivity with that entry's package, activity, shortcut name and id.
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
import com.draritro.appshortcutmaker.adapter.HistoryAdapter;
import com.draritro.appshortcutmaker.adapter.OnItemClickListener;
import com.draritro.appshortcutmaker.apploader.ActualFavoriteShortcutsLoader;
import com.draritro.appshortcutmaker.data.HistoryMaster;
import com.draritro.marketinglibrary.data.AppMaster;
import com.yalantis.phoenix.PullToRefreshView;

import java.util.List;

/**
 * Shows favourite shortcuts from history in a four-column grid, refreshed through loader id 3.
 */
public class ActualShortcutFavoritesListFragment extends Fragment implements
		LoaderManager.LoaderCallbacks<List<HistoryMaster>>, OnItemClickListener {
   private static final int FAVORITE_SHORTCUTS_LOADER = 3;

    private PullToRefreshView mPullToRefreshView;

    private GridLayoutManager manager;
    private HistoryAdapter adapter;

    @Override
    public Loader<List<HistoryMaster>> onCreateLoader(int i, Bundle bundle) {
        // Each new loader gets only the activity; unlike the other lists, it takes no favourite
        // flag.
        return new ActualFavoriteShortcutsLoader(getActivity());
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater)
    {    menu.clear();
        menuInflater.inflate(R.menu.search_menu, menu);
        MenuItem searchMenuItem = menu.findItem(R.id.action_search);
        SearchView searchView = (SearchView) MenuItemCompat.getActionView(searchMenuItem);
        searchView.setOnQueryTextListener(listener);
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
        // Makes the host call onCreateOptionsMenu, which attaches the search listener.
        setHasOptionsMenu(true);
        ViewGroup v = (ViewGroup)inflater.inflate(R.layout.fragment_recycler_view, container, false);
        mPullToRefreshView = (PullToRefreshView) v.findViewById(R.id.pull_to_refresh);
        // When the app is unlocked the banner is hidden. Otherwise a randomly promoted app fills
        // it, and if none is returned the banner is hidden as well.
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

                // Picasso loads the icon URL into the banner view, fitted to the view, and shows
                // the placeholder both while loading and on error.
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
        RecyclerView recyclerView = (RecyclerView) v.findViewById(R.id.recycler_view);
        manager = new GridLayoutManager(getActivity(), 4);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        // Tells RecyclerView that item changes do not change its own size, so it can skip a full
        // relayout on updates.
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(manager);

        // The spinner stays on until onLoadFinished turns it off.
        mPullToRefreshView.setRefreshing(true);

          // The grid shows the list from getFavoritesActualShortcuts() at once, before the loader
          // delivers.
          adapter = new HistoryAdapter(this, HistoryMaster.getFavoritesActualShortcuts());
        recyclerView.setAdapter(adapter);

        // The id is unique on the activity LoaderManager, so the other tabs keep their loaders.
        // Destroying first makes sure the loader and callbacks are this fragment's.
        getActivity().getLoaderManager().destroyLoader(FAVORITE_SHORTCUTS_LOADER);
        getActivity().getLoaderManager().initLoader(
                FAVORITE_SHORTCUTS_LOADER, null, this);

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
                                FAVORITE_SHORTCUTS_LOADER, null, ActualShortcutFavoritesListFragment.this);
                    }
                }, 2000);
            }
        });


        return v;
	}

    @Override
    public void onLoadFinished(Loader<List<HistoryMaster>> loader,
                               List<HistoryMaster> list) {

        // Stops the spinner, then hands the loaded entries to the adapter.
        mPullToRefreshView.setRefreshing(false);
        adapter.insert(list);
    }

    @Override
    public void onLoaderReset(Loader<List<HistoryMaster>> loader) {
        // Empties the adapter when the loader is reset.
        adapter.clearAll();
    }

    @Override
    @SuppressLint("NewApi")
    public void onItemClickListener(View view, int position) {
        ImageView imgIcon = (ImageView)view.findViewById(R.id.appIcon);
        Activity activity = this.getActivity();
        Intent intent = new Intent(activity, AppActivity.class);

        // The tapped entry is looked up by position in the adapter's model list.
        HistoryMaster item = adapter.getModelList().get(position);
        intent.putExtra("packagename", item.getKEY_PACKAGE_NAME());
        intent.putExtra("activityname", item.getKEY_ACTIVITY_NAME());
        intent.putExtra("appname", item.getKEY_SHORTCUT_NAME());
        intent.putExtra("historyid", item.getKEY_ID());
        // isShortcut is set only for entries whose category equals shortcut_favorite, ignoring
        // case; for other entries the extra is absent.
        if(item.getKEY_CATEGORY().equalsIgnoreCase("shortcut_favorite"))
        {intent.putExtra("isShortcut", true);}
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
