/*
 * Runs a background cycle that fetches a promotional page image, caches it and reports back, with
 * each step sent as a message to one Handler so the steps run one after another on the thread that
 * first built the singleton. load() starts the cycle. If no server base address is cached, one is
 * fetched from a channel list. That address is asked for the current page's JSON, the portrait or
 * landscape image it names is downloaded and saved with its CRC in a local database, and a
 * response notice is posted. Each step retries after five seconds with its own counter, and pageid
 * and the address persist in Cocos2dx key storage.
 */
package com.seltenix.adpush;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;

import com.seltenix.frame.database.DB;
import com.seltenix.frame.http.FileCallBack;
import com.seltenix.frame.http.Http;
import com.seltenix.frame.http.HttpConfig;
import com.seltenix.frame.http.StringCallBack;
import com.seltenix.frame.http.StringParams;
import com.seltenix.frame.ui.ActivityManager;
import com.seltenix.frame.utils.JsonUtils;
import com.seltenix.frame.utils.Log;
import com.seltenix.frame.utils.StringUtils;
import com.umeng.analytics.UMMobclickController;

import java.io.File;

import org.cocos2dx.lib.ApplicationInfo;
import org.cocos2dx.lib.Cocos2dMySizeChangeListenr;
import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.cocos2dx.lib.Cocos2dxHelper;
import org.cocos2dx.lib.GalleryTool;

public class AdpushLoader implements Cocos2dMySizeChangeListenr{
    static String TAG = AdpushLoader.class.getName();
	/**
	 * Attempts at the /applied request before the cached server address is dropped and a new
	 * channel is asked for.
	 */
	private final static int MAX_TRY_REQUESTHTML_COUNT = 5;
	/**
	 * Failed image downloads or saves allowed before the flow falls back to requesting the page
	 * JSON again.
	 */
	private final static int MAX_TRY_REQUESTRESOURCE_COUNT = 6;
	/**
	 * Failed /respone posts allowed before the cycle is marked complete anyway.
	 */
	private final static int MAX_TRY_NOTIFYRESPONSE_COUNT = 12;
	private final static int DELAY_RETRY_TIME = 5000;
	/**
	 * Each counter is raised once per attempt and compared with its MAX_ constant in that step's
	 * failure path.
	 */
	private int m_iTryRequestHtmlFailCount = 0;
	private int m_iTryRequestResourceFailCount = 0;
	private int m_iTryNotifyResponseFailCount = 0;
	
	private final static String[] CHANNELS = { "http://adpush-a.example:8001/adpush/replace",
			"http://share.adpush-a.example:8001/adpush/replace",
			"http://adpush-b.example:8001/adpush/replace" };
	/**
	 * Comma-separated list from remote config, trimmed; stays null when none is stored, and
	 * onChangeChannel then falls back to CHANNELS.
	 */
	private String[] m_lOnlineChannels = null;
	/**
	 * Next channel to try; onChangeChannel wraps it to 0 once it passes the end of the active
	 * list.
	 */
	private int m_iCurChannelIndex = 0;
	
	private String pageid = null;
	private String adpushUrl = null;
	private String userid = null;
	private String appkey = null;
	private String storekey = null;
	private static String targetDirectory;
	private Handler handler = null;
	private static final int MSG_DOWNLOAD_HTML = 1;
	private static final int MSG_CHANGE_CHANNEL = 2; 
	private static final int MSG_REQUEST_HTML = 3;
	private static final int MSG_PRELOAD_HTML = 4;
	private static final int MSG_RESPONSE_HTML = 5;
	public static Context context = null;
	/**
	 * Keeps a second cycle from starting while one is running; it is set false in onDownloadHtml
	 * and true again only when the response notice succeeds or runs out of retries.
	 */
	private boolean loadCompleted = true;

    /** Default database name */
    private static String targetDBName = "adpush-cache-v2_2.db";

