package app.ui.tile;

/**
 * Callbacks that report a dismissed or moved item by its position.
 */
public interface ItemTouchListener {

    void onItemDismissed(int position);

    void onItemMoved(int position);
}
