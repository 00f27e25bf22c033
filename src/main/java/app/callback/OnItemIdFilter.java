/*
 * Callback deciding whether the item at a position and ID qualifies.
 */
package app.callback;

public interface OnItemIdFilter {

    boolean test(int index, long id);
}
