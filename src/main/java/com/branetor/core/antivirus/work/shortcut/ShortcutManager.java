/*
 * A lazily created singleton that asks for a shortcut pin and passes the boolean result of that
 * request to every registered ShortcutCreatedListener.
 */
package com.branetor.core.antivirus.work.shortcut;

import android.content.Context;

import androidx.core.content.pm.ShortcutInfoCompatV2;

import java.util.ArrayList;
import java.util.List;

/**
 * Pins launcher shortcuts and tells the registered listeners whether the request went through.
 */
public class ShortcutManager {
    /**
     * volatile makes the instance safe to publish in the double-checked locking below.
     */
    private static volatile ShortcutManager instance;

    private final List<ShortcutCreatedListener> listeners = new ArrayList<>();

    public static ShortcutManager getInstance() {
        if (instance == null) {
            synchronized (ShortcutManager.class) {
                if (instance == null) {
                    instance = new ShortcutManager();
                }
            }
        }
        return instance;
    }

    public void registerListener(ShortcutCreatedListener listener) {
        // Null and duplicate listeners are ignored, so each listener is called at most once per
        // addShortcut.
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unregisterListener(ShortcutCreatedListener listener) {
        // Does nothing for a listener that was never registered.
        listeners.remove(listener);
    }

    public void addShortcut(Context context, ShortcutInfoCompatV2 shortcutInfo) {
        boolean success = shortcutInfo.requestPin(context);
        // Iterates over a copy, so a listener can unregister itself inside the callback without
        // breaking the loop. Listeners are told the result even when it is false.
        for (ShortcutCreatedListener listener : new ArrayList<>(listeners)) {
            listener.onShortcutCreated(success);
        }
    }

    public interface ShortcutCreatedListener {
        void onShortcutCreated(boolean success);
    }
}
