package cleaner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Environment;
import android.view.View;

import com.branetor.core.antivirus.model.dupfile.DupFileTrashModel;
import com.branetor.core.antivirus.mvp.presenter.VideoClearPresenter;
import com.qihoo.cleandroid.sdk.i.trashclear.TrashInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.List;

import app.security.BigFileClearPresenter;
import app.ui.recommend.RecommendListener;
import app.util.ContextHolder;
import presenter.DupFilePresenter;
import video.VideoFile;
import video.VideoGroup;
import view.DupFileView;
import views.VideoClearView;

/** Big files, videos and duplicate files written to storage are listed and deleted by their presenters. */
@RunWith(RobolectricTestRunner.class)
public class BigVideoDupCleanTest {
    private Application app;
    private File root;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        ContextHolder.setContext(app);
        root = Environment.getExternalStorageDirectory();
        root.mkdirs();
    }

    @Test
    public void bigFileIsListedPerOwnerAndDeleted() throws Exception {
        File big = new File(root, "Movies/backup.bin");
        big.getParentFile().mkdirs();
        try (RandomAccessFile raf = new RandomAccessFile(big, "rw")) {
            raf.setLength(60L * 1024 * 1024);
        }
        H14CleanTestSupport.write(new File(root, "Movies/small.bin"), 1024, (byte) 1);
        final boolean[] events = new boolean[2];
        BigFileClearPresenter presenter = new BigFileClearPresenter();
        presenter.attachView(new RecommendListener() {
            public void onScanFinished() {
                events[0] = true;
            }

            public void onCleanFinished() {
                events[1] = true;
            }
        });
        presenter.startScanning();
        H14CleanTestSupport.waitFor(() -> events[0]);
        assertNotNull(presenter.getScanResult());
        TrashInfo group = presenter.getScanResult().trashInfoList.get(0);
        ArrayList<TrashInfo> files = group.bundle.getParcelableArrayList("subList");
        assertEquals(1, files.size());
        assertEquals(big.getPath(), files.get(0).path);
        assertEquals(0, presenter.getSelectedSize());

        presenter.setItemChecked(true, files.get(0), group);
        assertEquals(big.length(), presenter.getSelectedSize());
        presenter.startClean();
        H14CleanTestSupport.waitFor(() -> events[1]);
        assertFalse(big.exists());
        assertTrue(new File(root, "Movies/small.bin").exists());
        presenter.onDestroy();
    }

    @Test
    public void videoIsListedPerOwnerAndDeleted() throws Exception {
        File chat = H14CleanTestSupport.write(
                new File(root, "Android/media/com.whatsapp/WhatsApp/Media/WhatsApp Video/clip.mp4"), 4096, (byte) 5);
        File camera = H14CleanTestSupport.write(new File(root, "DCIM/Camera/holiday.mp4"), 2048, (byte) 6);
        final boolean[] events = new boolean[2];
        VideoClearPresenter presenter = new VideoClearPresenter(app);
        presenter.attachView(new VideoClearView() {
            public void onRefreshTick() {
                events[0] = true;
            }

            public void onAnimationTick() {
                events[1] = true;
            }

            public View createHeaderView() {
                return null;
            }

            public void bindCategoryView(View view, int position) {
            }
        });
        presenter.startScan();
        H14CleanTestSupport.waitFor(() -> events[0]);
        VideoGroup chatGroup = null;
        VideoGroup cameraGroup = null;
        for (VideoGroup group : presenter.getCategories()) {
            if ("com.whatsapp".equals(group.packageName)) {
                chatGroup = group;
            } else if ("Camera".equals(group.title)) {
                cameraGroup = group;
            }
        }
        assertNotNull(chatGroup);
        assertNotNull(cameraGroup);
        assertEquals(1, chatGroup.videos.size());
        VideoFile clip = chatGroup.videos.get(0);
        assertEquals(chat.getPath(), clip.getPath());

        presenter.toggleItem(clip, chatGroup);
        assertEquals(chat.length(), presenter.getSelectedSize());
        presenter.clearSelected();
        H14CleanTestSupport.waitFor(() -> events[1]);
        assertFalse(chat.exists());
        assertTrue(camera.exists());
        presenter.releaseResources();
    }

    @Test
    public void identicalFilesFormOneGroupWithOneKept() throws Exception {
        File first = H14CleanTestSupport.write(new File(root, "Download/report.pdf"), 1024 * 1024, (byte) 7);
        first.setLastModified(1_000_000L);
        File copy = H14CleanTestSupport.write(new File(root, "Documents/report (1).pdf"), 1024 * 1024, (byte) 7);
        copy.setLastModified(2_000_000L);
        File sameSize = H14CleanTestSupport.write(new File(root, "Documents/other.pdf"), 1024 * 1024, (byte) 8);
        final List<DupFileTrashModel> groups = new ArrayList<>();
        final List<DupFileTrashModel> selected = new ArrayList<>();
        final boolean[] events = new boolean[2];
        DupFilePresenter presenter = new DupFilePresenter(null);
        presenter.attachView(new DupFileView() {
            public void onScanPathChanged(int category, String text) {
            }

            public void onScanComplete(List<DupFileTrashModel> all, List<DupFileTrashModel> preselected) {
                groups.addAll(all);
                selected.addAll(preselected);
                events[0] = true;
            }

            public void onCleanComplete() {
                events[1] = true;
            }

            public void onPermissionsRequired(List<String> permissions) {
            }

            public void onPermissionChecked(boolean granted) {
            }
        });
        presenter.startScan();
        H14CleanTestSupport.waitFor(() -> events[0]);
        assertEquals(1, groups.size());
        assertEquals(2, groups.get(0).child.size());
        assertEquals(1, selected.size());
        assertEquals(copy.getName(), selected.get(0).filename);
        assertFalse(groups.get(0).child.get(0).isSelected);

        presenter.deleteFiles(selected);
        H14CleanTestSupport.waitFor(() -> events[1]);
        assertFalse(copy.exists());
        assertTrue(first.exists());
        assertTrue(sameSize.exists());
    }
}
