package callback;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Click on a child row of a grouped list: the group index and the index inside the group.
 */
public interface ItemClickListener2 {
    void onItemClick(View view, RecyclerView.ViewHolder holder, int groupIndex, int childIndex);
}
