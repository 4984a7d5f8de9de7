/*
 * Shows a pushed ad image in a dialog and sizes the window, the image and the two buttons to the
 * current screen. Builder.create inflates the "adpush_dialog" layout by resource name, stores the
 * new instance in the static field dialog, wires close and cancel to dismiss, and has AdpushAgent
 * pause the game on show and resume it on dismiss. display then sets the scaled image, makes both
 * the image and the open button open the url and report a click, and runs portrait or horizontal
 * sizing; the same choice is repeated when ScreenListener reports that the user is present again.
 * changeDialogSize reaches the window through the static field, so create must run before display.
 */
package com.seltenix.adpush;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.seltenix.frame.bitmap.utils.BitmapHelper;
import com.seltenix.frame.utils.Log;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxHelper;
import org.cocos2dx.lib.NativeBrowser;

public class AdpushDialog extends Dialog {
	/**
	 * Set by Builder.create; changeDialogSize reads the window through this field rather than
	 * through the current instance, so it always refers to the most recently created dialog.
	 */
	static AdpushDialog dialog;

	private Context context;
    public AdpushDialog(Context context,int theme){
            super(context,theme);
            this.context = context;
    }

    /**
     * Precondition: the content view is already set by Builder.create, because every view is found
     * by resource name. All sizes below come from the density-scaled bmp, not from the bitmap
     * passed in.
     */
    public void display(Bitmap bitmap,final String url){

    	Resources res = context.getResources();
		String packegname = context.getPackageName();

            final ImageView mSplashImage = (ImageView)findViewById(res.getIdentifier("imageview", "id", packegname));
            Bitmap bmp = BitmapHelper.scale(bitmap, context.getResources().getDisplayMetrics().density);
            com.seltenix.frame.bitmap.Bitmap.getInstance().display(mSplashImage, bmp);
            mSplashImage.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					NativeBrowser.openUrl(url);
					AdpushAgent.getInstance().onClickAdpushDialog();
				}
			});
            
            // The open button does exactly what a tap on the image does.
            findViewById(res.getIdentifier("openBtn", "id", packegname)).setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View view) {
					NativeBrowser.openUrl(url);
					AdpushAgent.getInstance().onClickAdpushDialog();
				}
			});
            // Without a Cocos2dx activity the image is shown, but no sizing is done and no screen
            // listener is registered.
            Cocos2dxActivity activity = (Cocos2dxActivity) Cocos2dxHelper.getActivity();
            if (activity != null) {

                // These are captured once, so a later unlock resizes with the window and image
                // sizes from this call.
                final int windowsHeight = Cocos2dxActivity.getWindowsHeight();
                final int windowsWidth = Cocos2dxActivity.getWindowsWidth();
                final int imgHeight = bmp.getHeight();
                final int imgWidth = bmp.getWidth();
                ScreenListener screenListener = ScreenListener.getInstance(context);
                ScreenStateListener listener = new ScreenStateListener() {

                    @Override
                    public void onScreenOn() {

                    }

                    @Override
                    public void onScreenOff() {

                    }

                    @Override
                    public void onUserPresent() {

                        // Portrait comes from the agent unless isNeedCustomOrition is set, in
                        // which case a true customOrition means horizontal.
                        boolean isPortrait = AdpushAgent.getInstance().isScreenOriatationPortrait();
                        if (Cocos2dxActivity.isNeedCustomOrition)
                        {
                            isPortrait = !Cocos2dxActivity.customOrition;
                        }
                        if (isPortrait)
                        {
                            showPortrait(windowsWidth,windowsHeight,imgWidth,imgHeight);
                        }
                        else
                        {
                            showHorizontal(windowsWidth,windowsHeight,imgWidth,imgHeight);
                        }
                    }
                };
                screenListener.setListener(listener);

                // Same orientation choice as in onUserPresent, applied now for the first showing.
                boolean isPortrait = AdpushAgent.getInstance().isScreenOriatationPortrait();
                if (Cocos2dxActivity.isNeedCustomOrition)
                {
                    isPortrait = !Cocos2dxActivity.customOrition;
                }
                if (isPortrait)
                {
                    showPortrait(windowsWidth,windowsHeight,imgWidth,imgHeight);
                }
                else
                {
                    showHorizontal(windowsWidth,windowsHeight,imgWidth,imgHeight);
                }

            }

    }

	/**
	 * Compares height/width ratios and fits the image to 80% of the side that limits it. Example:
	 * window 1080x1920 (1.778) and image 640x1280 (2.0) give height 1536 and width 640*1536/1280 =
	 * 768, then offset 4, button 165 and posY 1305 after integer truncation.
	 */
	private void showPortrait(int windowsWidth,int windowsHeight,int imgWidth,int imgHeight) {
		
		// 图片的比例.换成 float 才能得到正确的数字
		float originScale = imgHeight / (float) imgWidth;
		// 当前手机比例
		float currentScale = windowsHeight / (float) windowsWidth;

		int iImageHeight;
		int iImageWidth;
		int iButtonOffset;
		int iButtonWidth;
		int iButtonPosY;

		// 图片比较瘦长. 那么固定高度
		if (originScale > currentScale) {
			iImageHeight = (int) (windowsHeight*0.8);
			iImageWidth = imgWidth * iImageHeight / imgHeight;
		} else {
			// 图片比较胖. 那么固定宽度
			iImageWidth = (int) (windowsWidth*0.8);
			iImageHeight = imgHeight * iImageWidth / imgWidth;
		}
		//按照比例的宽度和长度来算
		iButtonOffset = 4 * iImageWidth / 640;
		iButtonWidth = 138 * iImageWidth / 640;
		iButtonPosY = 816 * iImageHeight / 960;

		changeDialogSize(iImageWidth,iImageHeight,iButtonOffset,iButtonWidth,iButtonPosY);
	}

	/**
	 * Images taller than wide always take 80% of the window height and use the 395/592 fractions;
	 * other images fit by ratio, taking 70% of the height or 80% of the width, and use 960/640
	 * fractions. Example: window 1920x1080 (0.5625) and image 960x640 (0.667) give height 756,
	 * width 1134, offset 23, button 163 and posY 568.
	 */
	private void showHorizontal(int windowsWidth,int windowsHeight,int imgWidth,int imgHeight) {
		
		 
		float originScale = imgHeight / (float) imgWidth;
		float currentScale = windowsHeight / (float) windowsWidth;

		int iImageHeight;
		int iImageWidth; 
		int iButtonOffset;
		int iButtonWidth;
		int iButtonPosY;

		if (imgHeight > imgWidth) {
			// 图片比较瘦长.高度占屏幕的80%
			iImageHeight = (int) (windowsHeight * 0.8);
			iImageWidth = imgWidth * iImageHeight / imgHeight;
			// 按照 395x592 的尺寸,算出按钮的位置和宽度
			iButtonOffset = 3 * iImageWidth / 395;
			iButtonWidth = 86 * iImageWidth / 395;
			iButtonPosY = 503 * iImageHeight / 592;
		} else
		{
			// originScale and currentScale only matter on this branch.
			if (originScale > currentScale) {
				 
				iImageHeight = (int) (windowsHeight * 0.7);
				iImageWidth = imgWidth * iImageHeight / imgHeight;
			} else { 
				iImageWidth = (int) (windowsWidth * 0.8);
				iImageHeight = imgHeight * iImageWidth / imgWidth;
			}  
			 
			iButtonOffset = 20 * iImageWidth / 960;
			iButtonWidth = 138 * iImageWidth / 960;
			iButtonPosY = 481 * iImageHeight / 640;
			
		} 

		changeDialogSize(iImageWidth,iImageHeight,iButtonOffset,iButtonWidth,iButtonPosY);
	}
	
	/**
	 * Clamps the dialog window to the screen but gives the image view the full computed size, then
	 * places two square buttons of side iButtonWidth with mirrored side margins and a shared
	 * bottom margin.
	 */
	private void changeDialogSize(int iImageWidth,int iImageHeight,int iButtonOffsetX,int iButtonWidth,int iButtonPosY){
		Resources res = context.getResources();
		String packegname = context.getPackageName();
		
		Window dialogWindow = dialog
				.getWindow();
		// Display only calls this inside its activity branch, so the lookup normally finds the
		// activity; the zeros remain if it does not.
		int windowsHeight=0,windowsWidth=0;
		Cocos2dxActivity activity = (Cocos2dxActivity) Cocos2dxHelper.getActivity();
		if (activity != null) {
			windowsHeight = Cocos2dxActivity.getWindowsHeight();
			windowsWidth = Cocos2dxActivity.getWindowsWidth();
		}

		Log.e("测试", iImageWidth+":iImageWidth");
		Log.e("测试", iImageHeight+":iImageHeight");

		Log.e("测试", iButtonOffsetX+":iButtonOffsetX");
		Log.e("测试", iButtonWidth+":iButtonWidth");
		Log.e("测试", iButtonPosY+":iButtonPosY");
		Log.e("测试", windowsHeight+":windowsHeight");
		Log.e("测试", windowsWidth+":windowsWidth");
		WindowManager.LayoutParams p = dialogWindow
				.getAttributes();
		// The window is kept within the screen size read above; the image view may still be larger
		// than the window.
		p.height = Math.min(iImageHeight,windowsHeight);
		p.width = Math.min(iImageWidth,windowsWidth);
		dialogWindow.setAttributes(p);

		ImageView mSplashImage = (ImageView) findViewById(res
				.getIdentifier("imageview", "id", packegname));

		RelativeLayout.LayoutParams imageViewLayoutParams = (RelativeLayout.LayoutParams) mSplashImage.getLayoutParams();
		
		imageViewLayoutParams.height = iImageHeight;
		imageViewLayoutParams.width = iImageWidth;
		
		mSplashImage.setLayoutParams(imageViewLayoutParams);

			// 这个开始按钮的位置. 在图片中的位置. 手动定的
			int iButtonOffsetY = iImageHeight - iButtonPosY - iButtonWidth;

		// iImageHeight - iButtonPosY - iButtonWidth, e.g. 1536 - 1305 - 165 = 66 in the portrait
		// example; it goes negative when posY plus button size passes the image bottom, so it is
		// clamped to zero.
		if (iButtonOffsetY < 0) {
			iButtonOffsetY = 0;
		}

        if (iButtonOffsetX < 0) {
            iButtonOffsetX = 0;
        }
		Button openBtn = (Button) findViewById(res
				.getIdentifier("openBtn", "id", packegname));
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)openBtn.getLayoutParams();
		layoutParams.height = iButtonWidth;
		layoutParams.width = iButtonWidth;
		// The open button is inset from the left and the close button below from the right by the
		// same offset, so the two mirror each other.
		layoutParams.leftMargin = iButtonOffsetX;
		layoutParams.bottomMargin =iButtonOffsetY;
		openBtn.setLayoutParams(layoutParams);

		Button closeBtn = (Button) findViewById(res
				.getIdentifier("closeBtn", "id", packegname));
		RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams)closeBtn.getLayoutParams();
		layoutParams2.height = iButtonWidth;
		layoutParams2.width = iButtonWidth;
		layoutParams2.rightMargin = iButtonOffsetX;
		layoutParams2.bottomMargin =iButtonOffsetY;
		closeBtn.setLayoutParams(layoutParams2);
	}

	/**
	 * Builds the dialog from theme, layout and view ids looked up by name in the app package; show
	 * is create followed by Dialog.show.
	 */
	public static class Builder {
        private Context context;
        private CharSequence positiveText;
        private CharSequence negativeText;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setPositiveButton(CharSequence text) {
            this.positiveText = text;
            return this;
        }

        public Builder setPositiveButton(int textId) {
            this.positiveText = context.getText(textId);
            return this;
        }

        public Builder setNegativeButton(CharSequence text) {
            this.negativeText = text;
            return this;
        }

        public Builder setNegativeButton(int textId) {
            this.negativeText = context.getText(textId);
            return this;
        }

        /**
         * Create the custom dialog
         */
        public AdpushDialog create() {
			Resources res = context.getResources();
			String packegname = context.getPackageName();
			// instantiate the dialog with the custom Theme
            int style = res.getIdentifier("dialog_style", "style", packegname);
			// Also overwrites the static field, so later changeDialogSize calls on any instance
			// use this dialog's window.
			dialog = new AdpushDialog(context, style);
			dialog.setContentView(res.getIdentifier("adpush_dialog", "layout", packegname));
            // Outside taps do not close the dialog; the back key still cancels it, and the cancel
            // listener dismisses it.
            dialog.setCanceledOnTouchOutside(false);
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

                @Override
                public void onCancel(DialogInterface dialog) {
                    dialog.dismiss();
                }
            });
            
            // Assumes the layout contains a closeBtn view; the lookup by name returns the same
            // button that changeDialogSize sizes later.
            Button negativeButton = (Button) dialog.findViewById(res.getIdentifier("closeBtn", "id", packegname));
            
            negativeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });

            // Show pauses the game and dismiss resumes it; closing with the close button and
            // cancelling both end in dismiss, so each pause is matched by a resume.
            dialog.setOnShowListener(new DialogInterface.OnShowListener() {
				@Override
				public void onShow(DialogInterface dialog) {
					Log.d("AdpushAgent", "onShow");
					AdpushAgent.getInstance().pauseGameByDialog();
				}
			});

			dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialog) {
					Log.d("AdpushAgent", "onDismiss");
					AdpushAgent.getInstance().resumeGameByDialog();
				}
			});

			return dialog;
        }


        /**
         * The dialog is created and shown before any image is set; display must still be called on
         * the returned instance.
         */
        public AdpushDialog show() {
            AdpushDialog dialog = create();
            dialog.show();
            return dialog;
        }

    }

    
}
