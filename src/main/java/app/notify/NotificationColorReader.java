/*
 * Finds the text colors the platform uses for a notification's content text and title. It builds a
 * sample notification with placeholder strings, inflates its contentView and walks the resulting
 * view tree.
 */
package app.notify;

import android.app.Notification;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RemoteViews;
import android.widget.TextView;

import androidx.core.app.NotificationCompat;

import app.func.ViewVisitor;

public class NotificationColorReader {

    /**
     * Returns {contentTextColor, titleColor}, matching TextViews by exact placeholder text; a
     * color stays 0 when no view matches. Returns null if the built notification has no
     * contentView, and {0, 0} if inflating it throws, since visitViews ignores a null container.
     */
    public static int[] measureNotificationColors(final Context context) {

        final int[] colors = new int[]{0, 0};
        NotificationCompat.Builder nb=new NotificationCompat.Builder(context);
        nb.setContentText("contentStr");
        nb.setContentTitle("titleStr");
        Notification notification=nb.build();

        RemoteViews view = notification.contentView;
        if (view == null) {
            return null;
        }

        ViewGroup container = null;
        try {
            container = (ViewGroup) view
                    .apply(context, new FrameLayout(context));
        } catch (Exception e) {
            e.printStackTrace();
        }

        visitViews(container, new ViewVisitor<View, Void>() {
            @Override
            public Void apply(View view) {
                if (view instanceof TextView) {
                    TextView textView = (TextView) view;
                    if (TextUtils.equals("contentStr", textView.getText())) {
                        colors[0] = textView.getCurrentTextColor();
                    }
                }
                return null;
            }
        });
        visitViews(container, new ViewVisitor<View, Void>() {
            @Override
            public Void apply(View view) {
                if (view instanceof TextView) {
                    TextView textView = (TextView) view;
                    if (TextUtils.equals("titleStr", textView.getText())) {
                        colors[1] = textView.getCurrentTextColor();
                    }
                }
                return null;
            }
        });

        return colors;
    }

    /**
     * Pre-order depth-first walk: the visitor sees each view before its children and recurses into
     * every ViewGroup. A null view or a null visitor does nothing.
     */
    private static void visitViews(final View v, final ViewVisitor<View, Void> visitor) {
        if (v == null || visitor == null) {
            return;
        }
        visitor.apply(v);
        if (v instanceof ViewGroup) {
            ViewGroup vg = (ViewGroup) v;

            for (int i = 0; i < vg.getChildCount(); i++) {
                visitViews(vg.getChildAt(i), visitor);
            }
        }
    }
}
