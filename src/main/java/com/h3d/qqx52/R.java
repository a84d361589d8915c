package com.h3d.qqx52;

/**
 * Resource ID constants.
 */
public final class R {
	public static final class styleable {
		public static final int[] MagicTextView = { 0x7f010000, 0x7f010001,
				0x7f010002, 0x7f010003, 0x7f010004, 0x7f010005, 0x7f010006,
				0x7f010007, 0x7f010008, 0x7f010009, 0x7f01000a, 0x7f01000b,
				0x7f01000c, 0x7f01000d, 0x7f01000e };
		public static final int MagicTextView_background = 10;
		public static final int MagicTextView_foreground = 9;
		public static final int MagicTextView_innerShadowColor = 0;
		public static final int MagicTextView_innerShadowDx = 2;
		public static final int MagicTextView_innerShadowDy = 3;
		public static final int MagicTextView_innerShadowRadius = 1;
		public static final int MagicTextView_outerShadowColor = 4;
		public static final int MagicTextView_outerShadowDx = 6;
		public static final int MagicTextView_outerShadowDy = 7;
		public static final int MagicTextView_outerShadowRadius = 5;
		public static final int MagicTextView_strokeColor = 13;
		public static final int MagicTextView_strokeJoinStyle = 14;
		public static final int MagicTextView_strokeMiter = 12;
		public static final int MagicTextView_strokeWidth = 11;
		public static final int MagicTextView_typeface = 8;
		public static final int[] PullToRefresh = { 0x7f01000f, 0x7f010010,
				0x7f010011, 0x7f010012, 0x7f010013, 0x7f010014, 0x7f010015,
				0x7f010016, 0x7f010017, 0x7f010018, 0x7f010019, 0x7f01001a,
				0x7f01001b, 0x7f01001c, 0x7f01001d, 0x7f01001e, 0x7f01001f,
				0x7f010020, 0x7f010021 };
		public static final int PullToRefresh_ptrAdapterViewBackground = 16;
		public static final int PullToRefresh_ptrAnimationStyle = 12;
		public static final int PullToRefresh_ptrDrawable = 6;
		public static final int PullToRefresh_ptrDrawableBottom = 18;
		public static final int PullToRefresh_ptrDrawableEnd = 8;
		public static final int PullToRefresh_ptrDrawableStart = 7;
		public static final int PullToRefresh_ptrDrawableTop = 17;
		public static final int PullToRefresh_ptrHeaderBackground = 1;
		public static final int PullToRefresh_ptrHeaderSubTextColor = 3;
		public static final int PullToRefresh_ptrHeaderTextAppearance = 10;
		public static final int PullToRefresh_ptrHeaderTextColor = 2;
		public static final int PullToRefresh_ptrListViewExtrasEnabled = 14;
		public static final int PullToRefresh_ptrMode = 4;
		public static final int PullToRefresh_ptrOverScroll = 9;
		public static final int PullToRefresh_ptrRefreshableViewBackground = 0;
		public static final int PullToRefresh_ptrRotateDrawableWhilePulling = 15;
		public static final int PullToRefresh_ptrScrollingWhileRefreshingEnabled = 13;
		public static final int PullToRefresh_ptrShowIndicator = 5;
		public static final int PullToRefresh_ptrSubHeaderTextAppearance = 11;
	}

