package utils;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.provider.DocumentsContract;

import java.util.HashMap;
import java.util.Map;

/**
 * Storage Access Framework paths into Android/data, which the cache scan uses on Android 11 once the
 * user has granted that folder (a persisted tree permission on EXT_DATA_URI).
 */
public class StorageUris {
    private static final String AUTHORITY = "com.android.externalstorage.documents";
    private static final String DATA_DOC_ID = "primary:Android/data";

    /** The tree of the shared storage's Android/data folder. */
    public static final Uri EXT_DATA_URI = DocumentsContract.buildTreeDocumentUri(AUTHORITY, DATA_DOC_ID);

    private static final String[] COLUMNS = {
            DocumentsContract.Document.COLUMN_DOCUMENT_ID,
            DocumentsContract.Document.COLUMN_DISPLAY_NAME,
            DocumentsContract.Document.COLUMN_MIME_TYPE,
            DocumentsContract.Document.COLUMN_SIZE,
    };

    /**
     * The folders directly under Android/data, by name (the package name), each as a document URI
     * inside the granted tree. Empty when the tree is not granted or cannot be read.
     */
    public static Map<String, Uri> queryAppDataUris(ContentResolver resolver) {
        Map<String, Uri> result = new HashMap<>();
        Uri children = DocumentsContract.buildChildDocumentsUriUsingTree(EXT_DATA_URI, DATA_DOC_ID);
        try (Cursor cursor = resolver.query(children, COLUMNS, null, null, null)) {
            while (cursor != null && cursor.moveToNext()) {
                String docId = cursor.getString(0);
                String name = cursor.getString(1);
                if (DocumentsContract.Document.MIME_TYPE_DIR.equals(cursor.getString(2)) && name != null) {
                    result.put(name, DocumentsContract.buildDocumentUriUsingTree(EXT_DATA_URI, docId));
                }
            }
        } catch (RuntimeException ignored) {
        }
        return result;
    }

    /**
     * The "cache" folder inside an app's Android/data folder, or null when it has none.
     */
    public static Uri findCacheUri(ContentResolver resolver, Uri appDataUri) {
        String parentId = DocumentsContract.getDocumentId(appDataUri);
        Uri children = DocumentsContract.buildChildDocumentsUriUsingTree(EXT_DATA_URI, parentId);
        try (Cursor cursor = resolver.query(children, COLUMNS, null, null, null)) {
            while (cursor != null && cursor.moveToNext()) {
                if ("cache".equals(cursor.getString(1))
                        && DocumentsContract.Document.MIME_TYPE_DIR.equals(cursor.getString(2))) {
                    return DocumentsContract.buildDocumentUriUsingTree(EXT_DATA_URI, cursor.getString(0));
                }
            }
        } catch (RuntimeException ignored) {
        }
        return null;
    }

    /**
     * Bytes of all files under the document, folders walked recursively.
     */
    public static long computeSize(ContentResolver resolver, Uri documentUri) {
        String docId = DocumentsContract.getDocumentId(documentUri);
        Uri children = DocumentsContract.buildChildDocumentsUriUsingTree(EXT_DATA_URI, docId);
        long size = 0;
        try (Cursor cursor = resolver.query(children, COLUMNS, null, null, null)) {
            while (cursor != null && cursor.moveToNext()) {
                String childId = cursor.getString(0);
                if (DocumentsContract.Document.MIME_TYPE_DIR.equals(cursor.getString(2))) {
                    size += computeSize(resolver, DocumentsContract.buildDocumentUriUsingTree(EXT_DATA_URI, childId));
                } else if (!cursor.isNull(3)) {
                    size += cursor.getLong(3);
                }
            }
        } catch (RuntimeException ignored) {
        }
        return size;
    }
}
