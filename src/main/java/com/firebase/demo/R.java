package com.firebase.demo;

public final class R {
    public static final class color {
        public static final int black = 0x7f0b000b;
        public static final int blue_light = 0x7f0b000c;
        public static final int colorAccent = 0x7f0b0019;
        public static final int colorGray = 0x7f0b001a;
        public static final int colorLightGray = 0x7f0b001b;
        public static final int colorPrimary = 0x7f0b001c;
        public static final int colorPrimaryDark = 0x7f0b001d;
        public static final int green_light = 0x7f0b0039;
        public static final int orange_light = 0x7f0b004a;
        public static final int red_light = 0x7f0b00ba;
        public static final int text_blue = 0x7f0b00c5;
        public static final int text_color = 0x7f0b00c6;
    }
    public static final class dimen {
        public static final int activity_horizontal_margin = 0x7f080054;
        public static final int activity_vertical_margin = 0x7f080055;
        public static final int fab_margin = 0x7f080072;
    }
    public static final class drawable {
        public static final int anticheating = 0x7f020057;
        public static final int bao_headview_bg = 0x7f020059;
        public static final int basefunction = 0x7f02005a;
        public static final int bg_edittext = 0x7f02005b;
        public static final int bg_edittext_focused = 0x7f02005c;
        public static final int bg_edittext_normal = 0x7f02005d;
        public static final int button_shape = 0x7f02005f;
        public static final int button_shape_gray = 0x7f020060;
        public static final int custom = 0x7f02008d;
        public static final int details_layout_bg = 0x7f02008e;
        public static final int ic_launcher = 0x7f020095;
        public static final int icon = 0x7f020097;
        public static final int ld = 0x7f02009f;
        public static final int line = 0x7f0200a0;
        public static final int modify_info = 0x7f0200aa;
        public static final int page = 0x7f0200b5;
        public static final int push = 0x7f0200b8;
        public static final int selector_button = 0x7f0200e2;
        public static final int selector_listview = 0x7f0200e3;
        public static final int sms = 0x7f0200e5;
        public static final int u101 = 0x7f0200ea;
        public static final int u129 = 0x7f0200eb;
        public static final int u135 = 0x7f0200ec;
        public static final int u14 = 0x7f0200ed;
        public static final int u160 = 0x7f0200ee;
        public static final int u220 = 0x7f0200ef;
        public static final int u335 = 0x7f0200f0;
        public static final int u400 = 0x7f0200f1;
        public static final int u517 = 0x7f0200f2;
        public static final int u54 = 0x7f0200f3;
        public static final int u544 = 0x7f0200f4;
        public static final int u581 = 0x7f0200f5;
        public static final int u62 = 0x7f0200f6;
        public static final int u70 = 0x7f0200f7;
    }
    public static final class id {
        public static final int action_settings = 0x7f0c011c;
    }
    public static final class menu {
        public static final int main = 0x7f0e0000;
    }
    public static final class string {
        public static final int action_settings = 0x7f0700bd;
        public static final int adTrackingCustomEvent = 0x7f0700be;
        public static final int adTrackingCustomEvent_toolbar = 0x7f0700bf;
        public static final int adTracking_toolbar = 0x7f0700c0;
        public static final int antiCheating = 0x7f0700c7;
        public static final int antiCheating_disabled = 0x7f0700c8;
        public static final int antiCheating_toolbar = 0x7f0700c9;
        public static final int appBase = 0x7f0700ca;
        public static final int appBaseText = 0x7f0700cb;
        public static final int appCustEvents = 0x7f0700cc;
        public static final int appNewPageText = 0x7f0700cd;
        public static final int appPageText = 0x7f0700ce;
        public static final int app_sms = 0x7f0700d2;
        public static final int app_standard_event_toolbar = 0x7f0700d3;
        public static final int back = 0x7f0700d4;
        public static final int codeless = 0x7f0700d7;
        public static final int codeless_toolbar = 0x7f0700d8;
        public static final int customEvent = 0x7f0700de;
        public static final int et_event = 0x7f0700ef;
        public static final int et_event_label = 0x7f0700f0;
        public static final int event = 0x7f0700f1;
        public static final int event_id = 0x7f0700f2;
        public static final int event_map = 0x7f0700f3;
        public static final int gameBase = 0x7f0700fa;
        public static final int gameCustEvents = 0x7f0700fb;
        public static final int gameCustomEvent = 0x7f0700fc;
        public static final int gamePush_toolbar = 0x7f0700fd;
        public static final int hello_world = 0x7f070106;
        public static final int page = 0x7f07010d;
        public static final int push = 0x7f07010f;
        public static final int push_toolbar = 0x7f070110;
        public static final int sms = 0x7f070188;
        public static final int sms_toolbar = 0x7f070189;
        public static final int standardEvent = 0x7f07018a;
        public static final int standardEventSub = 0x7f07018b;
        public static final int title_activity_app_custom_events = 0x7f070190;
        public static final int title_activity_sms__alert = 0x7f070191;
    }
}
