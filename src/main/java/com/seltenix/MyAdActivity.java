/*
 * Plays one video from an ad directory on external storage in a full-screen, always-on window,
 * then leaves the activity. It picks the first file whose name is not yet in the shared
 * Constant.hasPlayVideos set and records that name there, so each new launch moves on to the next
 * file. If every file has already played, the set is cleared and the cycle starts again. Playback
 * is restarted in onStart and onResume and paused in onStop; a player error closes the activity;
 * and Back is ignored until playback has completed.
 */
package com.seltenix;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.pili.pldroid.player.PLOnCompletionListener;
import com.pili.pldroid.player.PLOnErrorListener;
import com.pili.pldroid.player.widget.PLVideoView;
import com.seltenix.myad.R;
import com.seltenix.util.Constant;

import java.io.File;

public class MyAdActivity extends Activity implements PLOnCompletionListener,PLOnErrorListener {
    
    private PLVideoView mVideoView;
    /**
     * Set only by onCompletion; until then onKeyDown swallows Back without finishing.
     */
    private boolean isFinish = false;
    
    @SuppressLint("SdCardPath")
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //无标题
        requestWindowFeature(Window.FEATURE_NO_TITLE);  
        //常亮
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON); 
        //全屏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
        		WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Comes after requestWindowFeature, which the framework rejects once content has been set.
        setContentView(R.layout.activity_video);
        
        mVideoView = (PLVideoView) findViewById(R.id.PLVideoView);

        mVideoView.setOnCompletionListener(this);
        mVideoView.setOnErrorListener(this);
        mVideoView.setLooping(false);
        try{
        	// Any storage state other than mounted closes the activity without playing anything.
        	if(Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED)){
        		//获取SDcard上的自定义广告目录
                File rootFile = new File(Environment.getExternalStorageDirectory().getCanonicalPath() + File.separator + Constant.FILEPATH);
                if(rootFile.exists()){
                	//读取自定义广告目录 下的视频文件
                	File[] files = rootFile.listFiles();
                	// Resets rotation once the set holds at least as many names as the directory
                	// has entries: with 3 files and 3 recorded names, everything has played, so
                	// the set is cleared and the first file plays again.
                	if(Constant.hasPlayVideos.size() >= files.length){
                		Constant.hasPlayVideos.clear();
                	}
                	//遍历视频文件
                	for (int i = 0; i < files.length; i++) {
                		File file = files[i];
                		// Matching is by file name only, so a renamed file counts as unplayed.
                		if(Constant.hasPlayVideos.contains(file.getName())){
                			Log.e("测试","已播放过跳过。。。。。");
                			continue;
                		}else{
                			if(file.exists()){
                				Log.e("测试","到这啦。。。。。" + file.getPath());
                				// The first unplayed entry in listFiles order is chosen, and
                				// listFiles guarantees no particular order.
                				mVideoView.setVideoPath(file.getPath());
                		        if (!mVideoView.isPlaying()) {
                		        	Log.e("测试","111111111111111" + mVideoView.isPlaying());
                		        	mVideoView.start();
                		        }
                		        // The name is recorded before returning, so the next launch skips
                		        // this file; the return keeps the activity open while it plays.
                		        Constant.hasPlayVideos.add(file.getName());
                		        return;
                			}
                		}
                	}
                	// Reached only when every entry was skipped as already played.
                	finish();
                }else{
                	//自定义广告还没准备好
                	Toast.makeText(this, "Ad is not ready!", Toast.LENGTH_SHORT).show();
                	finish();
                }
        	}else{
        		finish();
        	}
        }catch(Exception e){
        	e.printStackTrace();
        	finish();
        }
    }
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) { 
		boolean ret;
		// Back returns false without calling super, so the default finish is blocked; once
		// onCompletion has set isFinish, Back finishes explicitly.
		if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK){ 
			Log.e("测试","监听到返回键了");
			ret = false;
			if(isFinish){
				finish();
			}
		} else { 
			ret = super.onKeyDown(keyCode, event);
		} 
		return ret; 
	} 
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mVideoView.stopPlayback();
    }
    @Override
    protected void onStart() {
        super.onStart();
        // Restarts playback after onStop paused it; onResume repeats the check, and the isPlaying
        // guard avoids a second start.
        if (!mVideoView.isPlaying()) {
        	mVideoView.start();
        }
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Resume video playing
        if (!mVideoView.isPlaying()) {
        	mVideoView.start();
        }
    }
    @Override
    protected void onStop() {
        super.onStop();
        mVideoView.pause();
    }
	@Override
	public void onCompletion() {
		// Only marks completion; the activity stays open until Back is pressed.
		isFinish = true;
		Toast.makeText(this, "Play is Finish", Toast.LENGTH_SHORT).show();
	}
	@Override
	public boolean onError(int errorCode) {
		Toast.makeText(this, "Ad is Error!", Toast.LENGTH_SHORT).show();
		finish();
		return false;
	}
}
