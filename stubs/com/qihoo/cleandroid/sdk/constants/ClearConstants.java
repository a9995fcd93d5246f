// Stands in for the Qihoo cleaner SDK (com.qihoo.cleandroid.sdk): a local engine under the same names.
package com.qihoo.cleandroid.sdk.constants;

/** Numbers and keys shared by the local cleaner engine and its callers. */
public final class ClearConstants {
    private ClearConstants() {
    }

    // Scan modes passed to setScanParams / getTrashCategory (both accepted, the engine treats them alike).
    public static final int MODE_NORMAL = 11;
    public static final int MODE_SYSTEM = 12;

    // Trash categories (TrashCategory.type, first argument of onFoundJunk / onSingleTaskEnd).
    public static final int CATEGORY_SYSTEM_CACHE = 31; // Android/data/<installed pkg>/cache, one item per package
    public static final int CATEGORY_APP_CACHE = 32;    // per-package cache totals (321 messaging, 322 other)
    public static final int CATEGORY_RESIDUE = 33;      // Android/data + Android/obb of packages not installed
    public static final int CATEGORY_APK = 34;          // *.apk files
    public static final int CATEGORY_TEMP = 35;         // temp files, used only when 36 is not scanned
    public static final int CATEGORY_TEMP_FILES = 36;   // *.tmp, *.log, .thumbnails, empty folders
    public static final int CATEGORY_BIG_FILE = 37;     // files >= the big-file threshold, grouped per owner
    public static final int CATEGORY_LEFTOVER = 323;    // partial downloads, MediaStore .trashed-/.pending- files

    // TrashInfo.type subtypes.
    public static final int TYPE_MESSAGING_CACHE = 321;
    public static final int TYPE_APP_CACHE = 322;
    public static final int TYPE_TMP = 362;
    public static final int TYPE_LOG = 363;
    public static final int TYPE_THUMBNAILS = 364;
    public static final int TYPE_EMPTY_FOLDER = 365;

    // BaseClearHelper.getStatus()
    public static final int STATUS_IDLE = 0;
    public static final int STATUS_SCAN_FINISHED = 2;
    public static final int STATUS_CLEAR_FINISHED = 3;
    public static final int STATUS_SCANNING = 4;
    public static final int STATUS_CLEARING = 5;

    // Video / process callbacks
    public static final int RESULT_OK = 1;
    public static final int RESULT_CANCELED = 2;

    // Options (setOption); values are strings.
    public static final String OPTION_USECACHE_SCAN = "option_usecache_scan";
    public static final String OPTION_USECACHE_EXPIRETIME = "option_usecache_scan_expiretime";
    public static final String OPTION_SYSTEM_CACHE_SWITCH = "app_system_cache_switch";
    public static final String OPTION_BIGFILE_THRESHOLD = "option_bigfile_threshold";

    /** Files at or above this many bytes are big files (option_bigfile_threshold overrides it). */
    public static final long BIG_FILE_THRESHOLD = 50L * 1024 * 1024;

    // TrashInfo.bundle keys
    public static final String KEY_SUB_LIST = "subList";
    public static final String KEY_APK_ICON_ID = "apkIconID";
    public static final String KEY_PATH_LIST = "pathList";
    public static final String KEY_KEEP_DIR = "keepDir";
    public static final String KEY_SYSTEM_CACHE_SIZE = "sysCacheSize";

    /** Description of the big-file group of files owned by no app folder. */
    public static final String BIGFILE_OTHER = "bigfile_other";

    /** Whitelist type used for packages kept out of cleaning. */
    public static final int WHITELIST_TYPE_TRASH = 7;
}
