/*
 * Shows short or long toasts through one shared Toast object, so a new message replaces the one on
 * screen instead of queuing behind it.
 */
package app.util2;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.annotation.StringRes;

import app.util.ContextHolder;
import com.branetor.core.antivirus.app.SecurityApplication;

public class ToastUtils {

    /**
     * Created by whichever method runs first. Later calls only change the text, so the first
     * call's duration, long or short, is kept from then on.
     */
    private static Toast toast;

    public static void showLongToast(String text) {
        if (TextUtils.isEmpty(text)) return;

        Context context = ContextHolder.getAppContext();
        // A null held context skips the toast without error.
        if (null != context) {
            if (null == toast) {
                toast = Toast.makeText(context, text, Toast.LENGTH_LONG);
            } else {
                toast.setText(text);
            }

            toast.show();
        }
    }

    public static void showToastRes(@StringRes int resId) {
        showToast(SecurityApplication.getContext().getString(resId));
    }

    public static void showToast(String text) {
        if (TextUtils.isEmpty(text)) return;

        if (null == toast) {
            toast = Toast.makeText(SecurityApplication.getContext(), text, Toast.LENGTH_SHORT);
        } else {
            toast.setText(text);
        }

        toast.show();
    }

}
