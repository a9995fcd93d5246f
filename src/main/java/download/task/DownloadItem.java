/*
 * Describes one download: an id, a source URL, a destination path, a resume flag and a
 * SolleVoListener, plus public progress and finished fields that can be changed after
 * construction. The constructor throws IllegalArgumentException for an empty id, url or filePath,
 * or for a URL that okhttp3's HttpUrl cannot parse, so every instance holds usable values.
 * DownloadItemExtra adds one free-form string.
 */
package download.task;

import android.text.TextUtils;

import app.sollevo.SolleVoManager.SolleVoListener;
import okhttp3.HttpUrl;

public class DownloadItem {
    public String itemId = "";
    public String url = "";
    public String filePath = "";
    private int status = 0;
    public float progress = 0;
    public boolean finished = false;
    public boolean supportsResume = false;
    public SolleVoListener listener;

    public DownloadItem(String _id, String _url, String _filePath, boolean _supportsResume, SolleVoListener _listener) {
        if (TextUtils.isEmpty(_id) || TextUtils.isEmpty(_url) || TextUtils.isEmpty(_filePath)) {
            throw new IllegalArgumentException("DownloadItem id/url/filePath is empty.");
        }
        // HttpUrl.parse returns null instead of throwing when the URL is malformed or is not http
        // or https, so this null check is the whole format check.
        HttpUrl checkURL = HttpUrl.parse(_url);
        if (checkURL == null) {
            throw new IllegalArgumentException("DownloadItem unexpected url: " + _url);
        }
        this.itemId = _id;
        this.filePath = _filePath;
        this.url = _url;
        this.listener = _listener;
        this.supportsResume = _supportsResume;
    }

    @Override
    public String toString() {
        // Leaves out supportsResume, finished and listener; status is private and appears only
        // here.
        return "DownloadItem{" +
                "id='" + itemId + '\'' +
                ", url='" + url + '\'' +
                ", filePath='" + filePath + '\'' +
                ", status=" + status +
                ", progress=" + progress +
                '}';
    }

    /**
     * Only the id, url and filePath are checked, by the super constructor; extraInfo is stored as
     * given, null included.
     */
    public static class DownloadItemExtra extends DownloadItem {
        public String extraInfo;

        public DownloadItemExtra(String _id, String _url, String _filePath, boolean _supportsResume, String _extraInfo, SolleVoListener _listener) {
            super(_id, _url, _filePath, _supportsResume, _listener);
            extraInfo = _extraInfo;
        }
    }
}
