/*
 * Holds one process-wide list of SaveInfo objects together with a view count and a destroy flag,
 * created with an empty list on the first getInstance call. All callers share that one instance,
 * so a value set by one caller is seen by the others, and the list stays the same until setList
 * replaces it.
 */
package org.cocos2dx.lib;

import java.util.ArrayList;

public class SaveListInfo {
    public int getViewCount() {
        return viewCount;
    }

    public void setViewCount(int viewCount) {
        this.viewCount = viewCount;
    }

    private int viewCount;

    public boolean isDestroy() {
        return isDestroy;
    }

    public void setDestroy(boolean destroy) {
        isDestroy = destroy;
    }

    private boolean isDestroy;

    public ArrayList<SaveInfo> getList() {
        return list;
    }

    public void setList(ArrayList<SaveInfo> list) {
        this.list = list;
    }

    private ArrayList<SaveInfo> list;

    private static SaveListInfo saveListInfo;


    private SaveListInfo(){
        this.list=new ArrayList<SaveInfo>();
    }

    public static SaveListInfo getInstance(){
        if(saveListInfo==null){
            saveListInfo=new SaveListInfo();
        }
        return saveListInfo;
    }
}
