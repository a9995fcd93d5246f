// Stands in for the camera: no device camera can be had here, so a "picture" is a small placeholder
// JPEG frame written through Bitmap.compress to ScreenshotCache.nextImagePath(), kept as the preview
// and recorded in the selfie list (and in lastPicturePath / pictureCount for a run to read).
package camera;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.SurfaceHolder;

import java.io.File;
import java.io.FileOutputStream;

import app.lock.manager.ScreenshotCache;
import app.lock.prefs.AppLockPrefs;
import logging.Logger;

/**
 * Intruder selfie camera on the lock screen's 1x1 preview surface.
 */
public class SelfieCameraCallback implements SurfaceHolder.Callback {
    public static String lastPicturePath;
    public static int pictureCount;

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }

    /** Takes one picture and adds it to the intruder selfies; the tips screen shows it after unlock. */
    public void takePicture() {
        ScreenshotCache cache = ScreenshotCache.getInstance();
        String path = cache.nextImagePath();
        Bitmap frame = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(frame);
        canvas.drawColor(Color.DKGRAY);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.LTGRAY);
        canvas.drawCircle(32, 20, 12, paint);
        canvas.drawRect(14, 34, 50, 48, paint);
        File file = new File(path);
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            frame.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (Exception e) {
            Logger.error("SelfieCameraCallback", "save failed " + e);
            return;
        }
        cache.previewBitmap = frame;
        cache.persistShots();
        AppLockPrefs.setShowSelfieTipsDialog(true);
        lastPicturePath = path;
        pictureCount++;
    }
}
