/*
 * Shared ImageProvider that owns an SdkCore built from the context and that context's content
 * resolver, plus a concurrent cache of ImageInfo lists keyed by Long. getInstance creates it on
 * the first call under instanceLock.
 */
package app.dorlatix;

import android.content.ContentResolver;
import android.content.Context;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import mobilesmart.sdk.SdkCore;
import mobilesmart.sdk.entry.ImageInfo;

import app.dorlatix.api.ImageProvider;

public class ImageInfoProvider implements ImageProvider {

    private static int refCount;
    private static ImageInfoProvider instance;
    private static Object instanceLock = new Object();
    /**
     * Values are copy-on-write lists, so one thread can iterate a group while another adds to it.
     */
    private ConcurrentHashMap<Long, CopyOnWriteArrayList<ImageInfo>> imageCache = new ConcurrentHashMap();
    private final Object cacheLock = new Object();
    private final Context context;
    private final ContentResolver contentResolver;
    private SdkCore sdk;

    private ImageInfoProvider(Context context, String tag) {
        this.context = context;
        this.sdk = new SdkCore(context);
        this.contentResolver = context.getContentResolver();
    }

    public static ImageInfoProvider getInstance(Context context, String tag) {
        synchronized (instanceLock) {
            // Incremented under the lock on every call, including the one that creates the
            // instance.
            refCount++;
            if (instance == null) {
                instance = new ImageInfoProvider(context, tag);
            }
            return instance;
        }
    }


}
