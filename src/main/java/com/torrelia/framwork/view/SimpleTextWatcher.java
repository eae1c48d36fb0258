package com.torrelia.framwork.view;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * TextWatcher that does nothing, so a subclass overrides only the calls it needs.
 */
public class SimpleTextWatcher implements TextWatcher {

    /**
     * Every method is empty, so an override need not call super.
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
