// Stands in for the Qihoo cleaner SDK (com.qihoo.cleandroid.sdk): a local engine under the same names.
package com.qihoo.cleandroid.sdk.i;

import com.qihoo.cleandroid.sdk.i.trashclear.TrashInfo;

/** Callbacks of a trash scan and clear; they arrive on the Handler given to registerCallback. */
public interface IClear {

    interface ICallbackScan {
        void onStart();

        /** progress of total steps; message is the folder being walked. */
        void onProgressUpdate(int progress, int total, String message);

        /** One item of a category; sizes are the running totals of that category (all, selected). */
        void onFoundJunk(int category, long totalSize, long cleanableSize, TrashInfo trashInfo);

        /** The same item; sizes are the running totals of the whole scan (all, selected). */
        void onFoundJunk(long totalSize, long cleanableSize, TrashInfo trashInfo);

        /** A category is complete: its total size and its selected size. */
        void onSingleTaskEnd(int category, long totalSize, long cleanableSize);

        void onAllTaskEnd(boolean isCanceled);
    }

    interface ICallbackClear {
        void onStart();

        void onProgressUpdate(int progress, int max, TrashInfo trashInfo);

        void onFinish(boolean isCanceled);
    }
}
