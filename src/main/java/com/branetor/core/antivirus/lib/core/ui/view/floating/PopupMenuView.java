package com.branetor.core.antivirus.lib.core.ui.view.floating;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.branetor.core.antivirus.lib.R;

/**
 * The small overlay menu shown after too many wrong tries: "forget password" and close.
 */
public class PopupMenuView extends LinearLayout {

    public interface OnMenuClickListener {
        void onForgetPasswordClick();

        void onDismissed();
    }

    public PopupMenuView(Context context, final OnMenuClickListener listener) {
        super(context);
        setOrientation(VERTICAL);
        setBackgroundColor(Color.WHITE);
        Button forget = new Button(context);
        forget.setId(R.id.forget_password);
        forget.setText(R.string.forget_password);
        forget.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onForgetPasswordClick();
            }
        });
        addView(forget);
        Button close = new Button(context);
        close.setText(R.string.cancel);
        close.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onDismissed();
            }
        });
        addView(close);
    }
}
