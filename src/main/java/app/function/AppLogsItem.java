/*
 * Supplies the app usage logs entry. FunctionManager uses it both in the flat item list and in the
 * professional group, and FunctionClickHandler opens the usage screen for its APP_LOGS tag.
 */
package app.function;

import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.branetor.core.antivirus.R;

import app.util.ContextHolder;

public class AppLogsItem implements FunctionItem {


    @Nullable
    @Override
    public Drawable getIcon() {
        return ContextCompat.getDrawable(ContextHolder.getContext(), R.drawable.ic_app_usages);
    }

    /**
     * Loads the same drawable as getIcon, so the selected state looks no different from the normal
     * one.
     */
    @Nullable
    @Override
    public Drawable getSelectedIcon() {
        return ContextCompat.getDrawable(ContextHolder.getContext(), R.drawable.ic_app_usages);
    }

    @NonNull
    @Override
    public FunctionType getTag() {
        return FunctionType.APP_LOGS;
    }

    @Override
    public CharSequence getTitle() {
        return ContextHolder.getContext().getString(R.string.pro_app_usage_logs);
    }

    /**
     * The name is non-empty, so it is reported through sendSimple with the default source "home".
     */
    @Override
    public String getClickEvent() {
        return "app_logs_click";
    }
}
