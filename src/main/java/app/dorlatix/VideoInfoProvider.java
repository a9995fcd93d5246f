/*
 * Lazily created shared VideoInfoApi that keeps the first context's content resolver and a
 * synchronized list of VideoInfo entries.
 */
package app.dorlatix;

import android.content.ContentResolver;
import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import mobilesmart.sdk.entry.VideoInfo;

public class VideoInfoProvider implements VideoInfoApi {

    private static volatile VideoInfoProvider instance;
    private static final Object instanceLock = new Object();

    private final List<VideoInfo> videoList = Collections.synchronizedList(new ArrayList<>());
    private final Context context;
    private final ContentResolver contentResolver;

    private volatile static int refCount;


    private VideoInfoProvider(Context context) {
        this.context = context;
        this.contentResolver = context.getContentResolver();
        // Reset to zero while the instance is built; getInstance then increments it, so it reads 1
        // after the first call.
        refCount = 0;
    }

    public static VideoInfoProvider getInstance(Context context) {
        if (instance == null) {
            synchronized (instanceLock) {
                if (instance == null) {
                    instance = new VideoInfoProvider(context);
                }
            }
        }
        // Incremented outside the lock on every call, after the instance is known to exist.
        refCount++;
        return instance;
    }
}
