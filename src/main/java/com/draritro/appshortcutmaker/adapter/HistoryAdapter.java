/*
 * RecyclerView adapter that shows history entries as icon tiles, with an optional name label,
 * filtering by name and multi-selection by position. Clicks go to OnItemClickListener. While any
 * position is selected, a tap becomes a long click, so the listener's long-click handler drives
 * selection through setItemChecked. Filtering replaces modelList with a new result list and keeps
 * the pre-search list in searchableList. insert(List) clears that source so the next search starts
 * from the new contents. Icons are read through AppActivity from files named by the entry id.
 */
package com.draritro.appshortcutmaker.adapter;

import android.support.v7.widget.RecyclerView;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.draritro.appshortcutmaker.AppActivity;
import com.draritro.appshortcutmaker.R;
import com.draritro.appshortcutmaker.apploader.AppsModel;
import com.draritro.appshortcutmaker.data.HistoryMaster;
import com.draritro.appshortcutmaker.AppShortcutsMaker;

import java.util.ArrayList;
import java.util.List;

public class HistoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements Filterable {

	private List<HistoryMaster> modelList;
	private List<HistoryMaster> searchableList;

	private SparseBooleanArray selectedPositions = new SparseBooleanArray();
	private OnItemClickListener onClick;
	private boolean isShowLabel = false;

	public HistoryAdapter(OnItemClickListener onClick, List<HistoryMaster> modelList) {
		this.modelList = modelList;
		this.onClick = onClick;

		// The label setting is read once here, defaulting to shown; a later change needs a new
		// adapter.
		isShowLabel = AppShortcutsMaker.prefs
				.getBoolean("pref_showlabel", true);
	}
	
	public void clearAll()
	{
		// After a search, modelList is the filtered result list, so this empties only what is
		// shown; searchableList keeps its entries.
		this.modelList.clear();
		notifyDataSetChanged();
	}

	/* Clears the Multiselection */
	public void clearSelection() {
		selectedPositions.clear();
		notifyDataSetChanged();
	}

	private Filter filter = new Filter() {
		@Override
		protected FilterResults performFiltering(CharSequence constraint) {
			FilterResults results = new FilterResults();
			List<HistoryMaster> fList = new ArrayList<HistoryMaster>();
			// The first search after a load keeps the list at that moment as the full source; later
			// searches run over it, not over filtered results.
			if (searchableList == null)
				searchableList = modelList;
			if (constraint != null) {
				if (searchableList != null && searchableList.size() > 0) {
					for (HistoryMaster g : searchableList) {
						// Only the name is lowercased, not the constraint, so a constraint with
						// any uppercase letter matches nothing; "Mail" never matches "mail".
						if (g.getKEY_SHORTCUT_NAME().toLowerCase()
								.contains(constraint.toString()))
							fList.add(g);
					}
				}
				results.values = fList;
				results.count = fList.size();

			}
			return results;
		}

		@Override
		protected void publishResults(CharSequence contraint, FilterResults results) {
			// From here on, getModelList and getItemCount see the filtered list, not the source.
			modelList = (List<HistoryMaster>) results.values;
			notifyDataSetChanged();
		}
	};

	@Override
	public Filter getFilter() {
		return filter;
	}

	@Override
	public int getItemCount() {
		return modelList.size();
	}

	public List<HistoryMaster> getModelList() {
		return modelList;
	}

	
	public void insert(HistoryMaster master) {
		modelList.add(master);
		notifyItemInserted(modelList.size()-1);
				
	}
	
	public void insert(List<HistoryMaster> modellist) {
		modelList.clear();
		modelList.addAll(modellist);
		// The list object is refilled in place; clearing searchableList makes the next search use
		// these contents as its source.
		searchableList = null;
		notifyDataSetChanged();
	}

	/* Checks if the Position is selected or not */
	public boolean isItemChecked(int position) {
		// SparseBooleanArray returns false for positions never set.
		return selectedPositions.get(position);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holderMain, final int position) {
		final AppsHolder holder = (AppsHolder) holderMain;
		HistoryMaster historyMaster = modelList.get(position);
		if (historyMaster != null) {
			
			// Favourite shortcuts load their icon with loadShortcutIcon and all other entries with
			// loadHistoryIcon. Both use the name "icon_history_<id>.png", so id 7 gives
			// "icon_history_7.png".
			if (historyMaster.getKEY_CATEGORY().equalsIgnoreCase("shortcut_favorite"))
			{
				holder.appIcon
						.setImageBitmap(AppActivity.loadShortcutIcon("icon_history_"
								+ historyMaster.getKEY_ID() + ".png"));
			}
			else
			{
				holder.appIcon
				.setImageBitmap(AppActivity.loadHistoryIcon("icon_history_"
						+ historyMaster.getKEY_ID() + ".png"));	
			}
			

			holder.iconHolder.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// With nothing selected, a tap is a normal click. In selection mode, the tap
					// is routed to the long-click listener, which the caller uses to toggle
					// selection.
					if (selectedPositions.size() == 0) {
						onClick.onItemClickListener(v, position);
					} else {
						holder.iconHolder.performLongClick();
					}
				}
			});
			holder.iconHolder.setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					onClick.onItemLongClickListener(v, position);
					return true;
				}
			});

			if (isShowLabel) {
				holder.txtAppLabel.setVisibility(View.VISIBLE);
				holder.txtAppLabel.setText(historyMaster.getKEY_SHORTCUT_NAME());

			}
		}

	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// Passing the parent with attachToRoot false gives the item layout params from the
		// RecyclerView, which attaches the view itself.
		View itemView = LayoutInflater.from(parent.getContext()).inflate(
				R.layout.apps_list_items, parent, false);

		return new AppsHolder(itemView);
	}

	public void remove(AppsModel item) {
		modelList.remove(item);
		notifyDataSetChanged();
	}

	/* Sets the Position selected or not */
	public void setItemChecked(int position, boolean isChecked) {
		// Unchecking deletes the key rather than storing false, so selectedPositions.size() counts
		// only selected items, as the click handler needs.
		if (isChecked)
			selectedPositions.put(position, true);
		else
			selectedPositions.delete(position);
		notifyDataSetChanged();
	}

	/**
	 * Caches the icon, label and click target of one apps_list_items row so binding skips repeated
	 * lookups.
	 */
	static class AppsHolder extends RecyclerView.ViewHolder {
		LinearLayout iconHolder;
		TextView txtAppLabel;
		ImageView appIcon;

		AppsHolder(View v) {
			super(v);
			appIcon = (ImageView) v.findViewById(R.id.appIcon);
			txtAppLabel = (TextView) v.findViewById(R.id.txtAppLabel);
			iconHolder = (LinearLayout) v.findViewById(R.id.iconHolder);
		}
	}

}
