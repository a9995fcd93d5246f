// Stand-in for Google Mobile Ads' com.google.android.gms.ads.MediaContent: only the video controller the app reads.
package com.google.android.gms.ads;

public interface MediaContent {
    VideoController getVideoController();
}
