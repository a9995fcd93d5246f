/*
 * Supplies the battery entry of the device state group. Its icon and title come from resources,
 * and its BATTERY tag makes FunctionClickHandler open the battery info screen.
 */
package app.function;

import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.branetor.core.antivirus.R;

import app.util.ContextHolder;

public class BatteryItem implements FunctionItem {
    @Nullable
    @Override
    public Drawable getIcon() {
        return ContextCompat.getDrawable(ContextHolder.getContext(), R.drawable.ic_function_battery);
    }

    @NonNull
    @Override
    public FunctionType getTag() {
        return FunctionType.BATTERY;
    }

    @Override
    public CharSequence getTitle() {
        return ContextHolder.getContext().getString(R.string.battery);
    }

    /**
     * This statistics name differs from the Analytics event "func_click_tools_battery" that the
     * handler also records for this entry.
     */
    @Override
    public String getClickEvent() {
        return "battery_save_click";
    }
}
