/*
 * Streams a file to the request sink in reads of at most 8 KiB and, after each read, tells the
 * listener the running byte count and the file's length. For example, a 20,000-byte file gives at
 * least three reports, the last being 20,000.
 */
package com.branetor.core.antivirus.clean.usage;

import java.io.File;
import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.Buffer;
import okio.BufferedSink;
import okio.Okio;
import okio.Source;

/**
 * A file upload body that reports the bytes written so far after each chunk (NetworkSpeed's upload
 * test measures throughput with it).
 */
public class FileRequestBody extends RequestBody {
    private static final int CHUNK_SIZE = 8 * 1024;
    private final File file;
    private final MediaType contentType;
    private final ProgressListener listener;

    public interface ProgressListener {
        void onProgress(long bytesWritten, long contentLength);
    }

    public FileRequestBody(File file, MediaType contentType, ProgressListener listener) {
        this.file = file;
        this.contentType = contentType;
        this.listener = listener;
    }

    @Override
    public MediaType contentType() {
        return contentType;
    }

    @Override
    public long contentLength() {
        // File.length() is 0 for a missing file, so the upload then reports a length of 0.
        return file.length();
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        // Read once up front so every progress report carries the same total.
        long contentLength = contentLength();
        long written = 0;
        try (Source source = Okio.source(file)) {
            Buffer buffer = new Buffer();
            long read;
            while ((read = source.read(buffer, CHUNK_SIZE)) != -1) {
                sink.write(buffer, read);
                written += read;
                // Called on the thread OkHttp writes the body on; the listener must not be null.
                listener.onProgress(written, contentLength);
            }
        }
    }
}
