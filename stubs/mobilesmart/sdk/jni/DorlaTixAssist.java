// Stand-in for the mobilesmart photo SDK's native-library loader (DorlaTixAssist); the local engine is plain Java, so nothing native is needed.
package mobilesmart.sdk.jni;

import android.content.Context;

public class DorlaTixAssist {

    public static void tryLoadNativeLib(Context context) {
    }

    public static boolean isNativeLibLoaded() {
        return true;
    }
}
