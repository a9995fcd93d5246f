/*
 * Supplies the wifi security entry of the safe group. Its icon and title are resolved from
 * resources, and its WIFI_SAFE tag makes FunctionClickHandler open the wifi safety screen.
 */
package app.function;

import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.branetor.core.antivirus.R;

import app.util.ContextHolder;

public class WifiSafeItem implements FunctionItem {

    @Nullable
    @Override
    public Drawable getIcon() {
        return ContextCompat.getDrawable(ContextHolder.getContext(), R.drawable.ic_wifi_monitor);
    }

    /**
     * Loads the same drawable as getIcon, so the selected and normal states look alike.
     */
    @Nullable
    @Override
    public Drawable getSelectedIcon() {
        return ContextCompat.getDrawable(ContextHolder.getContext(), R.drawable.ic_wifi_monitor);
    }

    @NonNull
    @Override
    public FunctionType getTag() {
        return FunctionType.WIFI_SAFE;
    }

    @Override
    public CharSequence getTitle() {
        return ContextHolder.getContext().getString(R.string.wifi_security);
    }

    /**
     * The name is non-empty, so each dispatched click reports it via sendSimple under source
     * "home".
     */
    @Override
    public String getClickEvent() {
        return "wifi_security_click";
    }
}
