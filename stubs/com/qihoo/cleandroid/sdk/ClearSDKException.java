// Stands in for the Qihoo cleaner SDK (com.qihoo.cleandroid.sdk): a local engine under the same names.
package com.qihoo.cleandroid.sdk;

/** Thrown when the cleaner module cannot be reached. */
public class ClearSDKException extends Exception {
    public ClearSDKException(String message) {
        super(message);
    }
}
