/*
 * Supplies the device info entry of the device state group. Its icon and title are resolved from
 * resources, and its DEVICE_MSG tag makes FunctionClickHandler open the device status screen.
 */
package app.function;

import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.branetor.core.antivirus.R;

import app.util.ContextHolder;

public class DeviceMsgItem  implements FunctionItem{
    @Nullable
    @Override
    public Drawable getIcon() {
        return ContextCompat.getDrawable(ContextHolder.getContext(), R.drawable.ic_function_device_msg);
    }

    @NonNull
    @Override
    public FunctionType getTag() {
        return FunctionType.DEVICE_MSG;
    }

    @Override
    public CharSequence getTitle() {
        return ContextHolder.getContext().getString(R.string.device_msg);
    }

    /**
     * With the default empty click param, FunctionClickHandler sends this name through sendSimple.
     */
    @Override
    public String getClickEvent() {
        return "device_msg_click";
    }



}
