package com.draritro.appshortcutmaker;

import com.github.ivbaranov.mfb.MaterialFavoriteButton;

/**
 * Stores the heart's state: a shortcut is added to the history as a favourite, an activity and an
 * app are kept in their favourite lists.
 */
class FavoriteChangeListener implements MaterialFavoriteButton.OnFavoriteChangeListener {
    final AppActivity activity;

    FavoriteChangeListener(AppActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFavoriteChanged(MaterialFavoriteButton button, boolean favorite) {
        if (activity.isShortcut) {
            if (favorite)
                activity.addFavoriteToHistory();
        } else if (activity.activityName.length() > 0) {
            activity.updateFavouriteActivities(favorite);
        } else {
            activity.updateFavouriteApps(favorite);
        }
    }
}
