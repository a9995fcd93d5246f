/*
 * Handles a deletion request by moving the file into the recycle area instead of erasing it. It
 * then inserts a RecyclerImage with the original and recycle paths, name, the current time as
 * delete time, and size into the database, where RecycleBinManager's scan later finds it.
 */
package app.manager;

import com.branetor.core.antivirus.work.database.image.AppDatabase;

import java.io.File;

import logging.Logger;
import app.model.RecyclerImage;
import app.util.ContextHolder;
import app.util.FileUtils;
import app.dorlatix.api.ImageListener;

public class RecycleFileMover implements ImageListener {
    @Override
    public boolean deleteFile(File file) {
        String originPath = file.getAbsolutePath();
        String name = file.getName();
        // The whole original absolute path is appended, so /a/b.jpg lands at <recycle files
        // path>/a/b.jpg. The folder layout is kept and restore can move the file back to the same
        // place.
        String recyclePath = RecycleBinManager.getInstance().getRecycleFilesPath() + file.getAbsolutePath();
        Logger.info("TAG_RecycleImageMgr", "deleteFile: recyclePath = " + recyclePath);
        // Size is read before the move, while the file is still at its original path.
        long length = file.length();
        // A non-null result from moveFile is the success test; on failure no database record is
        // written.
        if (FileUtils.moveFile(originPath, recyclePath, true) != null) {
            RecyclerImage image = new RecyclerImage(originPath, recyclePath, name, System.currentTimeMillis(), length);
            AppDatabase.getInstance(ContextHolder.getContext()).getImageDao().insertImage(image);
            Logger.info("TAG_RecycleImageMgr", "deleteFile: success " + name);
            return true;
        } else {
            Logger.info("TAG_RecycleImageMgr", "deleteFile: fail " + name);
            return false;
        }
    }
}
