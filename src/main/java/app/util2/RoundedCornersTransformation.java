/*
 * A Glide bitmap transformation that redraws each loaded bitmap with rounded corners, using a
 * radius fixed at construction. transform hands the source to roundBitmap, which paints it through
 * a clamped shader onto a same-size ARGB_8888 bitmap taken from Glide's pool or newly created.
 * equals and hashCode compare only the radius in pixels.
 */
package app.util2;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.security.MessageDigest;
import java.util.Objects;

public class RoundedCornersTransformation extends com.bumptech.glide.load.resource.bitmap.BitmapTransformation {
    /**
     * Radius in pixels, converted from dp with the system display density, e.g. 8 dp at density
     * 2.75 gives 22 px.
     */
    public float radius = 0.0f;

    public RoundedCornersTransformation(int dip) {
        radius = dip * Resources.getSystem().getDisplayMetrics().density;
    }

    /**
     * Only the rounded rectangle is drawn, so the cut-off corners keep whatever the target bitmap
     * held, which is transparent for a newly created one. A null source gives null.
     */
    private Bitmap roundBitmap(com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool pool, Bitmap source) {
        if(source == null) {
            return null;
        }

        // The output always matches the source size, and outWidth and outHeight are ignored. If get
        // returns null, a new ARGB_8888 bitmap is allocated instead.
        Bitmap bitmap  = pool.get(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        if (bitmap == null) {
            bitmap = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        }
        Canvas canvas = new Canvas(bitmap);
        Paint paint  = new Paint();
        // CLAMP tiling never comes into play, because the shader and the drawn rectangle both
        // match the source size, so source pixels map one to one.
        BitmapShader shader  = new BitmapShader(source, BitmapShader.TileMode.CLAMP,  BitmapShader.TileMode.CLAMP);
        paint.setShader(shader);
        paint.setAntiAlias(true);
        RectF rectF  = new RectF(0f, 0f, source.getWidth(), source.getHeight());
        canvas.drawRoundRect(rectF, radius, radius, paint);
        return bitmap;
    }

    @Override
    protected Bitmap transform(@NonNull com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool pool, @NonNull Bitmap bitmap, int outWidth, int outHeight) {
        return roundBitmap(pool, bitmap);
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        if (obj instanceof RoundedCornersTransformation) {
            if (((RoundedCornersTransformation) obj).radius == radius) {
                return true;
            } else {
                return false;
            }
        }
        return false;
    }

    @Override
    public int hashCode() {
        // The hash uses the class's simple name and the radius joined into one string, so equal
        // radii give equal hashes, in line with equals.
        return Objects.hash(getClass().getSimpleName() + radius);
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {

    }
}
