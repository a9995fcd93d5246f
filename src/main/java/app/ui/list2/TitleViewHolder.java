/*
 * Holds the title text view of a group header and sets it from the group's title on each bind.
 */
package app.ui.list2;

import android.view.View;
import android.widget.TextView;

import androidx.media.R;
import androidx.recyclerview.widget.RecyclerView;

import app.lock.model.AppInfo2;
import lockmodel.AppGroup;

public class TitleViewHolder extends RecyclerView.ViewHolder {
    private final TextView titleView;

    public TitleViewHolder(View view) {
        super(view);
        titleView = view.findViewById(R.id.title);
    }

    public void bind(AppGroup<AppInfo2> group) {
        titleView.setText(group.title);
    }
}
