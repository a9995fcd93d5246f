/*
 * Loads captured screenshot entries from the shared ScreenshotCache on a background thread and
 * gives each one a drawable, either from the cache's preview bitmap or by decoding its file. Each
 * kept entry gets a formatted display time and is added to the presenter's list, and the view is
 * then told on the main thread. Entries with no drawable are left out. Callers read the results
 * through getSelfie and getSelfies after onSelfiesLoaded, because the list is filled on the
 * background thread. clearSelfies empties both the cache and the list.
 */
package com.branetor.core.antivirus.mvp.presenter.lock;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;

import app.util.MainThreadHandler;

import lockview.IntruderSelfieView;

import java.io.File;
import java.io.FileInputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import app.lock.manager.ScreenshotCache;

import app.lock.model.ScreenshotInfo;

import mvp.BasePresenter;

public class IntruderSelfiePresenter extends BasePresenter<IntruderSelfieView> {
    /**
     * Only loadSelfies appends to this list and only clearSelfies empties it; getSelfies hands out
     * this same instance.
     */
    private ArrayList<ScreenshotInfo> selfies = new ArrayList<>();
    private Context context;

    public IntruderSelfiePresenter(Context context) {
        this.context = context;
    }

    /**
     * The index must be in 0..size-1 of the loaded list, otherwise ArrayList throws
     * IndexOutOfBoundsException.
     */
    public ScreenshotInfo getSelfie(int i) {
        return selfies.get(i);
    }

    public List<ScreenshotInfo> getSelfies() {
        return selfies;
    }

    public void loadSelfies() {
        MainThreadHandler.runInBackground(new Runnable() {

            @Override
            public void run() {
                // Counts every cache entry visited, including ones later skipped, so i == 1 always
                // means the first entry in cache order.
                int i = 0;
                for (ScreenshotInfo scr : ScreenshotCache.getInstance().getScreenshots()) {
                    i++;
                    if (scr.drawable == null) {
                        try {
                            if (!new File(scr.filePath).exists()) {
                                continue;
                            }
                            // The first entry can reuse the bitmap the cache already holds
                            if (i == 1 && ScreenshotCache.getInstance().previewBitmap != null) {
                                scr.drawable = new BitmapDrawable(ScreenshotCache.getInstance().previewBitmap);
                            } else {
                                try (FileInputStream fis = new FileInputStream(scr.filePath)) {
                                    // decodeStream returns null for data it cannot decode; the
                                    // drawable then stays null and the entry is dropped below.
                                    Bitmap bitmap = BitmapFactory.decodeStream(fis);
                                    if (bitmap != null) {
                                        scr.drawable = new BitmapDrawable(bitmap);
                                    }
                                }
                            }
                        } catch (Throwable e) {
                            // Any failure, including an error thrown while decoding, is only
                            // logged, and the entry goes on without a drawable.
                            e.printStackTrace();
                        }
                    }
                    // An entry that already held a drawable from an earlier pass skips decoding
                    // and is kept.
                    if (scr.drawable == null) {
                        continue;
                    }
                    // scr.time must be a decimal millisecond count, because this parse sits
                    // outside the try block.
                    scr.displayTime = formatTime(Long.parseLong(scr.time), "");
                    selfies.add(scr);
                }
                MainThreadHandler.runOnMainThread(new Runnable() {

                    @Override
                    public void run() {
                        // The view may have detached during the background work, so the callback
                        // is skipped when it is null.
                        if (getView() != null) {
                            getView().onSelfiesLoaded();
                        }
                    }
                });
            }
        });
    }

    public void clearSelfies() {
        ScreenshotCache.getInstance().clearAll();
        selfies.clear();
    }

    /**
     * A null or empty pattern falls back to month-day 24-hour time, so 14:05:09 on March 7 prints
     * as "03-07 14:05:09", using the default locale and time zone.
     */
    public String formatTime(long millis, String pattern) {
        if (pattern == null || pattern.isEmpty()) {
            pattern = "MM-dd HH:mm:ss";
        }
        return new SimpleDateFormat(pattern).format(new Date(millis));
    }
}
