/*
 * Gives the shell a text and an image view of one window. layout() forces a measure and layout
 * pass at a fixed 1080x1920 size. print() walks the laid-out tree into indented lines, find()
 * collects visible views by text or by resource id name, and shot() draws the tree into a PNG.
 * Each of print, find and shot calls layout() first, so callers can pass a view that was just
 * built or changed. shown() and inside() decide together what counts as on screen, and print() and
 * find() skip every view they reject along with its whole subtree.
 */
package shell;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Checkable;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/** The start shell's view of a window: lays it out at phone size, prints it as a tree, finds views. */
final class Screen {
    /**
     * These are pixels: the shell's w360dp-h640dp-xxhdpi qualifiers at 3x density give 360 × 3 =
     * 1080 and 640 × 3 = 1920; both layout() and the vertical slack in inside() use them.
     */
    static final int W = 1080, H = 1920;

    private Screen() {
    }

    /** Lays the window out at 1080x1920 so lists bind their rows. */
    static void layout(View root) {
        scroll(root);
        // A root that already has a size and has no layout request pending is left as it is, so
        // repeated calls don't measure it again; scroll() still runs first, so running scrollers
        // move on each time.
        if (root.getWidth() > 0 && !root.isLayoutRequested()) return;
        // EXACTLY specs pin the root to the full size, whatever its own layout params ask for.
        root.measure(View.MeasureSpec.makeMeasureSpec(W, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(H, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, W, H);
    }

    /** Moves running scrolls (a pager turning its page) on to the current time, as drawing a frame does. */
    private static void scroll(View v) {
        // computeScroll lets a running scroller, such as a pager turning its page, set the scroll
        // offset for the current animation time; without it the page would stay where it started
        // until a frame was drawn.
        v.computeScroll();
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) scroll(((ViewGroup) v).getChildAt(i));
        }
    }

    static void print(View root, StringBuilder out) {
        layout(root);
        print(root, 1, out);
    }

    private static void print(View v, int depth, StringBuilder out) {
        if (!shown(v)) return;
        String line = describe(v);
        // A group with no id, no quoted text or description, not clickable and not checkable is
        // only structure; it prints no line, and its children keep its depth, so nested plain
        // layouts don't indent the output.
        boolean plain = v instanceof ViewGroup && v.getId() == View.NO_ID && line.indexOf('"') < 0
                && !v.isClickable() && !(v instanceof Checkable);
        if (!plain) {
            for (int i = 0; i < depth; i++) out.append("  ");
            out.append(line).append('\n');
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View c = g.getChildAt(i);
                // A child that lies wholly outside its parent's visible area is skipped, together
                // with its subtree.
                if (inside(g, c)) print(c, plain ? depth : depth + 1, out);
            }
        }
    }

    private static boolean shown(View v) {
        // INVISIBLE, GONE, zero-size and fully transparent views all count as hidden.
        return v.getVisibility() == View.VISIBLE && v.getWidth() > 0 && v.getHeight() > 0 && v.getAlpha() > 0f;
    }

    /** A child scrolled or paged entirely out of its parent is not on screen. */
    private static boolean inside(ViewGroup g, View c) {
        // Position inside the parent's visible area, counting translation (as a pager's animation
        // sets it) and the parent's scroll; e.g. a child at left 1080 in a pager scrolled by 1080
        // gives l = 0, which is inside.
        int l = c.getLeft() + (int) c.getTranslationX() - g.getScrollX();
        int t = c.getTop() + (int) c.getTranslationY() - g.getScrollY();
        // Horizontally a child must overlap the parent's width; vertically it may start up to H
        // pixels below the parent's bottom edge and still count.
        return l < g.getWidth() && l + c.getWidth() > 0 && t < g.getHeight() + H && t + c.getHeight() > 0;
    }

    static String describe(View v) {
        Class<?> k = v.getClass();
        while (k.getSimpleName().isEmpty()) k = k.getSuperclass();
        StringBuilder s = new StringBuilder(k.getSimpleName());
        String id = idName(v);
        if (id != null) s.append(" @").append(id);
        // At most one of text, hint and content description is shown: text first, then an
        // EditText's hint, then the description.
        CharSequence text = v instanceof TextView ? ((TextView) v).getText() : null;
        if (text != null && text.length() > 0) {
            // Newlines are escaped, so each view stays on one output line.
            s.append(" \"").append(text.toString().replace("\n", "\\n")).append('"');
        } else if (v instanceof EditText && ((EditText) v).getHint() != null) {
            s.append(" (hint \"").append(((EditText) v).getHint()).append("\")");
        } else if (v.getContentDescription() != null && v.getContentDescription().length() > 0) {
            s.append(" (\"").append(v.getContentDescription()).append("\")");
        }
        if (v instanceof Checkable) s.append(((Checkable) v).isChecked() ? " [checked]" : " [unchecked]");
        if (!v.isEnabled()) s.append(" [disabled]");
        if (v.isSelected()) s.append(" [selected]"); // e.g. a settings row's switch icon when on
        if (v instanceof ProgressBar && !((ProgressBar) v).isIndeterminate()) {
            s.append(" [").append(((ProgressBar) v).getProgress()).append('/').append(((ProgressBar) v).getMax())
                    .append(']');
        }
        if (v instanceof WebView && ((WebView) v).getUrl() != null) s.append(" <").append(((WebView) v).getUrl())
                .append('>');
        return s.toString();
    }

    static String idName(View v) {
        if (v.getId() == View.NO_ID || v.getId() >>> 24 == 0) return null; // no package byte: an id set in code, no resource
        try {
            return v.getResources().getResourceEntryName(v.getId());
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** Visible views showing KEY as text (exact first, then a part) or, for "@name", having that id. */
    static List<View> find(View root, String key) {
        layout(root);
        List<View> exact = new ArrayList<>(), part = new ArrayList<>();
        collect(root, key, exact, part);
        // Exact matches win; part matches are returned only when nothing matched exactly, so "OK"
        // finds an OK button before a label that reads "Look".
        return exact.isEmpty() ? part : exact;
    }

    private static void collect(View v, String key, List<View> exact, List<View> part) {
        if (!shown(v)) return;
        if (key.startsWith("@")) {
            // A key starting with @ matches only by id name, never by text.
            if (key.substring(1).equals(idName(v))) exact.add(v);
        } else {
            // Text and description are trimmed and compared ignoring case; the content description
            // counts for an exact match, while a part match looks only at the text.
            String t = v instanceof TextView ? String.valueOf(((TextView) v).getText()).trim() : "";
            String d = v.getContentDescription() == null ? "" : v.getContentDescription().toString().trim();
            if (t.equalsIgnoreCase(key) || d.equalsIgnoreCase(key)) exact.add(v);
            else if (!t.isEmpty() && t.toLowerCase().contains(key.toLowerCase())) part.add(v);
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                if (inside(g, g.getChildAt(i))) collect(g.getChildAt(i), key, exact, part);
            }
        }
    }

    /** Draws the window into a PNG file (real pixels need graphicsMode NATIVE). */
    static void shot(View root, String file) throws Exception {
        layout(root);
        // The bitmap takes the root's laid-out size, which is 1080x1920 for a window that layout()
        // sized itself.
        Bitmap b = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        // The background is painted white first, so transparent parts of the window come out white
        // in the PNG.
        c.drawColor(Color.WHITE);
        root.draw(c);
        try (FileOutputStream o = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument of 100 has no effect on the pixels.
            b.compress(Bitmap.CompressFormat.PNG, 100, o);
        }
    }
}
