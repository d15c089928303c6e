/*
 * Gives every item the same right and bottom gap, converted from dp to pixels once in the
 * constructor. Unless drawing is turned off, onDraw paints those gaps under each visible child.
 */
package com.pelbelia.common.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Spaces a list's items: each item gets a gap on its right and at its bottom (sizes in dp),
 * which is filled with the colour unless only the offsets are wanted.
 */
public class ItemDecoration extends RecyclerView.ItemDecoration {
    private final Paint mPaint = new Paint();
    private final int mHorizontal;
    private final int mVertical;
    private boolean mOnlySetItemOffsetsButNoDraw;

    public ItemDecoration(Context context, int color, float horizontalDp, float verticalDp) {
        float density = context.getResources().getDisplayMetrics().density;
        // Rounded to whole pixels: 0.5 dp at density 3 gives round(1.5) = 2 px.
        mHorizontal = Math.round(horizontalDp * density);
        mVertical = Math.round(verticalDp * density);
        mPaint.setColor(color);
    }

    public void setOnlySetItemOffsetsButNoDraw(boolean onlySetItemOffsetsButNoDraw) {
        mOnlySetItemOffsetsButNoDraw = onlySetItemOffsetsButNoDraw;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Applied to every item, including the last row and column, and still applied when drawing
        // is off.
        outRect.set(0, 0, mHorizontal, mVertical);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (mOnlySetItemOffsetsButNoDraw) {
            return;
        }
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            // The right strip runs mVertical past the child's bottom, so the corner where the two
            // gaps meet is filled too.
            c.drawRect(child.getRight(), child.getTop(), child.getRight() + mHorizontal,
                    child.getBottom() + mVertical, mPaint);
            // The bottom strip spans only the child's width, since the right strip already covers
            // the corner.
            c.drawRect(child.getLeft(), child.getBottom(), child.getRight(),
                    child.getBottom() + mVertical, mPaint);
        }
    }
}
