/*
 * Shows app activities as an expandable list: each group has a title and an icon looked up by its
 * processname, and each child has a title and a hint. onCreateView builds the list with an empty
 * adapter and starts a loader on the activity's LoaderManager. onLoadFinished hands the loaded
 * groups to the adapter through setData, and pull-to-refresh restarts the loader after a
 * two-second delay. Text typed into the menu's search view reaches the adapter's Filter, which
 * narrows the groups by title, and tapping a child opens AppActivity with that child's names.
 */
package com.draritro.appshortcutmaker;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityOptions;
import android.app.LoaderManager;
import android.content.Context;
import android.content.Intent;
import android.content.Loader;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.SearchView;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import com.draritro.appshortcutmaker.activitiesloader.ActivitiesListLoader;
import com.draritro.appshortcutmaker.activitiesloader.ActivityModel;
import com.draritro.appshortcutmaker.activitiesloader.ChildModel;
import com.draritro.appshortcutmaker.widgets.AnimatedExpandableListView;
import com.yalantis.phoenix.PullToRefreshView;

import java.util.ArrayList;
import java.util.List;

public class ActivitiesListFragment extends Fragment implements
		LoaderManager.LoaderCallbacks<List<ActivityModel>> {
   /**
    * Id under which this fragment's loader is kept in the activity-wide LoaderManager used in
    * onCreateView.
    */
   private static final int ACT_LIST_LOADER = 8;

    PullToRefreshView mPullToRefreshView;
    private GridLayoutManager manager;
    ExampleAdapter adapter;
   AnimatedExpandableListView listView;
    /**
     * Set from the FAVORITE argument in onCreateView and passed to the loader, so it must hold its
     * final value before the loader is built.
     */
    boolean isFavorite = false;

    @Override
    public Loader<List<ActivityModel>> onCreateLoader(int i, Bundle bundle) {
        // Builds a fresh loader from the current isFavorite; this runs when initLoader finds no
        // loader under this id, and on each restartLoader.
        return new ActivitiesListLoader(getActivity(),isFavorite);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater)
    {
        // Clearing first drops whatever the menu already holds, so only the inflated search item
        // remains.
        menu.clear();
        menuInflater.inflate(R.menu.search_menu, menu);
        MenuItem searchMenuItem = menu.findItem(R.id.action_search);
        SearchView searchView = (SearchView) MenuItemCompat.getActionView(searchMenuItem);
        searchView.setOnQueryTextListener(listener);
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
        // Makes the host call onCreateOptionsMenu, which is where the search listener is attached.
        setHasOptionsMenu(true);
        ViewGroup v = (ViewGroup)inflater.inflate(R.layout.applist_layout, container, false);
        // The flag is read before initLoader below because onCreateLoader reads isFavorite when
        // the loader is built; without arguments it stays false.
        if(getArguments() != null) {
            isFavorite = getArguments().getBoolean("FAVORITE", false);
        }
        mPullToRefreshView = (PullToRefreshView) v.findViewById(R.id.pull_to_refresh);
        // The spinner shows until onLoadFinished turns it off.
        mPullToRefreshView.setRefreshing(true);

        // Starts with an empty list so the list view has an adapter before the loader delivers;
        // the adapter's inflater comes from the application context.
        adapter = new ExampleAdapter(getActivity().getApplicationContext(), new ArrayList<ActivityModel>());
        listView = (AnimatedExpandableListView) v.findViewById(R.id.listView);
        listView.setAdapter(adapter);

        // Destroying any existing loader under this id first makes initLoader build a new one
        // through onCreateLoader, with this fragment as callbacks and the isFavorite value just
        // read.
        getActivity().getLoaderManager().destroyLoader(ACT_LIST_LOADER);
        getActivity().getLoaderManager().initLoader(
                ACT_LIST_LOADER, null, this);

        mPullToRefreshView.setOnRefreshListener(new PullToRefreshView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                mPullToRefreshView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        getActivity().getLoaderManager().restartLoader(
                                ACT_LIST_LOADER, null, ActivitiesListFragment.this);
                    }
                }, 2000);
            }
        });
        mPullToRefreshView.setOnRefreshListener(new PullToRefreshView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                mPullToRefreshView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The fragment may be detached during the two-second delay, in which case
                        // getActivity() is null and the restart is skipped.
                        if (getActivity() == null)
                            return;
                        getActivity().getLoaderManager().restartLoader(
                                ACT_LIST_LOADER, null, ActivitiesListFragment.this);

                    }
                }, 2000);
            }
        });

        listView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {

                if (listView.isGroupExpanded(groupPosition)) {
                    listView.collapseGroupWithAnimation(groupPosition);
                } else {
                    listView.expandGroupWithAnimation(groupPosition);
                }
                // Returning true consumes the click, so the list's own expand and collapse do not
                // run in addition to the animated calls above.
                return true;
            }

        });


        return v;
	}

    @Override
    public void onLoadFinished(Loader<List<ActivityModel>> loader,
                               List<ActivityModel> list) {


        // Stops the spinner. setData then replaces the shown list and resets the search source, so
        // the next search filters the new data.
        mPullToRefreshView.setRefreshing(false);
        adapter.setData(list);

    }

    @Override
    public void onLoaderReset(Loader<List<ActivityModel>> loader) {
        // Empties, in place, the list the adapter currently shows and redraws.
        adapter.clearAll();
    }

    SearchView.OnQueryTextListener listener = new SearchView.OnQueryTextListener() {
        @Override
        public boolean onQueryTextSubmit(String query) {
            return false;
        }

        @Override
        public boolean onQueryTextChange(String newText) {

            // An empty query is passed as "", which every title contains, so every group of the
            // search source comes back; other text is lowercased to match the lowercased titles
            // compared in performFiltering.
            if (newText.isEmpty())
                adapter.getFilter().filter("");
            else
                adapter.getFilter().filter(newText.toLowerCase());

            // Returning false leaves the SearchView to its default handling.
            return false;
        }
    };

    /**
     * Adapter for the expandable list. items is the list on screen and searchableList is the full
     * source kept for searching; the Filter below swaps items for a filtered copy of
     * searchableList.
     */
    class ExampleAdapter extends AnimatedExpandableListView.AnimatedExpandableListAdapter implements Filterable {
        private LayoutInflater inflater;
        private List<ActivityModel> items;
        private List<ActivityModel> searchableList;
        private SparseBooleanArray selectedPositions = new SparseBooleanArray();
        /**
         * Read once from the "theme" preference when the adapter is built; when it is true, row
         * titles and hints are drawn in white.
         */
        private boolean isDarkTheme = false;

        public ExampleAdapter(Context context, List<ActivityModel> items) {
            inflater = LayoutInflater.from(context);
            setData(items);

            isDarkTheme = AppShortcutsMaker.prefs
                    .getBoolean("theme", false);

        }

        public void clearAll()
        {
            items.clear();
            notifyDataSetChanged();
        }
        @Override
        public ChildModel getChild(int groupPosition, int childPosition) {
            // groupPosition indexes the list currently shown, which may be a filtered one.
            return items.get(groupPosition).items.get(childPosition);
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            // Child ids are their positions within the group.
            return childPosition;
        }

        @Override
        public Filter getFilter() {
            return filter;
        }

        @Override
        public ActivityModel getGroup(int groupPosition) {
            return items.get(groupPosition);
        }

        @Override
        public int getGroupCount() {
            return items.size();
        }

        @Override
        public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            GroupHolder holder;
            ActivityModel item = getGroup(groupPosition);
            // Views are inflated and cached in a GroupHolder only for a new row. A recycled row
            // reuses the holder from its tag, so the dark-theme colour is applied once per row.
            if (convertView == null) {
                holder = new GroupHolder();
                convertView = inflater.inflate(R.layout.group_item_new, parent, false);
                holder.title = (TextView) convertView.findViewById(R.id.textTitle);
                holder.imgIcon = (ImageView) convertView.findViewById(R.id.imgIcon);
                if (isDarkTheme)
                    holder.title.setTextColor(Color.WHITE);
                convertView.setTag(holder);
            } else {
                holder = (GroupHolder) convertView.getTag();
            }

            holder.title.setText(item.title);
            // The icon is looked up by the group's processname each time the row is bound.
            holder.imgIcon.setImageDrawable(AppShortcutsMaker.getIconForPackage(item.processname));

            return convertView;
        }

        @Override
        public boolean hasStableIds() {
            return true;
        }

        @Override
        public boolean isChildSelectable(int arg0, int arg1) {
            return true;
        }

        @Override
        public View getRealChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            ChildHolder holder;
            ChildModel item = getChild(groupPosition, childPosition);
            if (convertView == null) {
                holder = new ChildHolder();
                convertView = inflater.inflate(R.layout.list_item_new, parent, false);
                holder.title = (TextView) convertView.findViewById(R.id.textTitle);
                holder.hint = (TextView) convertView.findViewById(R.id.textHint);
                holder.imgIcon = (ImageView) convertView.findViewById(R.id.imgIcon);
                if (isDarkTheme) {
                    holder.hint.setTextColor(Color.WHITE);
                    holder.title.setTextColor(Color.WHITE);
                }
                convertView.setTag(holder);
            } else {
                holder = (ChildHolder) convertView.getTag();
            }

            holder.title.setText(item.title);
            holder.hint.setText(item.hint);

            // A new listener is attached on every bind, so a recycled row opens the item it now
            // shows rather than the one it was first created for.
            convertView.setOnClickListener(new ExternalOnClickListener(holder.imgIcon, item));
            return convertView;
        }

        @Override
        public int getRealChildrenCount(int groupPosition) {
            return items.get(groupPosition).items.size();
        }

        /**
         * Replaces the shown list and sets searchableList to null, so the next performFiltering
         * takes this new list as its source.
         */
        public void setData(List<ActivityModel> items) {
            this.items = items;
            searchableList = null;
            notifyDataSetChanged();
        }

        /**
         * Opens AppActivity for one child and uses the row's icon view as the shared element of
         * the transition.
         */
        public class ExternalOnClickListener implements View.OnClickListener {
            View imgIcon;
            ChildModel item;

            public ExternalOnClickListener(View imgIcon, ChildModel item) {
                this.imgIcon = imgIcon;
                this.item = item;

            }

            @SuppressLint("NewApi")
            @Override
            public void onClick(View v) {
                Activity activity = getActivity();
                Intent intent = new Intent(activity, AppActivity.class);
                // The child's title is sent as the activity name, its hint as the package name and
                // its parent group's title as the app name.
                intent.putExtra("activityname", item.title);
                intent.putExtra("packagename", item.hint);
                intent.putExtra("appname", item.parentTitle);
                // Scene transitions with a shared element need Lollipop or later; older versions
                // get a slide-in with a fade instead.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    String transitionName = activity.getResources().getString(R.string.transition_app_icon);
                    ActivityOptions options = ActivityOptions
                            .makeSceneTransitionAnimation(activity, imgIcon, transitionName);
                    activity.startActivity(intent, options.toBundle());
                } else {
                    activity.startActivity(intent);
                    activity.overridePendingTransition(R.anim.slide_in_right, R.anim.fade_back);
                }
            }
        }

        private class GroupHolder {
            TextView title;
            ImageView imgIcon;
        }

        private class ChildHolder {
            TextView title;
            TextView hint;
            ImageView imgIcon;
        }
        private Filter filter = new Filter() {

            @Override
            protected FilterResults performFiltering(CharSequence search) {
                FilterResults filterResults = new FilterResults();

                final List<ActivityModel> list;

                list = new ArrayList<>();


                // The list shown on the first search after a load is kept as the source for later
                // searches
                if (searchableList == null)
                    searchableList = items;

                if (search != null) {
                    // An empty or missing source leaves the result list empty.
                    if (searchableList != null && searchableList.size() > 0) {

                        for (ActivityModel group : searchableList) {
                            if (group.title.toLowerCase().contains(search.toString()))
                                list.add(group);
                        }
                    }

                    filterResults.values = list;
                    filterResults.count = list.size();
                }
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // Runs on the UI thread. items becomes the filtered list while searchableList
                // keeps the full one, so both narrowing and widening a query filter from the full
                // set.
                items = (List<ActivityModel>) filterResults.values;
                notifyDataSetChanged();
            }
        };

    }


}
