/*
 * Builds its view tree in code: a white vertical layout with a padded title over a 120dp
 * ViewPager. The pager is fed by FeedbackPagerAdapter with the mail apps from FeedbackMailer. The
 * window is stretched to full width and placed at the bottom centre. A click on an app looks up
 * the item in the clicked list, dismisses, then passes it to the callback.
 */
package com.branetor.core.antivirus.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.ixvidex.virus.security.R;
import com.branetor.core.antivirus.ui.adapter.FeedbackPagerAdapter;

import app.lock4.AppListItem;
import app.management.FeedbackMailer;

/**
 * Bottom sheet that pages through the installed mail apps (four per page); picking one hands it
 * to the callback and closes the sheet.
 */
public class FeedbackDialog extends Dialog {
    /**
     * Null until setCallback; a pick then only closes the sheet.
     */
    private Callback callback;

    public FeedbackDialog(Context context) {
        super(context);
        Window window = getWindow();
        // requestFeature must run before setContentView, so it comes first.
        window.requestFeature(Window.FEATURE_NO_TITLE);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(0xFFFFFFFF);
        TextView title = new TextView(context);
        title.setText(R.string.feedback_choose_mail);
        title.setGravity(Gravity.CENTER);
        // 16dp converted to pixels by screen density, e.g. 32px at density 2.0; the pager height
        // below uses the same conversion for 120dp.
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        title.setPadding(pad, pad, pad, pad);
        root.addView(title);

        ViewPager viewPager = new ViewPager(context);
        viewPager.setId(View.generateViewId());
        root.addView(viewPager, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (120 * context.getResources().getDisplayMetrics().density)));
        setContentView(root);

        FeedbackPagerAdapter adapter = new FeedbackPagerAdapter(context);
        // The listener must be set before the items: the pages take it when they are built.
        adapter.setOnItemClickListener(this::onMailAppClick);
        adapter.setItems(FeedbackMailer.getInstance().getMailApps());
        viewPager.setAdapter(adapter);

        setCanceledOnTouchOutside(true);
        // Set after setContentView so the window spans the full width and its height wraps the
        // title and pager.
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
        window.setAttributes(lp);
    }

    private void onMailAppClick(AdapterView<?> parent, View view, int position, long id) {
        // The item is taken by position from the clicked list's own adapter.
        AppListItem item = (AppListItem) parent.getAdapter().getItem(position);
        // Dismissed before the callback runs, so the callback acts with the sheet already closing.
        dismiss();
        if (callback != null) {
            callback.onMailAppSelected(item);
        }
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public interface Callback {
        void onMailAppSelected(AppListItem item);
    }
}
