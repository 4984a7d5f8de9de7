/*
 * Builds and sizes an exit confirmation dialog whose style, layout and view ids are all looked up
 * by name at runtime through Resources.getIdentifier. Builder.create inflates the layout, sets the
 * title and button texts and wires the listeners. The negative button dismisses the dialog and
 * calls ActivityManager.AppExit, while the positive button only dismisses it. Showing the dialog
 * calls AdpushAgent's pauseGameByDialog, and any dismissal calls resumeGameByDialog. display must
 * follow create, since it finds views in the inflated content; it shows a density-scaled image
 * that opens the url when tapped, then picks portrait or landscape sizing, which changeDialogSize
 * applies.
 */
package com.seltenix.adpush;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.seltenix.frame.bitmap.utils.BitmapHelper;
import com.seltenix.frame.ui.ActivityManager;
import com.seltenix.frame.utils.Log;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxHelper;
import org.cocos2dx.lib.NativeBrowser;

public class ExitappDialog extends Dialog {
	/**
	 * Kept so the instance methods can resolve resource ids by name against this context's
	 * package.
	 */
	private Context context;
	public ExitappDialog(Context context, int theme) {
		super(context, theme);
		this.context = context;
	}	
	
	/**
	 * Needs the content view set by Builder.create, or the image view lookup finds nothing; the
	 * image row is resized only when a Cocos2dx activity is available.
	 */
	public void display(Bitmap mBitmap,final String url) {
		Log.e("测试","ExitappDialog display");
		Resources resources = context.getResources();
		String packegname = context.getPackageName();
		ImageView imageView = (ImageView)findViewById(resources.getIdentifier("imageview", "id", packegname));
		// The scaled bitmap's dimensions, not the original's, feed the aspect-ratio sizing below.
		Bitmap bitmap = BitmapHelper.scale(mBitmap, context.getResources().getDisplayMetrics().density);
		com.seltenix.frame.bitmap.Bitmap.getInstance().display(imageView, bitmap);
		imageView.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View view) {
				NativeBrowser.openUrl(url);
				AdpushAgent.getInstance().onClickExitappDialog();
			}
		});
		
		Cocos2dxActivity activity = (Cocos2dxActivity)Cocos2dxHelper.getActivity();
		// With no activity the image and click handler are still set, but the rows keep their
		// layout-defined sizes.
		if(null != activity){
			DisplayMetrics metric = new DisplayMetrics();
			activity.getWindowManager().getDefaultDisplay().getMetrics(metric);
			int windowsHeight = metric.heightPixels;
			int windowsWidth = metric.widthPixels;
			boolean bPortrait = AdpushAgent.getInstance().isScreenOriatationPortrait();
			// When a custom orientation is required it overrides AdpushAgent's answer:
			// customOrition false forces portrait, true forces landscape.
			if(Cocos2dxActivity.isNeedCustomOrition){
				if(Cocos2dxActivity.customOrition ==false){
					bPortrait =true;
				}else{
					bPortrait = false;
				}
			}
			Log.e("测试","Exit bPortrait："+bPortrait);
			if(true == bPortrait){
				showPortrait(windowsWidth,windowsHeight,bitmap.getWidth(),bitmap.getHeight());
			} else {
				showHorizontal(windowsWidth,windowsHeight,bitmap.getWidth(),bitmap.getHeight());
			}
		}
	}
	
	/**
	 * Width is fixed at 80% of the window and height follows the image ratio, e.g. window width
	 * 1080 with a 600x900 image gives 864x1296, button row 144 and title row 162; integer division
	 * truncates, and imgWidth must be non-zero.
	 */
	private void showPortrait(int winWidth, int winHeight, int imgWidth, int imgHeight){
		int iImageWidth = (int)(winWidth*0.8);
		int iImageHeight = ((imgHeight*iImageWidth))/imgWidth;
		
		int iButtonHeight = iImageHeight/9;
		int iTitleHeight =iImageHeight/8; 

		changeDialogSize(iImageWidth, iImageHeight, iButtonHeight, iTitleHeight);	
	}

	/**
	 * Height is fixed at 70% of the window and width follows the image ratio, e.g. window height
	 * 1080 with an 800x600 image gives 1008x756; button and title rows come from the window height
	 * (97 and 75 here), not from the image.
	 */
	private void showHorizontal(int winWidth, int winHeight, int imgWidth, int imgHeight){
		int iImageHeight = (int)(winHeight*0.7);
		int iImageWidth = (iImageHeight*imgWidth)/imgHeight;
		
		int iButtonHeight = (int) (winHeight*0.09);
		int iTitleHeight = (int) (winHeight*0.07);
		
		changeDialogSize(iImageWidth, iImageHeight, iButtonHeight, iTitleHeight);
	}

	/**
	 * Gives the title and button rows the image's width so all three line up, and hides both split
	 * views.
	 */
	private void changeDialogSize(int iImageWidth, int iImageHeight, int iButtonHeight, int iTitleHeight){
		Resources resources = context.getResources();
		String packegname = context.getPackageName();
		ImageView imageView = (ImageView)findViewById(resources.getIdentifier("imageview", "id", packegname));
		ViewGroup.LayoutParams params = imageView.getLayoutParams();
		params.height = iImageHeight;
		params.width = iImageWidth;
		imageView.setLayoutParams(params);
		
		LinearLayout titleLayer = (LinearLayout)findViewById(resources.getIdentifier("titleLayer", "id", packegname));
		params = titleLayer.getLayoutParams();
		params.height = iTitleHeight;
		params.width = iImageWidth;
		titleLayer.setLayoutParams(params);
		
		LinearLayout btnLayer = (LinearLayout) findViewById(resources.getIdentifier("btnLayer","id",packegname));
		params = btnLayer.getLayoutParams();
		params.height = iButtonHeight;
		params.width = iImageWidth;
		btnLayer.setLayoutParams(params);

		View split_top_layout = findViewById(resources.getIdentifier("split_top", "id", packegname));
		split_top_layout.setVisibility(View.GONE);
		View split_bottom_layout = findViewById(resources.getIdentifier("split_bottom", "id", packegname));
		split_bottom_layout.setVisibility(View.GONE);
	}
	
	/**
	 * Sets the bodyLayout view visible; like the other lookups it needs the content view from
	 * create.
	 */
	public void showBody(){
		Resources resources = context.getResources();
		String packegname = context.getPackageName();
		LinearLayout bodyLayer = (LinearLayout) findViewById(resources.getIdentifier("bodyLayout","id",packegname));
		bodyLayer.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Collects the title and button texts; the int overloads resolve the resource text at call
	 * time, and unset texts reach setText as null.
	 */
	public static class Builder {
		private Context context;
		private CharSequence title ; 
		private CharSequence positiveText;
		private CharSequence negativeText; 


		public Builder(Context context) {
			this.context = context;
		}

		public Builder setTitle(CharSequence message) {
			this.title = message;
			return this;
		}
		public Builder setTitle(int resId) {
			this.title = context.getText(resId);
			return this;
		}
		
		public Builder setPositiveButton(CharSequence text) {
			this.positiveText = text;
			return this;
		}
		public Builder setPositiveButton(int resId) {
			this.positiveText = context.getText(resId);
			return this;
		}
		public Builder setNegativeButton(CharSequence text) {
			this.negativeText = text;
			return this;
		}
		
		public Builder setNegativeButton(int resId) {
			this.negativeText = context.getText(resId);
			return this;
		}
		
		public ExitappDialog create() {
			Resources resources = context.getResources();
			String packegname = context.getPackageName();
			// The dialog theme is found by its style name in the app's own package.
			final ExitappDialog dialog = new ExitappDialog(context,resources.getIdentifier("dialog_style", "style", packegname));
			dialog.setContentView(resources.getIdentifier("exitapp_dialog", "layout", packegname));
			// Outside touches no longer close the dialog, but the back key can still cancel it.
			dialog.setCanceledOnTouchOutside(false);
			
			TextView view = (TextView) dialog.findViewById(resources.getIdentifier("dialogMessage", "id", packegname));
			view.setText(title);
			
			// Routes a cancel into dismiss, so the dismiss listener below still resumes the game.
			dialog.setOnCancelListener(new OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					dialog.dismiss(); 
				}
			});

			Button negativeButton = (Button) dialog.findViewById(resources.getIdentifier("button1", "id", packegname));
			negativeButton.setText(negativeText);
			negativeButton.setOnClickListener(new View.OnClickListener() {
			    public void onClick(View v) {
			    	// Dismissing first lets the resume listener run before AppExit is called.
			    	dialog.dismiss();
					ActivityManager.getInstance().AppExit(Builder.this.context);
			    }
			});
			Button positiveButton = (Button) dialog.findViewById(resources.getIdentifier("button2", "id", packegname));
			positiveButton.setText(positiveText);
			positiveButton.setOnClickListener(new View.OnClickListener() {
			    public void onClick(View v) {
			    	dialog.dismiss();
			    }
			});
			// Pause on show and resume on dismiss form a pair that every close path (button,
			// cancel) passes through.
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
		 * Returns the shown dialog so the caller can then call display with the image and url.
		 */
		public ExitappDialog show() { 
			ExitappDialog dialog = create();
			dialog.show();
			return dialog;
		}

	}
}
