/*
 * Supplies the duplicate file entry of the clean group. Its icon and title come from resources,
 * and its FILE_SAME_CLEAN tag makes FunctionClickHandler open the duplicate file screen with
 * "from_main".
 */
package app.function;

import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.branetor.core.antivirus.R;

import app.util.ContextHolder;

public class FileSameCleanItem implements FunctionItem{
    @Nullable
    @Override
    public Drawable getIcon() {
        return ContextCompat.getDrawable(ContextHolder.getContext(), R.drawable.ic_function_file_same_clean);
    }

    @NonNull
    @Override
    public FunctionType getTag() {
        return FunctionType.FILE_SAME_CLEAN;
    }

    @Override
    public CharSequence getTitle() {
        return ContextHolder.getContext().getString(R.string.same_files_clean);
    }

    /**
     * The name is non-empty, so it is reported via sendSimple on every click that passes the
     * debounce.
     */
    @Override
    public String getClickEvent() {
        return "file_same_clean_click";
    }

}
