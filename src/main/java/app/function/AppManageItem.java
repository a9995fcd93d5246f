/*
 * Supplies the app manager entry of the professional group. Its icon and title are resolved from
 * resources, and its APP_MANAGE tag makes FunctionClickHandler open the usage screen with
 * "app_manager_activity".
 */
package app.function;

import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.branetor.core.antivirus.R;

import app.util.ContextHolder;

public class AppManageItem implements FunctionItem {


    @Nullable
    @Override
    public Drawable getIcon() {
        return ContextCompat.getDrawable(ContextHolder.getContext(), R.drawable.ic_function_app_manage);
    }

    @NonNull
    @Override
    public FunctionType getTag() {
        return FunctionType.APP_MANAGE;
    }

    @Override
    public CharSequence getTitle() {
        return ContextHolder.getContext().getString(R.string.app_manager);
    }

    /**
     * With the default empty click param, FunctionClickHandler picks sendSimple for this name.
     */
    @Override
    public String getClickEvent() {
        return "app_manage_click";
    }
}
