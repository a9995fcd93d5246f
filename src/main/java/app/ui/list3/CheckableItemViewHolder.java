/*
 * Holds the views of one settings row and fills them from a SettingItem. The constructor looks up
 * each child view once, and bind runs again every time the holder is reused, so each branch sets
 * the visibility of all three trailing views instead of relying on what an earlier bind left
 * behind.
 */
package app.ui.list3;

import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.applovin.sdk.R;

import lockmodel.SettingItem;

public class CheckableItemViewHolder extends RecyclerView.ViewHolder {
    private ImageView iconView;
    private TextView titleView;
    private TextView subtitleView;
    /**
     * Public, so other classes can reach this checkbox directly.
     */
    public CheckBox checkBox;
    private ImageView actionIcon;
    private TextView statusText;

    public CheckableItemViewHolder(View view) {
        super(view);
        iconView = view.findViewById(2131362345);
        titleView = view.findViewById(2131363143);
        subtitleView = view.findViewById(2131363048);
        checkBox = view.findViewById(R.id.checkbox);
        actionIcon = view.findViewById(2131362320);
        statusText = view.findViewById(2131363140);
    }

    public void bind(SettingItem item) {
        titleView.setText(item.title);

        // A null or empty subtitle hides the view with GONE, so it takes no space. Any other
        // subtitle makes the view visible again, which matters when a recycled holder last showed
        // a row with no subtitle.
        if (TextUtils.isEmpty(item.subtitle)) {
            subtitleView.setVisibility(View.GONE);
        } else {
            subtitleView.setText(item.subtitle);
            subtitleView.setVisibility(View.VISIBLE);
        }

        // type 1 shows the checkbox, type 2 the action icon, anything else the status text
        switch (item.type) {
            case 1:
                checkBox.setChecked(item.checked);
                checkBox.setVisibility(View.VISIBLE);
                actionIcon.setVisibility(View.GONE);
                statusText.setVisibility(View.GONE);
                break;
            case 2:
                // INVISIBLE rather than GONE keeps the checkbox's space in the layout for action
                // rows.
                checkBox.setVisibility(View.INVISIBLE);
                actionIcon.setVisibility(View.VISIBLE);
                statusText.setVisibility(View.GONE);
                break;
            default:
                statusText.setText(item.valueLabel);
                statusText.setVisibility(View.VISIBLE);
                actionIcon.setVisibility(View.GONE);
                checkBox.setVisibility(View.GONE);
                break;
        }
    }
}
