/*
 * Shows a non-interactive, full-screen PopupWindow over an activity's content, with a loading
 * animation loaded from assets. When modle is "1", path names one image that spins inside a 180 dp
 * framed background. Otherwise path names an asset folder whose files become the frames of a
 * looping 160 dp animation. show builds the views once and reuses them, then posts the popup
 * display to the content view. dismiss clears isNeedShow so that a display still queued is
 * skipped, stops the view animations through destory and closes the popup.
 */
package org.cocos2dx.lib.view;

import android.app.Activity;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.seltenix.frame.utils.Log;

import java.io.File;
import java.io.InputStream;

public class LoadingImgDialog {
    /**
     * A single listener, created once, that calls dismiss when alphaAnim_out finishes.
     */
    private Animation.AnimationListener animationListener;
    private PopupWindow popupDialog;
    private Activity context;
    private ImageView loading_dialog;
    private AlphaAnimation alphaAnim_in, alphaAnim_out;
    private RelativeLayout layout, layout_bg;
    /**
     * path is an asset file or an asset folder depending on modle, and modle is only ever compared
     * with "1".
     */
    private String path,modle;
    /**
     * Frame animation for the folder mode; it is built on the first show and replayed on later
     * shows.
     */
    private AnimationDrawable anim;
    /**
     * dismiss clears this flag and the display posted by show checks it, so a dismiss that arrives
     * before the post runs keeps the popup hidden.
     */
    private boolean isNeedShow = true;

    public LoadingImgDialog(Activity context ,String path,String modle){
        this.path=path;
        this.context =context;
        this.modle = modle;
    }

