/*
 * Callback for taps and long taps on an item at an adapter position.
 */
package com.draritro.appshortcutmaker.adapter;

import android.view.View;

public interface OnItemClickListener {
    void onItemClickListener(View v, int position);

    void onItemLongClickListener(View v, int position);

}
