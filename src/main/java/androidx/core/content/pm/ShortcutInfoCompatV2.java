package androidx.core.content.pm;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

import androidx.core.graphics.drawable.IconCompat;

import java.util.List;

/**
 * A pinned-shortcut request built like ShortcutInfoCompat, with two extra choices: reuse a shortcut
 * that has the same label (autoCreateWithSameName) and update it when it exists (updateIfExist).
 */
public class ShortcutInfoCompatV2 {
    private final ShortcutInfoCompat.Builder builder;
    private final String id;
    private boolean autoCreateWithSameName;
    private boolean updateIfExist;

    private ShortcutInfoCompatV2(Builder b) {
        this.builder = b.builder;
        this.id = b.id;
        this.autoCreateWithSameName = b.autoCreateWithSameName;
        this.updateIfExist = b.updateIfExist;
    }

    /**
     * Asks the launcher to pin the shortcut; when one with the same id is already pinned and
     * updateIfExist is set, it is updated instead. False when the launcher does not take pins.
     */
    public boolean requestPin(Context context) {
        ShortcutInfoCompat info = builder.build();
        if (updateIfExist) {
            List<ShortcutInfoCompat> pinned = ShortcutManagerCompat.getShortcuts(context, ShortcutManagerCompat.FLAG_MATCH_PINNED);
            for (ShortcutInfoCompat existing : pinned) {
                if (existing.getId().equals(id)) {
                    return ShortcutManagerCompat.updateShortcuts(context, java.util.Collections.singletonList(info));
                }
            }
        }
        if (!ShortcutManagerCompat.isRequestPinShortcutSupported(context)) {
            return false;
        }
        return ShortcutManagerCompat.requestPinShortcut(context, info, null);
    }

    public static class Builder {
        private final ShortcutInfoCompat.Builder builder;
        private final String id;
        private boolean autoCreateWithSameName;
        private boolean updateIfExist;

        /**
         * The id is the shortcut's label, so a second request for the same label meets the first.
         */
        public Builder(Context context, String id) {
            this.id = id;
            this.builder = new ShortcutInfoCompat.Builder(context, id);
        }

        public Builder setShortLabel(CharSequence label) {
            builder.setShortLabel(label);
            return this;
        }

        public Builder autoCreateWithSameName(boolean value) {
            autoCreateWithSameName = value;
            return this;
        }

        public Builder updateIfExist(boolean value) {
            updateIfExist = value;
            return this;
        }

        /**
         * A null bitmap leaves the launcher's default icon.
         */
        public Builder setIcon(Bitmap bitmap) {
            if (bitmap != null) {
                builder.setIcon(IconCompat.createWithBitmap(bitmap));
            }
            return this;
        }

        public Builder setIntent(Intent intent) {
            if (intent.getAction() == null) {
                intent.setAction(Intent.ACTION_VIEW);
            }
            builder.setIntent(intent);
            return this;
        }

        public ShortcutInfoCompatV2 build() {
            return new ShortcutInfoCompatV2(this);
        }
    }
}
