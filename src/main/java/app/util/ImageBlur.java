/*
 * Produces a frosted-glass version of a bitmap with RenderScript. The image is first shrunk,
 * copied into a fresh ARGB_8888 bitmap that matches the blur script's element type, blurred in
 * native allocations, and the result is written back into that small copy.
 */
package app.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;

import androidx.annotation.FloatRange;

/**
 * 图片毛玻璃效果
 */
public class ImageBlur {

    /**
     * The returned bitmap is 1/15 of the source size in each dimension and is not scaled back up;
     * radius must lie between 1 and 25 as annotated.
     */
    public static Bitmap blurBitmap(Context context, Bitmap bitmap, @FloatRange(from = 1.0, to = 25.0)float radius) {
        // Shrinking by 15 cuts the pixel count and widens the visible blur; for example 300x150
        // becomes 20x10. A side shorter than 8 pixels rounds to 0, and createScaledBitmap then
        // throws IllegalArgumentException.
        Bitmap blurBitmap = Bitmap.createScaledBitmap(
                bitmap,
                Math.round(bitmap.getWidth() * 1.0f / 15),
                Math.round(bitmap.getHeight() * 1.0f / 15),
                false
        );
        // The copy is always ARGB_8888 and mutable, which matches the U8_4 element and allows
        // copyTo to write into it.
        blurBitmap = copyBitmap(blurBitmap);

        RenderScript renderScript = RenderScript.create(context);
        ScriptIntrinsicBlur scriptBlur = ScriptIntrinsicBlur.create(renderScript, Element.U8_4(renderScript));

        // The output allocation reuses the input's type so both match in size and element.
        Allocation allocate = Allocation.createFromBitmap(renderScript, blurBitmap);
        Allocation blurOutAlloc = Allocation.createTyped(renderScript, allocate.getType());

        scriptBlur.setRadius(radius);
        scriptBlur.setInput(allocate);
        scriptBlur.forEach(blurOutAlloc);

        // The blurred pixels must be copied out before the allocations are destroyed below.
        blurOutAlloc.copyTo(blurBitmap);

        // Releases the native RenderScript objects created in this call; a new RenderScript
        // context is made on every call.
        allocate.destroy();
        blurOutAlloc.destroy();
        scriptBlur.destroy();
        renderScript.destroy();

        // The blurred result lives in the small copy; the caller's original bitmap is left
        // unchanged.
        return blurBitmap;
    }

    /**
     * Copies pixels through an int array into a new ARGB_8888 bitmap, converting any source
     * config.
     */
    private static Bitmap copyBitmap(Bitmap source) {
        int[] pixels = new int[source.getWidth() * source.getHeight()];
        source.getPixels(pixels, 0, source.getWidth(), 0, 0, source.getWidth(), source.getHeight());
        Bitmap bmp = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        bmp.setPixels(pixels, 0, bmp.getWidth(), 0, 0, bmp.getWidth(), bmp.getHeight());
        return bmp;
    }
}
