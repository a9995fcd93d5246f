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
     * setText gets titleRes, so each group must carry a valid string resource id, not literal
     * text.
     */
    public void bind(AppGroup item) {
        titleView.setText(item.title);
    }
}
