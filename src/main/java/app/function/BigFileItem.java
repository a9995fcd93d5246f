/*
 * Supplies the big file entry of the clean group. Its icon and title are loaded from resources,
 * and its BIG_FILE_CLEAN tag makes FunctionClickHandler open the big file screen with "from_main".
 */
package app.function;

import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.branetor.core.antivirus.R;

import app.util.ContextHolder;

public class BigFileItem implements FunctionItem {

    @Nullable
    @Override
    public Drawable getIcon() {
        return ContextCompat.getDrawable(ContextHolder.getContext(), R.drawable.ic_btn_big_file_scan);
    }

    @NonNull
    @Override
    public FunctionType getTag() {
        return FunctionType.BIG_FILE_CLEAN;
    }

    @Override
    public CharSequence getTitle() {
        return ContextHolder.getContext().getString(R.string.scan_big_file);
    }

    /**
     * The name is non-empty, so each dispatched click reports it via sendSimple under source
     * "home".
     */
    @Override
    public String getClickEvent() {
        return "big_file_click";
    }
}
