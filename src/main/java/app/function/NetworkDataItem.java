/*
 * Supplies the data usage entry. FunctionManager adds it to both the flat item list and the
 * professional group, and its NETWORK_DATA tag makes FunctionClickHandler open the usage screen
 * with "app_network_activity".
 */
package app.function;

import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.branetor.core.antivirus.R;

import app.util.ContextHolder;

public class NetworkDataItem implements FunctionItem {


    @Nullable
    @Override
    public Drawable getIcon() {
        return ContextCompat.getDrawable(ContextHolder.getContext(), R.drawable.ic_network_manage);
    }

    /**
     * Loads the same drawable as getIcon, so the selected state looks no different.
     */
    @Nullable
    @Override
    public Drawable getSelectedIcon() {
        return ContextCompat.getDrawable(ContextHolder.getContext(), R.drawable.ic_network_manage);
    }

    @NonNull
    @Override
    public FunctionType getTag() {
        return FunctionType.NETWORK_DATA;
    }

    @Override
    public CharSequence getTitle() {
        return ContextHolder.getContext().getString(R.string.data_use_info);
    }

    /**
     * The name is non-empty, so it is reported through sendSimple with the default source "home".
     */
    @Override
    public String getClickEvent() {
        return "network_data_click";
    }
}
