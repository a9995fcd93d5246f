package app.file;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import androidx.core.content.FileProvider;

import com.ixvidex.virus.security.R;

import java.io.File;
import java.util.Locale;

import app.util2.ToastUtils;

public class UriUtils {

    /** Authority of the FileProvider declared in the manifest (paths in res/xml/file_paths). */
    public static String getAuthority(Context context) {
        return context.getPackageName() + ".fileprovider";
    }

    /**
     * A content:// uri that other apps may read once granted; a file:// uri when the path lies
     * outside the shared paths or no provider is declared.
     */
    public static Uri getUri(Context context, String path) {
        File file = new File(path);
        try {
            return FileProvider.getUriForFile(context, getAuthority(context), file);
        } catch (IllegalArgumentException e) {
            return Uri.fromFile(file);
        }
    }

    /** The MIME type of the file's extension, or the any-type wildcard when unknown. */
    public static String getMimeType(String path) {
        String extension = MimeTypeMap.getFileExtensionFromUrl(Uri.fromFile(new File(path)).toString());
        if (TextUtils.isEmpty(extension)) {
            int dot = path.lastIndexOf('.');
            extension = dot >= 0 ? path.substring(dot + 1) : "";
        }
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension.toLowerCase(Locale.ROOT));
        return TextUtils.isEmpty(type) ? "*/*" : type;
    }

    /** Opens the file in an app that views its type; a toast says so when there is none. */
    public static void openFile(Context context, String path) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(getUri(context, path), getMimeType(path));
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            ToastUtils.showToastRes(R.string.v2_ui_not_found_app);
        } catch (RuntimeException e) {
            // file:// uris cannot be handed to other apps on Android 7 and later
            ToastUtils.showToastRes(R.string.v2_ui_not_found_app);
        }
    }
}
