/*
 * Expands a group and then fades in those of its child rows that are on screen; collapsing has no
 * animation. The nested adapter makes getChildView and getChildrenCount final and routes them to
 * abstract methods, so subclasses only implement getRealChildView and getRealChildrenCount.
 */
package com.draritro.appshortcutmaker.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;

/**
 * ExpandableListView whose groups expand with their children fading in. Its adapter supplies the
 * children through getRealChildView and getRealChildrenCount.
 */
public class AnimatedExpandableListView extends ExpandableListView {
    private static final int ANIMATION_DURATION = 300;

    public AnimatedExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean expandGroupWithAnimation(final int groupPos) {
        // Returns expandGroup's answer, which is false when the group was already expanded. The
        // fade is posted either way.
        boolean expanded = expandGroup(groupPos);
        // Posted so it runs after the list has laid out the new child rows; before that, they are
        // not views yet.
        post(new Runnable() {
            @Override
            public void run() {
                // Example: group 2 sits at flat position 5 and the first visible row is at flat 3.
                // View i = 3 maps to flat 6, a child of group 2, so it fades in over 300 ms.
                int groupFlatPos = getFlatListPosition(getPackedPositionForGroup(groupPos));
                // Only attached views are visited, so children beyond the screen are not animated.
                for (int i = 0; i < getChildCount(); i++) {
                    long packed = getExpandableListPosition(getFirstVisiblePosition() + i);
                    if (getFlatListPosition(packed) > groupFlatPos
                            && getPackedPositionType(packed) == PACKED_POSITION_TYPE_CHILD
                            && getPackedPositionGroup(packed) == groupPos) {
                        AlphaAnimation fadeIn = new AlphaAnimation(0f, 1f);
                        fadeIn.setDuration(ANIMATION_DURATION);
                        getChildAt(i).startAnimation(fadeIn);
                    }
                }
            }
        });
        return expanded;
    }

    public boolean collapseGroupWithAnimation(int groupPos) {
        return collapseGroup(groupPos);
    }

    public static abstract class AnimatedExpandableListAdapter extends BaseExpandableListAdapter {

        public abstract View getRealChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent);

        public abstract int getRealChildrenCount(int groupPosition);

        @Override
        public final View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            return getRealChildView(groupPosition, childPosition, isLastChild, convertView, parent);
        }

        @Override
        public final int getChildrenCount(int groupPosition) {
            return getRealChildrenCount(groupPosition);
        }
    }
}
