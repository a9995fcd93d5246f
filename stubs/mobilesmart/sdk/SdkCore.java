// Stand-in for the mobilesmart photo SDK's core object (SdkCore); ImageInfoProvider only creates one with its context.
package mobilesmart.sdk;

import android.content.Context;

public class SdkCore {

    public SdkCore(Context context) {
    }
}
