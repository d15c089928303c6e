/*
 * Stand-in for the VerificationCodeInput widget (com.dalimao.corelibrary, not served): a row of
 * six one-digit boxes; typing a digit moves to the next box, and when every box is filled the
 * listener hears the code.
 */
package com.dalimao.corelibrary;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.LinearLayout;

public class VerificationCodeInput extends LinearLayout {
    private static final int BOX = 6;
    private Listener mListener;

    public interface Listener {
        void onComplete(String content);
    }

    public VerificationCodeInput(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        // Six boxes are made whatever the XML attributes say, and deleting a digit never moves
        // focus back; the library's widget reads its box count from its attributes and steps to
        // the previous box on delete.
        for (int i = 0; i < BOX; i++) {
            final int index = i;
            EditText box = new EditText(context);
            box.setInputType(InputType.TYPE_CLASS_NUMBER);
            box.setFilters(new InputFilter[]{new InputFilter.LengthFilter(1)});
            box.setGravity(Gravity.CENTER);
            box.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (s.length() > 0) {
                        if (index + 1 < BOX) {
                            getChildAt(index + 1).requestFocus();
                        }
                        commitIfFull();
                    }
                }
            });
            addView(box, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
    }

    public void setOnCompleteListener(Listener listener) {
        mListener = listener;
    }

    private void commitIfFull() {
        StringBuilder code = new StringBuilder();
        for (int i = 0; i < BOX; i++) {
            CharSequence digit = ((EditText) getChildAt(i)).getText();
            if (digit.length() == 0) {
                return;
            }
            code.append(digit);
        }
        if (mListener != null) {
            mListener.onComplete(code.toString());
        }
    }
}
