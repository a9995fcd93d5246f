/*
 * Suggests whole e-mail addresses while the user types. After each edit, once the text holds an
 * "@" past its first character, it builds one suggestion per entry of DOMAINS. Each suggestion is
 * the text up to and including the first "@" followed by that domain, and a fresh ArrayAdapter
 * with them replaces the previous one.
 */
package com.branetor.core.antivirus.ui.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.ArrayAdapter;

import androidx.appcompat.widget.AppCompatAutoCompleteTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * E-mail field that offers the common mail domains once "@" has been typed.
 */
public class EmailAutoCompleteTextView extends AppCompatAutoCompleteTextView {
    private static final String[] DOMAINS = {"gmail.com", "outlook.com", "hotmail.com", "yahoo.com", "icloud.com"};

    public EmailAutoCompleteTextView(Context context) {
        this(context, null);
    }

    public EmailAutoCompleteTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A threshold of one character lets the dropdown filter and show the suggestions as soon
        // as anything is typed.
        setThreshold(1);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String text = s.toString();
                int at = text.indexOf('@');
                if (at <= 0 || !isEnabled()) {
                    return;
                }
                List<String> suggestions = new ArrayList<>();
                for (String domain : DOMAINS) {
                    suggestions.add(text.substring(0, at + 1) + domain);
                }
                setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_dropdown_item_1line, suggestions));
            }
        });
    }
}
