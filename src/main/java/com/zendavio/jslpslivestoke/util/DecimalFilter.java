/*
 * After each edit, trims an EditText's text to at most DECIMALS digits after its first '.'.
 */
package com.zendavio.jslpslivestoke.util;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/** Keeps at most two digits after the decimal point in the field it watches. */
public class DecimalFilter implements TextWatcher {
    private static final int DECIMALS = 2;
    private final EditText editText;
    private final Context context;

    public DecimalFilter(EditText editText, Context context) {
        this.editText = editText;
        this.context = context;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        int dot = s.toString().indexOf('.');
        if (dot >= 0 && s.length() - dot - 1 > DECIMALS) {
            // For "12.345" the dot is at 2 and three digits follow, so delete(5, 6) leaves
            // "12.34". The deletion fires afterTextChanged again, which then finds two digits and
            // stops.
            s.delete(dot + DECIMALS + 1, s.length());
        }
    }
}
