/*
 * Base type for the remote-config exceptions: a FirebaseException whose constructors pass the
 * message and optional cause straight to the parent.
 */
package app.remoteconfig;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.firebase.FirebaseException;

public class RemoteConfigException extends FirebaseException {
    public RemoteConfigException(@NonNull String message) {
        super(message);
    }

    public RemoteConfigException(@NonNull String message, @Nullable Throwable cause) {
        super(message, cause);
    }
}
