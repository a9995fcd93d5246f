package app.dorlatix.api;

import java.io.File;

/**
 * Told about each photo the photo engine deletes. It returns true once the file is gone from its
 * place (for example moved into the recycle bin).
 */
public interface ImageListener {
    boolean deleteFile(File file);
}
