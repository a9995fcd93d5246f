/*
 * Supplies the photo compression entry of the clean group. Its icon and title are resolved from
 * resources, and its PHOTO_COMPRESS tag makes FunctionClickHandler open the compression scan
 * screen with "from_main".
 */
package app.function;

import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.branetor.core.antivirus.R;

import app.util.ContextHolder;

public class PhotoCompressItem implements FunctionItem {
    @Nullable
    @Override
    public Drawable getIcon() {
        return ContextCompat.getDrawable(ContextHolder.getContext(), R.drawable.ic_btn_photo_compress);
    }

    @NonNull
    @Override
    public FunctionType getTag() {
        return FunctionType.PHOTO_COMPRESS;
    }

    @Override
    public CharSequence getTitle() {
        return ContextHolder.getContext().getString(R.string.photo_compress_item_text);
    }

    /**
     * The name is non-empty, so every dispatched click reports it through sendSimple.
     */
    @Override
    public String getClickEvent() {
        return "photo_compression_click";
    }


}
