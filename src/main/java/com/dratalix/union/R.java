package com.dratalix.union;

public final class R {

    private R() {}

    public static final class style {
        public static int tailai_dialogBase = 0x7f070017;

        private style() {}
    }

    public static final class id {
        public static int btn_cancel = 0x7f03001b;
        public static int btn_confirm = 0x7f03001c;
        public static int btn_login = 0x7f03001f;
        public static int btn_login_fail = 0x7f030020;
        public static int btn_pay = 0x7f030021;
        public static int btn_pay_cancel = 0x7f030022;
        public static int btn_pay_fail = 0x7f030023;
        public static int btn_reg = 0x7f030024;
        public static int edit_account = 0x7f0300d7;
        public static int edit_password = 0x7f0300d8;
        public static int iv_back = 0x7f0300e4;
        public static int lyt_alipay = 0x7f0300fa;
        public static int lyt_wechat = 0x7f0300fb;
        public static int pgb_process = 0x7f0300ff;
        public static int tv_orderId = 0x7f030102;
        public static int tv_productName = 0x7f030103;
        public static int tv_productPrice = 0x7f030104;
        public static int tv_tipContent = 0x7f030106;
        public static int tv_title = 0x7f030016;
        public static int wv_content = 0x7f030110;

        private id() {}
    }

    public static final class drawable {
        public static int tailai_ic_alipay = 0x7f0200b2;
        public static int tailai_ic_arrow_left = 0x7f0200b3;
        public static int tailai_ic_wxpay = 0x7f0200b4;
        public static int tailai_layer_webview_top_progress_bar = 0x7f02002e;

        private drawable() {}
    }

    public static final class layout {
        public static int squnion_inner_login_reg = 0x7f040059;
        public static int squnion_inner_pay = 0x7f04005a;
        public static int tailai_activity_h5 = 0x7f04005b;
        public static int tailai_activity_pay = 0x7f04005c;
        public static int tailai_dialog_common_tip = 0x7f04005d;

        private layout() {}
    }

    public static final class color {
        public static int tailai_main_color = 0x7f01009c;
        public static int tailai_sdk_background = 0x7f01009d;

        private color() {}
    }
}