    /**
     * Restarts the fetch on a screen size change so that an image for the new orientation can be
     * loaded; loadCompleted makes this a no-op while a cycle is still running.
     */
    @Override
    public void onMySizeChanged() {
        Log.e("测试","调到横竖屏切换了");
        AdpushLoader.getInstance().load();
    }

    /**
     * The holder idiom delays building both the shared Http client and the singleton until
     * getInstance is first called. The static block runs before instance is built, so http is
     * ready for every instance method.
     */
    private static class Holder {
        private final static Http http;
        static {
            HttpConfig config = new HttpConfig();
            // One download thread, so image downloads do not run in parallel.
            config.setDownThreadCount(1);
            http = new Http(config);
        }
        private final static AdpushLoader instance = new AdpushLoader();
    }
	
	public static AdpushLoader getInstance() {
		return Holder.instance;
	}


	/**
	 * Registers for size changes, picks and creates the cache directory, reads the ids from app
	 * info and the cached pageid and server address. It builds the handler only when appkey is
	 * non-empty, which is why load and getAdpushData check appkey first.
	 */
	private AdpushLoader() {
        Cocos2dxGLSurfaceView.getInstance().setCocos2dMySizeChangeListenr(this);  
        Log.e(TAG,"到这里啦 AdpushLoader重建啦**************************************************");
		// External storage is used only when Log.isHasReadPersion() is true; otherwise the app's
		// private files directory is used.
		if (Log.isHasReadPersion()) {
			targetDirectory = Environment.getExternalStorageDirectory().getPath() + "/seltenix/";
		} else {
			targetDirectory = Log.getsContext().getFilesDir().getPath() + "/seltenix/";
		}

		File targetDir = new File(targetDirectory);
		if (!targetDir.exists()) {
			targetDir.mkdirs();
		}

		GalleryTool.ignoreGallery(Log.getsContext(), targetDirectory);
		
		this.userid = ApplicationInfo.getOpenUDID();
		this.appkey = ApplicationInfo.getInfoByKey("seltenix_appkey");
		this.storekey = ApplicationInfo.getInfoByKey("seltenix_storekey");
		this.pageid = Cocos2dxHelper.getStringForKey("pageid", null);
		this.adpushUrl = Cocos2dxHelper.getStringForKey("adpushurl", null);
        //重新处理开始服务器地址
        this.m_iCurChannelIndex = 0;

		if (appkey.equals("")) {
			Log.i(TAG, "appkey参数为空(初始化)，不继续请求");
		} else {
	        //如果取回来的在线地址和本地不一样，清除本地缓存(重走首次逻辑)
	        final String LAST_ONLINE_CHANNEL_KEY = "last_online_channels";
	        String sLastOnlineChannels = Cocos2dxHelper.getStringForKey(LAST_ONLINE_CHANNEL_KEY, "");
	        String sOnlineChannnels = UMMobclickController.getConfigParams("online_adpush_channels");
	        // A changed remote channel list clears the cached pageid and server address, so the
	        // next load starts again with onChangeChannel. An empty remote value leaves the stored
	        // list in force.
	        if (!sOnlineChannnels.isEmpty() && !sOnlineChannnels.equals(sLastOnlineChannels)) {
	            this.pageid = null;
	            this.adpushUrl = null;
	            Cocos2dxHelper.setStringForKey("pageid", null);
	            Cocos2dxHelper.setStringForKey("adpushurl", null);
	            Cocos2dxHelper.setStringForKey(LAST_ONLINE_CHANNEL_KEY, sOnlineChannnels);
	            sLastOnlineChannels = sOnlineChannnels;
	            Log.d("AdpushLoader", "channels change, clear last cache; channels = " + sOnlineChannnels);
	        }
	        if (!sLastOnlineChannels.isEmpty()) {
	            // For example, "a, b" gives {"a", "b"}.
	            m_lOnlineChannels = sLastOnlineChannels.split(",");
	            for (int i = 0; i < m_lOnlineChannels.length; i++) {
	                m_lOnlineChannels[i] = m_lOnlineChannels[i].trim();
	                Log.d("AdpushLoader", String.format("channel[%s] = %s", i, m_lOnlineChannels[i]));
	            }
	        }
		    Log.d("AdpushLoader", "CHANNELS = " + CHANNELS);
	        Log.d("AdpushLoader", "m_lOnlineChannels = " + m_lOnlineChannels);
		    
			// Handler(Callback) binds to the Looper of the constructing thread. Every HTTP
			// callback posts back through it, so the step methods and the fields they share are
			// handled there. Exceptions are logged so that one bad message does not stop the loop.
			this.handler = new Handler(new Handler.Callback() {
				public boolean handleMessage(Message msg) {
					try {
						switch (msg.what) {
						case MSG_DOWNLOAD_HTML:
							onDownloadHtml();
							break;
						case MSG_CHANGE_CHANNEL:
							onChangeChannel();
							break;
						case MSG_REQUEST_HTML:
							onRequestHtml();
							break;
						case MSG_PRELOAD_HTML:
							onPreloadHtml((JsonUtils) msg.obj);
							break;
						case MSG_RESPONSE_HTML:
							onResponseHtml((String) msg.obj);
							break;
						}
					} catch (Exception ex) {
						Log.d("AdpushLoader", "handleMessage error : " + ex.getMessage(), ex);
					}

					return false;
				}
			});
		}
	}

