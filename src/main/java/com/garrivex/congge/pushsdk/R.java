package com.garrivex.congge.pushsdk;

public final class R {
    private R() {
    }

    public static final class drawable {
        public static final int jpush_ic_richpush_actionbar_back = 2131165311;
        public static final int jpush_ic_richpush_actionbar_divider = 2131165312;
        public static final int jpush_richpush_btn_selector = 2131165313;
        public static final int jpush_richpush_progressbar = 2131165314;

        private drawable() {
        }
    }

    public static final class id {
        public static final int actionbarLayoutId = 2131230744;
        public static final int fullWebView = 2131230852;
        public static final int imgRichpushBtnBack = 2131230878;
        public static final int imgView = 2131230879;
        public static final int popLayoutId = 2131231016;
        public static final int pushPrograssBar = 2131231029;
        public static final int push_notification_bg = 2131231030;
        public static final int push_notification_big_icon = 2131231031;
        public static final int push_notification_content = 2131231032;
        public static final int push_notification_content_one_line = 2131231033;
        public static final int push_notification_date = 2131231034;
        public static final int push_notification_dot = 2131231035;
        public static final int push_notification_layout_lefttop = 2131231036;
        public static final int push_notification_small_icon = 2131231037;
        public static final int push_notification_style_1 = 2131231038;
        public static final int push_notification_style_1_big_icon = 2131231039;
        public static final int push_notification_style_1_content = 2131231040;
        public static final int push_notification_style_1_date = 2131231041;
        public static final int push_notification_style_1_title = 2131231042;
        public static final int push_notification_style_default = 2131231043;
        public static final int push_notification_sub_title = 2131231044;
        public static final int push_notification_title = 2131231045;
        public static final int push_root_view = 2131231046;
        public static final int rlRichpushTitleBar = 2131231084;
        public static final int tvRichpushTitle = 2131231236;
        public static final int wvPopwin = 2131231318;

        private id() {
        }
    }

    public static final class layout {
        public static final int jpush_popwin_layout = 2131361849;
        public static final int jpush_webview_layout = 2131361850;
        public static final int push_notification = 2131361906;

        private layout() {
        }
    }

    public static final class string {
        public static final int app_name = 2131623966;
        public static final int jg_channel_name_p_default = 2131623981;
        public static final int jg_channel_name_p_high = 2131623982;
        public static final int jg_channel_name_p_low = 2131623983;
        public static final int jg_channel_name_p_min = 2131623984;

        private string() {
        }
    }

    public static final class style {
        public static final int MyDialogStyle = 2131689655;

        private style() {
        }
    }
}
