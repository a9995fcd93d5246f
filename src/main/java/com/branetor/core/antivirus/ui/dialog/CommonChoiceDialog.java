/*
 * Shows a title over a radio group built from SettingOption items, either directly or through the
 * Builder. create makes a new dialog and applies the title, the items and the listener in that
 * order. setItems rebuilds the group on each call and checks each button from its option's
 * selected flag. A row click calls the listener, if set, with the row view and its option, then
 * dismisses.
 */
package com.branetor.core.antivirus.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.ixvidex.virus.security.R;

import java.util.ArrayList;
import java.util.List;

import lockmodel.SettingOption;

/**
 * A title over one radio row per option, the selected option checked. Picking a row reports the
 * option to the listener and dismisses the dialog.
 */
public class CommonChoiceDialog extends Dialog {

    private TextView titleView;
    private RadioGroup choicesGroup;
    /**
     * May stay null; a row click then only dismisses.
     */
    private OnItemSelectedListener listener;

    public CommonChoiceDialog(@NonNull Context context) {
        super(context, R.style.CommonDialogTheme);
        setContentView(R.layout.dialog_common_choice);
        setCanceledOnTouchOutside(true);
        titleView = (TextView) findViewById(R.id.common_dialog_title);
        choicesGroup = (RadioGroup) findViewById(R.id.common_dialog_choices);
    }

    /** Writes to the layout's title view instead of the window title. */
    @Override
    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }

    /**
     * Old buttons are removed so a second call replaces the rows. Each button gets a generated id
     * because RadioGroup tracks its checked child by id, and that is how checking one row unchecks
     * the others.
     */
    public void setItems(List<SettingOption> items) {
        choicesGroup.removeAllViews();
        for (final SettingOption item : items) {
            RadioButton button = new RadioButton(getContext());
            button.setId(View.generateViewId());
            button.setText(item.label);
            button.setTextSize(15);
            choicesGroup.addView(button, new RadioGroup.LayoutParams(RadioGroup.LayoutParams.MATCH_PARENT,
                    RadioGroup.LayoutParams.WRAP_CONTENT));
            // Checked only after addView, so the group tracks the check and unchecks any row
            // checked before it.
            button.setChecked(item.selected);
            button.setOnClickListener(v -> onItemClicked(v, item));
        }
    }

    /**
     * The listener is called before dismiss.
     */
    private void onItemClicked(View view, SettingOption item) {
        if (listener != null) {
            listener.onItemSelected(view, item);
        }
        dismiss();
    }

    public void setListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    public interface OnItemSelectedListener {
        void onItemSelected(View view, SettingOption choice);
    }

    public static class Builder {
        private final Context context;
        private CharSequence title;
        /**
         * Empty by default, so create without setItems shows no rows.
         */
        private List<SettingOption> items = new ArrayList<>();
        private OnItemSelectedListener listener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(CharSequence title) {
            this.title = title;
            return this;
        }

        public Builder setItems(List<SettingOption> items) {
            this.items = items;
            return this;
        }

        public Builder setListener(OnItemSelectedListener listener) {
            this.listener = listener;
            return this;
        }

        public CommonChoiceDialog create() {
            CommonChoiceDialog dialog = new CommonChoiceDialog(context);
            dialog.setTitle(title);
            dialog.setItems(items);
            dialog.setListener(listener);
            return dialog;
        }
    }
}
