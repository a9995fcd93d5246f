/*
 * Drives the photo clean flow end to end on photos with real pixels. Six photos are written with
 * PhotoPhone.photo, and ImageScanActivity sorts them into cards. The similar list's keep bar and
 * delete move one twin into the bin, and the blurry list deletes the smooth photo. A row eight
 * days old is put straight into the bin database before ImageRecyclerActivity opens. There the
 * twin is restored and the blurred copy is deleted for good. card, count and delete find cards by
 * their status text and confirm the dialog.
 */
package com.branetor.core.antivirus.ui.activity.image;

import static com.branetor.core.antivirus.ui.activity.image.PhotoPhone.open;
import static com.branetor.core.antivirus.ui.activity.image.PhotoPhone.photo;
import static com.branetor.core.antivirus.ui.activity.image.PhotoPhone.tap;
import static com.branetor.core.antivirus.ui.activity.image.PhotoPhone.views;
import static com.branetor.core.antivirus.ui.activity.image.PhotoPhone.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.branetor.core.antivirus.work.database.image.AppDatabase;
import com.ixvidex.virus.security.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.List;

import app.imagescan.ExpandableRecycleAdapter;
import app.model.RecyclerImage;
import app.model.RecyclerImageDao;

/**
 * Photo clean behind the photo SDK's licence: the scan sorts the photos into their types, keep-best
 * moves the lesser similar shot into the recycle bin, and the bin restores, deletes for good and
 * purges after seven days.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "h1200dp")
public class PhotoCleanTest {

    @Test
    public void photosAreSortedKeptBestAndRecycled() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PhotoPhone.setUp();
        // Ten minutes back, with each photo a minute later than the one before.
        long t0 = System.currentTimeMillis() - 600_000L;
        File best = photo("DCIM/Camera/IMG_0001.jpg", 256, 192, 200, 60, 40, t0);
        // Same gradient as best but with a checker of 30 instead of 40, so it is less sharp, and
        // keep-best must drop this one.
        File twin = photo("DCIM/Camera/IMG_0002.jpg", 256, 192, 200, 60, 30, t0 + 60_000L);
        // The gradient runs the other way, from 60 to 200, so this photo belongs to no card.
        File other = photo("DCIM/Camera/IMG_0003.jpg", 256, 192, 60, 200, 40, t0 + 120_000L);
        // Pixels like best's, but under Pictures/Screenshots it counts as a screenshot, which
        // leaves two similar shots.
        photo("Pictures/Screenshots/Screenshot_0001.jpg", 256, 192, 200, 60, 40, t0 + 180_000L);
        // Grey falling from 40 to 10 with a checker of 8: the too dark photo.
        photo("DCIM/Camera/IMG_0004.jpg", 256, 192, 40, 10, 8, t0 + 240_000L);
        // Amplitude 0 gives a smooth picture with no checker: the blurry one.
        File blurred = photo("DCIM/Camera/IMG_0005.jpg", 256, 192, 200, 60, 0, t0 + 300_000L);

        // One card per type found; the different photo is in none.
        ImageScanActivity scan = Robolectric.buildActivity(ImageScanActivity.class,
                ImageScanActivity.createIntent(app, "main")).setup().get();
        waitFor(() -> card(scan, "Similar shots") != null);
        // Four cards: similar shots, screenshots, too dark or bright, and blurry; the total of 5
        // is 2 + 1 + 1 + 1.
        assertEquals(4, ((RecyclerView) scan.findViewById(R.id.recycle_view)).getAdapter().getItemCount());
        assertEquals("2 photos", count(scan, "Similar shots"));
        assertEquals("1 photos", count(scan, "Screenshots"));
        assertEquals("1 photos", count(scan, "Too dark or bright"));
        assertEquals("1 photos", count(scan, "Blurry"));
        assertEquals("5", ((TextView) scan.findViewById(R.id.tv_size)).getText().toString());

        // Keep-best keeps the sharper shot and moves its twin into the recycle bin.
        tap(card(scan, "Similar shots"));
        ImageListActivity similar = open(scan, ImageListActivity.class);
        tap(similar.findViewById(R.id.keep_bar));
        delete(similar.findViewById(R.id.clean_button));
        // Deleting works off the main thread, so the test waits for the file to go.
        waitFor(() -> !twin.exists());
        assertTrue(best.exists() && other.exists());

        // The similar card goes once its group is emptied.
        waitFor(() -> card(scan, "Similar shots") == null);
        tap(card(scan, "Blurry"));
        ImageListActivity blurry = open(scan, ImageListActivity.class);
        tap(views(blurry, R.id.item_check_box).get(0));
        delete(blurry.findViewById(R.id.clean_button));
        waitFor(() -> !blurred.exists());

        // A photo deleted eight days ago has outstayed the bin's seven days.
        RecyclerImageDao bin = AppDatabase.getInstance(app).getImageDao();
        // Eight days are 8 * 24 * 60 * 60 * 1000 = 691,200,000 ms; no file is made at the recycle
        // path, so only the database row is at stake.
        bin.insertImage(new RecyclerImage("/storage/emulated/0/DCIM/Camera/IMG_0000.jpg", "/gone/IMG_0000.jpg",
                "IMG_0000.jpg", System.currentTimeMillis() - 8L * 24 * 60 * 60 * 1000, 1000));
        shadowOf(scan).clickMenuItem(R.id.menu_clean);
        ImageRecyclerActivity recycler = open(scan, ImageRecyclerActivity.class);
        // Only the twin and the blurred photo are listed, and the database holds two rows, so the
        // eight-day row is gone.
        waitFor(() -> views(recycler, R.id.item_check_box).size() == 2);
        assertEquals(2, bin.getAllImages().size());

        List<RecyclerImage> shown = ((ExpandableRecycleAdapter) ((ExpandableListView) recycler
                .findViewById(R.id.list_view)).getExpandableListAdapter()).getChildList(0);
        // The list order is not relied on; the twin's index is found by its origin path.
        int twinAt = shown.get(0).getOriginPath().equals(twin.getAbsolutePath()) ? 0 : 1;
        File blurredCopy = new File(shown.get(1 - twinAt).getRecycleImagePath());
        assertTrue(blurredCopy.exists());
        tap(views(recycler, R.id.item_check_box).get(twinAt));
        // This button brings the twin back to its origin path and leaves one item listed.
        recycler.findViewById(R.id.delete_button).performClick();
        waitFor(() -> twin.exists() && views(recycler, R.id.item_check_box).size() == 1);

        tap(views(recycler, R.id.item_check_box).get(0));
        // The cancel button, once confirmed, deletes for good: the bin copy goes, the original
        // stays gone, and the bin database is left empty.
        delete(recycler.findViewById(R.id.cancel_button));
        waitFor(() -> !blurredCopy.exists());
        assertFalse(blurred.exists());
        assertTrue(bin.getAllImages().isEmpty());
    }

    /** The card of a photo type on the scan screen; null while none is shown. */
    private static View card(Activity scan, String type) {
        // Walks the shown status views and returns the parent of the one whose text equals type
        // exactly.
        for (View status : views(scan, R.id.status)) {
            if (type.contentEquals(((TextView) status).getText())) {
                return (View) status.getParent();
            }
        }
        return null;
    }

    /** The count on the card of a photo type. */
    private static String count(Activity scan, String type) {
        // The title view inside the card holds the count, such as 2 photos.
        return ((TextView) card(scan, type).findViewById(R.id.title)).getText().toString();
    }

    /** Taps the delete button and confirms the dialog it opens. */
    private static void delete(View button) {
        tap(button);
        // The latest dialog is the confirmation that the tap opened.
        ShadowDialog.getLatestDialog().findViewById(R.id.common_dialog_positive).performClick();
    }
}