    /**
     * 渐显渐退动画
     */
    private void initAnim() {
        // Each call reapplies the settings to the same two animation objects: 20 ms linear fades,
        // in from 0 to 1 and out from 1 to 0, both keeping their final alpha.
        if (alphaAnim_in == null) {
            alphaAnim_in = new AlphaAnimation(0, 1);
        }
        alphaAnim_in.setFillAfter(true);
        alphaAnim_in.setDuration(20);
        alphaAnim_in.setInterpolator(new LinearInterpolator());
        if (alphaAnim_out == null) {
            alphaAnim_out = new AlphaAnimation(1, 0);
        }
        alphaAnim_out.setFillAfter(true);
        alphaAnim_out.setDuration(20);
        alphaAnim_out.setInterpolator(new LinearInterpolator());
        if (animationListener ==null){
            animationListener = new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation arg0) {
                }
                @Override
                public void onAnimationRepeat(Animation arg0) {
                }

                @Override
                public void onAnimationEnd(Animation arg0) {
                    dismiss();
                }
            };
        }
        alphaAnim_out.setAnimationListener(animationListener);
    }

    /**
     * Returns false before the first show and again once the popup has been dismissed.
     */
    public boolean isShowing() {
        return popupDialog != null && popupDialog.isShowing();
    }

    public void show() {
        isNeedShow = true;
        initAnim();
        // The condition reduces to: the activity exists and is not finishing. Otherwise show only
        // sets isNeedShow and prepares the animations.
        if(context !=null && (context ==null || !context.isFinishing())) {
            // The views and the popup are created once per instance and reused on later calls;
            // only their layout params and animations are set again.
            if (layout == null) {
                layout = new RelativeLayout(context);
            }
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            layout.setLayoutParams(params);
            if (loading_dialog == null) {
                Log.e("测试", "loading_dialog == null");
                loading_dialog = new ImageView(context );
            }
            int width = 0;
            int height = 0;
            //根据不同的图片类型 处理大小
            float scaleRate = context.getResources().getDisplayMetrics().density;
            if ("1".equals(modle)){
                width = (int) (80 * scaleRate + 0.5f);
                height = (int) (80 * scaleRate + 0.5f);
            }else{
                width = (int) (160 * scaleRate + 0.5f);
                height = (int) (160 * scaleRate + 0.5f);
            }
            RelativeLayout.LayoutParams imageParams = new RelativeLayout.LayoutParams(width, height);
            imageParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            loading_dialog.setLayoutParams(imageParams);
            if ("1".equals(modle)){

                // The framed wrapper is built only once, with its background decoded from a fixed
                // asset image.
                if(layout_bg == null){
                    try {
                        layout_bg = new RelativeLayout(context);
                        // A 180 dp box that holds the background, with the centred 80 dp image
                        // inside it.
                        RelativeLayout.LayoutParams bgParams = new RelativeLayout.LayoutParams((int)(180*scaleRate+0.5f), (int)(180*scaleRate+0.5f));
                        layout_bg.setLayoutParams(bgParams);
                        Bitmap bitmap = null;
                        AssetManager am = context.getAssets();                  // 读取asset
                        InputStream is = am.open("img/common_icon_b02.png");
                        bitmap = BitmapFactory.decodeStream(is);
                        is.close();
                        Drawable background = new BitmapDrawable(bitmap);
                        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
                            layout_bg.setBackground(background);
                        }else {
                            layout_bg.setBackgroundDrawable(background);
                        }
                        // The rule is added after setLayoutParams and still takes effect, because
                        // the view keeps this same params object.
                        bgParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                        layout.addView(layout_bg);
                        layout_bg.addView(loading_dialog);
                    }catch (Exception ex){
                        ex.printStackTrace();
                        Log.e("测试",ex.getMessage());
                    }
                }
            }
            else if (layout_bg == null) {
                layout_bg = new RelativeLayout(context);
                layout_bg.setLayoutParams(params);
                layout.addView(layout_bg);
                layout_bg.addView(loading_dialog);
            }
            if (popupDialog == null) {
                popupDialog = new PopupWindow(layout, RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            }
            final View parentView = context.getWindow().findViewById(android.R.id.content);
            if (parentView != null) {
                // Posting delays showAtLocation until the content view's message queue runs it, so
                // a dismiss in between can cancel it through isNeedShow. If there is no content
                // view, this call shows nothing.
                parentView.post(new Runnable() {
                    @Override
                    public void run() {
                        if(isNeedShow){
                            Log.e("测试","显示Loding 啦");
                            popupDialog.showAtLocation(parentView, Gravity.CENTER, 0, 0);
                        }else{
                            Log.e("测试","已经调用 hide()了 不显示");
                        }
                    }
                });
            }
            // These flags are applied before the posted display runs. With focus and touch turned
            // off, input goes to the activity beneath.
            popupDialog.setFocusable(false);
            popupDialog.setOutsideTouchable(false);
            popupDialog.setTouchable(false);
            // The wrapper fades in over 20 ms each time show runs.
            layout_bg.startAnimation(alphaAnim_in);
            if ("1".equals(modle)){
                try {
                    Bitmap bitmap;
                    AssetManager am = context.getAssets();                  // 读取asset
                    // In mode "1" the image is decoded from the asset file at path on every show.
                    // It then spins from 0 to 360 degrees about its centre every 900 ms, without
                    // end. The local anim shadows the field, which this mode leaves untouched.
                    InputStream is = am.open(path);
                    bitmap = BitmapFactory.decodeStream(is);
                    is.close();
                    loading_dialog.setImageBitmap(bitmap);
                    /** 设置旋转动画 */
                    Animation anim = new RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);// 创建旋转动画
                    anim.setDuration(900);// 设置动画持续时间
                    anim.setFillAfter(true);
                    anim.setRepeatCount(Animation.INFINITE);
                    anim.setRepeatMode(Animation.RESTART);
                    anim.setInterpolator(new LinearInterpolator());
                    loading_dialog.startAnimation(anim);
                }catch (Exception ex){
                    ex.printStackTrace();
                    Log.e("测试","loding条show异常："+ex.getMessage());
                }
            }else{
                try {

                    // Frames follow the order that AssetManager.list returns, and each is held for
                    // 30 ms, so a folder of 12 files loops every 360 ms. An empty folder gives an
                    // animation with no frames.
                    if (anim == null) {
                        anim = new AnimationDrawable();
                        Bitmap bitmap;
                        InputStream is;
                        AssetManager am = context.getAssets();                  // 读取asset
                        String[] img_urls = am.list(path);
                        for (int i = 0; i < img_urls.length; i++) {
                            is = am.open(path + File.separator + img_urls[i]);
                            bitmap = BitmapFactory.decodeStream(is);
                            is.close();
                            Drawable frame = new BitmapDrawable(bitmap);
                            anim.addFrame(frame, 30);
                        }
                        anim.setOneShot(false);
                        // The animation is set as the background, so every frame is stretched to
                        // fill the view's 160 dp square.
                        loading_dialog.setBackgroundDrawable(anim);
                    }
                    Log.e("测试","开始播放动画");
                    // The animation is restarted on every show, including when the drawable is
                    // reused.
                    anim.start();
                }catch (Exception ex){
                    ex.printStackTrace();
                    Log.e("测试","loding条show异常："+ex.getMessage());
                }
            }
        }
    }

    public void dismiss() {
        // The flag is cleared first, so a display still queued by show is skipped even when the
        // popup is not showing yet.
        isNeedShow = false;
        Log.e("测试","开始执行 loding dismiss");
        // The popup is closed only while it is showing and the activity is alive; otherwise only
        // the flag changes.
        if(popupDialog != null && popupDialog.isShowing()){
            Log.e("测试","dismiss：popupDialog != null && popupDialog.isShowing()");
            if (context !=null && !context.isFinishing()) {
                Log.e("测试","dismiss：context !=null && !context.isFinishing()");
                try {
                    // The view animations are cleared before the popup goes away.
                    destory();
                    popupDialog.dismiss();
                }catch (Exception ex){
                    ex.printStackTrace();
                    Log.e("测试","loding条dismiss异常："+ex.getMessage());
                }
            }
        }
    }
    /**
     * Stops the alpha animation on the wrapper and the rotation on the image. The null checks let
     * it run before any show has built the views.
     */
    public void destory(){
        if(layout_bg != null ){
            layout_bg.clearAnimation();
        }
        if(loading_dialog != null ){
            loading_dialog.clearAnimation();
        }
    }
}
