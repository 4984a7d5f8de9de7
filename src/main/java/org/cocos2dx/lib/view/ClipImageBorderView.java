/*
 * Computes a centred square whose side is the view's shorter edge minus the padding on both sides.
 * It paints four translucent black bands around the square, then strokes a white frame one dp wide
 * on its edge.
 */
package org.cocos2dx.lib.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.TypedValue;
import android.view.View;

/**
 * Draws the clip square over the picture: a white border, the outside darkened.
 */
public class ClipImageBorderView extends View {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mBorderWidth;
    private int mHorizontalPadding;

    public ClipImageBorderView(Context context) {
        super(context);
        mBorderWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getResources().getDisplayMetrics());
    }

    public void setHorizontalPadding(int horizontalPadding) {
        mHorizontalPadding = horizontalPadding;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int w = getWidth();
        int h = getHeight();
        // For example, a 1080×1920 view with padding 40 gives a side of 1000, left 40 and top 460.
        int side = Math.min(w, h) - 2 * mHorizontalPadding;
        int left = (w - side) / 2;
        int top = (h - side) / 2;
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(0xAA000000);
        // The top and bottom bands span the full width, while the side bands cover only the
        // square's height, so no area is darkened twice.
        canvas.drawRect(0, 0, w, top, mPaint);
        canvas.drawRect(0, top + side, w, h, mPaint);
        canvas.drawRect(0, top, left, top + side, mPaint);
        canvas.drawRect(left + side, top, w, top + side, mPaint);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setColor(Color.WHITE);
        mPaint.setStrokeWidth(mBorderWidth);
        canvas.drawRect(left, top, left + side, top + side, mPaint);
    }
}
