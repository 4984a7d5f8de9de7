/*
 * Stacks a zoomable image view under a crop-border view; both fill the layout and share one
 * horizontal padding in pixels. setImageDarawable reads the file's EXIF orientation, decodes the
 * file, rotates the bitmap upright and hands it to the zoom view. clip then asks the zoom view for
 * the cropped bitmap. Padding starts at 20 dp and is converted to pixels in the constructor.
 * setHorizontalPadding can reset it, and pushes the pixel value to both children.
 */
package org.cocos2dx.lib.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.widget.RelativeLayout;

import java.io.FileInputStream;

public class ClipImageLayout extends RelativeLayout
{

    private ClipZoomImageView mZoomImageView;
    private ClipImageBorderView mClipImageView;

    public ClipImageLayout(Context context, AttributeSet attrs)
    {
        super(context, attrs);

        mZoomImageView = new ClipZoomImageView(context);
        mClipImageView = new ClipImageBorderView(context);

        android.view.ViewGroup.LayoutParams lp = new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // The border view is added second, so it draws above the zoomable image.
        this.addView(mZoomImageView, lp);
        this.addView(mClipImageView, lp);

        // 计算padding的px
        mHorizontalPadding = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, mHorizontalPadding, getResources()
                        .getDisplayMetrics());
        // mHorizontalPadding already holds 20 here, because field initializers run before the
        // constructor body even though the field is declared further down. At density 2.0 the
        // conversion above stores 40 px.
        mZoomImageView.setHorizontalPadding(mHorizontalPadding);
        mClipImageView.setHorizontalPadding(mHorizontalPadding);
    }

    /**
     * 设置待裁剪的图片
     * @param path
     */
    public void setImageDarawable(String path, boolean isTakePhoto) {
        // Any failure in reading, decoding or rotating is caught and printed. newBitmap then stays
        // null, so the method returns without changing the shown image.
        Bitmap bitmap = null;
        Bitmap newBitmap = null;
        try {
            Log.e("测试","1111111111："+path);
            // The angle is read from EXIF before decoding, because BitmapFactory does not apply
            // the orientation tag.
            int degree = readPictureDegree(path);
            Log.e("测试","degree："+degree);
            FileInputStream fs = new FileInputStream(path);
            if(fs!=null){
                Log.e("测试","2222222222222");
                bitmap  = BitmapFactory.decodeFileDescriptor(fs.getFD());
                fs.close();
            }

            if(bitmap!=null) {
                // Both branches rotate, so a degree of 0 still goes through createBitmap, with an
                // identity matrix.
                if(degree!=0){
                    newBitmap=rotateBitmap(bitmap,degree);

                }else{
                    newBitmap=rotateBitmap(bitmap,0);
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        if(newBitmap ==null){
            return;
        }
        try {

            mZoomImageView.setImageBitmap(newBitmap);
            return;
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }

    }
    /**
     * 读取照片的旋转角度
     *
     */
    private static int readPictureDegree(String path) {
        // Only the three plain rotation tags map to 90, 180 or 270. An empty path, an unreadable
        // file and every other orientation value, such as the flips, give 0.
        int digree = 0;
        if(TextUtils.isEmpty(path)){
            return digree;
        }
        try {
            ExifInterface exif = new ExifInterface(path);
            int orientation=exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,ExifInterface.ORIENTATION_NORMAL);
            switch(orientation){
                case ExifInterface.ORIENTATION_ROTATE_90:
                    digree = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    digree = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    digree = 270;
                    break;
            }
        } catch (Exception e) {
        }
        return digree;
    }
    /**
     * 旋转图片
     *
     */
    private static Bitmap rotateBitmap(Bitmap b, float degrees) {
        if (b == null) {
            return null;
        }

        Matrix m = new Matrix();
        m.postRotate(degrees);

        // Rotating a 4000x3000 bitmap by 90 yields a 3000x4000 bitmap; the true flag turns on
        // filtering while the matrix transforms the pixels.
        b = Bitmap.createBitmap(b, 0, 0, b.getWidth(), b.getHeight(), m, true);
        return b;
    }


    /**
     * 边距dp
     */
    private int mHorizontalPadding = 20;

    /**
     * 设置水平方向的padding dp
     *
     * @param mHorizontalPadding
     */
    public void setHorizontalPadding(int mHorizontalPadding) {
        // Takes dp and stores pixels: setHorizontalPadding(10) at density 3.0 stores 30. Each call
        // converts its own argument afresh, so repeated calls do not compound.
        this.mHorizontalPadding = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, mHorizontalPadding, getResources()
                        .getDisplayMetrics());
        mZoomImageView.setHorizontalPadding(this.mHorizontalPadding);
        mClipImageView.setHorizontalPadding(this.mHorizontalPadding);
    }

    /**
     * 裁切图片
     * @return
     */
    public Bitmap clip () {
        // Cropping is delegated entirely to the zoom view, so the result depends on that view's
        // current image, scale and padding.
        return mZoomImageView.clip();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }
}
