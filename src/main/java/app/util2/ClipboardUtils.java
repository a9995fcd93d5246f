/*
 * Reads and clears the system clipboard through the context that ContextHolder returns; when there
 * is no context yet, getText gives null and clear does nothing.
 */
package app.util2;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Build;

import app.util.ContextHolder;

public class ClipboardUtils {

    private static ClipboardManager getManager() {
        Context context = ContextHolder.getContext();
        return context == null ? null : (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
    }

    /** The text of the clipboard's first item, or null when it holds none. */
    public static String getText() {
        ClipboardManager manager = getManager();
        if (manager == null || !manager.hasPrimaryClip()) {
            return null;
        }
        ClipData clip = manager.getPrimaryClip();
        if (clip == null || clip.getItemCount() == 0) {
            return null;
        }
        // coerceToText also yields text for an item that holds a URI or an intent rather than
        // plain text.
        CharSequence text = clip.getItemAt(0).coerceToText(ContextHolder.getContext());
        return text == null ? null : text.toString();
    }

    /** Empties the whole clipboard. */
    public static void clear() {
        ClipboardManager manager = getManager();
        if (manager == null) {
            return;
        }
        // clearPrimaryClip exists from Android 9; older versions overwrite the clip with an empty
        // text item instead, so there hasPrimaryClip stays true and getText returns "".
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            manager.clearPrimaryClip();
        } else {
            manager.setPrimaryClip(ClipData.newPlainText("", ""));
        }
    }
}
