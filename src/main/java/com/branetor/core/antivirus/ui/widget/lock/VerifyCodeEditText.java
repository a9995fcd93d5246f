/*
 * A digit-only text field limited to CODE_LENGTH characters that passes the full text to a
 * registered listener whenever an edit leaves it at exactly that length.
 */
package com.branetor.core.antivirus.ui.widget.lock;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * Field for the 6-digit e-mail code; tells its listener once all 6 digits are in.
 */
public class VerifyCodeEditText extends AppCompatEditText {
    /**
     * The input filter and the completion check both use this one value, so changing it changes
     * how much can be typed and when the code counts as complete.
     */
    public static final int CODE_LENGTH = 6;

    public interface VerifyCodeActionListener {
        void onCodeComplete(String code);
    }

    private VerifyCodeActionListener listener;

    public VerifyCodeEditText(Context context) {
        this(context, null);
    }

    public VerifyCodeEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setInputType(InputType.TYPE_CLASS_NUMBER);
        // LengthFilter truncates input that does not fit, so pasting eight digits into an empty
        // field keeps the first six.
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(CODE_LENGTH)});
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // This runs after every edit that leaves six characters, not only the first one,
                // so replacing a digit in a full code reports the code again. A listener set after
                // the field is already full hears nothing until the next edit.
                if (s.length() == CODE_LENGTH && listener != null) {
                    listener.onCodeComplete(s.toString());
                }
            }
        });
    }

    public void setVerifyCodeActionListener(VerifyCodeActionListener listener) {
        this.listener = listener;
    }

    public void clear() {
        // The watcher sees length 0 here, so clearing the field never reports a code.
        setText("");
    }
}
