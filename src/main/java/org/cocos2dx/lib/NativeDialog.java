/*
 * Lets native code build and show one AlertDialog at a time through static calls, then learn which
 * button was pressed. Each setter posts its work to the UI thread, where initDialog starts a new
 * builder once the previous dialog has been shown; the setters then add to that builder in call
 * order, and showDialog displays it and marks it shown. Button clicks go through DoCallBack to the
 * GL thread and call the native OnCallBack with the handler from setCallback and a type: 0 for
 * positive, 1 for neutral, 2 for negative or cancel. An optional single-line EditText gives the
 * dialog a text input.
 */
package org.cocos2dx.lib;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;

import com.seltenix.frame.utils.Log;

public class NativeDialog {
    /**
     * Starts true so the first setter creates a builder; showDialog sets it back to true so the
     * next setter starts a new dialog.
     */
    private static boolean sDisplayed = true;
    /**
     * Handler id passed back to native code; setCallback writes it on the GL thread and click
     * listeners read it at click time.
     */
    private static int sHandler = 0;
    /**
     * The input field of the dialog being built, if any; it stays set after showDialog until
     * setEnableEditInput(true) clears it.
     */
    private static View sNativeView = null;
    private static AlertDialog.Builder sNativeDialog = null;

    public static void setTitle(final String title){
        Cocos2dxActivity activity = (Cocos2dxActivity)Cocos2dxHelper.getActivity();
        if (activity != null) {
            activity.runOnUiThread(new Runnable(){
                public void run() {
                    initDialog();
                    Log.d(NativeDialog.class.getName(),"setTitle: "+title);
                    sNativeDialog.setTitle(title);
                }
            });
        }
    };

    public static void setMessage(final String message){
        Cocos2dxActivity activity = (Cocos2dxActivity)Cocos2dxHelper.getActivity();
        if (activity != null) {
            activity.runOnUiThread(new Runnable(){
                public void run() {
                    initDialog();
                    Log.d(NativeDialog.class.getName(),"setMessage: "+message);
                    sNativeDialog.setMessage(message);
                }
            });
        }
    };

    /**
     * Only true has an effect: it drops the current field so that initEditText attaches a new one
     * to the builder; false leaves any field as it is.
     */
    public static void setEnableEditInput(boolean value){
        if(true == value){
            Log.d(NativeDialog.class.getName(),"setEnableEditInput: "+value);
            sNativeView = null;
            initEditText();
        }
    };

    public static void setEditText(final String text){
        Cocos2dxActivity activity = (Cocos2dxActivity)Cocos2dxHelper.getActivity();
        if (activity != null) {
            // initEditText queues its work on the UI thread first, and queued runnables run in
            // order, so the field exists before setText runs.
            if(null == sNativeView){
                initEditText();
            }
            activity.runOnUiThread(new Runnable(){
                public void run() {
                    Log.d(NativeDialog.class.getName(),"setEditText: "+text);
                    ((EditText)sNativeView).setText(text);
                }
            });
        }
    };

    public static void setCallback(final int handler){
        Cocos2dxActivity activity = (Cocos2dxActivity)Cocos2dxHelper.getActivity();
        if (activity != null) {
            activity.runOnGLThread(new Runnable(){
                public void run() {
                    sHandler = handler;
                }
            });
        }
    };

    public static void setPositiveButton(final String text){
        Cocos2dxActivity activity = (Cocos2dxActivity)Cocos2dxHelper.getActivity();
        if (activity != null) {
            activity.runOnUiThread(new Runnable(){
                public void run() {
                    initDialog();
                    Log.d(NativeDialog.class.getName(),"setPositiveButton: "+text);
                    // The listener reads sHandler at click time instead of capturing it now, so
                    // setCallback may come before or after this setter.
                    sNativeDialog.setPositiveButton(text, new DialogInterface.OnClickListener(){
                        public void onClick(DialogInterface dialog, int which){
                            DoCallBack(sHandler,0);
                        }
                    });
                }
            });
        }
    };

