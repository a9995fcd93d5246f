/*
 * Supplies the virus scan entry, which is the first entry of the flat item list. Its VIRUS_SCAN
 * tag makes FunctionClickHandler open the virus scan screen.
 */
package app.function;

import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.branetor.core.antivirus.R;

import app.util.ContextHolder;

public class VirusScanItem implements FunctionItem {

    /**
     * Only the selected icon is provided, so getIcon keeps the interface default of null.
     */
    @Nullable
    @Override
    public Drawable getSelectedIcon() {
        return ContextCompat.getDrawable(ContextHolder.getContext(),R.drawable.ic_app_scan);
    }

    @NonNull
    @Override
    public FunctionType getTag() {
        return FunctionType.VIRUS_SCAN;
    }

    @Override
    public CharSequence getTitle() {
        return ContextHolder.getContext().getString(R.string.virus_scan);
    }

    /**
     * The name is non-empty, so it is reported through sendSimple after the Analytics event.
     */
    @Override
    public String getClickEvent() {
        return "virus_scan_click";
    }
}
