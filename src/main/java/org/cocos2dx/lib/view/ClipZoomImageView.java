/*
 * Keeps the picture's whole transform in one Matrix, mScaleMatrix, which each step edits and then
 * passes to setImageMatrix. fit() sets it once for each new bitmap, as soon as the view has a
 * size, and its scale becomes the zoom floor. Pinches reach onScale through the
 * ScaleGestureDetector, and drags come through onTouch. After each change, checkBorder() shifts
 * the picture back over the centred square of side side(), the same square that clip() cuts out.
 */
package org.cocos2dx.lib.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;

/**
 * Shows the picture to crop: it covers the clip square, can be zoomed with two fingers
 * (up to 4 times) and moved, never leaving part of the square empty; clip() cuts the square out.
 */
public class ClipZoomImageView extends ImageView implements ScaleGestureDetector.OnScaleGestureListener, View.OnTouchListener {
    /**
     * Zoom limit relative to mInitScale, so the scale stays between mInitScale and four times it.
     */
    private static final float SCALE_MAX = 4.0f;
    private final Matrix mScaleMatrix = new Matrix();
    private final float[] mValues = new float[9];
    private final ScaleGestureDetector mScaleGestureDetector;
    private float mInitScale = 1.0f;
    /**
     * setImageBitmap clears this so a new picture is fitted again; while it is set, later layouts
     * leave the user's zoom and position alone.
     */
    private boolean mFitted;
    private int mHorizontalPadding;
    private float mLastX, mLastY;
    private int mLastPointerCount;

    public ClipZoomImageView(Context context) {
        super(context);
        setScaleType(ScaleType.MATRIX);
        mScaleGestureDetector = new ScaleGestureDetector(context, this);
        setOnTouchListener(this);
    }

    public void setHorizontalPadding(int horizontalPadding) {
        mHorizontalPadding = horizontalPadding;
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        mFitted = false;
        fit();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        fit();
    }

    private int side() {
        // For example, a 1080 x 1920 view with padding 40 gives a square of 1080 - 80 = 1000.
        return Math.min(getWidth(), getHeight()) - 2 * mHorizontalPadding;
    }

    // Scales the picture so that it just covers the clip square, and centres it
    private void fit() {
        Drawable d = getDrawable();
        // A width of 0 means the view is not laid out yet; onLayout calls fit again once it is.
        if (mFitted || d == null || getWidth() == 0) {
            return;
        }
        int dw = d.getIntrinsicWidth();
        int dh = d.getIntrinsicHeight();
        // The larger ratio makes the shorter edge equal the square: side 1000 and a 2000 x 1000
        // picture give max(0.5, 1.0) = 1.0, so the picture's height just fills the square.
        mInitScale = Math.max((float) side() / dw, (float) side() / dh);
        mScaleMatrix.setScale(mInitScale, mInitScale);
        mScaleMatrix.postTranslate((getWidth() - dw * mInitScale) / 2, (getHeight() - dh * mInitScale) / 2);
        setImageMatrix(mScaleMatrix);
        mFitted = true;
    }

    private float getScale() {
        mScaleMatrix.getValues(mValues);
        return mValues[Matrix.MSCALE_X];
    }

    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        if (getDrawable() == null) {
            return true;
        }
        float scale = getScale();
        float factor = detector.getScaleFactor();
        // Clamps the factor so the result lands exactly on a limit: at scale 3.5 with mInitScale
        // 1, a factor of 1.5 would give 5.25, so it becomes 4 / 3.5, about 1.14.
        if (scale * factor < mInitScale) {
            factor = mInitScale / scale;
        } else if (scale * factor > mInitScale * SCALE_MAX) {
            factor = mInitScale * SCALE_MAX / scale;
        }
        mScaleMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
        // Scaling about the fingers' focus can pull an edge inside the square, so the border check
        // runs before the matrix is shown.
        checkBorder();
        setImageMatrix(mScaleMatrix);
        return true;
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector) {
        return true;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector detector) {
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        mScaleGestureDetector.onTouchEvent(event);
        int count = event.getPointerCount();
        float x = 0, y = 0;
        // Averages all pointers, so during a pinch the picture also follows the fingers' midpoint.
        for (int i = 0; i < count; i++) {
            x += event.getX(i);
            y += event.getY(i);
        }
        x /= count;
        y /= count;
        // A finger landing or lifting moves the average at once; re-basing here keeps that jump
        // from dragging the picture.
        if (count != mLastPointerCount) {
            mLastX = x;
            mLastY = y;
            mLastPointerCount = count;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                if (getDrawable() != null) {
                    mScaleMatrix.postTranslate(x - mLastX, y - mLastY);
                    checkBorder();
                    setImageMatrix(mScaleMatrix);
                }
                mLastX = x;
                mLastY = y;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Forces the next gesture's first event to re-base, so the picture does not jump
                // from where the last gesture ended.
                mLastPointerCount = 0;
                break;
        }
        return true;
    }

    // Moves the picture back so that it covers the clip square
    private void checkBorder() {
        Drawable d = getDrawable();
        RectF rect = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        mScaleMatrix.mapRect(rect);
        float left = (getWidth() - side()) / 2;
        float top = (getHeight() - side()) / 2;
        float dx = 0, dy = 0;
        // At scale mInitScale or more the picture is at least as large as the square, so on each
        // axis at most one edge can fall short. For example, rect.left 50 with left 40 gives dx =
        // -10.
        if (rect.left > left) {
            dx = left - rect.left;
        } else if (rect.right < left + side()) {
            dx = left + side() - rect.right;
        }
        if (rect.top > top) {
            dy = top - rect.top;
        } else if (rect.bottom < top + side()) {
            dy = top + side() - rect.bottom;
        }
        mScaleMatrix.postTranslate(dx, dy);
    }

    /** The part of the picture inside the clip square, as shown. */
    public Bitmap clip() {
        // Renders the view as shown, matrix applied, then cuts the centred square from that
        // rendering.
        Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        draw(new Canvas(bitmap));
        return Bitmap.createBitmap(bitmap, (getWidth() - side()) / 2, (getHeight() - side()) / 2, side(), side());
    }
}
