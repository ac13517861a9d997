package com.melsaria.a9;

public final class R {

	public static final class style {

        public static final int BaseUnityTheme = 2131165184;
        public static final int NoBlackTheme = 2131165185;
        public static final int UnityThemeSelector = 2131165186;
        public static final int UnityThemeSelector_Translucent = 2131165187;
        public static final int agr_webdialog = 2131165188;
        public static final int prilelor_ActDialog = 2131165189;
        public static final int prilelor_simplepart_ActDialog = 2131165190;
    }
	public static final class string {

        public static final int FreeformWindowOrientation_landscape = 2131099648;
        public static final int FreeformWindowOrientation_portrait = 2131099649;
        public static final int FreeformWindowSize_maximize = 2131099650;
        public static final int FreeformWindowSize_phone = 2131099651;
        public static final int FreeformWindowSize_tablet = 2131099652;
        public static final int app_name = 2131099653;
        public static final int game_view_content_description = 2131099654;
    }
	public static final class mipmap {

        public static final int app_icon = 2131034112;
        public static final int app_icon_round = 2131034113;
    }
	public static final class layout {

        public static final int prilelor_agreement_dialog_v2 = 2130968576;
        public static final int prilelor_agreement_dialog_v3 = 2130968577;
        public static final int prilelor_permissiontips_dialog_v2 = 2130968578;
        public static final int prilelor_simple_login_dialog = 2130968579;
        public static final int prilelor_tips_confim_button_layout_v2 = 2130968580;
        public static final int prilelor_tips_dialog_v2 = 2130968581;
        public static final int prilelor_tips_title_v2 = 2130968582;
        public static final int prilelor_update_dialog_v2 = 2130968583;
        public static final int prilelor_update_title_v2 = 2130968584;
    }
	public static final class id {

        public static final int cancel = 2130903040;
        public static final int prilelor_permissiontips_btn = 2130903041;
        public static final int prilelor_simple_password = 2130903042;
        public static final int prilelor_simple_user = 2130903043;
        public static final int prilelor_update_btn_tv = 2130903044;
        public static final int prilelor_update_cancel_iv = 2130903045;
        public static final int prilelor_update_down_btn = 2130903046;
        public static final int prilelor_update_info_tv = 2130903047;
        public static final int dialog_message = 2130903048;
        public static final int game_dialog_layout = 2130903049;
        public static final int iv_activity_bg = 2130903050;
        public static final int iv_activity_ll = 2130903051;
        public static final int iv_callback = 2130903052;
        public static final int iv_logo = 2130903053;
        public static final int mywebview = 2130903054;
        public static final int permissiontips_device_msg = 2130903055;
        public static final int permissiontips_device_title = 2130903056;
        public static final int sure = 2130903057;
        public static final int tips_cancel = 2130903058;
        public static final int tips_dialog_layout = 2130903059;
        public static final int tips_sure = 2130903060;
        public static final int tv_logo = 2130903061;
        public static final int tv_title = 2130903062;
        public static final int unitySurfaceView = 2130903063;
    }
	public static final class drawable {

        public static final int prilelor_back_arrow_v2 = 2130837504;
        public static final int prilelor_corners_bg_v2 = 2130837505;
        public static final int prilelor_game_float_icon_v2 = 2130837506;
        public static final int prilelor_login_dropdown_iv_delete_v2 = 2130837507;
        public static final int prilelor_permissiontips_btn = 2130837508;
        public static final int prilelor_update_corners_bg_v2 = 2130837509;
        public static final int icon = 2130837510;
        public static final int splash_bg = 2130837511;
        public static final int splash_bg_center = 2130837512;
    }
	public static final class color {

        public static final int prilelor_green_17c14e = 2130771968;
        public static final int prilelor_red_ff1800 = 2130771969;
        public static final int prilelor_white_ffffff = 2130771970;
    }
}
