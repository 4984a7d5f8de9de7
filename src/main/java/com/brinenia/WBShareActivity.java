/*
 * Subclasses the Umeng Weibo share callback activity without adding or overriding any members.
 */
package com.brinenia;

import com.umeng.socialize.media.WBShareCallBackActivity;

public class WBShareActivity extends WBShareCallBackActivity {}
