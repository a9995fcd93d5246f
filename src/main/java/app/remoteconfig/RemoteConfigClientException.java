/*
 * Remote-config failure type that only forwards its message and optional cause to
 * RemoteConfigException, adding no fields.
 */
package app.remoteconfig;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class RemoteConfigClientException extends RemoteConfigException {
    public RemoteConfigClientException(@NonNull String message) {
        super(message);
    }

    public RemoteConfigClientException(@NonNull String message, @Nullable Throwable cause) {
        super(message, cause);
    }
}
