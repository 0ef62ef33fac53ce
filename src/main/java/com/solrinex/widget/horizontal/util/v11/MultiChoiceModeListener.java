/*
 * Adds to ActionMode.Callback a callback for an item's checked-state change, giving the mode,
 * position, id and new state; it targets API 11.
 */
package com.solrinex.widget.horizontal.util.v11;

import android.annotation.TargetApi;
import android.view.ActionMode;

@TargetApi(11)
public interface MultiChoiceModeListener extends ActionMode.Callback {

    public void onItemCheckedStateChanged(ActionMode mode, int position, long itemId,
                                          boolean checked);
}
