/*
 * Builds a JSON object holding the Wi-Fi MAC address and a device identifier, then logs it at
 * error level. The identifier falls back from the telephony device ID to the MAC, then to the
 * secure ANDROID_ID setting, each step taken only when the value so far is null or empty.
 */
package com.umeng;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.seltenix.frame.utils.Log;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.json.JSONObject;

class UMCommon {
    public static void showDeviceInfo()
    {
        // Any exception, such as a missing system service or a denied permission, is swallowed, so
        // nothing is logged and the method returns normally.
        try {
            Context context = Cocos2dxActivity.getContext().getApplicationContext();
            JSONObject json = new JSONObject();
            //WIFI MAC 地址
            WifiManager wifi = (WifiManager)context.getSystemService(Context.WIFI_SERVICE);
            String mac = wifi.getConnectionInfo().getMacAddress();
            // DEVICE ID
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String device_id = tm.getDeviceId();
            //DEVICE ID EMPTY CHANGE TO MAC ADDRESS
            if(true == TextUtils.isEmpty(device_id))
                device_id = mac;
            //If still empty
            if(true == TextUtils.isEmpty(device_id))
                device_id = Settings.Secure.getString(context.getContentResolver(),
                        Settings.Secure.ANDROID_ID);

            // When every source is null, JSONObject.put drops the key, so the logged JSON may lack
            // "mac" or "device_id".
            json.put("mac",mac);
            json.put("device_id",device_id);
            Log.e(UMCommon.class.getSimpleName(), "Umeng DeviceInfo : " + json.toString());
        } catch (Exception e){
        }
    }
}
