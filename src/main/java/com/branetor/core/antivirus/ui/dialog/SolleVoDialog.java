package com.branetor.core.antivirus.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;

import androidx.annotation.NonNull;

import com.ixvidex.virus.security.R;
import com.ixvidex.virus.security.databinding.DialogSolleVoBinding;

/**
 * The exit recommendation popup: icon, title, content, a close and an open button. The buttons
 * only report to the listener; its owner dismisses the dialog.
 */
public class SolleVoDialog extends Dialog {

    private final DialogSolleVoBinding binding;
    private OnActionListener listener;

    public interface OnActionListener {
        void onClose();

        void onOpen();
    }

    public SolleVoDialog(@NonNull Context context) {
        super(context, R.style.SecurityDialogTheme);
        binding = DialogSolleVoBinding.inflate(LayoutInflater.from(context));
        setContentView(binding.getRoot());
        binding.negativeText.setOnClickListener(v -> {
            if (listener != null) {
                listener.onClose();
            }
        });
        binding.positiveText.setOnClickListener(v -> {
            if (listener != null) {
                listener.onOpen();
            }
        });
    }

    public void setListener(OnActionListener listener) {
        this.listener = listener;
    }

    /**
     * Writes to the layout's title view instead of the window title.
     */
    @Override
    public void setTitle(CharSequence title) {
        binding.titleText.setText(title);
    }

    public void setContent(CharSequence content) {
        binding.messageText.setText(content);
    }

    public void setIcon(Drawable icon) {
        binding.iconImage.setImageDrawable(icon);
    }

    public void setCloseText(CharSequence text) {
        binding.negativeText.setText(text);
    }

    public void setOpenText(CharSequence text) {
        binding.positiveText.setText(text);
    }
}
