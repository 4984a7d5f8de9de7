/*
 * Stores lists of objects as JSON array strings in one private preferences file, under names the
 * caller chooses, and parses them back with fastjson into the requested element type.
 */
package com.seltenix.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;

import java.util.List;

public class SharePreferenceTools {

    private final SharedPreferences sp;

    public SharePreferenceTools(Context context) {
        sp = context.getSharedPreferences("SharePreferenceTools", Context.MODE_PRIVATE);
    }

    /** 读取以JSON数组保存的列表, 没有时返回null */
    public <T> List<T> getModels(String key, Class<T> clazz) {
        String json = sp.getString(key, null);
        return json == null ? null : JSON.parseArray(json, clazz);
    }

    public void putModels(String key, List<?> models) {
        // commit writes synchronously and blocks the caller until the value is saved.
        sp.edit().putString(key, JSON.toJSONString(models)).commit();
    }
}
