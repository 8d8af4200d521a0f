package com.beldatec.mi;

public final class R 
{ 
    public static final class anim 
    { 
        public static final int push_left_in = 2130968576;
        public static final int push_left_out = 2130968577;
        public static final int push_right_in = 2130968578;
        public static final int push_right_out = 2130968579;
        
    }

    public static final class array 
    {
        public static final int item_pID_array = 2131099649;
        public static final int rm_pID_array = 2131099648;
    }
    
    public static final class attr
    {
        public static final int max = 2130771973;
        public static final int roundColor = 2130771968;
        public static final int roundProgressColor = 2130771969;
        public static final int roundWidth = 2130771970;
        public static final int style = 2130771975;
        public static final int textColor = 2130771971;
        public static final int textIsDisplayable = 2130771974;
        public static final int textSize = 2130771972;
    }

    public static final class drawable
    {
        public static final int account_login_bg = 2130837504;
        public static final int datadownloadbg = 2130837505;
        public static final int filled_box = 2130837506;
        public static final int gold_icon = 2130837507;
        public static final int ic_launcher = 2130837508;
        public static final int icon = 2130837509;
        public static final int image1 = 2130837510;
        public static final int image2 = 2130837511;
        public static final int image3 = 2130837512;
        public static final int image4 = 2130837513;
        public static final int login_close = 2130837514;
        public static final int updatebodybg = 2130837515;
        public static final int updatebutbg = 2130837516;
        public static final int updatetitlebg = 2130837517; 
        public static final int weiboicon32 = 2130837518;
    }    
    
    public static final class id
    {
        public static final int FILL = 2131230721;
        public static final int JFQTextView = 2131230726;
        public static final int JFQbtn_OK = 2131230727;
        public static final int QQWeibo = 2131230725;
        public static final int QQWeibo_btn = 2131230724;
        public static final int RadioGroup01 = 2131230728;
        public static final int STROKE = 2131230720;
        public static final int TextView0 = 2131230729;
        public static final int TextView1 = 2131230730;
        public static final int apl_info = 2131230736;
        public static final int banner = 2131230749;
        public static final int btn_ok = 2131230732;
        public static final int btn_select = 2131230731;
        public static final int btn_update = 2131230738;
        public static final int close_btn = 2131230722;
        public static final int company_info = 2131230735;
        public static final int company_title = 2131230734;
        public static final int datadownloadbg = 2131230740;
        public static final int down_progress_bar = 2131230755;
        public static final int down_progress_info = 2131230756;
        public static final int down_title = 2131230754;
        public static final int event_info = 2131230752;
        public static final int event_title = 2131230751;
        public static final int flipper = 2131230739;
        public static final int image = 2131230747;
        public static final int image1 = 2131230741;
        public static final int image2 = 2131230742;
        public static final int image3 = 2131230743;
        public static final int image4 = 2131230744;
        public static final int layout_company_info = 2131230733;
        public static final int login_title = 2131230723;
        public static final int menu_settings = 2131230757;
        public static final int panel_download = 2131230753;
        public static final int panel_event = 2131230750;
        public static final int panel_image = 2131230748;
        public static final int progressTimeRemaining = 2131230746;
        public static final int roundProgressBar = 2131230745;
        public static final int ver_name = 2131230737;
    }    
    
    public static final class layout
    {
        public static final int dialog_account_login = 2130903040;
        public static final int dialog_common = 2130903041;
        public static final int dialog_pay_select = 2130903042;
        public static final int dialog_version_info = 2130903043;
        public static final int main = 2130903044;
        public static final int wy_offer_notification = 2130903045;
    }

    public static final class menu
    {
        public static final int activity_cricle_progress = 2131296256;
    }

