// Stand-in for the Umeng online config SDK (not available here): told when online parameters arrive.
package com.umeng.onlineconfig;

import org.json.JSONObject;

public interface UmengOnlineConfigureListener {
    void onDataReceived(JSONObject json);
}
