package app.ui.list2;

import android.view.View;
import android.widget.TextView;

import androidx.media.R;
import androidx.recyclerview.widget.RecyclerView;

import apps.AppInfo2;
import apps.SectionGroup;

/**
 * Shows a section title; the inflated layout must contain a view with id R.id.title.
 */
public class TitleViewHolder extends RecyclerView.ViewHolder {
    private final TextView titleView;

    public TitleViewHolder(View view) {
        super(view);
        titleView = view.findViewById(R.id.title);
    }

    public void bind(SectionGroup<AppInfo2> group) {
        titleView.setText(group.title);
    }
}
