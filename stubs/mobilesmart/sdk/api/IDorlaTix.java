// Stand-in for the mobilesmart photo SDK's similar-photo scanner interface (IDorlaTix); the local engine is app.dorlatix.DorlaTixImpl.
package mobilesmart.sdk.api;

import fb.PhotoCategory;
import fb.PhotoItem;

public interface IDorlaTix {

    /**
     * The eight photo types a scan sorts into; sent between screens as a Serializable extra.
     */
    enum PhotoType {
        MORE_SHOOTING, CONTINUOUS_SHOOTING, BEAUTIFY_PHOTO, BLUR, SNAPSHOT, SIMPLE, DARK_BRIGHT, OTHER
    }

    class Option {
    }

    /**
     * Screen callbacks, always called on the main thread.
     */
    interface UiCallback {
        void onScanStart();

        /**
         * total photos to look at, photos looked at so far, percent done, milliseconds since start.
         */
        void onScanProgress(int total, int scanned, int percent, long elapsed);

        void onCategoryScanned(PhotoType type);

        void onScanFinish();

        void onSelectionChanged();

        void onDeleteFinished(boolean success);
    }

    void setOption(Option option);

    void setUseCache(boolean useCache);

    void setCacheExpireTime(long time);

    void setCacheOccurTime(long time);

    void registerUiCallback(UiCallback callback);

    void unregisterUiCallback(UiCallback callback);

    boolean isScanning();

    void stop();

    void startForceScan();

    PhotoCategory getCategory(PhotoType type);

    void selectItem(PhotoItem item, boolean selected);

    void selectAll(PhotoCategory category, boolean selected);

    void deleteItems(PhotoCategory category);

    void destroy();
}
