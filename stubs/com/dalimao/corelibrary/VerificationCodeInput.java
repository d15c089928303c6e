/*
 * Stand-in for com.dalimao.corelibrary.VerificationCodeInput, which is not served here: a row of
 * six one-digit boxes; a filled box passes the focus on, delete in an empty box goes back, and
 * when every box holds a digit the listener hears the whole code.
 */
package com.dalimao.corelibrary;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

public class VerificationCodeInput extends LinearLayout {
    private static final int BOX = 6;
    private Listener mListener;

    public VerificationCodeInput(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        for (int i = 0; i < BOX; i++) {
            final int index = i;
            EditText box = new EditText(context);
            box.setGravity(Gravity.CENTER);
            box.setInputType(InputType.TYPE_CLASS_NUMBER);
            box.setFilters(new InputFilter[]{new InputFilter.LengthFilter(1)});
            box.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (s.length() == 1) {
                        if (index + 1 < BOX) {
                            getChildAt(index + 1).requestFocus();
                        }
                        checkComplete();
                    }
                }
            });
            box.setOnKeyListener(new OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN
                            && ((EditText) v).length() == 0 && index > 0) {
                        EditText prev = (EditText) getChildAt(index - 1);
                        prev.setText("");
                        prev.requestFocus();
                        return true;
                    }
                    return false;
                }
            });
            addView(box, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
    }

    public void setOnCompleteListener(Listener listener) {
        mListener = listener;
    }

    private void checkComplete() {
        StringBuilder code = new StringBuilder();
        for (int i = 0; i < BOX; i++) {
            Editable text = ((EditText) getChildAt(i)).getText();
            if (text.length() == 0) {
                return;
            }
            code.append(text);
        }
        if (mListener != null) {
            mListener.onComplete(code.toString());
        }
    }

    public interface Listener {
        void onComplete(String content);
    }
}
