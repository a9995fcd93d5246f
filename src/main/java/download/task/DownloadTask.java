/*
 * Downloads one DownloadItem with OkHttp into a sibling .tmp file. A Range header resumes from the
 * temp file's current length, and when the download finishes the temp file is copied to the
 * destination and deleted. startDownload blocks the calling thread and reports through
 * DownloadListener callbacks, the first of which is a built-in logging listener. The volatile
 * cancelled, removed and cellularWarning flags are read after each chunk to decide whether to stop
 * and which exception to report, and resetFlags clears them after each run.
 */
package download.task;

import android.text.TextUtils;
import android.util.Log;

import app.util.FileUtils;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import logging.Logger;

import okio.BufferedSink;
import okio.Okio;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.concurrent.CopyOnWriteArrayList;

public class DownloadTask {
    /**
     * A single static client is shared by every task, so all downloads share its connection pool.
     */
    private static OkHttpClient httpClient = new OkHttpClient();
    private final DownloadItem item;
    private final String tempPath;

    /**
     * Copies instead of renaming, then deletes the source; the result of the delete is not
     * checked.
     */
    private void moveTempFile(File dest, File src) throws IOException {
        FileUtils.copy(src, dest);
        src.delete();
    }

    /**
     * Swallows any exception from close, so cleanup in finally can close several resources without
     * one failure skipping the others.
     */
    private static void closeQuietly(Closeable c) {
        if (c == null) {
            return;
        }
        try {
            c.close();
        } catch (Exception ignored) {
        }
    }

    private void notifyDone() {
        for (DownloadListener l : listeners) {
            l.onDone();
        }
    }

    public interface DownloadListener {
        void onStart();

        void onProgress(float percent);

        void onError(Throwable e);

        void onDone();
    }

    /**
     * Added to listeners first, so it receives each event before any listener added later;
     * progress is not logged.
     */
    DownloadListener logListener = new DownloadListener() {
        @Override
        public void onStart() {
            Logger.d("FlashGet", "onStart() called " + item.itemId);
        }

        @Override
        public void onProgress(float v) {
        }

        @Override
        public void onError(Throwable e) {
            Logger.d("FlashGet", "onError() called with: e = [" + Log.getStackTraceString(e) + "]" + item.itemId);
        }

        @Override
        public void onDone() {
            Logger.d("FlashGet", "onDone() called " + item.itemId);
        }
    };

    /**
     * CopyOnWriteArrayList lets addListener run while startDownload iterates, because each loop
     * walks a snapshot instead of throwing ConcurrentModificationException.
     */
    private CopyOnWriteArrayList<DownloadListener> listeners = new CopyOnWriteArrayList<>(Arrays.asList(logListener));

    public boolean addListener(DownloadListener downloadlistener) {
        return listeners.add(downloadlistener);
    }

    private volatile boolean cancelled = false;

    private volatile boolean removed = false;

    private volatile boolean running = false;

    /**
     * Read only when cancelled is true, and it takes priority over removed when the error type is
     * chosen.
     */
    private volatile boolean cellularWarning = false;

    /**
     * cellularWarning is not cleared here, so it stays set across runs.
     */
    private void resetFlags() {
        cancelled = false;
        removed = false;
        running = false;
    }

    public DownloadTask(DownloadItem _item) {
        item = _item;
        tempPath = tempPathFor(item.filePath);
    }

    /**
     * For example, /data/a.apk becomes /data/a.apk.tmp.
     */
    public static String tempPathFor(String filePath) {
        return filePath + ".tmp";
    }

