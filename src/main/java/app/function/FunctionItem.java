/*
 * Contract for each function entry. getTag drives FunctionClickHandler's dispatch, title and icons
 * feed display, and the click event, param and source feed click statistics.
 */
package app.function;

import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public interface FunctionItem {
     @Nullable
    default Drawable getIcon() {
        return null;
    }

    @NonNull
    FunctionType getTag();

    CharSequence getTitle();

    String getClickEvent();

    default Drawable getSelectedIcon(){
        return null;
    }

    /**
     * An empty value makes FunctionClickHandler use sendSimple rather than sendWithExtra.
     */
    default String getClickParam() {
        return "";
    }

    /**
     * 点击统计的来源
     * @return
     */
    default String getSource() {
        return "home";
    }

}
