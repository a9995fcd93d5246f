/*
 * Loads file icons on a background HandlerThread and applies them to ImageViews, caching the
 * results by path. Requests are keyed by view. A schedule message on the UI-side handler starts
 * the thread if needed and asks it to load every entry still marked new. The thread then posts a
 * dispatch message back, and dispatch applies cached icons, drops finished requests, notifies the
 * callback and reschedules while requests remain.
 */
package com.branetor.core.antivirus.clean;

import android.provider.MediaStore;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.widget.ImageView;

import java.lang.ref.SoftReference;
import java.util.Iterator;
import java.util.concurrent.ConcurrentHashMap;

import app.format.DrawableUtils;
import app.util2.ThumbnailHelper;

public class IconLoader implements Handler.Callback {
    private final Context context;
    private final IconCallback callback;
    private static final String TAG = IconLoader.class.getSimpleName();

    /**
     * Static, so every loader instance shares icons by path. Concurrent maps are used because both
     * the handler's thread and the loader thread iterate and update them.
     */
    private static final ConcurrentHashMap<String, IconEntry> iconCache = new ConcurrentHashMap<>();
    /**
     * Holds one request per view; a later put for the same view replaces the earlier request.
     */
    private final ConcurrentHashMap<ImageView, IconRequest>  requests   = new ConcurrentHashMap<>();

    /**
     * Built with the no-argument constructor, so it uses the looper of the thread that constructs
     * the loader, and dispatch runs on that thread.
     */
    private final Handler handler = new Handler(this);
    private IconLoaderThread iconThread;
    /**
     * Set while a schedule message is queued, so repeated scheduleWork calls send only one message
     * until handleMessage clears the flag.
     */
    private boolean pending;
    /**
     * While true, schedule messages start no background pass and dispatch messages are ignored.
     */
    private boolean paused;

    private static final int MSG_SCHEDULE = 1;
    private static final int MSG_DISPATCH = 2;


    public IconLoader(Context context, IconCallback callback) {
        this.context = context.getApplicationContext();
        this.callback = callback;
    }

    public interface IconCallback {
        void onIconLoaded(ImageView view);
    }

    /**
     * Returns true when a request needs no more work: either a loaded entry holds no icon, or its
     * icon was applied to the view. A missing entry is created and left new for types 0, 2 and 3;
     * other types return false without caching anything. A loaded entry whose soft reference was
     * cleared, or an entry in any other state, is reset to new so the next pass loads it.
     */
    private boolean tryLoadFromCache(ImageView view, String path, int type) {
        IconEntry entry = iconCache.get(path);
        if (entry == null) {
            entry = IconEntry.create(type);
            if (entry == null) {
                return false;
            }
            iconCache.put(path, entry);
        } else if (entry.state == IconEntry.STATE_LOADED) {
            if (entry.isEmpty()) {
                // Loading produced nothing, for example because a decode returned null, so the
                // request completes without touching the view.
                return true;
            } else if (entry.apply(view)) {
                return true;
            }
        }

        entry.state = IconEntry.STATE_NEW;
        return false;
    }
    
    // Called on the UI thread, removes all items already loaded and calls the callback
    private void dispatchRequests() {
        for (Iterator<ImageView> iterator = requests.keySet().iterator(); iterator.hasNext(); ) {
            ImageView key        = iterator.next();
            IconRequest request    = requests.get(key);

            //Load the icon from the cache and remove the request if the image is loaded already
            if (tryLoadFromCache(key, request.path, request.type)) {
                iterator.remove();
                callback.onIconLoaded(key);
            }
        }

        // If there are more entries left, schedule next work item
        if (!requests.isEmpty())
            scheduleWork();
    }

    private void scheduleWork() {
        if (!pending) {
            pending = true;
            handler.sendEmptyMessage(MSG_SCHEDULE);
        }
    }

    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_SCHEDULE:
                pending = false;
                if (!paused) {
                    // The thread is started on the first schedule and reused afterwards. enqueue
                    // builds its handler lazily, and getLooper waits until the started thread's
                    // looper is ready.
                    if (iconThread == null) {
                        iconThread = new IconLoaderThread();
                        iconThread.start();
                    }
                    iconThread.enqueue();
                }
                return true;

