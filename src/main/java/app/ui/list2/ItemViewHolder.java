/*
 * Shows one app row with its icon, its name and a checkbox. bind fills all three from the app,
 * while updateState only refreshes the check mark and the label color. Both treat status 1 as
 * checked and any other value as unchecked, and color the label by that state.
 */
package app.ui.list2;

import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.applovin.sdk.R;

import app.util.ContextHolder;
import app.util.RegionUtil;
import app.lock.model.AppInfo2;

public class ItemViewHolder extends RecyclerView.ViewHolder {
    private final TextView labelView;
    private final ImageView iconView;
    public final CheckBox checkBox;
    private boolean checked = false;


    public ItemViewHolder(View view) {
        super(view);
        iconView = view.findViewById(2131362345);
        labelView = view.findViewById(2131363090);
        checkBox = view.findViewById(R.id.checkbox);

    }

    public void bind(AppInfo2 app) {

        labelView.setText(app.appName);

        iconView.setImageDrawable(app.icon);
        checked = app.status == 1;
        checkBox.setChecked(checked);

        // Right-aligns the label when the current language code is Arabic.
        if (RegionUtil.language.equalsIgnoreCase("ar")) {
            labelView.setGravity(Gravity.RIGHT);
        }

        if (checked) {
            labelView.setTextColor(ContextHolder.getContext().getResources().getColor(2131099758));
        } else {
            labelView.setTextColor(ContextHolder.getContext().getResources().getColor(2131100537));
        }

    }

    /**
     * Lighter than bind for when only the status changed: the icon and label text are left as they
     * are.
     */
    public void updateState(AppInfo2 app) {
        checked = app.status == 1;
        if (checked) {
            labelView.setTextColor(ContextHolder.getContext().getResources().getColor(2131099758));
        } else {
            labelView.setTextColor(ContextHolder.getContext().getResources().getColor(2131100537));
        }
        checkBox.setChecked(checked);
    }
}
