/*
 * Supplies the photo clean entry. FunctionManager uses it in the flat item list and the clean
 * group, and its PHOTO_CLEAN tag makes FunctionClickHandler open the image scan screen with
 * "from_main".
 */
package app.function;

import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.branetor.core.antivirus.R;

import app.util.ContextHolder;

public class PhotoCleanItem implements FunctionItem {


    @Nullable
    @Override
    public Drawable getIcon() {
        return ContextCompat.getDrawable(ContextHolder.getContext(), R.drawable.ic_photo_clean);
    }

    /**
     * Loads the same drawable as getIcon, so the selected state shows no other icon.
     */
    @Nullable
    @Override
    public Drawable getSelectedIcon() {
        return ContextCompat.getDrawable(ContextHolder.getContext(), R.drawable.ic_photo_clean);
    }

    @NonNull
    @Override
    public FunctionType getTag() {
        return FunctionType.PHOTO_CLEAN;
    }

    @Override
    public CharSequence getTitle() {
        return ContextHolder.getContext().getString(R.string.but_image_clean);
    }

    /**
     * The name is non-empty, so it is reported through sendSimple under source "home".
     */
    @Override
    public String getClickEvent() {
        return "photo_clean_click";
    }
}