	public static final class style {
		public static final int ActivityDialog = 0x7f0a0000;
		public static final int AnimTop = 0x7f0a0001;
		public static final int AnimationFade = 0x7f0a0002;
		public static final int AnimationFadeForItemTips = 0x7f0a0003;
		public static final int AppBaseTheme = 0x7f0a0004;
		public static final int AppTheme = 0x7f0a0005;
		public static final int Dialog = 0x7f0a0006;
		public static final int DialogText = 0x7f0a0007;
		public static final int DialogText_Button = 0x7f0a0008;
		public static final int DialogText_Title = 0x7f0a0009;
		public static final int Dialog_Fullscreen = 0x7f0a000a;
		public static final int GuajiTextStyle = 0x7f0a000b;
		public static final int MyCheckBox = 0x7f0a000c;
		public static final int MySettingText = 0x7f0a000d;
		public static final int NotificationText = 0x7f0a000e;
		public static final int NotificationTitle = 0x7f0a000f;
		public static final int OfficialContent = 0x7f0a0010;
		public static final int OfficialName = 0x7f0a0011;
		public static final int OfficialUnderlineContent = 0x7f0a0012;
		public static final int OpnesesameTextStyle = 0x7f0a0013;
		public static final int OpnesesameTextStyle_Small = 0x7f0a0014;
		public static final int PopupAnimation = 0x7f0a0015;
		public static final int PopupAnimationDialog = 0x7f0a0016;
		public static final int SelfContent = 0x7f0a0017;
		public static final int ShopDays = 0x7f0a0018;
		public static final int ShopMoneyGreen = 0x7f0a0019;
		public static final int ShopMoneyOrange = 0x7f0a001a;
		public static final int ShopPrice = 0x7f0a001b;
		public static final int TargetContent = 0x7f0a001c;
		public static final int TargetName = 0x7f0a001d;
		public static final int blog_content_date_style = 0x7f0a001e;
		public static final int blog_name_style = 0x7f0a001f;
		public static final int chat_content_date_style = 0x7f0a0020;
		public static final int chat_text_date_style = 0x7f0a0021;
		public static final int chat_text_name_style = 0x7f0a0022;
		public static final int checkversion_my_progressbar = 0x7f0a0023;
		public static final int containerSpinnerStyle = 0x7f0a0024;
		public static final int containerUploadTheme = 0x7f0a0025;
		public static final int customTxtShadow = 0x7f0a0026;
		public static final int dialog = 0x7f0a0027;
		public static final int dialogPro = 0x7f0a0028;
		public static final int home_progressBar = 0x7f0a0029;
		public static final int home_select_pop_btn = 0x7f0a002a;
		public static final int loading_dialog = 0x7f0a002b;
		public static final int main_bottom_bar_txt = 0x7f0a002c;
		public static final int main_header_button = 0x7f0a002d;
		public static final int main_header_txt = 0x7f0a002e;
		public static final int main_tab_bottom = 0x7f0a002f;
		public static final int main_title_bar_txt = 0x7f0a0030;
		public static final int one_home_bolg_txt_bule1 = 0x7f0a0031;
		public static final int one_home_bolg_txt_bule2 = 0x7f0a0032;
		public static final int one_home_header = 0x7f0a0033;
		public static final int setting_margin = 0x7f0a0034;
		public static final int twistedEggStyle = 0x7f0a0035;
		public static final int twistedEggStyle2 = 0x7f0a0036;
		public static final int twistedEggStyle2_1280 = 0x7f0a0037;
		public static final int twistedEggStyle2_800 = 0x7f0a0038;
		public static final int twistedEggStyle_1280 = 0x7f0a0039;
		public static final int twistedEggStyle_800 = 0x7f0a003a;
	}

