/*
 * A number-only password field, capped at six characters, that hands each complete entry to one
 * listener and compares it with the entry before. The constructor sets the input type and a length
 * filter, then adds a text watcher. At exactly six characters the watcher calls inputFinished,
 * then onEqual or onDifference if an earlier entry is stored, and then stores the new entry. So
 * the first complete entry only reaches inputFinished.
 */
package com.quadevan.hotel.view;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * A 6-digit password entry. When the sixth digit is typed the listener gets the password, and
 * whether it equals the one entered before (if any).
 */
public class PasswdInputView extends EditText {
    private static final int MAX_LENGTH = 6;
    private onPasswordListener listener;
    private String lastPassword;

    public PasswdInputView(Context context) {
        this(context, null);
    }

    public PasswdInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(MAX_LENGTH)});
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Text shorter than six characters, or any text while no listener is set, is
                // neither reported nor stored. Entries typed before setComparePassword are
                // therefore never compared.
                if (listener == null || s.length() != MAX_LENGTH) {
                    return;
                }
                String password = s.toString();
                listener.inputFinished(password);
                if (lastPassword != null) {
                    if (lastPassword.equals(password)) {
                        listener.onEqual(password);
                    } else {
                        listener.onDifference(lastPassword, password);
                    }
                }
                // The password is stored after the comparison, so each entry is compared with the
                // one just before it, never with itself.
                lastPassword = password;
            }
        });
    }

    public void setComparePassword(onPasswordListener listener) {
        this.listener = listener;
    }

    public interface onPasswordListener {
        void inputFinished(String inputPsd);

        void onDifference(String oldPsd, String newPsd);

        void onEqual(String psd);
    }
}
