package app.listener;

/**
 * A click on the item at a position of a list.
 */
public interface ItemClickListener<T> {
    void onItemClick(T item, int position);
}
