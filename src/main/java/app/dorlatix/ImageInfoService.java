package app.dorlatix;

import android.content.Context;

/**
 * The ImageInfoApi of DorlaTixSdk.queryInterface: one instance, shared by every caller.
 */
public class ImageInfoService implements ImageInfoApi {
    private static final ImageInfoService INSTANCE = new ImageInfoService();

    public static ImageInfoService getInstance(Context context) {
        return INSTANCE;
    }
}
