/*
 * Text helpers for views: uniform auto-sizing capped at a given size, a clear button shown only
 * while an EditText has text, truncation to a byte budget, and hints with a fixed size in dp.
 * truncateToBytes counts ASCII chars as one byte and other chars as three, or two when the default
 * language is Russian, and records the running total in the static byteCount, which getByteCount
 * returns.
 */
package com.torrelia.framwork.utiles;

import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.SpannedString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.util.TypedValue;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.widget.TextViewCompat;

import com.torrelia.framwork.system.ScreenUtils;

import java.util.Locale;

public class TextHelper {

    public static void setAutoSizeText(TextView textView, float size) {
        TextViewCompat.setAutoSizeTextTypeWithDefaults(textView, TextViewCompat.AUTO_SIZE_TEXT_TYPE_UNIFORM);
        // Text is auto-sized from 1 up to the value ScreenUtils.toTextSize gives for size, in
        // steps of 1 sp.
        TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(textView, 1, ScreenUtils.toTextSize(textView.getContext(), size), 1, TypedValue.COMPLEX_UNIT_SP);

    }

    public static void bindClearButton(final EditText editText, final View view) {
        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // INVISIBLE, not GONE, so the button keeps its space in the layout and the field
                // does not shift.
                if (TextUtils.isEmpty(s) || s.length() <= 0) {
                    view.setVisibility(View.INVISIBLE);
                } else if (view.getVisibility() != View.VISIBLE) {
                    view.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }

        };

        // Setting empty text fires onTextChanged, which then hides the button.
        view.setOnClickListener((view1) -> editText.setText(""));

        editText.addTextChangedListener(textWatcher);
    }


    /**
     * Reset to 0 by each truncateToBytes call and left at 0 for empty input; after truncation it
     * can exceed the kept text's bytes.
     */
    static int byteCount = 0;

    public static int getByteCount(){
        return byteCount;
    }
    public static String truncateToBytes(String s, int maxBytes) {
        byteCount = 0;
        if(TextUtils.isEmpty(s)) return s;
        int len = 0;
        boolean isRussian = "ru".equals(Locale.getDefault().getLanguage());
        for (len = 0; len < s.length(); len++) {
            char c = s.charAt(len);
            if (c < (1 << 7)) {
                byteCount ++;
            } else {
                if (isRussian) {
                    byteCount += 2;
                } else {
                    byteCount += 3;
                }

            }

            // Stops when the budget is hit exactly; len points at the last kept char.
            if (maxBytes == byteCount) {
                break;
            }
            // A multi-byte char that overshoots by exactly one byte is still kept.
            if (c >= (1 << 7)  &&  maxBytes + 1 == byteCount ) {
                break;
            }
            // A larger overshoot drops that char, keeping only the text before it.
            if (byteCount > maxBytes + 1) {
                len--;
                break;
            }
        }
        // no break point was found: keep only the first character
        if (len == s.length()) {
            len = 0;
        }
        // Example with maxBytes 4 outside Russian: "ab中" counts 1, 2, 5, stops on the one-byte
        // overshoot and keeps all three chars; "abc中" reaches 6, drops 中 and returns "abc"; "ab"
        // ends at 2 and is returned whole.
        if ( byteCount < maxBytes ) {
            return s;
        } else {
            // If the loop ran to the end with total at or over maxBytes, len reset to 0 leaves
            // one char.
            return s.substring( 0, len + 1);
        }
    }

   public static void setHintWithSize( EditText editText, String text, int size ){
        SpannableString s = new SpannableString(text);
        // The span covers the whole hint, so only the hint is drawn at this size; typed text keeps
        // the view's own size.
        AbsoluteSizeSpan ass = new AbsoluteSizeSpan(size, true);   //设置字体大小 true表示单位是dp
        s.setSpan(ass, 0, s.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        editText.setHint(new SpannedString(s));
   }

    /**
     * Same as setHintWithSize.
     */
    public static void setStyledHint(EditText editText, String text, int size) {
        SpannableString s = new SpannableString(text);
        AbsoluteSizeSpan ass = new AbsoluteSizeSpan(size, true);   //设置字体大小 true表示单位是dp
        s.setSpan(ass, 0, s.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        editText.setHint(new SpannedString(s));
    }

}
