/*
 * Supplies the notification clean entry. FunctionManager places it in the flat item list and the
 * clean group, and its NOTIFICATION_CLEAN tag opens the notification cleaner screen with
 * "from_main".
 */
package app.function;

import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.branetor.core.antivirus.R;

import app.util.ContextHolder;

public class NotificationCleanItem implements FunctionItem {


    @Nullable
    @Override
    public Drawable getIcon() {
        return ContextCompat.getDrawable(ContextHolder.getContext(), R.drawable.ic_function_notification);
    }

    /**
     * Loads the same drawable as getIcon, so selected and normal states look alike.
     */
    @Nullable
    @Override
    public Drawable getSelectedIcon() {
        return ContextCompat.getDrawable(ContextHolder.getContext(), R.drawable.ic_function_notification);
    }

    @NonNull
    @Override
    public FunctionType getTag() {
        return FunctionType.NOTIFICATION_CLEAN;
    }

    @Override
    public CharSequence getTitle() {
        return ContextHolder.getContext().getString(R.string.notification_clean);
    }

    /**
     * The name is non-empty, so FunctionClickHandler reports it via sendSimple after its own
     * Analytics event.
     */
    @Override
    public String getClickEvent() {
        return "notification_click";
    }
}
