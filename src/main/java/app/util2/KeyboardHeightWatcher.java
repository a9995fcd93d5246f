/*
 * Watches the activity's visible window height and reports large jumps as the soft keyboard
 * showing or hiding. listenKeyboard builds the watcher, whose constructor registers a global
 * layout listener on the decor view, then attaches the listener. The observer keeps the watcher
 * alive; nothing removes it.
 */
package app.util2;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

public class KeyboardHeightWatcher {
    private KeyboardHeightListener listener;
    private View decorView;
    /**
     * Last visible height in pixels; 0 means no baseline has been taken yet.
     */
    int lastHeight;

    public KeyboardHeightWatcher(Activity activity) {
        decorView = activity.getWindow().getDecorView();
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect rect = new Rect();
                decorView.getWindowVisibleDisplayFrame(rect);
                int nowHeight = rect.height();
                // The first layout only records the baseline and reports nothing.
                if (lastHeight == 0) {
                    lastHeight = nowHeight;
                    return;
                }
                if (lastHeight == nowHeight) {
                    return;
                }

                // Only changes over 200 pixels count, and only they move the baseline. For example
                // a baseline of 1920 dropping to 1100 reports onKeyboardShown(820) and stores
                // 1100; smaller shifts leave the baseline alone.
                if (lastHeight - nowHeight > 200) {
                    if (listener != null) {
                        listener.onKeyboardShown(lastHeight - nowHeight);
                    }
                    lastHeight = nowHeight;
                } else if (nowHeight - lastHeight > 200) {
                    if (listener != null) {
                        listener.onKeyboardHidden(nowHeight - lastHeight);
                    }
                    lastHeight = nowHeight;
                }
            }
        });
    }

    private void setListener(KeyboardHeightListener listener) {
        this.listener = listener;
    }

    public static void listenKeyboard(Activity activity, KeyboardHeightListener listener) {
        new KeyboardHeightWatcher(activity).setListener(listener);
    }

    public interface KeyboardHeightListener {
        void onKeyboardShown(int height);
        void onKeyboardHidden(int height);
    }
}
