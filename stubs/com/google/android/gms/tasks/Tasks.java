// Stand-in for Play services' com.google.android.gms.tasks.Tasks: completed tasks only.
package com.google.android.gms.tasks;

public final class Tasks {

    private Tasks() {
    }

    public static <TResult> Task<TResult> forResult(final TResult result) {
        return new Task<TResult>() {
            @Override
            public boolean isSuccessful() {
                return true;
            }

            @Override
            public TResult getResult() {
                return result;
            }

            @Override
            public Task<TResult> addOnCompleteListener(OnCompleteListener<TResult> listener) {
                if (listener != null) {
                    // Runs the listener inline; Play services calls it on the main thread.
                    listener.onComplete(this);
                }
                return this;
            }
        };
    }
}
