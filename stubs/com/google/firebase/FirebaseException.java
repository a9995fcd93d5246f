// Stand-in for Firebase's com.google.firebase.FirebaseException (base of the app's remote config errors).
package com.google.firebase;

public class FirebaseException extends Exception {
    public FirebaseException(String message) {
        super(message);
    }

    public FirebaseException(String message, Throwable cause) {
        super(message, cause);
    }
}
