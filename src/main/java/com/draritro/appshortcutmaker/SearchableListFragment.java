/*
 * A grid of the saved history is filled straight from HistoryMaster.getAllHistories() when the
 * view is built, then replaced by whatever HistoryLoader returns through loader 1. A pull is
 * handed to RefreshRestarter, and the search action view gets SearchFilterListener. Tapping an
 * item opens AppActivity with the record's package, activity, name and id, animating the icon as a
 * shared element on Lollipop and later. Long presses do nothing, and a loader reset empties the
 * grid.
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
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.draritro.appshortcutmaker.adapter.ItemActionListener;
import com.draritro.appshortcutmaker.adapter.ShortcutListAdapter;
import com.draritro.appshortcutmaker.apploader.HistoryLoader;
import com.draritro.appshortcutmaker.data.HistoryMaster;
import com.yalantis.phoenix.PullToRefreshView;

import java.util.List;

/**
 * Shows the shortcut history in a searchable grid.
 */

public class SearchableListFragment extends Fragment implements ItemActionListener,
        LoaderManager.LoaderCallbacks<List<HistoryMaster>> {

    ShortcutListAdapter adapter;
    PullToRefreshView refreshView;
    private GridLayoutManager layoutManager;
    /**
     * Built once per fragment instance and attached to each newly inflated search view in
     * onCreateOptionsMenu.
     */
    SearchView.OnQueryTextListener searchListener = new SearchFilterListener(this);


    @Override
    public void onLoadFinished(Loader<List<HistoryMaster>> loader, List<HistoryMaster> items) {
        // Stops the spinner turned on in onCreateView, then swaps the loaded list into the
        // adapter.
        refreshView.setRefreshing(false);
        adapter.replaceItems(items);
    }

    @Override
    public void onItemLongPress(View v, int i) {
        return;
    }

    @SuppressLint("NewApi")
    @Override
    public void onItemClick(View v, int position) {
        ImageView img;
        img = (ImageView) v.findViewById(R.id.appIcon);

        Activity act = getActivity();
        Intent intentTarget = new Intent(act, AppActivity.class);
        // The position indexes the list the adapter currently holds, the same one the grid shows.
        HistoryMaster bean = adapter.getItems().get(position);
        intentTarget.putExtra("packagename", bean.getKEY_PACKAGE_NAME());
        intentTarget.putExtra("activityname", bean.getKEY_ACTIVITY_NAME());
        intentTarget.putExtra("appname", bean.getKEY_SHORTCUT_NAME());
        intentTarget.putExtra("historyid", bean.getKEY_ID());
        // A stored type of 0 marks a shortcut record, sent as isShortcut true; other types send no
        // such extra at all.
        if (bean.getKEY_IS_SHORTCUT() == 0)
            intentTarget.putExtra("isShortcut", true);

        // On Lollipop and later the icon view is the shared element, paired by the
        // transition_app_icon name. Older versions fall back to a slide-in and fade animation
        // instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ActivityOptions options = ActivityOptions.makeSceneTransitionAnimation(act, img, act.getResources().getString(R.string.transition_app_icon));
            act.startActivity(intentTarget, options.toBundle());
        } else {
            act.startActivity(intentTarget);
            act.overridePendingTransition(R.anim.slide_in_right, R.anim.fade_back);
        }
    }


    @Override
    public Loader<List<HistoryMaster>> onCreateLoader(int id, Bundle args) {

        // id and args are ignored, and each call builds a new HistoryLoader on the activity.
        return new HistoryLoader(getActivity());
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        menu.clear();
        inflater.inflate(R.menu.search_menu, menu);
        // search_menu must hold action_search with a SearchView action view, or this cast and the
        // next call fail.
        SearchView mSearchView = (SearchView) MenuItemCompat.getActionView(menu.findItem(R.id.action_search));
        mSearchView.setOnQueryTextListener(searchListener);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        ViewGroup root = (ViewGroup) inflater.inflate(
                R.layout.fragment_recycler_view, container, false);

        refreshView = (PullToRefreshView) root.findViewById(R.id.pull_to_refresh);
        // The layout's banner view is not used on this screen, so it is removed from the layout
        // entirely.
        root.findViewById(R.id.viewAppBrainAdBanner1).setVisibility(View.GONE);
        RecyclerView rv = (RecyclerView) root.findViewById(R.id.recycler_view);

        // Example: with 4 columns, 10 history items fill two full rows and half of a third.
        int columns = 4;
        layoutManager = new GridLayoutManager(getActivity(), columns);

        rv.setItemAnimator(new DefaultItemAnimator());
        rv.setHasFixedSize(true);
        rv.setLayoutManager(layoutManager);
        // The spinner shows at once and stays on until onLoadFinished turns it off.
        refreshView.setRefreshing(true);

        // The adapter starts with HistoryMaster.getAllHistories(), so the grid is filled before the loader
        // finishes.
        adapter = new ShortcutListAdapter(this, HistoryMaster.getAllHistories());
        rv.setAdapter(adapter);

        // Loader 1 lives on the activity's LoaderManager and is shared with other screens.
        // initLoader would reuse an existing loader with that id, so it is destroyed first to get
        // a fresh HistoryLoader that reports to this fragment.
        getActivity().getLoaderManager().destroyLoader(1);
        getActivity().getLoaderManager().initLoader(1, null, this);
        refreshView.setOnRefreshListener(new RefreshRestarter(this));
        return root;
    }


    @Override
    public void onLoaderReset(Loader<List<HistoryMaster>> loader) {
        // Called when the loader is reset, for example by destroyLoader(1) in a later
        // onCreateView. Emptying the adapter keeps it from holding the old loader's data.
        adapter.clearItems();
    }
}