            case MSG_DISPATCH:
                if (!paused) {
                    dispatchRequests();
                }
                return true;
        }
        return false;
    }

    // This is run on the out-of-band thread to load the icon on a background thread
    private class IconLoaderThread extends HandlerThread implements Handler.Callback {

        private static final String TAG = "FileIconLoader";
        private Handler handler;

        public IconLoaderThread() {
            super(TAG);
        }

        public void enqueue() {
            if (handler == null) {
                handler = new Handler(getLooper(), this);
            }
            handler.sendEmptyMessage(0);
        }

        /**
         * Loads only the entries still marked new. Each is marked loading first and loaded
         * afterwards, even when the load returned null, so a failed load is not retried and
         * dispatch treats it as empty.
         */
        public boolean handleMessage(Message msg) {
            for (Iterator i = requests.values().iterator(); i.hasNext(); ) {
                IconRequest request = (IconRequest) i.next();
                IconEntry entry = iconCache.get(request.path);
                if (entry != null && entry.state == IconEntry.STATE_NEW) {
                    entry.state = IconEntry.STATE_LOADING;
                    switch (request.type) {
                        case 2:
                            // Types 0 and 2 produce 56 by 56 bitmaps through ThumbnailHelper; type
                            // 3 produces a drawable through DrawableUtils.
                            Bitmap mBitmap = ThumbnailHelper.createVideoThumbnail(request.path, 56, 56, MediaStore.Images.Thumbnails.MINI_KIND);
                            if (mBitmap != null) {
                                entry.store(mBitmap);
                            }
                            break;
                        case 0:
                            mBitmap = ThumbnailHelper.decodeThumbnail(request.path, 56, 56);
                            if (mBitmap != null) {
                                entry.store(mBitmap);
                            }
                            break;
                        case 3:
                            Drawable mDrawable = DrawableUtils.getIcon(context, request.path, false);
                            if (mDrawable != null) {
                                entry.store(mDrawable);
                            }
                            break;
                    }

                    entry.state = IconEntry.STATE_LOADED;
                    iconCache.put(request.path, entry);
                }
            }
            // Send the dispatch message to the UI thread
            IconLoader.this.handler.sendEmptyMessage(MSG_DISPATCH);
            return true;
        }
    }

    public static class IconRequest {
        public  String     path;
        public  int        type;
    }

    /**
     * A cache slot holding a load state and a soft reference to the icon. create returns a bitmap
     * slot for types 0 and 2, a drawable slot for type 3, and null for any other type.
     */
    private static abstract class IconEntry {
        static final int STATE_NEW     = 0;
        static final int STATE_LOADING = 1;
        static final int STATE_LOADED  = 2;

        int state;

        public abstract void store(Object obj);
        public abstract boolean apply(ImageView view);
        public abstract boolean isEmpty();

        public static IconEntry create(int type) {
            switch (type) {
                case 0:
                case 2:
                    return new BitmapEntry();

                case 3:
                    return new DrawableEntry();
            }
            return null;
        }
    }

    private static class BitmapEntry extends IconEntry {
        /**
         * Soft, so the garbage collector may clear the bitmap under memory pressure. apply then
         * returns false, and tryLoadFromCache marks the entry for reloading.
         */
        SoftReference<Bitmap> bitmapRef;

        public boolean isEmpty() {
            return bitmapRef == null;
        }

        public void store(Object obj) {
            bitmapRef = obj == null ? null : new SoftReference<Bitmap>((Bitmap) obj);
        }

        /**
         * Only reached after isEmpty returned false, so the reference object itself exists here.
         */
        public boolean apply(ImageView view) {
            if (bitmapRef.get() == null) {
                return false;
            }
            view.setImageBitmap(bitmapRef.get());
            return true;
        }
    }

    private static class DrawableEntry extends IconEntry {
        SoftReference<Drawable> drawableRef;

        public boolean isEmpty() {
            return drawableRef == null;
        }

        public void store(Object obj) {
            drawableRef = obj == null ? null : new SoftReference<Drawable>((Drawable) obj);
        }

        public boolean apply(ImageView view) {
            if (drawableRef.get() == null) {
                return false;
            }
            view.setImageDrawable(drawableRef.get());
            return true;
        }
    }
}