	/**
	 * Looks up the record for the pageid last accepted by the preload step; returns null before
	 * any page has been cached.
	 */
	public AdpushData getAdpushData() {
		if (appkey.equals("")) {
			Log.i(TAG, "appkey参数为空（getAdpushData）");
			return null;
		} else {
			AdpushData data = null;
			Log.e(TAG, "pageid" + this.pageid);
			data = getAdpushData(this.pageid);

			return data;
		}
	}

	/**
	 * Opens the database in the cache directory through the top activity and returns the row whose
	 * id matches. It returns null for a null pageid, for a missing row and when the lookup throws.
	 */
	public AdpushData getAdpushData(String pageid) {
		if (appkey.equals("")) {
			Log.i(TAG, "appkey参数为空（getAdpushData带参数）");
			return null;
		} else {
			AdpushData data = null;

			if (pageid == null)
				return null;

			try {

				DB db = DB.create(ActivityManager.getInstance().topActivity(), targetDirectory, targetDBName);
				// escape quotes so the id stays inside the SQL literal
				data = db.findOneByWhere(AdpushData.class, "id='" + pageid.replace("'", "''") + "'");
			} catch (Exception ex) {
				Log.d("AdpushLoader", "getAdpushData error : " + ex.getMessage(), ex);
			}

			return data;
		}
	}

	/**
	 * Only queues the first step, so the work runs on the handler thread whatever thread calls it.
	 */
	public void load() {
		if (appkey.equals("")) {
			Log.i(TAG, "appkey为空（load）");
		} else {
			this.handler.sendEmptyMessage(MSG_DOWNLOAD_HTML);
		}
	}

	// 检测是否有新页面，有的话取下来
	private void onDownloadHtml() {
		// Resets the html retry counter for the new cycle. It goes straight to the page request
		// when a server address is cached, and otherwise to channel lookup first.
		if (this.loadCompleted == true) {
			this.loadCompleted = false;
			this.m_iTryRequestHtmlFailCount = 0;
			int what = MSG_REQUEST_HTML;
			if (this.adpushUrl == null) {
				what = MSG_CHANGE_CHANNEL;
			}
			Log.d("AdpushLoader", "onDownloadHtml [what] : " + what);
			this.handler.sendEmptyMessage(what);
		}
	}

