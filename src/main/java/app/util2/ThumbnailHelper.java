/*
 * Makes fixed-size thumbnails from image files, with video frames as a fallback. getThumbnail
 * first decodes the file as an image, sampled toward the target size, and crops it with
 * ThumbnailUtils.extractThumbnail. Only when that yields null does it ask createVideoThumbnail for
 * a frame, which is cropped the same way. Reflection errors are swallowed, leaving the uncropped
 * or null bitmap.
 */
package app.util2;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.provider.MediaStore;

import java.lang.reflect.Method;

public class ThumbnailHelper {
    public static Bitmap decodeThumbnail(String path, int width, int height) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inJustDecodeBounds = false;
        int w = options.outWidth;
        int h = options.outHeight;
        int inSampleSize;
        // The sample size is the smaller of the two integer ratios, so the decoded image stays at
        // least as large as the target on the tighter side, e.g. 4000x3000 to 200x200 gives
        // min(20, 15) = 15. For a file that is not an image, outWidth is -1, the ratio is 0, and
        // it is clamped to 1 below.
        int scaleW = w / width;
        int scaleH = h / height;
        inSampleSize = scaleW < scaleH ? scaleW : scaleH;
        if (inSampleSize <= 0) {
            inSampleSize = 1;
        }
        options.inSampleSize = inSampleSize;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        try {
            String utilClass = "android.media.ThumbnailUtils";
            Class<?> clazz = Class.forName(utilClass);
            Method method = clazz.getMethod("extractThumbnail", Bitmap.class, int.class, int.class, int.class);
            Bitmap result = (Bitmap) method.invoke(clazz, bitmap, width, height, 2);
            bitmap = result;
        } catch(Exception e) {
        }
        return bitmap;
    }

    public static Bitmap getThumbnail(String path, int width, int height) {
        Bitmap bitmap = decodeThumbnail(path, width, height);
        if(bitmap == null) {
            // A non-image file decodes to null, and only then is the video path tried, with the
            // mini thumbnail kind.
            bitmap = createVideoThumbnail(path, width, height, MediaStore.Images.Thumbnails.MINI_KIND);
        }
        return bitmap;
    }

    public static Bitmap createVideoThumbnail(String path, int width, int height, int kind) {
        Bitmap bitmap = null;
        try {
            String utilClass = "android.media.ThumbnailUtils";
            Class<?> clazz = Class.forName(utilClass);
            Method method = clazz.getMethod("createVideoThumbnail", String.class, int.class);
            bitmap = (Bitmap) method.invoke(clazz, path, kind);
            method = clazz.getMethod("extractThumbnail", Bitmap.class, int.class, int.class, int.class);
            bitmap = (Bitmap)method.invoke(clazz, bitmap, width, height, 2);
        } catch (Exception e) {
        }
        return bitmap;
    }
}
