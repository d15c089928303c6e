/*
 * A draggable view that puts itself into its own system window. Built with a layout id, it
 * inflates that layout into itself. addChildLayout then places caller views into the small and
 * full containers and finds the close and fill buttons, which setOnFloatingBtnClickListener wires
 * up. show adds the window once, dismiss removes it and clears the listeners, and mIsShowing
 * tracks which state it is in. Touches go to a GestureDetector: dragging moves the window through
 * its layout parameters, and a single tap toggles the two buttons.
 */
package com.pelbelia.one.floatingview;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.pelbelia.one.R;

public class FloatingView extends FrameLayout implements GestureDetector.OnGestureListener {
    private Context mContext;
    private PopupWindow mPopupWindow;
    /**
     * Root set only by the layout-id constructor; the other constructors leave it null, so
     * addChildLayout depends on that constructor.
     */
    private View root;
    private long mTapOutsideTime;
    private WindowManager mWindowManager;
    /**
     * Raw screen coordinates of the previous touch point, used to turn each scroll step into a
     * window offset.
     */
    private float mLastX;
    private float mLastY;
    /**
     * Guards show and dismiss so that the window is added and removed at most once per cycle.
     */
    private boolean mIsShowing = false;
    private GestureDetector mGestureDetector;
    private FrameLayout frontRoot;
    private FrameLayout bgRoot;
    private ImageView close, fill;
    /**
     * Created by showView and reused by onScroll, so dragging works only after the view has been
     * shown.
     */
    private WindowManager.LayoutParams mLayoutParams;


    public FloatingView(Context context) {
        super(context);
        mContext = context;
        mGestureDetector = new GestureDetector(context, this);
    }

    public FloatingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        mGestureDetector = new GestureDetector(context, this);
    }


    public FloatingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        mGestureDetector = new GestureDetector(context, this);
    }


    public FloatingView(Context context, int layoutId) {
        super(context);
        mContext = context;
        root = View.inflate(context, layoutId, this);
        mGestureDetector = new GestureDetector(context, this);
    }

    public void addChildLayout(View bgView, View frontView) {
        frontRoot = root.findViewById(R.id.suspension_window_small);
        bgRoot = root.findViewById(R.id.suspension_window);
        close = root.findViewById(R.id.close);
        fill = root.findViewById(R.id.fill);

        // Children are attached only when both containers exist in the inflated layout; otherwise
        // the given views are not added.
        if (frontRoot != null && bgRoot != null) {
            frontRoot.addView(frontView);
            bgRoot.addView(bgView);
        }
    }


    public View getBgLayout() {
        if (bgRoot != null) {
            return bgRoot;
        }
        return null;
    }


    public View getFrontLayout() {
        if (frontRoot != null) {
            return frontRoot;
        }
        return null;
    }

    public void showView(View view) {
        showView(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public void showView(View view, int width, int height) {
        mWindowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        int windowManagerParam;
        // The window type depends on the platform level: overlay windows from API 26, phone
        // windows on 25, and toast windows below that.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {//8.0新特性
            windowManagerParam = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N) {
            windowManagerParam = WindowManager.LayoutParams.TYPE_PHONE;
        } else {
            windowManagerParam = WindowManager.LayoutParams.TYPE_TOAST;
        }
        mLayoutParams = new WindowManager.LayoutParams(windowManagerParam);
        // FLAG_NOT_FOCUSABLE  悬浮窗不获取输入焦点
        // FLAG_WATCH_OUTSIDE_TOUCH 窗口外的触摸会以 ACTION_OUTSIDE 通知本窗口
        mLayoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        mLayoutParams.flags |= WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH;
        mLayoutParams.width = width;
        mLayoutParams.height = height;
        // A translucent format lets transparent parts of the layout show what lies beneath the
        // window.
        mLayoutParams.format = PixelFormat.TRANSLUCENT;
        mWindowManager.addView(view, mLayoutParams);
    }

    public void hideView() {
        if (mWindowManager != null) {
            // Removes the view synchronously; clearing mWindowManager afterwards makes a second
            // call do nothing.
            mWindowManager.removeViewImmediate(this);
        }
        mWindowManager = null;

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // All touches go to the gesture detector, which calls back onDown, onScroll and
        // onSingleTapUp below.
        return mGestureDetector.onTouchEvent(event);
    }


    @Override
    public boolean onDown(MotionEvent e) {
        // Records the starting point so that the first onScroll measures from where the finger
        // went down.
        mLastX = e.getRawX();
        mLastY = e.getRawY();
        return false;
    }


    @Override
    public boolean onScroll(MotionEvent downEvent, MotionEvent nowEvent, float distanceX, float distanceY) {
        // Moves by the change in raw position since the last event rather than by the detector's
        // distance values. For example, a last raw x of 100 and a current x of 130 shift the
        // window x by 30, and 130 becomes the new reference.
        float nowX = nowEvent.getRawX();
        float nowY = nowEvent.getRawY();
        float movedX = nowX - mLastX;
        float movedY = nowY - mLastY;
        mLastX = nowX;
        mLastY = nowY;
        mLayoutParams.x += movedX;
        mLayoutParams.y += movedY;
        mWindowManager.updateViewLayout(this, mLayoutParams);
        return false;
    }


    public void setOnFloatingBtnClickListener(OnClickListener onClickListener) {
        // The buttons exist only after addChildLayout; before that, the listener is ignored.
        if (close != null && fill != null) {
            close.setOnClickListener(onClickListener);
            fill.setOnClickListener(onClickListener);
        }
    }

    public void show() {
        if (!mIsShowing) {
            showView(this);
        }
        mIsShowing = true;
    }

    public void dismiss() {
        // The listeners are cleared even when the window was not showing, so the buttons stop
        // reacting after any dismiss.
        if (mIsShowing) {
            hideView();
        }
        mIsShowing = false;
        if (close != null && fill != null) {
            close.setOnClickListener(null);
            fill.setOnClickListener(null);
        }
    }

    @Override
    public void onShowPress(MotionEvent e) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        // Toggles only when both buttons share the same visibility; any other mix is left as it
        // is. For example, both INVISIBLE become VISIBLE, and the next tap hides them again.
        if (close != null && close.getVisibility() == INVISIBLE
                && fill != null && fill.getVisibility() == INVISIBLE) {
            fill.setVisibility(VISIBLE);
            close.setVisibility(VISIBLE);
        } else if (close != null && close.getVisibility() == VISIBLE
                && fill != null && fill.getVisibility() == VISIBLE) {
            fill.setVisibility(INVISIBLE);
            close.setVisibility(INVISIBLE);
        }
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {

    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }


}
