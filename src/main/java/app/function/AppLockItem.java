/*
 * Supplies the app lock entry: a resource icon and title, plus the APP_LOCK tag that
 * FunctionClickHandler switches on to launch the lock flow.
 */
package app.function;

import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.branetor.core.antivirus.R;

import app.util.ContextHolder;

public class AppLockItem implements FunctionItem {

    private boolean enabled;

    /**
     * FunctionManager builds this entry with false and adds it to the safe group.
     */
    public AppLockItem(boolean enabled) {
        this.enabled = enabled;
    }

    @Nullable
    @Override
    public Drawable getIcon() {
        return ContextCompat.getDrawable(ContextHolder.getContext(), R.drawable.ic_app_lock);
    }

    @NonNull
    @Override
    public FunctionType getTag() {
        return FunctionType.APP_LOCK;
    }

    @Override
    public CharSequence getTitle() {
        return ContextHolder.getContext().getString(R.string.app_lock);
    }

    /**
     * Reported after the switch in FunctionClickHandler, even when the lock screen was not
     * launched because the context was not an Activity.
     */
    @Override
    public String getClickEvent() {
        return "app_lock_click";
    }


}
