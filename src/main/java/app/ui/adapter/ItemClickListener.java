package app.ui.adapter;

/**
 * Row tap callback of the usage and network lists: the tapped item only. (app.listener's
 * ItemClickListener also passes the position.)
 */
public interface ItemClickListener<T> {
    void onItemClick(T item);
}
