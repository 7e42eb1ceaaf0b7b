/*
 * Receives a long click on a list entry, with its view, index and item.
 */
package app.callback;

import android.view.View;

public interface OnItemLongClickListener<T> {

    void onItemLongClick(View view, int index, T item);
}
