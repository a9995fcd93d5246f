/*
 * Wraps an HttpURLConnection as an HttpResponse. A 2xx status counts as success, and the body
 * comes from the connection's input stream. A failed reply yields a message built from the URL,
 * the status code and the error body, and closing disconnects the connection.
 */
package app.download;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;

import errors.ErrorLog;

public class HttpUrlConnectionResponse implements HttpResponse {

    @NonNull
    private final HttpURLConnection connection;

    public HttpUrlConnectionResponse(@NonNull HttpURLConnection connection) {
        this.connection = connection;
    }

    /**
     * Reads the error body line by line and ends each line with a newline, so lines "a" and "b"
     * come back as "a\nb\n". The reader is closed even when reading throws, and a failure while
     * closing is ignored.
     */
    private String readErrorStream(HttpURLConnection connection) throws IOException {
        InputStream errorStream = connection.getErrorStream();
        // No error body was sent
        if (errorStream == null) {
            return "";
        }
        BufferedReader reader = new BufferedReader(new InputStreamReader(errorStream));
        String line = null;
        StringBuilder responseBuilder = new StringBuilder();
        try {
            while ((line = reader.readLine()) != null) {
                responseBuilder.append(line);
                responseBuilder.append('\n');
            }
        } catch (Exception e) {
            throw e;
        } finally {
            try {
                reader.close();
            } catch (Exception ignorable) {
            }
        }

        return responseBuilder.toString();
    }

    @Override
    @Nullable
    public String getContentType() {
        return connection.getContentType();
    }

    @NonNull
    @Override
    public InputStream openStream() throws IOException {
        return connection.getInputStream();
    }

    @Override
    @Nullable
    public String getErrorMessage() {
        // Returns null on success. If getting the status or reading the body throws IOException,
        // the error is logged and its message is returned instead.
        try {
            return isSuccessful() ? null : "Unable to fetch " + connection.getURL() + ". Failed with "
                    + connection.getResponseCode() + "\n" + readErrorStream(connection);
        } catch (IOException e) {
            ErrorLog.error("get error failed ", e);
            return e.getMessage();
        }
    }

    @Override
    public void close() {
        connection.disconnect();
    }

    @Override
    public boolean isSuccessful() {
        try {
            // Integer division keeps only the hundreds digit, so 204 gives 2 and succeeds while
            // 304 gives 3 and fails. A failure to read the code counts as unsuccessful.
            return connection.getResponseCode() / 100 == 2;
        } catch (IOException ignore) {
            return false;
        }
    }
}
