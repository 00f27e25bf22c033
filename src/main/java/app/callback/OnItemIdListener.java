/*
 * Callback receiving an item's position and ID when that ID changes.
 */
package app.callback;

public interface OnItemIdListener {

    void onItemIdChanged(int index, long itemId);
}
