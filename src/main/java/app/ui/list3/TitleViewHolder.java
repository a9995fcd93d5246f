package app.ui.list3;

import android.view.View;
import android.widget.TextView;

import androidx.media.R;
import androidx.recyclerview.widget.RecyclerView;

import lockmodel.AppGroup;

public class TitleViewHolder extends RecyclerView.ViewHolder {

    private final TextView titleView;

    public TitleViewHolder(View itemView) {
        super(itemView);
        titleView = itemView.findViewById(R.id.title);
    }

    /**
     * setText gets title, so each group carries its title as text, not as a string resource id.
     */
    public void bind(AppGroup item) {
        titleView.setText(item.title);
    }
}