    public static void setNegativeButton(final String text){
        Cocos2dxActivity activity = (Cocos2dxActivity)Cocos2dxHelper.getActivity();
        if (activity != null) {
            activity.runOnUiThread(new Runnable(){
                public void run() {
                    initDialog();
                    Log.d(NativeDialog.class.getName(),"setNegativeButton: "+text);
                    sNativeDialog.setNegativeButton(text,new DialogInterface.OnClickListener(){
                        public void onClick(DialogInterface dialog, int which){
                            DoCallBack(sHandler,2);
                        }
                    });
                    // Cancelling the dialog reports type 2, the same type as the negative button.
                    sNativeDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            			public void onCancel(DialogInterface dialog){
                            DoCallBack(sHandler,2);
                        }
        			});
                }
            });
        }
    };

    public static void setNeutralButton(final String text){
        Cocos2dxActivity activity = (Cocos2dxActivity)Cocos2dxHelper.getActivity();
        if (activity != null) {
            activity.runOnUiThread(new Runnable(){
                public void run() {
                    initDialog();
                    Log.d(NativeDialog.class.getName(),"setNeutralButton: "+text);
                    sNativeDialog.setNeutralButton(text,new DialogInterface.OnClickListener(){
                        public void onClick(DialogInterface dialog, int which){
                            DoCallBack(sHandler,1);
                        }
                    });
                }
            });
        }
    };

    public static void showDialog(){
        Cocos2dxActivity activity = (Cocos2dxActivity)Cocos2dxHelper.getActivity();
        if (activity != null) {
            activity.runOnUiThread(new Runnable(){
                public void run() {
                    initDialog();
                    if(null != sNativeDialog){
                        Log.d(NativeDialog.class.getName(),"showDialog");
                        sNativeDialog.show();
                        sDisplayed = true;
                    }
                }
            });
        }
    };

    /**
     * Reads the field on the calling thread; returns an empty string when no input field was
     * created.
     */
    public static String getLastDialogInput(){
        String lastInputText = "";
        if(null != sNativeView){
            lastInputText = ((EditText)sNativeView).getText().toString();
            Log.d(NativeDialog.class.getName(),"getLastDialogInput: "+lastInputText);
        }
        return lastInputText;
    };

    // Starts a fresh builder once the previous dialog has been shown
    private static void initDialog(){
        if(sDisplayed) {
            Log.d(NativeDialog.class.getName(),"initDialog");
            sNativeDialog = new AlertDialog.Builder(Cocos2dxHelper.getActivity());
            sDisplayed = false;
            // Each new builder is made non-cancelable, so back presses and touches outside the
            // dialog do not dismiss it.
            sNativeDialog.setCancelable(false);
        }
    };

    private static void initEditText(){
        Cocos2dxActivity activity = (Cocos2dxActivity)Cocos2dxHelper.getActivity();
        if (activity != null) {
            activity.runOnUiThread(new Runnable(){
                public void run() {
                    initDialog();
                    // A field is attached only when none exists, so each builder gets at most one
                    // EditText; a field kept from an earlier dialog is not added to a new builder.
                    if(null == sNativeView) {
                        Log.d(NativeDialog.class.getName(),"initEditText");
                        sNativeView = new EditText(Cocos2dxHelper.getActivity());
                        ((EditText)sNativeView).setSingleLine(true);
                        sNativeDialog.setView(sNativeView);
                    }
                }
            });
        }
    };

    /**
     * Called from the UI thread on click; it hops to the GL thread, the same thread on which
     * setCallback writes sHandler, before calling the native OnCallBack.
     */
    private static void DoCallBack(final int handler, final int type){
        Log.d(NativeDialog.class.getName(),"DoCallBack: "+String.valueOf(handler)+" type:"+String.valueOf(type));
        Cocos2dxActivity activity = (Cocos2dxActivity)Cocos2dxHelper.getActivity();
        if (activity != null) {
            activity.runOnGLThread(new Runnable(){
                public void run() {
                    Log.d(NativeDialog.class.getName(),"OnCallBack: "+String.valueOf(handler)+" type:"+String.valueOf(type));
                    OnCallBack(handler, type);
                }
            });
        }
    };


    /**
     * Implemented in native code; receives the handler and the button type.
     */
    private static native void OnCallBack(int handler, int type);
}
