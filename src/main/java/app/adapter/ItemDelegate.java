/*
 * The layout id and binding step for one kind of list item.
 */
package app.adapter;

public interface ItemDelegate<T> {
   int getLayoutId();

   void convert(CommonViewHolder holder, T item, int position);
}