	public static final class string {
		public static final int action_settings = 0x7f090000;
		public static final int app_name = 0x7f090001;
		public static final int bank_refresh_txt = 0x7f090002;
		public static final int buttonCancel = 0x7f090003;
		public static final int buttonOK = 0x7f090004;
		public static final int card_bottom_black = 0x7f090005;
		public static final int card_bottom_chat = 0x7f090006;
		public static final int card_bottom_delete_friend = 0x7f090007;
		public static final int card_bottom_friend = 0x7f090008;
		public static final int card_bottom_home = 0x7f090009;
		public static final int cash_myproperty = 0x7f09000a;
		public static final int cash_noitem = 0x7f09000b;
		public static final int cash_pay = 0x7f09000c;
		public static final int cash_ticket = 0x7f09000d;
		public static final int cash_topup = 0x7f09000e;
		public static final int cash_totalprice = 0x7f09000f;
		public static final int chat_copy = 0x7f090010;
		public static final int chat_delete = 0x7f090011;
		public static final int chat_finish = 0x7f090012;
		public static final int chat_forward = 0x7f090013;
		public static final int chat_hint = 0x7f090014;
		public static final int chatting_noitem = 0x7f090015;
		public static final int chest_once = 0x7f090016;
		public static final int chest_ten_times = 0x7f090017;
		public static final int container_no_item = 0x7f090018;
		public static final int init_app_game_error_msg = 0x7f090019;
		public static final int init_app_homeland_error_msg = 0x7f09001a;
		public static final int init_app_u3d_error_msg = 0x7f09001b;
		public static final int login_QQAccount = 0x7f09001c;
		public static final int login_QQPwd = 0x7f09001d;
		public static final int login_aotuLogin = 0x7f09001e;
		public static final int login_rememberAcc = 0x7f09001f;
		public static final int lottery_fifty_times = 0x7f090020;
		public static final int lottery_rules = 0x7f090021;
		public static final int lottery_ten_times = 0x7f090022;
		public static final int news_dialog_btn_close = 0x7f090023;
		public static final int news_dialog_tv_no_title = 0x7f090024;
		public static final int news_dialog_txt_title = 0x7f090025;
		public static final int notification_name = 0x7f090026;
		public static final int photo_edit_bottom_filter = 0x7f090027;
		public static final int photo_edit_bottom_retake = 0x7f090028;
		public static final int photo_edit_bottom_rotate = 0x7f090029;
		public static final int photo_edit_bottom_save = 0x7f09002a;
		public static final int photo_edit_bottom_upload = 0x7f09002b;
		public static final int photo_txt_again = 0x7f09002c;
		public static final int photo_txt_filter = 0x7f09002d;
		public static final int photo_txt_rotate = 0x7f09002e;
		public static final int photo_txt_save = 0x7f09002f;
		public static final int photo_txt_upload = 0x7f090030;
		public static final int pictures_bottom_back_to_cam = 0x7f090031;
		public static final int pictures_bottom_delete = 0x7f090032;
		public static final int pictures_bottom_delete_bar = 0x7f090033;
		public static final int pictures_bottom_upload = 0x7f090034;
		public static final int pictures_bottom_upload_bar = 0x7f090035;
		public static final int progressbar_dialog_loading_txt = 0x7f090036;
		public static final int pull_to_refresh_footer_pull_label = 0x7f090037;
		public static final int pull_to_refresh_footer_refreshing_label = 0x7f090038;
		public static final int pull_to_refresh_footer_release_label = 0x7f090039;
		public static final int pull_to_refresh_from_bottom_pull_label = 0x7f09003a;
		public static final int pull_to_refresh_from_bottom_refreshing_label = 0x7f09003b;
		public static final int pull_to_refresh_from_bottom_release_label = 0x7f09003c;
		public static final int pull_to_refresh_pull_label = 0x7f09003d;
		public static final int pull_to_refresh_refreshing_label = 0x7f09003e;
		public static final int pull_to_refresh_release_label = 0x7f09003f;
		public static final int pull_to_refresh_tap_label = 0x7f090040;
		public static final int res_path = 0x7f090041;
		public static final int shop_G_coin = 0x7f090042;
		public static final int shop_coupon = 0x7f090043;
		public static final int shop_forever = 0x7f090044;
		public static final int shop_gold_coupon = 0x7f090045;
		public static final int shop_gold_coupon_G = 0x7f090046;
		public static final int shop_goldcoin = 0x7f090047;
		public static final int shop_item_name = 0x7f090048;
		public static final int shop_one_day = 0x7f090049;
		public static final int shop_radio_cash = 0x7f09004a;
		public static final int shop_radio_items = 0x7f09004b;
		public static final int shop_radio_reco = 0x7f09004c;
		public static final int shop_remove = 0x7f09004d;
		public static final int shop_seven_day = 0x7f09004e;
		public static final int shop_thirty_day = 0x7f09004f;
		public static final int social_bottom_chat = 0x7f090050;
		public static final int social_bottom_contact = 0x7f090051;
		public static final int social_bottom_homeland = 0x7f090052;
		public static final int social_bottom_message = 0x7f090053;
		public static final int social_bottom_nearby = 0x7f090054;
		public static final int social_msg_agree = 0x7f090055;
		public static final int social_msg_refuse = 0x7f090056;
		public static final int startpushService = 0x7f090057;
		public static final int startshareService = 0x7f090058;
		public static final int title_activity_act = 0x7f090059;
		public static final int title_activity_album = 0x7f09005a;
		public static final int title_activity_awardcenter = 0x7f09005b;
		public static final int title_activity_bag = 0x7f09005c;
		public static final int title_activity_bank_withdrawals = 0x7f09005d;
		public static final int title_activity_card = 0x7f09005e;
		public static final int title_activity_chat = 0x7f09005f;
		public static final int title_activity_chest = 0x7f090060;
		public static final int title_activity_guaji_main = 0x7f090061;
		public static final int title_activity_home = 0x7f090062;
		public static final int title_activity_login = 0x7f090063;
		public static final int title_activity_lottery = 0x7f090064;
		public static final int title_activity_lottery_egg = 0x7f090065;
		public static final int title_activity_lotteryrecord = 0x7f090066;
		public static final int title_activity_new_char = 0x7f090067;
		public static final int title_activity_new_pet = 0x7f090068;
		public static final int title_activity_nn = 0x7f090069;
		public static final int title_activity_notice = 0x7f09006a;
		public static final int title_activity_opensesame = 0x7f09006b;
		public static final int title_activity_pay = 0x7f09006c;
		public static final int title_activity_photo = 0x7f09006d;
		public static final int title_activity_photo_edit = 0x7f09006e;
		public static final int title_activity_picture_edit = 0x7f09006f;
		public static final int title_activity_pictures = 0x7f090070;
		public static final int title_activity_raffle = 0x7f090071;
		public static final int title_activity_record = 0x7f090072;
		public static final int title_activity_select_server = 0x7f090073;
		public static final int title_activity_setting = 0x7f090074;
		public static final int title_activity_society = 0x7f090075;
		public static final int title_activity_store = 0x7f090076;
		public static final int title_activity_ticket_bank = 0x7f090077;
		public static final int twist_egg_desc = 0x7f090078;
		public static final int update_at = 0x7f090079;
	}

	public static final class raw {
		public static final int bgm = 0x7f050000;
		public static final int bgm_login = 0x7f050001;
	}

	public static final class menu {
		public static final int act = 0x7f0b0000;
		public static final int bag = 0x7f0b0001;
		public static final int chat = 0x7f0b0002;
		public static final int chat_menu = 0x7f0b0003;
		public static final int login = 0x7f0b0004;
		public static final int main = 0x7f0b0005;
		public static final int new_char = 0x7f0b0006;
		public static final int new_pet = 0x7f0b0007;
		public static final int select_server = 0x7f0b0008;
		public static final int setting = 0x7f0b0009;
		public static final int society = 0x7f0b000a;
		public static final int store = 0x7f0b000b;
	}
}
