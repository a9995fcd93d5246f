/*
 * Checks that the JPEG quality chosen in PhotoCompressionSettingActivity is the one a later
 * PhotoCompressionScanActivity compresses with. One 800x600 photo is made, and its sizes when
 * re-encoded at quality 20 and at 50 are measured in memory. The slider is set to its lowest on a
 * first visit, then a second scan screen compresses. The file's new size is compared with the
 * quality-20 size, and the bytes it lost with the result page. PhotoPhone supplies the storage,
 * the MediaStore, the licence and the waiting.
 */
package com.branetor.core.antivirus.ui.activity.compression;

import static com.branetor.core.antivirus.ui.activity.image.PhotoPhone.open;
import static com.branetor.core.antivirus.ui.activity.image.PhotoPhone.photo;
import static com.branetor.core.antivirus.ui.activity.image.PhotoPhone.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.branetor.core.antivirus.ui.activity.ClearResultActivity;
import com.branetor.core.antivirus.ui.activity.image.PhotoPhone;
import com.branetor.core.antivirus.work.model.result.CleanResultHeaderModel;
import com.ixvidex.virus.security.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.ByteArrayOutputStream;
import java.io.File;

import app.format.DrawableUtils;

/**
 * Photo compression behind the photo SDK's licence: a quality set on an earlier visit is the one the next
 * compression uses; the photo is replaced by its smaller copy and the result page shows the bytes
 * saved.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoCompressionTest {

    @Test
    public void compressionAtTheSetQualitySavesBytes() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PhotoPhone.setUp();
        File photo = photo("DCIM/Camera/IMG_0100.jpg", 800, 600, 200, 60, 40, System.currentTimeMillis());
        long before = photo.length();
        // Both sizes are taken before compression rewrites the file; jpegSize works in memory and
        // leaves the file as it is.
        long atTwenty = jpegSize(photo, 20);
        long atFifty = jpegSize(photo, 50);
        // With more than 4096 bytes between the two qualities, a compression at 50 would miss the
        // 1024-byte window checked below, so the test can tell which quality was used.
        assertTrue(atFifty - atTwenty > 4096);

        // A first visit: Settings, quality slider to its lowest (20 %), then back twice.
        ActivityController<PhotoCompressionScanActivity> first = Robolectric.buildActivity(
                PhotoCompressionScanActivity.class, PhotoCompressionScanActivity.createIntent(app, "main")).setup();
        shadowOf(first.get()).clickMenuItem(R.id.action_scan_settings);
        ActivityController<PhotoCompressionSettingActivity> settings = Robolectric.buildActivity(
                PhotoCompressionSettingActivity.class, shadowOf(first.get()).getNextStartedActivity()).setup();
        SeekBar quality = settings.get().findViewById(R.id.quality_seek_bar);
        quality.setProgress(0);
        // setProgress does not end a touch, so the listener's onStopTrackingTouch is called here
        // as a lifted finger would call it.
        shadowOf(quality).getOnSeekBarChangeListener().onStopTrackingTouch(quality);
        assertEquals("20%", ((TextView) settings.get().findViewById(R.id.quality_text)).getText().toString());
        // Both screens are closed so that the next scan screen is built fresh.
        settings.pause().stop().destroy();
        first.pause().stop().destroy();

        PhotoCompressionScanActivity scan = Robolectric.buildActivity(PhotoCompressionScanActivity.class,
                PhotoCompressionScanActivity.createIntent(app, "main")).setup().get();
        View compress = scan.findViewById(R.id.btn_clean);
        // Polled because the scan works off the main thread; the button itself is found before the
        // wait.
        waitFor(() -> compress.isShown());
        // performClick returns true only when a click listener is set.
        assertTrue(compress.performClick());
        waitFor(() -> shadowOf(scan).peekNextStartedActivity() != null);
        ClearResultActivity result = open(scan, ClearResultActivity.class);

        // The same pixels at 20 %, plus the photo's EXIF data.
        assertTrue(photo.length() + " vs " + atTwenty, Math.abs(photo.length() - atTwenty) < 1024);
        long saved = before - photo.length();
        CleanResultHeaderModel header = result.getIntent().getParcelableExtra("key_header_model");
        // The size in the header model must equal, to the byte, what the file lost.
        assertEquals(saved, header.size);
        String title = ((TextView) result.findViewById(R.id.v_head_title)).getText().toString();
        // The expected text comes from the same formatter as the size, so the strings match
        // exactly.
        assertTrue(title, title.contains(DrawableUtils.formatSize(saved)));
    }

    /**
     * Decodes the photo and re-encodes it as JPEG at the given quality into memory, returning the
     * byte count.
     */
    private static long jpegSize(File photo, int quality) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        BitmapFactory.decodeFile(photo.getPath()).compress(Bitmap.CompressFormat.JPEG, quality, out);
        return out.size();
    }
}
