/*
 * Supplies the video clean entry of the clean group. Its icon and title are loaded from resources,
 * and its VIDEO_CLEAN tag makes FunctionClickHandler open the video clean screen with "from_main".
 */
package app.function;

import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.branetor.core.antivirus.R;

import app.util.ContextHolder;

public class VideoCleanItem implements FunctionItem {
    @Nullable
    @Override
    public Drawable getIcon() {
        return ContextCompat.getDrawable(ContextHolder.getContext(), R.drawable.ic_btn_video_scan);
    }

    @NonNull
    @Override
    public FunctionType getTag() {
        return FunctionType.VIDEO_CLEAN;
    }

    @Override
    public CharSequence getTitle() {
        return ContextHolder.getContext().getString(R.string.video_clean);
    }

    /**
     * With the default empty click param, this name is sent through sendSimple under source
     * "home".
     */
    @Override
    public String getClickEvent() {
        return "video_clean_click";
    }
}
