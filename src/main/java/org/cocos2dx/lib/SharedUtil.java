/*
 * Gives shared access to the private SharedPreferences file "startInfo". The first getInstance
 * call opens it with that call's context; later calls return the same instance and ignore their
 * context, while getSp and setSp read or replace the static preferences directly.
 */
package org.cocos2dx.lib;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedUtil {
    Context context;
    private static SharedPreferences sp;

    public static SharedPreferences getSp() {
        return sp;
    }

    public static void setSp(SharedPreferences sp) {
        SharedUtil.sp = sp;
    }

    private static SharedUtil shared;
    private SharedUtil(Context context){
        this.context=context;
        sp=context.getSharedPreferences("startInfo",
                context.MODE_PRIVATE);
    }
    public static SharedUtil getInstance(Context context){
        if(shared == null){
            shared = new SharedUtil(context);
        }
        return shared;
    }

}
