package app.function;

import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.branetor.core.antivirus.R;

import app.util.ContextHolder;

public class AppLaunchLogsItem implements FunctionItem {


    @Nullable
    @Override
    public Drawable getIcon() {
        return ContextCompat.getDrawable(ContextHolder.getContext(), R.drawable.ic_app_launch_logs);
    }

    @NonNull
    @Override
    public FunctionType getTag() {
        return FunctionType.APP_LAUNCH_LOGS;
    }

    @Override
    public CharSequence getTitle() {
        return ContextHolder.getContext().getString(R.string.pro_launch_logs);
    }

    /**
     * The name is non-empty, so every click that passes the debounce reports it through
     * sendSimple.
     */
    @Override
    public String getClickEvent() {
        return "app_launch_logs_click";
    }
}
