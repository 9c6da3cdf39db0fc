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
import android.support.v7.widget.ga;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.draritro.appshortcutmaker.adapter.AppGridAdapter;
import com.draritro.appshortcutmaker.adapter.AppItemClickListener;
import com.draritro.appshortcutmaker.loader.HistoryLoader;
import com.draritro.appshortcutmaker.data.HistoryItem;
import com.yalantis.phoenix.PullToRefreshView;

import java.util.List;

/**
 * Grid of past launches, filled through loader id 1 and filterable from the search action.
 */
public class HistoryFragment extends IconOptionsFragment
        implements AppItemClickListener, LoaderManager.LoaderCallbacks<List<HistoryItem>> {
    AppGridAdapter adapter;
    private GridLayoutManager layoutManager;
    PullToRefreshView refreshLayout;
    SearchView.OnQueryTextListener searchListener = new HistorySearchListener(this);

    @Override
    public Loader<List<HistoryItem>> onCreateLoader(int id, Bundle args) {
        return new HistoryLoader(d());
    }

    @Override
    public void onLoaderReset(Loader<List<HistoryItem>> loader) {
        adapter.d();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        menu.clear();
        inflater.inflate(R.menu.search_menu, menu);
        final MenuItem searchItem = menu.findItem(R.id.action_search);
        final SearchView searchView = (SearchView) android.support.v4.view.j.a(searchItem);
        searchView.setOnQueryTextListener(searchListener);
    }

    @Override
    @SuppressLint("NewApi")
    public void onItemClick(View view, int position) {
        ImageView appIcon = view.findViewById(R.id.appIcon);
        Activity parentActivity = d();
        Intent newIntent = new Intent(parentActivity, AppActivity.class);
        HistoryItem item = (HistoryItem) adapter.e().get(position);
        newIntent.putExtra("packagename", item.p());
        newIntent.putExtra("activityname", item.d());
        newIntent.putExtra("appname", item.q());
        newIntent.putExtra("historyid", item.m());
        // Items whose n() is 0 are flagged as shortcuts; ShortcutWidgetProvider uses the same
        // test.
        if (item.n() == 0)
            newIntent.putExtra("isShortcut", true);
        // The shared-element transition needs API 21; older versions fall back to a slide
        // animation.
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
    public void onItemLongClick(View view, int position) {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        f(true);
        ViewGroup rootView = (ViewGroup) inflater.inflate(
                R.layout.fragment_recycler_view, container, false);
        refreshLayout = rootView.findViewById(R.id.pull_to_refresh);
        final RecyclerView recyclerView = rootView.findViewById(R.id.recycler_view);
        layoutManager = new GridLayoutManager(d(), 4);
        recyclerView.setItemAnimator(new ga());
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(layoutManager);

        // The spinner stays on until onLoadFinished hands over the data.
        refreshLayout.setRefreshing(true);
        adapter = new AppGridAdapter(this, HistoryItem.b());
        recyclerView.setAdapter(adapter);
        // Destroying first discards a loader kept from an earlier view. initLoader then creates a
        // fresh one, whose result fills this new adapter.
        d().getLoaderManager().destroyLoader(1);
        d().getLoaderManager().initLoader(1, null, this);

        refreshLayout.setOnRefreshListener(new RefreshListener(this));

        return rootView;
    }

    @Override
    public void onLoadFinished(Loader<List<HistoryItem>> loader, List<HistoryItem> data) {
        refreshLayout.setRefreshing(false);
        adapter.a(data);
    }
}
