/*
 * Supplies the junk clean entry of the flat item list. Its CLEAN tag makes FunctionClickHandler
 * open the junk clean screen.
 */
package app.function;

import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.branetor.core.antivirus.R;

import app.util.ContextHolder;

public class JunkCleanItem implements FunctionItem {

    /**
     * Only the selected icon is provided, so getIcon keeps the interface default of null.
     */
    @Nullable
    @Override
    public Drawable getSelectedIcon() {
        return ContextCompat.getDrawable(ContextHolder.getContext(), R.drawable.ic_image_clean);
    }

    @NonNull
    @Override
    public FunctionType getTag() {
        return FunctionType.CLEAN;
    }

    @Override
    public CharSequence getTitle() {
        return ContextHolder.getContext().getString(R.string.clean_junk);
    }

    /**
     * The name is non-empty, so each dispatched click reports it via sendSimple under source
     * "home".
     */
    @Override
    public String getClickEvent() {
        return "junk_clean_click";
    }


}
