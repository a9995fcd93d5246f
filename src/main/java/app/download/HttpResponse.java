/*
 * Abstracts an HTTP reply: content type, body stream, success flag, error message, and close to
 * release it.
 */
package app.download;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;

public interface HttpResponse extends Closeable {
    @Nullable
    String getContentType();

    @NonNull
    InputStream openStream() throws IOException;

    boolean isSuccessful();

    @Nullable
    String getErrorMessage();
}
