/*
 * Builds a keypad of four rows and three columns in code from KEYS. Each tap takes two paths, in
 * this order: a key-down and key-up pair is sent to whichever view of the window holds focus, and
 * then the key's text goes to the InputReceiver, if one was set through setInputReceiver.
 */
package com.pelbelia.main.codeview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelbelia.main.R;

/**
 * A digit keypad (1-9, 0 and 删除); a tapped key is typed into the focused view of its window, as a
 * keyboard's key (删除 as its delete key), and its text goes to the input receiver.
 */
public class PwdInputMethodView extends LinearLayout {
    /**
     * The twelve labels fill four rows of three; the empty label at index 9 makes a blank cell to
     * the left of 0.
     */
    private static final String[] KEYS = {"1", "2", "3", "4", "5", "6", "7", "8", "9", "", "0", "删除"};
    private InputReceiver mInputReceiver;

    public PwdInputMethodView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LinearLayout row = null;
        for (int i = 0; i < KEYS.length; i++) {
            // Indices 0, 3, 6 and 9 each start a new row, so row is already set when the first key
            // is added to it.
            if (i % 3 == 0) {
                row = new LinearLayout(context);
                addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            }
            final TextView key = new TextView(context);
            key.setText(KEYS[i]);
            key.setGravity(Gravity.CENTER);
            key.setTextSize(20);
            key.setTextColor(getResources().getColor(R.color.textColor));
            key.setPadding(0, 24, 0, 24);
            // Blank keys get no listener, so Integer.parseInt is never handed an empty label.
            if (KEYS[i].length() > 0) {
                key.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String text = key.getText().toString();
                        View focus = getRootView().findFocus();
                        if (focus != null) {
                            // A digit maps by its offset from KEYCODE_0: "7" gives KEYCODE_0 + 7,
                            // which is KEYCODE_7, because Android's digit key codes run in
                            // sequence from 0 to 9.
                            int keyCode = "删除".equals(text) ? KeyEvent.KEYCODE_DEL : KeyEvent.KEYCODE_0 + Integer.parseInt(text);
                            focus.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
                            focus.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
                        }
                        if (mInputReceiver != null) {
                            mInputReceiver.receive(text);
                        }
                    }
                });
            }
            // Zero width with weight 1 splits each row into three equal cells.
            row.addView(key, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
    }

    public void setInputReceiver(InputReceiver receiver) {
        mInputReceiver = receiver;
    }

    public interface InputReceiver {
        void receive(String text);
    }
}
