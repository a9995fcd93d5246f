package app.media;

import java.util.ArrayList;
import java.util.List;

/**
 * The options side of the photo compression engine, and the callback types it reports through.
 */
public interface VideoProvider {

    CompressionOption getOption();

    void updateOption(CompressionOption option);

    /**
     * quality is the JPEG quality, 20 to 80. deleteOriginal replaces the original with the
     * compressed photo; otherwise the compressed photo is saved beside it.
     */
    class CompressionOption {
        public boolean deleteOriginal = true;
        public int quality = 50;
    }

    enum ItemState {
        WAITING, COMPRESSING, DONE, SKIPPED, FAILED
    }

    interface Listener<T> {
        void onLoadSuccess(Result<T> result);

        void onError(Exception exception, int errorCode);

        void onItemStateChanged(int index, ItemState state);
    }

    /**
     * groups is what was found or done; size is its byte count (for a compression, the bytes saved).
     */
    class Result<T> {
        public List<T> groups = new ArrayList<>();
        public long size;
    }
}