    /**
     * Downloads into the temp file, resuming from its current length, and moves it to the
     * destination once complete.
     */
    public void startDownload() {
        running = true;

        final File dest = new File(item.filePath);
        final File temp = new File(tempPath);

        // Treats the download as complete when dest exists and there is either no temp file or one
        // of the same length; a dest with a temp file of a different length falls through and
        // resumes.
        if (dest.exists() && (!temp.exists() || dest.length() == temp.length())) {
            notifyDone();
            resetFlags();
            return;
        }

        long len = 0;

        // len is the resume offset: the length of an existing temp file, or 0 after an empty one
        // is created along with its parent directories. If creation fails, listeners get onError
        // and never get onStart.
        if (temp.exists()) {
            len = temp.length();
        } else {
            FileUtils.mkdirs(temp.getParent());
            try {
                Logger.i("FlashGet", "created:  dest  :: " + temp.createNewFile() + "  " + temp);
            } catch (IOException e) {
                for (DownloadListener l : listeners) {
                    l.onError(e);
                }
                resetFlags();
                return;
            }
        }

        for (DownloadListener l : listeners) {
            l.onStart();
        }

        for (DownloadListener l : listeners) {
            l.onProgress(0);
        }

        // An open-ended range, for example bytes=1024- for a 1 KB partial file; with len 0 it asks
        // for the whole body.
        String range = String.format("bytes=%s-", len);
        Response response = null;
        InputStream instream = null;
        BufferedSink bufferedSink = null;

        try {
            //链接
            Request request = new Request.Builder().url(item.url).get().header("Range", range).build();
            response = httpClient.newCall(request).execute();
            int statusCode = response.code();
            String totalLengthStr = response.header("Content-Length", "");
            Logger.i("FlashGet", "status code : " + statusCode + " totalLength:" + totalLengthStr + " len:" + len);

            // Every status below 400 counts as success, including 200 from a server that ignores
            // Range.
            if (statusCode < 400) {
                int totalLength = 0;
                if (!TextUtils.isEmpty(totalLengthStr)) {
                    // Content-Length counts only the bytes still to come, so len is added: 3000
                    // remaining after 1000 on disk gives 4000. A non-numeric header throws
                    // NumberFormatException, which goes to the outer catch.
                    int contentLength = Integer.parseInt(totalLengthStr);
                    if (contentLength != 0) {
                        totalLength = (int) (contentLength + len);
                    }
                }
                // an unknown total length falls back to len + 5 KB
                for (DownloadListener l : listeners) {
                    // With an unknown total the denominator is len plus 5120, so the percentage
                    // never reaches 100; len 5120 gives 50.
                    l.onProgress(len * 100f / (totalLength == 0 ? len + 5 * 1024 : totalLength));
                }

                instream = response.body().byteStream();

                // A 206 means the server honoured Range, so bytes are appended to the temp file;
                // any other success code truncates it and rewrites it from the start.
                bufferedSink = Okio.buffer(statusCode == 206 ? Okio.appendingSink(temp) : Okio.sink(temp));
                byte[] tmp = new byte[16 * 1024];
                int l;
                while ((l = instream.read(tmp)) != -1) {
                    // Each 16 KB read is written only while the temp file still exists; if it
                    // disappears, the thrown RuntimeException goes to onError.
                    if (temp.exists()) {
                        bufferedSink.write(tmp, 0, l);
                        len += l;
                        for (DownloadListener l2 : listeners) {
                            l2.onProgress(len * 100f / (totalLength == 0 ? len + 5 * 1024 : totalLength));
                        }
                    } else {
                        throw new RuntimeException("");
                    }
                    // Checked after each chunk, so one more chunk can be written after the flag is
                    // set. The partial temp file is kept for a later resume unless removed is set,
                    // and finally still runs after the return.
                    if (cancelled) {
                        final RuntimeException e;
                        if (cellularWarning) {
                            e = new CellularWarningException("warning use cellular download ");
                        } else if (removed) {
                            e = new FileRemovedException("download file was removed");
                        } else {
                            e = new AbortedException("download was aborted by user");
                        }
                        for (DownloadListener l2 : listeners) {
                            l2.onError(e);
                        }

                        //finally will be executed
                        try {
                            instream.close();
                            bufferedSink.flush();
                            bufferedSink.close();
                            if (removed) {
                                FileUtils.delete(temp);
                            }
                        } catch (Throwable e2) {
                            Logger.e("FlashGet", e2);
                        }
                        return;
                    }
                }

                // The flush and close must finish before the copy, or bytes still in the buffer
                // would be missing from dest.
                instream.close();
                bufferedSink.flush();
                bufferedSink.close();

                moveTempFile(dest, temp);

                notifyDone();
            } else {
                // A 416 with data already on disk is treated as a possibly complete temp file: a
                // plain GET's Content-Length is compared with len before the file is moved.
                if (statusCode == 416 && len > 0) { // has already been downloading
                    Request request2 = new Request.Builder().url(item.url).get().build();
                    // The first body is closed here because finally closes only the response held
                    // last.
                    response.body().close();
                    response = httpClient.newCall(request2).execute();
                    totalLengthStr = response.header("Content-Length", "");
                    Logger.i("FlashGet", "416 retry status code :  totalLength:" + totalLengthStr + " len:" + len);
                    // Integer.valueOf throws on a missing or non-numeric header; that case and a
                    // length mismatch both end in onError.
                    int totalLength = Integer.valueOf(totalLengthStr);

                    if (len == totalLength) {
                        moveTempFile(dest, temp);
                        notifyDone();
                    } else {
                        throw new RuntimeException(response.message());
                    }
                } else {
                    throw new RuntimeException(response.message());
                }
            }
        } catch (Exception e) {
            // Every failure path, including an error status, reaches onError here; notifyDone is
            // not called.
            for (DownloadListener l : listeners) {
                l.onError(e);
            }
        } finally {
            closeQuietly(instream);
            closeQuietly(bufferedSink);
            if (response != null) {
                closeQuietly(response.body());
            }
            // Runs on every exit from the try, including the cancellation return, so running is
            // false afterwards.
            resetFlags();
        }

    }

    /**
     * One of three exception types reported to onError on cancellation, so listeners can tell a
     * user abort, a cellular warning and a removed file apart.
     */
    public static class AbortedException extends RuntimeException {
        AbortedException(String message) {
            super(message);
        }
    }

    public static class CellularWarningException extends RuntimeException {
        CellularWarningException(String message) {
            super(message);
        }
    }

    public static class FileRemovedException extends RuntimeException {
        FileRemovedException(String message) {
            super(message);
        }
    }
}
