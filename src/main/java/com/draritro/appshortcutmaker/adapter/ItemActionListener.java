/*
 * Receives taps and long presses on a tile, along with its adapter position.
 */
package com.draritro.appshortcutmaker.adapter;

import android.view.View;

public interface ItemActionListener {
    void onItemLongPress(View view, int i);

    void onItemClick(View view, int i);
}
