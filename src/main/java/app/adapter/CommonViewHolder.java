/*
 * Pairs an inflated RecyclerView item view with the Context it was built from; create inflates a
 * layout and wraps it in a new holder.
 */
package app.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

public class CommonViewHolder extends RecyclerView.ViewHolder {
   private Context context;
   private SparseArray<View> views;
   private View rootView;

   public CommonViewHolder(Context context, View itemView) {
      super(itemView);
      this.context = context;
      this.rootView = itemView;
      this.views = new SparseArray();
   }

   public static CommonViewHolder create(Context context, ViewGroup parent, int layoutId) {
      // attachToRoot is false, so the parent only supplies layout params and RecyclerView attaches
      // the view itself.
      View view = LayoutInflater.from(context).inflate(layoutId, parent, false);
      return new CommonViewHolder(context, view);
   }

   public View getItemView() {
      return this.rootView;
   }
}
