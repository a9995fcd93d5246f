/*
 * Supplies the screen time entry of the professional group. Its icon and title come from
 * resources, and its SCREEN_TIME tag makes FunctionClickHandler open the usage screen with
 * "app_screen_activity".
 */
package app.function;

import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.branetor.core.antivirus.R;

import app.util.ContextHolder;

public class ScreenTimeItem implements FunctionItem {
    @Nullable
    @Override
    public Drawable getIcon() {
        return ContextCompat.getDrawable(ContextHolder.getContext(), R.drawable.ic_screen_time);
    }

    @NonNull
    @Override
    public FunctionType getTag() {
        return FunctionType.SCREEN_TIME;
    }

    @Override
    public CharSequence getTitle() {
        return ContextHolder.getContext().getString(R.string.screen_time);
    }

    /**
     * The name is non-empty, so every click that passes the debounce reports it via sendSimple.
     */
    @Override
    public String getClickEvent() {
        return "screen_time_click";
    }
}
