/*
 * Queues one APK download with the platform DownloadManager, which carries it out apart from the
 * app and keeps a notification after it completes; the method returns once the request is queued.
 */
package app.update;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;

import logging.Logger;

/**
 * Downloads the upgrade package through the system download manager into Downloads.
 */
public class DownloadHelper {

    public static void download(Context context, String url, String name) {
        // A missing context or an empty url is logged and nothing is queued.
        if (context == null || TextUtils.isEmpty(url)) {
            Logger.warn("DownloadHelper", "no download url");
            return;
        }
        DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        if (manager == null) {
            return;
        }
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        request.setTitle(name);
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        // name serves as the notification title and, with .apk appended, as the file name, so
        // "update" is saved as Downloads/update.apk.
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, name + ".apk");
        manager.enqueue(request);
    }
}