	/**
	 * Posts to the current channel and treats the body as the server base address. Empty bodies,
	 * failures and bodies that look like HTML markup all retry after five seconds with the next
	 * channel, so with three channels the index runs 0, 1, 2, 0 and so on, without a limit.
	 */
	private void onChangeChannel() {
	    String[] lCurChannels = null;
	    if (m_lOnlineChannels == null) {
	        lCurChannels = CHANNELS;
	    } else {
	        lCurChannels = m_lOnlineChannels;
	    }
	    Log.d("AdpushLoader", "lCurChannels = " + lCurChannels);
	    if (m_iCurChannelIndex >= lCurChannels.length) {
	        m_iCurChannelIndex = 0;
	    }
        Log.d("AdpushLoader", "m_iCurChannelIndex = " + m_iCurChannelIndex);
        String channel = lCurChannels[m_iCurChannelIndex++];
        Log.d("AdpushLoader", "channel = " + channel);
	    
		Log.d("AdpushLoader", "http post [channel] : " + channel);
		Holder.http.post(channel, new StringCallBack() {
			public void onSuccess(String result) {
				if (result.isEmpty()) {
					Log.w("AdpushLoader", "onChangeChannel error result: " + result);
					handler.sendEmptyMessageDelayed(MSG_CHANGE_CHANNEL, DELAY_RETRY_TIME);
				} else {
					Log.d("AdpushLoader", "onChangeChannel [result] : " + result);
					m_iTryRequestHtmlFailCount = 0;
					if (result.contains("<html>") || result.contains("<head>") || result.contains("<script>") || result.contains("<body>")) {
						handler.sendEmptyMessageDelayed(MSG_CHANGE_CHANNEL, DELAY_RETRY_TIME);
					} else {
						// The address is persisted so later runs skip channel lookup until the
						// /applied request fails five times.
						Cocos2dxHelper.setStringForKey("adpushurl", result);
						adpushUrl = result;
						handler.sendEmptyMessage(MSG_REQUEST_HTML);
					}
				}
			}

			public void onFailure(Throwable throwable, int errorNo, String errorMsg) {
				Log.w("AdpushLoader", "onChangeChannel [throwable] : " + throwable + " [errorNo] : " + errorNo
						+ " [errorMsg] : "
						+ errorMsg);
				handler.sendEmptyMessageDelayed(MSG_CHANGE_CHANNEL, DELAY_RETRY_TIME);
			}
		});
	}

	/**
	 * The counter is raised before posting, so on the fifth failed attempt (count 5 ≥ 5) the
	 * address is cleared and channel lookup takes over instead of another retry.
	 */
	private void onRequestHtml() {
		m_iTryRequestHtmlFailCount++;
		String url = adpushUrl + "/applied";
		StringParams params = new StringParams();
		params.put("userid", this.userid);
		params.put("appkey", this.appkey);
		params.put("storekey", this.storekey);
		Log.d("AdpushLoader", "http post [url] : " + url + " [params] : " + params);
		Holder.http.post(url, params, new StringCallBack() {
			public void onSuccess(String result) {
				if (result.isEmpty()) {
					Log.w("AdpushLoader", "onRequestHtml error result: " + result);
					if (m_iTryRequestHtmlFailCount >= MAX_TRY_REQUESTHTML_COUNT) {
						Cocos2dxHelper.setStringForKey("adpushurl", null);
						adpushUrl = null;
						Log.w("AdpushLoader", "onRequestHtml try fail count >=" + String.valueOf(MAX_TRY_REQUESTHTML_COUNT) + ", reRequest channel");
						handler.sendEmptyMessageDelayed(MSG_CHANGE_CHANNEL, DELAY_RETRY_TIME);
					} else {
						handler.sendEmptyMessageDelayed(MSG_REQUEST_HTML, DELAY_RETRY_TIME);
					}
				} else {
					Log.d("AdpushLoader", "onRequestHtml result : " + result);
					m_iTryRequestHtmlFailCount = 0;
					// A fresh JSON reply starts the image retries from zero.
					m_iTryRequestResourceFailCount = 0;
					Message msg = Message.obtain();
					msg.what = MSG_PRELOAD_HTML;
					msg.obj = new JsonUtils(result);
					handler.sendMessage(msg);
				}
			}

			public void onFailure(Throwable throwable, int errorNo, String errorMsg) {
				Log.w("AdpushLoader", "onRequestHtml [throwable] : " + throwable + " [errorNo] : " + errorNo + " [errorMsg] : "
						+ errorMsg);

				if (m_iTryRequestHtmlFailCount >= MAX_TRY_REQUESTHTML_COUNT) {
					Cocos2dxHelper.setStringForKey("adpushurl", null);
					adpushUrl = null;
					Log.w("AdpushLoader", "onRequestHtml try fail count >=" + String.valueOf(MAX_TRY_REQUESTHTML_COUNT) + ", reRequest channel");
					handler.sendEmptyMessageDelayed(MSG_CHANGE_CHANNEL, DELAY_RETRY_TIME);
				} else {
					handler.sendEmptyMessageDelayed(MSG_REQUEST_HTML, DELAY_RETRY_TIME);
				}
			}
		});
	}
	
	
	/**
	 * Relative image path that replaces "/index.html" in loadurl, chosen by orientation.
	 */
	private String getLoadImagePath(boolean bUsePortrait){
		String sLoadImagePath;
		if(bUsePortrait){
			sLoadImagePath = "/img/001.jpg";
		}else{
			sLoadImagePath = "/img/002.jpg";
		}
		return sLoadImagePath;
	}
	
