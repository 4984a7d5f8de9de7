package org.cocos2dx.lib;

/**
 * An element of SaveListInfo's list.
 */
public class SaveInfo {
}
