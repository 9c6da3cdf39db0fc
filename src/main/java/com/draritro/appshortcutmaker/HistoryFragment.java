/*
 * Shows stored history entries in a four-column grid and opens AppActivity for a tapped entry.
 * onCreateView seeds a HistoryAdapter from HistoryMaster.getAllHistories(), then destroys and
 * re-creates loader 1 on the activity's LoaderManager so that a fresh HistoryLoader runs.
 * onLoadFinished stops the pull-to-refresh spinner and passes the result to the adapter, and
 * onLoaderReset empties the adapter. The options menu holds only a search action, whose queries go
 * to HistorySearchListener and filter the same adapter. Pull gestures are handed to a
 * RefreshListener.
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
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v4.app.Fragment;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.DefaultItemAnimator;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.draritro.appshortcutmaker.adapter.HistoryAdapter;
import com.draritro.appshortcutmaker.adapter.OnItemClickListener;
import com.draritro.appshortcutmaker.apploader.HistoryLoader;
import com.draritro.appshortcutmaker.data.HistoryMaster;
import com.yalantis.phoenix.PullToRefreshView;

import java.util.List;

public class HistoryFragment extends Fragment
        implements OnItemClickListener, LoaderManager.LoaderCallbacks<List<HistoryMaster>> {
    HistoryAdapter adapter;
    private GridLayoutManager layoutManager;
    PullToRefreshView refreshLayout;
    /**
     * The listener reads adapter only when a query arrives, so it can be created before
     * onCreateView has built the adapter.
     */
    SearchView.OnQueryTextListener searchListener = new HistorySearchListener(this);

    @Override
    public Loader<List<HistoryMaster>> onCreateLoader(int id, Bundle args) {
        return new HistoryLoader(getActivity());
    }

    @Override
    public void onLoaderReset(Loader<List<HistoryMaster>> loader) {
        adapter.clearAll();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clearing first removes items already in the shared menu, so only the search action shows
        // with this fragment.
        menu.clear();
        inflater.inflate(R.menu.search_menu, menu);
        final MenuItem searchItem = menu.findItem(R.id.action_search);
        final SearchView searchView = (SearchView) MenuItemCompat.getActionView(searchItem);
        searchView.setOnQueryTextListener(searchListener);
    }

    @Override
    @SuppressLint("NewApi")
    public void onItemClickListener(View view, int position) {
        ImageView appIcon = view.findViewById(R.id.appIcon);
        Activity parentActivity = getActivity();
        Intent newIntent = new Intent(parentActivity, AppActivity.class);
        // The position is looked up in the adapter's model list. Four fields of that entry then
        // travel to AppActivity as extras under these string keys.
        HistoryMaster item = adapter.getModelList().get(position);
        newIntent.putExtra("packagename", item.getKEY_PACKAGE_NAME());
        newIntent.putExtra("activityname", item.getKEY_ACTIVITY_NAME());
        newIntent.putExtra("appname", item.getKEY_SHORTCUT_NAME());
        newIntent.putExtra("historyid", item.getKEY_ID());
        // Items whose isshortcut is 0 are flagged as shortcuts; ShortcutWidgetProvider uses the same
        // test.
        if (item.getKEY_IS_SHORTCUT() == 0)
            newIntent.putExtra("isShortcut", true);
        // From Lollipop on, the tapped icon and the shared transition name animate into
        // AppActivity. Older versions use a slide-in instead, and overridePendingTransition only
        // takes effect when called right after startActivity.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Bundle options = ActivityOptions
                    .makeSceneTransitionAnimation(parentActivity, appIcon,
                            parentActivity.getResources().getString(R.string.transition_app_icon))
                    .toBundle();
            parentActivity.startActivity(newIntent, options);
        } else {
            parentActivity.startActivity(newIntent);
            parentActivity.overridePendingTransition(R.anim.slide_in_right, R.anim.fade_back);
        }

    }

    @Override
    public void onItemLongClickListener(View view, int position) {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Without this, onCreateOptionsMenu is never called for this fragment.
        setHasOptionsMenu(true);
        ViewGroup rootView = (ViewGroup) inflater.inflate(
                R.layout.fragment_recycler_view, container, false);
        refreshLayout = rootView.findViewById(R.id.pull_to_refresh);
        final RecyclerView recyclerView = rootView.findViewById(R.id.recycler_view);
        layoutManager = new GridLayoutManager(getActivity(), 4);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(layoutManager);

        // The spinner stays on until onLoadFinished delivers data.
        refreshLayout.setRefreshing(true);
        adapter = new HistoryAdapter(this, HistoryMaster.getAllHistories());
        recyclerView.setAdapter(adapter);
        // Destroying id 1 first makes initLoader build a new HistoryLoader instead of reusing one
        // left from an earlier view. LoaderRestartTask restarts this same id.
        getActivity().getLoaderManager().destroyLoader(1);
        getActivity().getLoaderManager().initLoader(1, null, this);

        refreshLayout.setOnRefreshListener(new RefreshListener(this));

        return rootView;
    }

    @Override
    public void onLoadFinished(Loader<List<HistoryMaster>> loader, List<HistoryMaster> data) {
        refreshLayout.setRefreshing(false);
        adapter.insert(data);
    }
}