	/**
	 * Defaults to portrait and picks landscape only when the screen is not portrait and a
	 * horizontal CRC was sent. When Cocos2dxActivity.isNeedCustomOrition is set, customOrition
	 * alone decides: false means portrait and true means landscape.
	 */
	private boolean isUsePortraitLayout(String horizontalImgcrc,String verticalImgcrc){
		boolean bPortrait = AdpushAgent.getInstance().isScreenOriatationPortrait();
		boolean bUsePortrait = true;
		
		if(!bPortrait && !StringUtils.isEmpty(horizontalImgcrc)){
			bUsePortrait = false;
		}
        if(Cocos2dxActivity.isNeedCustomOrition){
        	if(!Cocos2dxActivity.customOrition){
        		 bUsePortrait = true;
        	}
        	else{
        		 bUsePortrait = false;
        	}
        }
		return bUsePortrait;
	}

	/**
	 * True only when both CRCs are non-empty and equal, that is, when the cached image already
	 * matches the server's, so the download is skipped. Any empty CRC gives false and forces a
	 * download.
	 */
	private boolean isLoadResouces(String sRemoteImageCrc, String sLocalImageCrc) {
        return (!StringUtils.isEmpty(sLocalImageCrc) && !StringUtils.isEmpty(sRemoteImageCrc)) 
                ? sRemoteImageCrc.equals(sLocalImageCrc) : false;
	}
	
