/*
 * Receives a click on a list entry, with its view, index and item.
 */
package app.callback;

import android.view.View;

public interface OnItemClickListener<T> {

    void onItemClick(View view, int index, T item);
}
