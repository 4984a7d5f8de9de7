package com.welritix.demo;

public final class R {
    public static final class string {
        public static final int action_settings = 2131165373;
        public static final int adTrackingCustomEvent = 2131165374;
        public static final int adTrackingCustomEvent_toolbar = 2131165375;
        public static final int adTracking_toolbar = 2131165376;
        public static final int antiCheating = 2131165383;
        public static final int antiCheating_disabled = 2131165384;
        public static final int antiCheating_toolbar = 2131165385;
        public static final int appBase = 2131165386;
        public static final int appBaseText = 2131165387;
        public static final int appCustEvents = 2131165388;
        public static final int appNewPageText = 2131165389;
        public static final int appPageText = 2131165390;
        public static final int app_sms = 2131165394;
        public static final int app_standard_event_toolbar = 2131165395;
        public static final int back = 2131165396;
        public static final int codeless = 2131165399;
        public static final int codeless_toolbar = 2131165400;
        public static final int customEvent = 2131165406;
        public static final int et_event = 2131165423;
        public static final int et_event_label = 2131165424;
        public static final int event = 2131165425;
        public static final int event_id = 2131165426;
        public static final int event_map = 2131165427;
        public static final int gameBase = 2131165434;
        public static final int gameCustEvents = 2131165435;
        public static final int gameCustomEvent = 2131165436;
        public static final int gamePush_toolbar = 2131165437;
        public static final int hello_world = 2131165446;
        public static final int page = 2131165453;
        public static final int push = 2131165455;
        public static final int push_toolbar = 2131165456;
        public static final int sms = 2131165576;
        public static final int sms_toolbar = 2131165577;
        public static final int standardEvent = 2131165578;
        public static final int standardEventSub = 2131165579;
        public static final int title_activity_app_custom_events = 2131165584;
        public static final int title_activity_sms__alert = 2131165585;
    }

    public static final class menu {
        public static final int main = 2131623936;
    }

    public static final class id {
        public static final int action_settings = 2131493148;
    }

    public static final class drawable {
        public static final int anticheating = 2130837591;
        public static final int bao_headview_bg = 2130837593;
        public static final int basefunction = 2130837594;
        public static final int bg_edittext = 2130837595;
        public static final int bg_edittext_focused = 2130837596;
        public static final int bg_edittext_normal = 2130837597;
        public static final int button_shape = 2130837599;
        public static final int button_shape_gray = 2130837600;
        public static final int custom = 2130837645;
        public static final int details_layout_bg = 2130837646;
        public static final int ic_launcher = 2130837653;
        public static final int icon = 2130837655;
        public static final int ld = 2130837663;
        public static final int line = 2130837664;
        public static final int modify_info = 2130837674;
        public static final int page = 2130837685;
        public static final int push = 2130837688;
        public static final int selector_button = 2130837730;
        public static final int selector_listview = 2130837731;
        public static final int sms = 2130837733;
        public static final int u101 = 2130837738;
        public static final int u129 = 2130837739;
        public static final int u135 = 2130837740;
        public static final int u14 = 2130837741;
        public static final int u160 = 2130837742;
        public static final int u220 = 2130837743;
        public static final int u335 = 2130837744;
        public static final int u400 = 2130837745;
        public static final int u517 = 2130837746;
        public static final int u54 = 2130837747;
        public static final int u544 = 2130837748;
        public static final int u581 = 2130837749;
        public static final int u62 = 2130837750;
        public static final int u70 = 2130837751;
    }

    public static final class dimen {
        public static final int activity_horizontal_margin = 2131230804;
        public static final int activity_vertical_margin = 2131230805;
        public static final int fab_margin = 2131230834;
    }

    public static final class color {
        public static final int black = 2131427339;
        public static final int blue_light = 2131427340;
        public static final int colorAccent = 2131427353;
        public static final int colorGray = 2131427354;
        public static final int colorLightGray = 2131427355;
        public static final int colorPrimary = 2131427356;
        public static final int colorPrimaryDark = 2131427357;
        public static final int green_light = 2131427385;
        public static final int orange_light = 2131427402;
        public static final int red_light = 2131427514;
        public static final int text_blue = 2131427525;
        public static final int text_color = 2131427526;
    }
}