	/**
	 * Reads the page JSON and chooses the orientation. It either reuses a cached image whose CRC
	 * matches or downloads the new one, then moves on to the response notice with this pageid.
	 */
	private void onPreloadHtml(final JsonUtils json) {
		String loadurl = json.getString("loadurl");
		final String linkurl = json.getString("linkurl");
		final String pageid = json.getString("pageid");
		final String verticalImgcrc = json.getString("verticalImgcrc");
		final String horizontalImgcrc = json.getString("horizontalImgcrc");
		
		final boolean bUsePortrait = isUsePortraitLayout(horizontalImgcrc,verticalImgcrc);
		Log.e(TAG,"   bUsePortrait"+bUsePortrait);
		AdpushData data = this.getAdpushData(pageid);
		if (data != null) {
			boolean bLoadResource = false;
			if (bUsePortrait) {
				bLoadResource = isLoadResouces(verticalImgcrc, data.getVerticallImageCrc());
			}
			else {
				bLoadResource = isLoadResouces(horizontalImgcrc, data.getHorizontalImageCrc());
			}
			if (bLoadResource) {
				// The cached image is current, so only the accepted pageid is stored and the
				// notice is sent.
				this.pageid = pageid;
				Cocos2dxHelper.setStringForKey("pageid", this.pageid);
				m_iTryNotifyResponseFailCount = 0;
				Message msg = Message.obtain();
				msg.what = MSG_RESPONSE_HTML;
				msg.obj = pageid;
				this.handler.sendMessage(msg);
				return;
			}
		}
        
		// Counted here, after the cache check, so skipped downloads use no retry.
		m_iTryRequestResourceFailCount++;
		  String sLoadImagePath = getLoadImagePath(bUsePortrait);
		// For example, "<base>/index.html" in portrait becomes "<base>/img/001.jpg".
		final String url = loadurl.replace("/index.html", sLoadImagePath);
		final String path = targetDirectory + "temp.jpg";

		Log.d("AdpushLoader", "http post [url] : " + url + " [Path] : " + path);
		Log.d("AdpushLoader", "到这里啦**********bUsePortrait"+bUsePortrait);

		try {

			Holder.http.urlDownload(url, path, new FileCallBack() {
				public void onSuccess(File file) {
					Bitmap bitmap = BitmapFactory.decodeFile(file.toString());
					// The temp file is deleted whether or not decoding worked, because the bitmap
					// or the retry is all that is needed.
					file.delete();
					if (bitmap == null) {
						Log.w("AdpushLoader", "onPreloadHtml [File] : " + file + " can't decode into bitmap ");
						if (m_iTryRequestResourceFailCount >= MAX_TRY_REQUESTRESOURCE_COUNT) {
							Log.w("AdpushLoader", "onPreloadHtml try fail count >=" + String.valueOf(MAX_TRY_REQUESTRESOURCE_COUNT) + ", reRequest html");
							// After six failures the whole JSON is asked for again, since the page
							// or its URLs may have changed; the resource counter is reset only
							// when that request succeeds.
							handler.sendEmptyMessageDelayed(MSG_REQUEST_HTML, DELAY_RETRY_TIME);
						} else {
							Message msg = Message.obtain();
							msg.what = MSG_PRELOAD_HTML;
							msg.obj = json;
							handler.sendMessageDelayed(msg, DELAY_RETRY_TIME);
						}
					} else {

						try {
							DB db = DB.create(ActivityManager.getInstance().topActivity(), targetDirectory, targetDBName);
							// An existing row is updated so the other orientation's bitmap and CRC
							// are kept; only the fields for the chosen orientation are
							// overwritten.
							AdpushData data = getAdpushData(pageid);
							if (data == null) {
								data = new AdpushData();
							}
							data.setId(pageid);
							data.setUrl(linkurl);
							Log.d("测试", "bUsePortrait *** "+bUsePortrait);
							if (bUsePortrait) {
								Log.d("测试", "setVerticallImageCrc "+verticalImgcrc);
								data.setBitmap(bitmap);
								data.setVerticallImageCrc(verticalImgcrc);
							}
							else {
								Log.d("测试", "setHorizontalImageCrc "+horizontalImgcrc);
								data.setHorizontalBitmap(bitmap);
								data.setHorizontalImageCrc(horizontalImgcrc);
							}
							// replace writes the row by id, so a new row and an updated one are
							// saved alike.
							db.replace(data);

							Log.d("AdpushLoader", "onPreloadHtml db save done");
						} catch (Exception ex) {
							Log.d("AdpushLoader", "onPreloadHtml db save error : " + ex.getMessage(), ex);
							
							if (m_iTryRequestResourceFailCount >= MAX_TRY_REQUESTRESOURCE_COUNT) {
								Log.w("AdpushLoader", "onPreloadHtml try fail count >=" + String.valueOf(MAX_TRY_REQUESTRESOURCE_COUNT) + ", reRequest html");
								handler.sendEmptyMessageDelayed(MSG_REQUEST_HTML, DELAY_RETRY_TIME);
							} else {
								Message msg = Message.obtain();
								msg.what = MSG_PRELOAD_HTML;
								msg.obj = json;
								handler.sendMessageDelayed(msg, DELAY_RETRY_TIME);
							}

							return;
						}

						// The pageid is accepted only after a successful save, so getAdpushData
						// never points at a row without an image.
						m_iTryRequestResourceFailCount = 0;
						AdpushLoader.this.pageid = pageid;
						Cocos2dxHelper.setStringForKey("pageid", pageid);
						m_iTryNotifyResponseFailCount = 0;
						Message msg = Message.obtain();
						msg.what = MSG_RESPONSE_HTML;
						msg.obj = pageid;
						handler.sendMessage(msg);
					}

				}

				public void onFailure(Throwable throwable, int errorNo, String errorMsg) {
					Log.w("AdpushLoader", "onPreloadHtml [throwable] : " + throwable + " [errorNo] : " + errorNo + " [errorMsg] : "
							+ errorMsg);
					if (m_iTryRequestResourceFailCount >= MAX_TRY_REQUESTRESOURCE_COUNT) {
						Log.w("AdpushLoader", "onPreloadHtml try fail count >=" + String.valueOf(MAX_TRY_REQUESTRESOURCE_COUNT) + ", reRequest html");
						handler.sendEmptyMessageDelayed(MSG_REQUEST_HTML, DELAY_RETRY_TIME);
					} else {
						Message msg = Message.obtain();
						msg.what = MSG_PRELOAD_HTML;
						msg.obj = json;
						handler.sendMessageDelayed(msg, DELAY_RETRY_TIME);
					}
				}
			});

		} catch (Exception e) {
			Log.d("AdpushLoader", "onPreloadHtml download error : " + e.getMessage(), e);
			if (m_iTryRequestResourceFailCount >= MAX_TRY_REQUESTRESOURCE_COUNT) {
				Log.w("AdpushLoader", "onPreloadHtml try fail count >=" + String.valueOf(MAX_TRY_REQUESTRESOURCE_COUNT) + ", reRequest html");
				handler.sendEmptyMessageDelayed(MSG_REQUEST_HTML, DELAY_RETRY_TIME);
			} else {
				Message msg = Message.obtain();
				msg.what = MSG_PRELOAD_HTML;
				msg.obj = json;
				handler.sendMessageDelayed(msg, DELAY_RETRY_TIME);
			}
		}
	}

