/*
 * Limits an EditText to decimal money input through a TextWatcher that rewrites the Editable after
 * each change. A leading dot gets a zero in front, and digits beyond two decimal places are cut
 * off. Edits made in afterTextChanged cause that method to run again, so each pass handles one
 * rule and leaves the next to the rerun.
 */
package com.welrodor.business.view.defindview;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;

/**
 * A money input: digits with at most two decimals; a leading "." becomes "0.".
 */
public class MoneyEditText extends AppCompatEditText {

    public MoneyEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The numeric decimal input type keeps the soft keyboard to digits and a dot, so only the
        // dot's position needs policing.
        setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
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
                if (text.startsWith(".")) {
                    // The insert triggers afterTextChanged again on "0.…", and that pass applies
                    // the decimal limit, so returning here skips no check.
                    s.insert(0, "0");
                    return;
                }
                int dot = text.indexOf('.');
                // Counts the characters after the dot: "1.2345" has its dot at index 1 and 4
                // decimals, so delete(4, 6) leaves "1.23"; "1.2" has 1 decimal and is left alone.
                if (dot >= 0 && text.length() - dot - 1 > 2) {
                    s.delete(dot + 3, text.length());
                }
            }
        });
    }
}
