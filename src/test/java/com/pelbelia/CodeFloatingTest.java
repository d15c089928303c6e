/*
 * Drives three UI pieces under Robolectric: a code-entry dialog fed by an on-screen keypad, a
 * card-list dialog whose confirm button falls back to adding a card when it has no rows, and a
 * floating window view that is shown, dragged, tapped and dismissed. Each test builds a fresh
 * set-up Activity as the context. Two private helpers turn a key label into a click, or a
 * coordinate into a synthetic MotionEvent.
 */
package com.pelbelia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.pelbelia.main.R;
import com.pelbelia.main.codeview.CodePayDialog;
import com.pelbelia.main.dialog.BaoFuPayListDialog;
import com.pelbelia.one.floatingview.FloatingView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The code-pay and Baofu card dialogs and the floating view, as a caller uses them.
 */
@RunWith(RobolectricTestRunner.class)
public class CodeFloatingTest {

    @Test
    public void codeTypedReachesListener() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CodePayDialog dialog = new CodePayDialog(activity);
        List<String> codes = new ArrayList<>();
        dialog.setOnCodeInputListener(codes::add);
        dialog.show();
        // After show(), the dialog's root layout is expected to be stretched to the full screen
        // width.
        assertEquals(activity.getResources().getDisplayMetrics().widthPixels,
                dialog.findViewById(R.id.ll_dialog).getLayoutParams().width);
        ViewGroup boxes = dialog.findViewById(R.id.codeInput);
        ((EditText) boxes.getChildAt(0)).setText("2");
        // The keypad types into the focused box; 删除 clears it as a keyboard's delete key does.
        ViewGroup keypad = dialog.findViewById(R.id.inputMethodView);
        // split("") on "58019" yields the five one-character keys 5, 8, 0, 1, 9, tapped in that
        // order.
        for (String key : "58019".split("")) {
            tapKey(keypad, key);
        }
        tapKey(keypad, "删除");
        // After the delete, only the last box is empty and the listener does not fire. Typing 3
        // refills box 5 and produces the second code, 258013.
        assertEquals("", ((EditText) boxes.getChildAt(5)).getText().toString());
        tapKey(keypad, "3");
        assertEquals(Arrays.asList("258019", "258013"), codes);
        // The entered code must not appear in any captured log message.
        assertTrue(ShadowLog.getLogs().stream().noneMatch(log -> log.msg.contains("258013")));
    }

    @Test
    public void cardListWithNoRowsConfirmsAsAddCard() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Passes an empty row list with the amount "6". With nothing to select, the confirm button
        // must reach onAddBankClick and never onItemClick.
        BaoFuPayListDialog dialog = new BaoFuPayListDialog(activity, "6", new ArrayList<>());
        List<String> calls = new ArrayList<>();
        dialog.setOnBaoFuDialogClickListener(new BaoFuPayListDialog.OnBaoFuDialogClickListener() {
            @Override
            public void onAddBankClick() {
                calls.add("add card");
            }

            @Override
            public void onItemClick(int position) {
                calls.add("row " + position);
            }
        });
        dialog.findViewById(R.id.tv_sure).performClick();
        assertEquals(Arrays.asList("add card"), calls);
    }

    /**
     * Clicks every key whose label equals text, scanning each row of the keypad. It expects the
     * keypad to be a group of row groups holding TextViews. A label that appears twice is clicked
     * twice.
     */
    private static void tapKey(ViewGroup keypad, String text) {
        for (int r = 0; r < keypad.getChildCount(); r++) {
            ViewGroup row = (ViewGroup) keypad.getChildAt(r);
            for (int k = 0; k < row.getChildCount(); k++) {
                if (text.equals(((TextView) row.getChildAt(k)).getText().toString())) {
                    row.getChildAt(k).performClick();
                }
            }
        }
    }

    @Test
    public void floatingViewShowsDragsTogglesAndDismisses() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FloatingView floating = new FloatingView(activity, com.pelbelia.one.R.layout.view_floating);
        View bg = new View(activity);
        View front = new View(activity);
        floating.addChildLayout(bg, front);
        // The identity checks on getParent confirm that addChildLayout placed bg and front into
        // the view's own background and front layouts.
        assertTrue(floating.getBgLayout() == bg.getParent() && floating.getFrontLayout() == front.getParent());
        List<View> clicked = new ArrayList<>();
        floating.setOnFloatingBtnClickListener(clicked::add);

        floating.show();
        // The main looper is idled so that work posted by show() runs before attachment is
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(floating.isAttachedToWindow());

        long t = SystemClock.uptimeMillis();
        // Drag trace: down at (60, 80), then moves to (90, 120) and (100, 150). The asserted 40
        // and 70 equal the total deltas, 100 - 60 and 150 - 80.
        touch(floating, t, MotionEvent.ACTION_DOWN, 60, 80);
        touch(floating, t, MotionEvent.ACTION_MOVE, 90, 120);
        touch(floating, t, MotionEvent.ACTION_MOVE, 100, 150);
        touch(floating, t, MotionEvent.ACTION_UP, 100, 150);
        WindowManager.LayoutParams lp = (WindowManager.LayoutParams) floating.getLayoutParams();
        assertEquals(40, lp.x);
        assertEquals(70, lp.y);

        View close = floating.findViewById(R.id.close);
        View fill = floating.findViewById(R.id.fill);
        // A fresh downTime starts a new gesture. Each down/up pair with no movement counts as a
        // tap: the first tap hides close and fill, and the second shows close again.
        t = SystemClock.uptimeMillis();
        touch(floating, t, MotionEvent.ACTION_DOWN, 60, 80);
        touch(floating, t, MotionEvent.ACTION_UP, 60, 80);
        assertEquals(View.INVISIBLE, close.getVisibility());
        assertEquals(View.INVISIBLE, fill.getVisibility());
        touch(floating, t, MotionEvent.ACTION_DOWN, 60, 80);
        touch(floating, t, MotionEvent.ACTION_UP, 60, 80);
        assertEquals(View.VISIBLE, close.getVisibility());

        // Clicking fill while the view is shown reports one click. After dismiss() detaches the
        // view, a close click must leave the count at 1.
        fill.performClick();
        assertEquals(1, clicked.size());
        floating.dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(floating.isAttachedToWindow());
        close.performClick();
        assertEquals(1, clicked.size());
    }

    /**
     * Sends one event at view-local coordinates, using the gesture's shared downTime and the
     * current time. The event is recycled afterwards because MotionEvent.obtain draws it from a
     * pool.
     */
    private static void touch(View view, long downTime, int action, float x, float y) {
        MotionEvent event = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }
}