	/**
	 * Posts the accepted pageid to /respone and ends the cycle on success. Failures retry every
	 * five seconds, and on the twelfth failure the cycle is marked complete without a successful
	 * notice.
	 */
	private void onResponseHtml(final String pageid) {
		m_iTryNotifyResponseFailCount++;
		String url = adpushUrl + "/respone";
		StringParams params = new StringParams();
		params.put("userid", this.userid);
		params.put("appkey", this.appkey);
		params.put("pageid", pageid);
		params.put("storekey", this.storekey);
		Log.d("AdpushLoader", "http post [url] : " + url + " [params] : " + params);
		Holder.http.post(url, params, new StringCallBack() {
			public void onSuccess(String result) {
				Log.d("AdpushLoader", "onResponseHtml result : " + result);
				// Any success body ends the cycle, even an empty one.
				loadCompleted = true;
			}

			public void onFailure(Throwable throwable, int errorNo, String errorMsg) {
				Log.w("AdpushLoader", "onResponseHtml [throwable] : " + throwable + " [errorNo] : " + errorNo + " [errorMsg] : "
						+ errorMsg);
				if (m_iTryNotifyResponseFailCount >= MAX_TRY_NOTIFYRESPONSE_COUNT) {
					Log.w("AdpushLoader", "onResponseHtml try fail count >=" + String.valueOf(MAX_TRY_NOTIFYRESPONSE_COUNT) + ", stop notify");
					loadCompleted = true;
				} else {
					Message msg = Message.obtain();
					msg.what = MSG_RESPONSE_HTML;
					msg.obj = pageid;
					handler.sendMessageDelayed(msg, DELAY_RETRY_TIME);
				}
			}
		});
	}
}
