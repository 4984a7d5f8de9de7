/*
 * Holds a fixed path string and one static list of played-video entries, shared by all callers.
 */
package com.seltenix.util;

import java.util.ArrayList;
import java.util.List;

public class Constant {
    public static final String FILEPATH = "com/seltenix/myAd";
    /**
     * Non-final, so the reference could be replaced; it starts empty.
     */
    public static List<String> hasPlayVideos = new ArrayList<>();
}
