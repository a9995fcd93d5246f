/*
 * Shows a popup with a title, a summary, optional detail text and two buttons. The constructor
 * inflates the layout and looks up every view once, so the setters can be called straight after
 * construction and before show. Callers fill each text and attach their own click handlers. The
 * dialog closes itself only on an outside touch, and onCreate clears the window background so the
 * layout's own background shows through.
 */
package com.branetor.core.antivirus.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;

public class FileDetailDialog extends Dialog {
    Button positiveButton;
    Button negativeButton;
    TextView title;
    TextView summary;
    TextView content;

    /**
     * Views are looked up here rather than in onCreate, so the setters work on a dialog that has
     * not been shown yet.
     */
    public FileDetailDialog(@NonNull Context context) {
        super(context, 2131952795);
        initViews(getContext());
    }

    private void initViews(Context context) {
        setContentView(2131558540);
        setCanceledOnTouchOutside(true);
        title = (TextView) findViewById(2131363055);
        summary = (TextView) findViewById(2131363123);
        content = (TextView) findViewById(2131363100);
        positiveButton = (Button) findViewById(2131363092);
        negativeButton = (Button) findViewById(2131363103);
        detailContainer = findViewById(2131362456);
    }

    private View detailContainer;

    public void setTitleText(String title) {
        this.title.setText(title);
    }

    /**
     * Empty or null content hides the whole detail container instead of leaving a blank box: ""
     * makes it GONE, while "abc" makes it VISIBLE with that text.
     */
    public void setContentText(String content) {
        if (!TextUtils.isEmpty(content)) {
            detailContainer.setVisibility(View.VISIBLE);
            this.content.setText(content);
        } else {
            detailContainer.setVisibility(View.GONE);
        }
    }

    public void setSummaryText(String summary) {
        this.summary.setText(summary);
    }


    public void setPositiveButton(String text, View.OnClickListener listener) {
        this.positiveButton.setText(text);
        this.positiveButton.setOnClickListener(listener);
    }

    public void setNegativeButton(String text, View.OnClickListener listener) {
        this.negativeButton.setText(text);
        this.negativeButton.setOnClickListener(listener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    }
}