    public static final class string
    {
        public static final int BillingComPaymentAPI = 2131034136;
        public static final int BillingReqPaymentAPI = 2131034135;
        public static final int ItemComPaymentAPI = 2131034138;
        public static final int ItemReqPaymentAPI = 2131034137;
        public static final int Login_Select = 2131034113;
        public static final int QQWeiboLogin = 2131034114;
        public static final int ResizeAvatarURL = 2131034232;
        public static final int access_token_fail = 2131034172;
        public static final int alipay_url = 2131034139;
        public static final int app_name = 2131034227;
        public static final int application_fullname = 2131034228;
        public static final int application_id = 2131034112;
        public static final int back_from_pay = 2131034222;
        public static final int btn_cancel = 2131034162;
        public static final int btn_close = 2131034165;
        public static final int btn_closing_game = 2131034168;
        public static final int btn_htmlsource = 2131034167;
        public static final int btn_menu = 2131034164;
        public static final int btn_my_game = 2131034170;
        public static final int btn_my_page = 2131034169;
        public static final int btn_negative = 2131034180;
        public static final int btn_neutral = 2131034181;
        public static final int btn_positive = 2131034179;
        public static final int btn_reload = 2131034166;
        public static final int btn_resume = 2131034161;
        public static final int btn_return = 2131034160;
        public static final int btn_start = 2131034163;
        public static final int button_accept = 2131034158;
        public static final int button_decline = 2131034159;
        public static final int checkVersionAPI = 2131034230;
        public static final int closing_window = 2131034174;
        public static final int data_format_error = 2131034226;
        public static final int dialog_button_OK = 2131034125;
        public static final int dialog_context = 2131034124;
        public static final int download_apk_error_for_connection = 2131034207;
        public static final int download_apk_error_for_other = 2131034208;
        public static final int download_apk_error_for_sdcard = 2131034209;
        public static final int download_apk_notify_body = 2131034212;
        public static final int download_apk_notify_message = 2131034210;
        public static final int download_apk_notify_title = 2131034211;
        public static final int download_apk_start = 2131034206;
        public static final int environment = 2131034229;
        public static final int err_download_error = 2131034188;
        public static final int err_network_error = 2131034187;
        public static final int err_unless_update = 2131034189;
        public static final int error_title = 2131034171;
        public static final int formal_account = 2131034224;
        public static final int gamemoney_00000075 = 2131034126;
        public static final int gamemoney_00000100 = 2131034131;
        public static final int gamemoney_00000600 = 2131034132;
        public static final int gamemoney_00000660 = 2131034127;
        public static final int gamemoney_00001000 = 2131034133;
        public static final int gamemoney_00001200 = 2131034128;
        public static final int gamemoney_00003800 = 2131034129;
        public static final int gamemoney_00004000 = 2131034134;
        public static final int gamemoney_00006500 = 2131034130;
        public static final int get_code_fail = 2131034219;
        public static final int get_token_fail = 2131034220;
        public static final int get_token_message = 2131034216;
        public static final int get_token_title = 2131034215;
        public static final int get_user_fail = 2131034221;
        public static final int get_user_message = 2131034218;
        public static final int get_user_title = 2131034217;
        public static final int goldEN = 2131034123;
        public static final int hello_world = 2131034240;
        public static final int iab_check_billing_supported = 2131034203;
        public static final int iab_get_purchase_information = 2131034205;
        public static final int iab_request_purchase = 2131034204;
        public static final int invite_friend_has_been_sent_message = 2131034214;
        public static final int kilobytes_per_second = 2131034237;
        public static final int lbl_confirm_update = 2131034178;
        public static final int loadString = 2131034242;
        public static final int menu_settings = 2131034241;
        public static final int msg_confirm_update = 2131034184;
        public static final int msg_download_progress = 2131034185;
        public static final int msg_initialize_progress = 2131034186;
        public static final int msg_notify_guide = 2131034183;
        public static final int msg_notify_newer = 2131034182;
        public static final int nologin = 2131034223;
        public static final int notification_text1 = 2131034141;
        public static final int notification_text2 = 2131034142;
        public static final int notification_ticker = 2131034140;
        public static final int notification_timeout_text1 = 2131034143;
        public static final int notification_timeout_text2 = 2131034144;
        public static final int notification_timeout_text3 = 2131034145;
        public static final int notification_timeout_to_activity = 2131034146;
        public static final int obbDataURL = 2131034231;
        public static final int pay_callback_toast = 2131034225;
        public static final int pay_cancel = 2131034117;
        public static final int pay_dialog_fild = 2131034122;
        public static final int pay_dialog_success = 2131034121;
        public static final int pay_dialog_title = 2131034115;
        public static final int pay_dialog_title2 = 2131034120;
        public static final int pay_ok = 2131034116;
        public static final int pay_text_hit = 2131034118;
        public static final int pay_warning = 2131034119;
        public static final int progress_dialog_loading = 2131034173;
        public static final int pull_info_notify_message = 2131034213;
        public static final int sso_entag_game_message = 2131034202;
        public static final int sso_entag_game_tilte = 2131034201;
        public static final int sso_mall_message = 2131034200;
        public static final int sso_mall_tilte = 2131034199;
        public static final int sso_shop_message = 2131034198;
        public static final int sso_shop_tilte = 2131034197;
        public static final int tc_fromer = 2131034151;
        public static final int tc_main_error_message_no_phoneNumber = 2131034150;
        public static final int tc_message_send_failed = 2131034152;
        public static final int tc_receiver_action = 2131034153;
        public static final int tc_receiver_dispalyname = 2131034154;
        public static final int tc_receiver_message = 2131034155;
        public static final int tc_receiver_phonenumber = 2131034156;
        public static final int tc_receiver_proxy_action = 2131034147;
        public static final int tc_receiver_proxy_dispalyname = 2131034148;
        public static final int tc_receiver_proxy_phonenumber = 2131034149;
        public static final int text_button_OK = 2131034235;
        public static final int text_button_cancel = 2131034236;
        public static final int text_button_pause = 2131034233;
        public static final int text_button_receive = 2131034234;
        public static final int time_remaining = 2131034238;
        public static final int time_remaining_notification = 2131034239;
        public static final int toast_airplane_mode = 2131034195;
        public static final int toast_err_no_network_connecton = 2131034193;
        public static final int toast_err_sgn_login_fail = 2131034194;
        public static final int toast_not_application = 2131034190;
        public static final int toast_not_application_destination = 2131034191;
        public static final int toast_not_mail_application = 2131034175;
        public static final int toast_not_sms_application = 2131034176;
        public static final int toast_null_contact_id = 2131034192;
        public static final int toast_null_title = 2131034177;
        public static final int toast_restart_app = 2131034196;
        public static final int voice_chat_action = 2131034157;
        
    }

    public static final class style
    {
        public static final int AppBaseTheme = 2131165188;
        public static final int AppTheme = 2131165184;
        public static final int PauseDialogTitle = 2131165185;
        public static final int dialog = 2131165186;
        public static final int login_Dialog = 2131165187;        
    }
    
    public static final class styleable
    {
        public static final int[] RoundProgressBar = {
            2130771968, 2130771969, 2130771970, 2130771971, 2130771972, 2130771973, 2130771974, 2130771975
            };
        public static final int RoundProgressBar_max = 5;
        public static final int RoundProgressBar_roundColor = 0;
        public static final int RoundProgressBar_roundProgressColor = 1;
        public static final int RoundProgressBar_roundWidth = 2;
        public static final int RoundProgressBar_style = 7;
        public static final int RoundProgressBar_textColor = 3;
        public static final int RoundProgressBar_textIsDisplayable = 6;
        public static final int RoundProgressBar_textSize = 4;        
    }
    
}
