/*
 * Adds a filter to a name field that drops characters not allowed in names, whether typed or
 * pasted.
 */
package com.torrelia.framwork.utiles;

import android.text.InputFilter;
import android.text.Spanned;
import android.widget.EditText;

/**
 * Input filters for name fields.
 */
public class InputFilterUtil {

    /**
     * Drops typed characters that names may not contain (see VersionUtils.isValidName: letters,
     * digits, spaces and - _ . ( ) ' are kept), keeping the field's other filters.
     */
    public static void applyFilter(EditText editText) {
        InputFilter nameFilter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                StringBuilder kept = new StringBuilder();
                boolean changed = false;
                // Walks by code point rather than by char, so an emoji's surrogate pair is tested
                // and dropped as one character.
                for (int i = start; i < end; ) {
                    int c = Character.codePointAt(source, i);
                    int n = Character.charCount(c);
                    if (Character.isLetterOrDigit(c) || c == ' ' || "-_.()'".indexOf(c) >= 0) {
                        kept.appendCodePoint(c);
                    } else {
                        changed = true;
                    }
                    i += n;
                }
                // Null tells Android to accept the input unchanged. Only when something was
                // dropped is the kept text returned, so "ab#c" becomes "abc".
                return changed ? kept : null;
            }
        };
        InputFilter[] filters = editText.getFilters();
        InputFilter[] result = new InputFilter[filters.length + 1];
        System.arraycopy(filters, 0, result, 0, filters.length);
        // Added last, so it runs on text the field's earlier filters have already passed.
        result[filters.length] = nameFilter;
        editText.setFilters(result);
    }
}
