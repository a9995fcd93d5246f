package app.dorlatix;

import android.content.Context;

/**
 * The ImageServiceApi of DorlaTixSdk.queryInterface: one instance, shared by every caller.
 */
public class ImageServiceProxy implements ImageServiceApi {
    private static final ImageServiceProxy INSTANCE = new ImageServiceProxy();

    public static ImageServiceProxy getInstance(Context context) {
        return INSTANCE;
    }
}
