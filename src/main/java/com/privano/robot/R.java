package com.privano.robot;

/** Automatically generated file. DO NOT MODIFY */
public final class R {
    public static final class anim {
        public static final int cycle_7 = 0x7f040000;
        public static final int fade_in = 0x7f040001;
        public static final int fade_out = 0x7f040002;
        public static final int frag_push_down_out = 0x7f040003;
        public static final int frag_push_up_in = 0x7f040004;
        public static final int login_logo_anim = 0x7f040005;
        public static final int login_other_anim = 0x7f040006;
        public static final int message_net_fade_in = 0x7f040007;
        public static final int message_user_fade_in = 0x7f040008;
        public static final int push_down = 0x7f040009;
        public static final int push_down_in = 0x7f04000a;
        public static final int push_down_out = 0x7f04000b;
        public static final int push_left_in = 0x7f04000c;
        public static final int push_left_out = 0x7f04000d;
        public static final int push_right_in = 0x7f04000e;
        public static final int push_right_out = 0x7f04000f;
        public static final int push_up = 0x7f040010;
        public static final int push_up_in = 0x7f040011;
        public static final int push_up_out = 0x7f040012;
        public static final int shake = 0x7f040013;
        public static final int success_bow_roate = 0x7f040014;
        public static final int success_mask_layout = 0x7f040015;
        public static final int up_in = 0x7f040016;
    }
    public static final class array {
        public static final int Aquamarine = 0x7f060000;
        public static final int ClassicBlue = 0x7f060001;
        public static final int Custard = 0x7f060002;
        public static final int Dark = 0x7f060003;
        public static final int DuskBlue = 0x7f060004;
        public static final int GlacierGray = 0x7f060005;
        public static final int LavenderHerb = 0x7f060006;
        public static final int LuciteGreen = 0x7f060007;
        public static final int Marsala = 0x7f060008;
        public static final int Sandstone = 0x7f060009;
        public static final int ScubaBlue = 0x7f06000a;
        public static final int StrawberryIce = 0x7f06000b;
        public static final int Tangerine = 0x7f06000c;
        public static final int Titanium = 0x7f06000d;
        public static final int ToastedAlmond = 0x7f06000e;
        public static final int Treetop = 0x7f06000f;
        public static final int Woodbine = 0x7f060010;
    }
    public static final class attr {
        public static final int absListViewStyle = 0x7f010000;
        public static final int g_borderWidth = 0x7f010001;
        public static final int g_cornerRadii_A = 0x7f010002;
        public static final int g_cornerRadii_B = 0x7f010003;
        public static final int g_cornerRadii_C = 0x7f010004;
        public static final int g_cornerRadii_D = 0x7f010005;
        public static final int g_cornerRadius = 0x7f010006;
        public static final int g_fontExtension = 0x7f010007;
        public static final int g_fontFamily = 0x7f010008;
        public static final int g_fontWeight = 0x7f010009;
        public static final int g_textAppearance = 0x7f01000a;
        public static final int g_theme = 0x7f01000b;
        /**  Default widget style for ListViews. 
         */
        public static final int listViewStyle = 0x7f01000c;
        /**  Title for an action bar or activity. 
         */
        public static final int title_action = 0x7f01000d;
        public static final int g_fieldStyle = 0x7f01000e;
        public static final int g_showTitle = 0x7f01000f;
        public static final int g_titleTextColor = 0x7f010010;
        public static final int g_titleTextSize = 0x7f010011;
        public static final int g_titlePaddingTop = 0x7f010012;
        public static final int g_titlePaddingLeft = 0x7f010013;
        public static final int row = 0x7f010014;
        public static final int colum = 0x7f010015;
        public static final int dividerHeight = 0x7f010016;
        public static final int headerDividersEnabled = 0x7f010017;
        public static final int footerDividersEnabled = 0x7f010018;
        public static final int overScrollHeader = 0x7f010019;
        public static final int overScrollFooter = 0x7f01001a;
        public static final int animationDuration = 0x7f01001b;
        public static final int position = 0x7f01001c;
        public static final int handle = 0x7f01001d;
        public static final int content = 0x7f01001e;
        /**  allows a linear movement if a fling was detected 
         */
        public static final int linearFlying = 0x7f01001f;
        /**  the weight of this panel 
         */
        public static final int weight = 0x7f010020;
        /**  the id of the view used as the opened handle 
         */
        public static final int openedHandle = 0x7f010021;
        /**  the id of the view used as the closed handle 
         */
        public static final int closedHandle = 0x7f010022;
        public static final int plaColumnNumber = 0x7f010023;
        /**  number of landscape columns 
         */
        public static final int plaLandscapeColumnNumber = 0x7f010024;
        /**  padding on left side 
         */
        public static final int plaColumnPaddingLeft = 0x7f010025;
        /**  padding on right side 
         */
        public static final int plaColumnPaddingRight = 0x7f010026;
        /**  alpha between the ripple and ripple effect color 
         */
        public static final int rv_alpha = 0x7f010027;
        /**  frames per second while animating the ripple effect 
         */
        public static final int rv_framerate = 0x7f010028;
        /**  the duration of the ripple effect 
         */
        public static final int rv_rippleDuration = 0x7f010029;
        /**  duration of the zoom animation 
         */
        public static final int rv_zoomDuration = 0x7f01002a;
        /**  color of the ripple effect 
         */
        public static final int rv_color = 0x7f01002b;
        /**  always center the ripple effect or center from the click position? 
         */
        public static final int rv_centered = 0x7f01002c;
        /**  two types are available: simpleRipple or doubleRipple 
         */
        public static final int rv_type = 0x7f01002d;
        /**  padding to offset the ripple effect 
         */
        public static final int rv_ripplePadding = 0x7f01002e;
        /**  scale the view when it is being pressed 
         */
        public static final int rv_zoom = 0x7f01002f;
        /**  how much to scale the view when the effect begins 
         */
        public static final int rv_zoomScale = 0x7f010030;
        public static final int roundWidth = 0x7f010031;
        public static final int roundHeight = 0x7f010032;
        public static final int corner_radius = 0x7f010033;
        public static final int border_width = 0x7f010034;
        public static final int border_color = 0x7f010035;
        public static final int round_background = 0x7f010036;
        public static final int is_oval = 0x7f010037;
        public static final int thumb = 0x7f010038;
        public static final int thumbOffset = 0x7f010039;
        public static final int max = 0x7f01003a;
        public static final int progressWidth = 0x7f01003b;
        public static final int arcWidth = 0x7f01003c;
        public static final int progress = 0x7f01003d;
        public static final int rotation = 0x7f01003e;
        public static final int startAngle = 0x7f01003f;
        public static final int sweepAngle = 0x7f010040;
        public static final int arcColor = 0x7f010041;
        public static final int progressColor = 0x7f010042;
        public static final int roundEdges = 0x7f010043;
        public static final int touchInside = 0x7f010044;
        public static final int clockwise = 0x7f010045;
        public static final int seekArcStyle = 0x7f010046;
        /**  thickness of inside ring of border. 
         */
        public static final int border_thickness = 0x7f01004d;
        /**  inside (interior) color of interior ring border. 
         */
        public static final int border_inside_color = 0x7f01004e;
        /**  outside color of outer ring border. 
         */
        public static final int border_outside_color = 0x7f01004f;
        public static final int borderWidth = 0x7f010047;
        /**  Color of off notch border. 
         */
        public static final int offBorderColor = 0x7f010048;
        /**  Color of off notch. 
         */
        public static final int offColor = 0x7f010049;
        /**  Color of on notch. 
         */
        public static final int onColor = 0x7f01004a;
        /**  Color of spot. 
         */
        public static final int spotColor = 0x7f01004b;
        /**  Animate toggle switching. 
         */
        public static final int animate = 0x7f01004c;
    }
    public static final class color {
        public static final int Aquamarine_Dark = 0x7f070000;
        public static final int Aquamarine_Darker = 0x7f070001;
        public static final int Aquamarine_Light = 0x7f070002;
        public static final int Aquamarine_Primary = 0x7f070003;
        public static final int Aquamarine_Translucence = 0x7f070004;
        public static final int Aquamarine_Transparent = 0x7f070005;
        public static final int ClassicBlue_Dark = 0x7f070006;
        public static final int ClassicBlue_Darker = 0x7f070007;
        public static final int ClassicBlue_Light = 0x7f070008;
        public static final int ClassicBlue_Primary = 0x7f070009;
        public static final int ClassicBlue_Translucence = 0x7f07000a;
        public static final int ClassicBlue_Transparent = 0x7f07000b;
        public static final int Custard_Dark = 0x7f07000c;
        public static final int Custard_Darker = 0x7f07000d;
        public static final int Custard_Light = 0x7f07000e;
        public static final int Custard_Primary = 0x7f07000f;
        public static final int Custard_Translucence = 0x7f070010;
        public static final int Custard_Transparent = 0x7f070011;
        public static final int Dark_Dark = 0x7f070012;
        public static final int Dark_Darker = 0x7f070013;
        public static final int Dark_Light = 0x7f070014;
        public static final int Dark_Primary = 0x7f070015;
        public static final int Dark_Translucence = 0x7f070016;
        public static final int Dark_Transparent = 0x7f070017;
        public static final int DuskBlue_Dark = 0x7f070018;
        public static final int DuskBlue_Darker = 0x7f070019;
        public static final int DuskBlue_Light = 0x7f07001a;
        public static final int DuskBlue_Primary = 0x7f07001b;
        public static final int DuskBlue_Translucence = 0x7f07001c;
        public static final int DuskBlue_Transparent = 0x7f07001d;
        public static final int GlacierGray_Dark = 0x7f07001e;
        public static final int GlacierGray_Darker = 0x7f07001f;
        public static final int GlacierGray_Light = 0x7f070020;
        public static final int GlacierGray_Primary = 0x7f070021;
        public static final int GlacierGray_Translucence = 0x7f070022;
        public static final int GlacierGray_Transparent = 0x7f070023;
        public static final int LavenderHerb_Dark = 0x7f070024;
        public static final int LavenderHerb_Darker = 0x7f070025;
        public static final int LavenderHerb_Light = 0x7f070026;
        public static final int LavenderHerb_Primary = 0x7f070027;
        public static final int LavenderHerb_Translucence = 0x7f070028;
        public static final int LavenderHerb_Transparent = 0x7f070029;
        public static final int LuciteGreen_Dark = 0x7f07002a;
        public static final int LuciteGreen_Darker = 0x7f07002b;
        public static final int LuciteGreen_Light = 0x7f07002c;
        public static final int LuciteGreen_Primary = 0x7f07002d;
        public static final int LuciteGreen_Translucence = 0x7f07002e;
        public static final int LuciteGreen_Transparent = 0x7f07002f;
        public static final int Marsala_Dark = 0x7f070030;
        public static final int Marsala_Darker = 0x7f070031;
        public static final int Marsala_Light = 0x7f070032;
        public static final int Marsala_Primary = 0x7f070033;
        public static final int Marsala_Translucence = 0x7f070034;
        public static final int Marsala_Transparent = 0x7f070035;
        public static final int Sandstone_Dark = 0x7f070036;
        public static final int Sandstone_Darker = 0x7f070037;
        public static final int Sandstone_Light = 0x7f070038;
        public static final int Sandstone_Primary = 0x7f070039;
        public static final int Sandstone_Translucence = 0x7f07003a;
        public static final int Sandstone_Transparent = 0x7f07003b;
        public static final int ScubaBlue_Dark = 0x7f07003c;
        public static final int ScubaBlue_Darker = 0x7f07003d;
        public static final int ScubaBlue_Light = 0x7f07003e;
        public static final int ScubaBlue_Primary = 0x7f07003f;
        public static final int ScubaBlue_Translucence = 0x7f070040;
        public static final int ScubaBlue_Transparent = 0x7f070041;
        public static final int StrawberryIce_Dark = 0x7f070042;
        public static final int StrawberryIce_Darker = 0x7f070043;
        public static final int StrawberryIce_Light = 0x7f070044;
        public static final int StrawberryIce_Primary = 0x7f070045;
        public static final int StrawberryIce_Translucence = 0x7f070046;
        public static final int StrawberryIce_Transparent = 0x7f070047;
        public static final int Tangerine_Dark = 0x7f070048;
        public static final int Tangerine_Darker = 0x7f070049;
        public static final int Tangerine_Light = 0x7f07004a;
        public static final int Tangerine_Primary = 0x7f07004b;
        public static final int Tangerine_Translucence = 0x7f07004c;
        public static final int Tangerine_Transparent = 0x7f07004d;
        public static final int Titanium_Dark = 0x7f07004e;
        public static final int Titanium_Darker = 0x7f07004f;
        public static final int Titanium_Light = 0x7f070050;
        public static final int Titanium_Primary = 0x7f070051;
        public static final int Titanium_Translucence = 0x7f070052;
        public static final int Titanium_Transparent = 0x7f070053;
        public static final int ToastedAlmond_Dark = 0x7f070054;
        public static final int ToastedAlmond_Darker = 0x7f070055;
        public static final int ToastedAlmond_Light = 0x7f070056;
        public static final int ToastedAlmond_Primary = 0x7f070057;
        public static final int ToastedAlmond_Translucence = 0x7f070058;
        public static final int ToastedAlmond_Transparent = 0x7f070059;
        public static final int Treetop_Dark = 0x7f07005a;
        public static final int Treetop_Darker = 0x7f07005b;
        public static final int Treetop_Light = 0x7f07005c;
        public static final int Treetop_Primary = 0x7f07005d;
        public static final int Treetop_Translucence = 0x7f07005e;
        public static final int Treetop_Transparent = 0x7f07005f;
        public static final int Woodbine_Dark = 0x7f070060;
        public static final int Woodbine_Darker = 0x7f070061;
        public static final int Woodbine_Light = 0x7f070062;
        public static final int Woodbine_Primary = 0x7f070063;
        public static final int Woodbine_Translucence = 0x7f070064;
        public static final int Woodbine_Transparent = 0x7f070065;
        public static final int action_bg = 0x7f070066;
        public static final int actionbar_background_end = 0x7f070067;
        public static final int actionbar_background_item_pressed_end = 0x7f070068;
        public static final int actionbar_background_item_pressed_start = 0x7f070069;
        public static final int actionbar_title = 0x7f07006a;
        public static final int bg_default = 0x7f07006b;
        public static final int color_white = 0x7f07006c;
        public static final int holo_blue_bright = 0x7f07006d;
        public static final int line_color = 0x7f07006e;
        public static final int login_btn_bg = 0x7f07006f;
        public static final int login_btn_bgs = 0x7f070070;
        public static final int picturecolor_bottom = 0x7f070071;
        public static final int picturecolor_top = 0x7f070072;
        public static final int red = 0x7f070073;
        public static final int red_default = 0x7f070074;
        public static final int rippelColor = 0x7f070075;
        public static final int sguar_data_item_bg_01 = 0x7f070076;
        public static final int sguar_data_item_bg_02 = 0x7f070077;
        public static final int sguar_data_item_line = 0x7f070078;
        public static final int text_color = 0x7f070079;
        public static final int title_bar = 0x7f07007a;
        public static final int titlebar = 0x7f07007b;
        public static final int txt_black = 0x7f07007c;
        public static final int txt_blue = 0x7f07007d;
        public static final int txt_default = 0x7f07007e;
        public static final int txt_default_blue = 0x7f07007f;
        public static final int txt_default_color = 0x7f070080;
    }
    public static final class dimen {
        public static final int actionbar_height = 0x7f080000;
        public static final int actionbar_item_height = 0x7f080001;
        public static final int actionbar_item_width = 0x7f080002;
        /**  Default screen margins. 
         */
        public static final int activity_horizontal_margin = 0x7f080003;
        public static final int activity_vertical_margin = 0x7f080004;
        public static final int delete_action_len = 0x7f080005;
        public static final int menu_header_line = 0x7f080006;
        public static final int menu_header_padding_top = 0x7f080007;
        public static final int menu_icon_side = 0x7f080008;
        public static final int menu_item_padding = 0x7f080009;
        public static final int sugar_data_item_heigh = 0x7f08000a;
        public static final int title_bar_height = 0x7f08000b;
    }
    public static final class drawable {
        public static final int actionbar_back_indicator = 0x7f020000;
        public static final int actionbar_btn = 0x7f020001;
        public static final int actionbar_btn_pressed = 0x7f020002;
        public static final int bg_color_white = 0x7f020003;
        public static final int bg_color_white_corner = 0x7f020004;
        public static final int bg_color_white_corner_bound = 0x7f020005;
        public static final int bg_detailsblueline = 0x7f020006;
        public static final int bg_detailsitem = 0x7f020007;
        public static final int bg_detailsorangeline = 0x7f020008;
        public static final int bg_detailsredline = 0x7f020009;
        public static final int bg_left = 0x7f02000a;
        public static final int bg_login = 0x7f02000b;
        public static final int bg_seekbar = 0x7f02000c;
        public static final int bg_sms_code = 0x7f02000d;
        public static final int btn_canpress_shape = 0x7f02000e;
        public static final int btn_color_blue = 0x7f02000f;
        public static final int btn_color_white = 0x7f020010;
        public static final int btn_message_single = 0x7f020011;
        public static final int btn_record = 0x7f020012;
        public static final int btn_save = 0x7f020013;
        public static final int btn_selection_red = 0x7f020014;
        public static final int btn_selection_text_color = 0x7f020015;
        public static final int btn_shape = 0x7f020016;
        public static final int calendar_week_bg = 0x7f020017;
        public static final int checkbox_default = 0x7f020018;
        public static final int checkbox_sex_man = 0x7f020019;
        public static final int checkbox_sex_woman = 0x7f02001a;
        public static final int checkbox_style_0 = 0x7f02001b;
        public static final int checkbox_style_1 = 0x7f02001c;
        public static final int checkbox_style_2 = 0x7f02001d;
        public static final int checkbox_style_3 = 0x7f02001e;
        public static final int checkbox_style_4 = 0x7f02001f;
        public static final int checkbox_style_5 = 0x7f020020;
        public static final int checkbox_style_6 = 0x7f020021;
        public static final int checkbox_style_7 = 0x7f020022;
        public static final int checkbox_style_red = 0x7f020023;
        public static final int checkbox_style_red_ok = 0x7f020024;
        public static final int checkbox_style_white = 0x7f020025;
        public static final int circle = 0x7f020026;
        public static final int circle_imageview_border_shape = 0x7f020027;
        public static final int circle_sugar_type_0 = 0x7f020028;
        public static final int circle_sugar_type_1 = 0x7f020029;
        public static final int complication_body = 0x7f02002a;
        public static final int complication_chest = 0x7f02002b;
        public static final int complication_head = 0x7f02002c;
        public static final int complication_lag = 0x7f02002d;
        public static final int complication_logo = 0x7f02002e;
        public static final int complication_lumbar = 0x7f02002f;
        public static final int privano_defaultshadow = 0x7f020030;
        public static final int privano_header_background = 0x7f020031;
        public static final int privano_list_section_divider_holo_custom = 0x7f020032;
        public static final int privano_wheel_bg = 0x7f020033;
        public static final int privano_wheel_val = 0x7f020034;
        public static final int privano_xlistview_arrow = 0x7f020035;
        public static final int dialog_alarm_icon = 0x7f020036;
        public static final int dialog_alert_icon = 0x7f020037;
        public static final int dialog_date_icon = 0x7f020038;
        public static final int dialog_ok = 0x7f020039;
        public static final int dialog_sugar_icon = 0x7f02003a;
        public static final int dialog_time_icon = 0x7f02003b;
        public static final int dialog_white_bg = 0x7f02003c;
        public static final int dir_right = 0x7f02003d;
        public static final int ic_delete = 0x7f02003e;
        public static final int ic_launcher = 0x7f02003f;
        public static final int icon_age = 0x7f020040;
        public static final int icon_breakfast = 0x7f020041;
        public static final int icon_dinner = 0x7f020042;
        public static final int icon_lunch = 0x7f020043;
        public static final int icon_mobile = 0x7f020044;
        public static final int icon_name = 0x7f020045;
        public static final int icon_record = 0x7f020046;
        public static final int icon_sex = 0x7f020047;
        public static final int icon_sleep = 0x7f020048;
        public static final int indicator = 0x7f020049;
        public static final int indicator_un = 0x7f02004a;
        public static final int input = 0x7f02004b;
        public static final int input_color_white = 0x7f02004c;
        public static final int left_eat_time = 0x7f02004d;
        public static final int left_my_calendar = 0x7f02004e;
        public static final int left_setting = 0x7f02004f;
        public static final int left_sugar_control = 0x7f020050;
        public static final int left_sugar_data = 0x7f020051;
        public static final int login_line = 0x7f020052;
        public static final int login_logo = 0x7f020053;
        public static final int login_pwd = 0x7f020054;
        public static final int login_username = 0x7f020055;
        public static final int menu_bg = 0x7f020056;
        public static final int menu_boold_ = 0x7f020057;
        public static final int menu_setting = 0x7f020058;
        public static final int menu_todo = 0x7f020059;
        public static final int message_loading = 0x7f02005a;
        public static final int message_loading_0 = 0x7f02005b;
        public static final int message_loading_1 = 0x7f02005c;
        public static final int message_loading_2 = 0x7f02005d;
        public static final int message_sugar_item_bg = 0x7f02005e;
        public static final int msg_bg1 = 0x7f02005f;
        public static final int msg_from_bg = 0x7f020060;
        public static final int msg_sliding_right = 0x7f020061;
        public static final int msg_tag = 0x7f020062;
        public static final int msg_to_bg = 0x7f020063;
        public static final int msg_to_bottom = 0x7f020064;
        public static final int my_remind_icon = 0x7f020065;
        public static final int my_remind_ok = 0x7f020066;
        public static final int progress_back = 0x7f020067;
        public static final int progress_bar_anim = 0x7f020068;
        public static final int progress_bg = 0x7f020069;
        public static final int progress_drawable = 0x7f02006a;
        public static final int progress_light = 0x7f02006b;
        public static final int progress_loading = 0x7f02006c;
        public static final int progress_primary_holo_light = 0x7f02006d;
        public static final int remind = 0x7f02006e;
        public static final int remind_check_bottom = 0x7f02006f;
        public static final int remind_check_calendar = 0x7f020070;
        public static final int remind_check_nexttime = 0x7f020071;
        public static final int remind_check_remind = 0x7f020072;
        public static final int remind_check_top = 0x7f020073;
        public static final int remind_check_top_uncheck = 0x7f020074;
        public static final int ripple_bg = 0x7f020075;
        public static final int rounded_corners = 0x7f020076;
        public static final int seek_thumb = 0x7f020077;
        public static final int seekbar_horizontal = 0x7f020078;
        public static final int setting_msg = 0x7f020079;
        public static final int setting_relative = 0x7f02007a;
        public static final int setting_suggest = 0x7f02007b;
        public static final int settting_record = 0x7f02007c;
        public static final int success_bow = 0x7f02007d;
        public static final int success_circle = 0x7f02007e;
        public static final int sugar_calendar_month = 0x7f02007f;
        public static final int sugar_calendar_week = 0x7f020080;
        public static final int sugar_control_high = 0x7f020081;
        public static final int sugar_control_icon_01 = 0x7f020082;
        public static final int sugar_control_icon_02 = 0x7f020083;
        public static final int sugar_control_indicator = 0x7f020084;
        public static final int sugar_control_low = 0x7f020085;
        public static final int sugar_data_griditem_yuan = 0x7f020086;
        public static final int sugar_data_item_mutil = 0x7f020087;
        public static final int sugar_data_mutil_icon_01 = 0x7f020088;
        public static final int sugar_data_mutil_icon_11 = 0x7f020089;
        public static final int sugar_data_mutil_icon_12 = 0x7f02008a;
        public static final int sugar_data_mutil_icon_13 = 0x7f02008b;
        public static final int sugar_data_mutil_icon_high = 0x7f02008c;
        public static final int sugar_data_mutil_icon_low = 0x7f02008d;
        public static final int sugar_data_mutil_icon_normal = 0x7f02008e;
        public static final int sugar_data_popwin_left = 0x7f02008f;
        public static final int sugar_data_popwin_nullbg = 0x7f020090;
        public static final int sugar_data_popwin_right = 0x7f020091;
        public static final int sugar_details_clock = 0x7f020092;
        public static final int sugar_details_cookies = 0x7f020093;
        public static final int sugar_details_dialogbg = 0x7f020094;
        public static final int sugar_details_dialogitem = 0x7f020095;
        public static final int sugar_details_dialogitemselect = 0x7f020096;
        public static final int sugar_details_down = 0x7f020097;
        public static final int sugar_details_lamp = 0x7f020098;
        public static final int sugar_details_medicine = 0x7f020099;
        public static final int sugar_details_rubbish = 0x7f02009a;
        public static final int sugar_details_runman = 0x7f02009b;
        public static final int sugar_details_up = 0x7f02009c;
        public static final int sugar_icon_high = 0x7f02009d;
        public static final int sugar_icon_low = 0x7f02009e;
        public static final int sugar_left_man = 0x7f02009f;
        public static final int sugar_left_woman = 0x7f0200a0;
        public static final int sugar_level_high = 0x7f0200a1;
        public static final int sugar_level_low = 0x7f0200a2;
        public static final int sugar_level_normal = 0x7f0200a3;
        public static final int sugar_logo_about = 0x7f0200a4;
        public static final int sugar_logo_bg = 0x7f0200a5;
        public static final int sugar_logo_bg2 = 0x7f0200a6;
        public static final int sugar_month_quanquan = 0x7f0200a7;
        public static final int sugar_quickicon = 0x7f0200a8;
        public static final int sugar_recode_dir_up = 0x7f0200a9;
        public static final int sugar_record_bg_1 = 0x7f0200aa;
        public static final int sugar_record_bg_2 = 0x7f0200ab;
        public static final int sugar_record_btutton_bg = 0x7f0200ac;
        public static final int sugar_record_btutton_white_bg = 0x7f0200ad;
        public static final int sugar_record_center_bg = 0x7f0200ae;
        public static final int sugar_record_checkbox = 0x7f0200af;
        public static final int sugar_record_circle_high = 0x7f0200b0;
        public static final int sugar_record_circle_low = 0x7f0200b1;
        public static final int sugar_record_circle_normal = 0x7f0200b2;
        public static final int sugar_record_close = 0x7f0200b3;
        public static final int sugar_record_down = 0x7f0200b4;
        public static final int sugar_record_drug_01 = 0x7f0200b5;
        public static final int sugar_record_drug_02 = 0x7f0200b6;
        public static final int sugar_record_food_01 = 0x7f0200b7;
        public static final int sugar_record_food_02 = 0x7f0200b8;
        public static final int sugar_record_icon = 0x7f0200b9;
        public static final int sugar_record_icon_01 = 0x7f0200ba;
        public static final int sugar_record_icon_02 = 0x7f0200bb;
        public static final int sugar_record_indicator = 0x7f0200bc;
        public static final int sugar_record_left = 0x7f0200bd;
        public static final int sugar_record_range_bg = 0x7f0200be;
        public static final int sugar_record_right = 0x7f0200bf;
        public static final int sugar_record_sport_01 = 0x7f0200c0;
        public static final int sugar_record_sport_02 = 0x7f0200c1;
        public static final int sugar_record_time_icon = 0x7f0200c2;
        public static final int sugar_record_wheel = 0x7f0200c3;
        public static final int sugar_record_wheel_dir = 0x7f0200c4;
        public static final int sugar_right_blue = 0x7f0200c5;
        public static final int sugar_right_orange = 0x7f0200c6;
        public static final int sugar_right_red = 0x7f0200c7;
        public static final int sugar_theshape = 0x7f0200c8;
        public static final int sugar_title_bg = 0x7f0200c9;
        public static final int sugar_title_logo = 0x7f0200ca;
        public static final int sugar_widget_cover = 0x7f0200cb;
        public static final int test_img = 0x7f0200cc;
        public static final int title_back = 0x7f0200cd;
        public static final int toast_error = 0x7f0200ce;
        public static final int toast_success = 0x7f0200cf;
        public static final int tonetworkseting = 0x7f0200d0;
        public static final int top_back = 0x7f0200d1;
        public static final int top_back_white = 0x7f0200d2;
        public static final int top_menu = 0x7f0200d3;
        public static final int top_more = 0x7f0200d4;
        public static final int top_record = 0x7f0200d5;
        public static final int user_man = 0x7f0200d6;
        public static final int user_sex_man_check = 0x7f0200d7;
        public static final int user_sex_man_uncheck = 0x7f0200d8;
        public static final int user_sex_woman_check = 0x7f0200d9;
        public static final int user_sex_women_uncheck = 0x7f0200da;
        public static final int user_woman = 0x7f0200db;
    }
    public static final class id {
        public static final int actionbar_item = 0x7f0c0016;
        public static final int bold = 0x7f0c0002;
        public static final int bottom = 0x7f0c000c;
        public static final int box = 0x7f0c0009;
        public static final int btn_about = 0x7f0c00b4;
        public static final int btn_bottom = 0x7f0c0039;
        public static final int btn_breakfast_after = 0x7f0c0050;
        public static final int btn_breakfast_before = 0x7f0c004c;
        public static final int btn_calendar = 0x7f0c007b;
        public static final int btn_cancel = 0x7f0c0179;
        public static final int btn_check_foot = 0x7f0c013e;
        public static final int btn_check_medicate = 0x7f0c0140;
        public static final int btn_check_sport = 0x7f0c013c;
        public static final int btn_close = 0x7f0c0047;
        public static final int btn_dialog_no = 0x7f0c0043;
        public static final int btn_dialog_ok = 0x7f0c0045;
        public static final int btn_dinner_after = 0x7f0c0060;
        public static final int btn_dinner_before = 0x7f0c005c;
        public static final int btn_eat_time = 0x7f0c007c;
        public static final int btn_feedback = 0x7f0c00b3;
        public static final int btn_lunch_after = 0x7f0c0058;
        public static final int btn_lunch_before = 0x7f0c0054;
        public static final int btn_man = 0x7f0c0170;
        public static final int btn_next = 0x7f0c015e;
        public static final int btn_no = 0x7f0c003a;
        public static final int btn_ok = 0x7f0c003b;
        public static final int btn_record_date = 0x7f0c0138;
        public static final int btn_record_range = 0x7f0c013b;
        public static final int btn_record_time = 0x7f0c013a;
        public static final int btn_save = 0x7f0c0142;
        public static final int btn_send = 0x7f0c0086;
        public static final int btn_shortcut = 0x7f0c00b2;
        public static final int btn_sleep = 0x7f0c0064;
        public static final int btn_sugar_type_0 = 0x7f0c0173;
        public static final int btn_sugar_type_1 = 0x7f0c0175;
        public static final int btn_sugar_value = 0x7f0c0137;
        public static final int btn_user_age = 0x7f0c0166;
        public static final int btn_user_blood = 0x7f0c016c;
        public static final int btn_user_diabetes = 0x7f0c0168;
        public static final int btn_user_disabetes_time = 0x7f0c016a;
        public static final int btn_user_mobile = 0x7f0c0160;
        public static final int btn_user_name = 0x7f0c0162;
        public static final int btn_user_sex = 0x7f0c0163;
        public static final int btn_woman = 0x7f0c0171;
        public static final int calendarView = 0x7f0c0110;
        public static final int cancle = 0x7f0c0080;
        public static final int check = 0x7f0c00af;
        public static final int check_foot = 0x7f0c013f;
        public static final int check_man = 0x7f0c0164;
        public static final int check_medicate = 0x7f0c0141;
        public static final int check_push = 0x7f0c00b1;
        public static final int check_remind = 0x7f0c00a2;
        public static final int check_sport = 0x7f0c013d;
        public static final int check_sugar_type_0 = 0x7f0c0174;
        public static final int check_sugar_type_1 = 0x7f0c0176;
        public static final int check_woman = 0x7f0c0165;
        public static final int choices_linear = 0x7f0c0036;
        public static final int circle = 0x7f0c008d;
        public static final int circle_view = 0x7f0c00b7;
        public static final int commit = 0x7f0c0081;
        public static final int content = 0x7f0c0014;
        public static final int dark = 0x7f0c0007;
        public static final int date_view = 0x7f0c00ab;
        public static final int divide_lin1 = 0x7f0c00be;
        public static final int divide_lin2 = 0x7f0c00bf;
        public static final int divide_lin3 = 0x7f0c00c0;
        public static final int doubleRipple = 0x7f0c0010;
        public static final int drawer_layout = 0x7f0c0013;
        public static final int edt_contact = 0x7f0c006a;
        public static final int edt_content = 0x7f0c0069;
        public static final int edt_input = 0x7f0c0087;
        public static final int edt_phone = 0x7f0c006e;
        public static final int edt_sms = 0x7f0c0070;
        public static final int exit_tv = 0x7f0c00b5;
        public static final int extrabold = 0x7f0c0003;
        public static final int extralight = 0x7f0c0004;
        public static final int fill = 0x7f0c000a;
        public static final int first_choice = 0x7f0c0037;
        public static final int fl_replace = 0x7f0c015c;
        public static final int gallery = 0x7f0c0187;
        public static final int getcheck_btn = 0x7f0c0071;
        public static final int gifview = 0x7f0c0172;
        public static final int grid_body = 0x7f0c003c;
        public static final int grid_chest = 0x7f0c003e;
        public static final int grid_head = 0x7f0c003d;
        public static final int grid_item = 0x7f0c0024;
        public static final int grid_lag = 0x7f0c0040;
        public static final int grid_lumbar = 0x7f0c003f;
        public static final int img_afterbreakfast = 0x7f0c00cb;
        public static final int img_afterdinner = 0x7f0c00d7;
        public static final int img_afterlunch = 0x7f0c00d1;
        public static final int img_afternight = 0x7f0c00dd;
        public static final int img_beforebreakfast = 0x7f0c00c8;
        public static final int img_beforedinner = 0x7f0c00d4;
        public static final int img_beforelunch = 0x7f0c00ce;
        public static final int img_beforenight = 0x7f0c00da;
        public static final int img_logo = 0x7f0c0049;
        public static final int img_upanddown = 0x7f0c0121;
        public static final int img_wee = 0x7f0c00c5;
        public static final int indicator = 0x7f0c018f;
        public static final int iv_data_circle = 0x7f0c00f8;
        public static final int iv_icon = 0x7f0c0046;
        public static final int iv_level = 0x7f0c00f1;
        public static final int iv_level_sign = 0x7f0c00f3;
        public static final int iv_loading = 0x7f0c0088;
        public static final int iv_logo = 0x7f0c006b;
        public static final int iv_sugar_dir = 0x7f0c018c;
        public static final int iv_sugar_drug = 0x7f0c015a;
        public static final int iv_sugar_food = 0x7f0c0156;
        public static final int iv_sugar_sport = 0x7f0c0158;
        public static final int iv_sugar_tag = 0x7f0c00df;
        public static final int iv_tag = 0x7f0c012e;
        public static final int iv_wheel = 0x7f0c018e;
        public static final int layout = 0x7f0c0112;
        public static final int layout_bottom = 0x7f0c0098;
        public static final int layout_circle = 0x7f0c0145;
        public static final int layout_colum = 0x7f0c0022;
        public static final int layout_content = 0x7f0c012c;
        public static final int layout_count = 0x7f0c00fb;
        public static final int layout_dialog = 0x7f0c0132;
        public static final int layout_float = 0x7f0c00ec;
        public static final int layout_icon = 0x7f0c019d;
        public static final int layout_input = 0x7f0c0085;
        public static final int layout_left = 0x7f0c0015;
        public static final int layout_level_count = 0x7f0c00f7;
        public static final int layout_other = 0x7f0c006c;
        public static final int layout_record = 0x7f0c0131;
        public static final int layout_risk = 0x7f0c0154;
        public static final int layout_sugar_range = 0x7f0c0148;
        public static final int layout_sugar_value = 0x7f0c018b;
        public static final int layout_time_bar = 0x7f0c0133;
        public static final int layout_title = 0x7f0c0195;
        public static final int layout_top = 0x7f0c00ac;
        public static final int layout_top_choose = 0x7f0c0018;
        public static final int layout_view = 0x7f0c0082;
        public static final int layout_week = 0x7f0c001a;
        public static final int layout_widget = 0x7f0c0068;
        public static final int layout_xuetang = 0x7f0c00f6;
        public static final int left = 0x7f0c000d;
        public static final int light = 0x7f0c0005;
        public static final int lin_bottom = 0x7f0c0129;
        public static final int lin_delete = 0x7f0c0126;
        public static final int lin_display = 0x7f0c0089;
        public static final int lin_noclick = 0x7f0c0182;
        public static final int lin_toplin = 0x7f0c011f;
        public static final int lin_updata = 0x7f0c0124;
        public static final int lin_weekshow = 0x7f0c00bd;
        public static final int line_0 = 0x7f0c004e;
        public static final int line_1 = 0x7f0c0052;
        public static final int line_2 = 0x7f0c0056;
        public static final int line_3 = 0x7f0c005a;
        public static final int line_4 = 0x7f0c005e;
        public static final int line_5 = 0x7f0c0062;
        public static final int line_6 = 0x7f0c0066;
        public static final int line_center = 0x7f0c0044;
        public static final int lineview = 0x7f0c0023;
        public static final int lineview1 = 0x7f0c00a1;
        public static final int list = 0x7f0c0048;
        public static final int listview = 0x7f0c0083;
        public static final int login_btn = 0x7f0c0072;
        public static final int person_head_img = 0x7f0c0075;
        public static final int loopview = 0x7f0c0143;
        public static final int lv_items = 0x7f0c012a;
        public static final int msg_age = 0x7f0c0095;
        public static final int msg_from_tv = 0x7f0c008a;
        public static final int msg_input = 0x7f0c007f;
        public static final int msg_listView = 0x7f0c0031;
        public static final int msg_sex = 0x7f0c0094;
        public static final int msg_title = 0x7f0c008c;
        public static final int msg_to_tv = 0x7f0c008b;
        public static final int network_remind = 0x7f0c002f;
        public static final int none = 0x7f0c0008;
        public static final int opensans = 0x7f0c0000;
        public static final int pager = 0x7f0c0019;
        public static final int pick_float = 0x7f0c0189;
        public static final int pick_int = 0x7f0c0188;
        public static final int picker_view = 0x7f0c015f;
        public static final int pro_loading = 0x7f0c0177;
        public static final int progreass_linear = 0x7f0c0032;
        public static final int progress_center_iv = 0x7f0c0034;
        public static final int progress_left_iv = 0x7f0c0033;
        public static final int progress_right_iv = 0x7f0c0035;
        public static final int rc_contents = 0x7f0c0127;
        public static final int rectangle = 0x7f0c0011;
        public static final int recylerview = 0x7f0c0084;
        public static final int regular = 0x7f0c0006;
        public static final int rel_afterbreakfast = 0x7f0c00c9;
        public static final int rel_afterdinner = 0x7f0c00d5;
        public static final int rel_afterlunch = 0x7f0c00cf;
        public static final int rel_afternight = 0x7f0c00db;
        public static final int rel_beforebreakfast = 0x7f0c00c6;
        public static final int rel_beforedinner = 0x7f0c00d2;
        public static final int rel_beforelunch = 0x7f0c00cc;
        public static final int rel_beforenight = 0x7f0c00d8;
        public static final int rel_dismiss = 0x7f0c0181;
        public static final int rel_noclick = 0x7f0c0190;
        public static final int rel_wee = 0x7f0c00c3;
        public static final int right = 0x7f0c000e;
        public static final int rl_theshow = 0x7f0c0122;
        public static final int roboto = 0x7f0c0001;
        public static final int sc_scroll = 0x7f0c012f;
        public static final int second_choice = 0x7f0c0038;
        public static final int seek_empty_high = 0x7f0c00e3;
        public static final int seek_empty_low = 0x7f0c00e1;
        public static final int seek_meal_high = 0x7f0c00e8;
        public static final int seek_meal_low = 0x7f0c00e6;
        public static final int seekarc = 0x7f0c0146;
        public static final int setnetwork_iv = 0x7f0c0030;
        public static final int setting_control = 0x7f0c007d;
        public static final int setting_linear = 0x7f0c007e;
        public static final int simpleRipple = 0x7f0c0012;
        public static final int spite_line = 0x7f0c019c;
        public static final int success_frame = 0x7f0c00b6;
        public static final int success_tick = 0x7f0c00b8;
        public static final int sugar_data = 0x7f0c007a;
        public static final int sugar_data_lintitle = 0x7f0c010f;
        public static final int sugar_image_left = 0x7f0c0113;
        public static final int sugar_image_right = 0x7f0c0114;
        public static final int sugar_viewpager = 0x7f0c0116;
        public static final int sugar_wheel = 0x7f0c0136;
        public static final int tb_content = 0x7f0c0130;
        public static final int tb_titlebar = 0x7f0c00b9;
        public static final int testNumber_tv = 0x7f0c0079;
        public static final int thefirst = 0x7f0c0128;
        public static final int time_tv = 0x7f0c0078;
        public static final int times_linear = 0x7f0c0077;
        public static final int title_bar = 0x7f0c0017;
        public static final int title_bar_image = 0x7f0c0198;
        public static final int title_bar_left = 0x7f0c0196;
        public static final int title_bar_leftright = 0x7f0c019a;
        public static final int title_bar_right = 0x7f0c0199;
        public static final int title_bar_right_txt = 0x7f0c019b;
        public static final int title_bar_title = 0x7f0c0197;
        public static final int title_listview = 0x7f0c00eb;
        public static final int top = 0x7f0c000f;
        public static final int transparent = 0x7f0c000b;
        public static final int tv_afterbreakfast = 0x7f0c00ca;
        public static final int tv_afterdinner = 0x7f0c00d6;
        public static final int tv_afterlunch = 0x7f0c00d0;
        public static final int tv_afternight = 0x7f0c00dc;
        public static final int tv_anim = 0x7f0c0180;
        public static final int tv_banquan = 0x7f0c00bc;
        public static final int tv_beforebreakfast = 0x7f0c00c7;
        public static final int tv_beforedinner = 0x7f0c00d3;
        public static final int tv_beforelunch = 0x7f0c00cd;
        public static final int tv_beforenight = 0x7f0c00d9;
        public static final int tv_breakfast_after_end = 0x7f0c0051;
        public static final int tv_breakfast_after_start = 0x7f0c0053;
        public static final int tv_breakfast_before_end = 0x7f0c004d;
        public static final int tv_breakfast_before_start = 0x7f0c004f;
        public static final int tv_click = 0x7f0c015d;
        public static final int tv_content = 0x7f0c0097;
        public static final int tv_data_high = 0x7f0c0104;
        public static final int tv_data_high1 = 0x7f0c0102;
        public static final int tv_data_high2 = 0x7f0c0103;
        public static final int tv_data_low = 0x7f0c0101;
        public static final int tv_data_low1 = 0x7f0c00ff;
        public static final int tv_data_low2 = 0x7f0c0100;
        public static final int tv_data_normal = 0x7f0c00fe;
        public static final int tv_data_normal1 = 0x7f0c00fc;
        public static final int tv_data_normal2 = 0x7f0c00fd;
        public static final int tv_data_total = 0x7f0c00f9;
        public static final int tv_data_total_unit = 0x7f0c00fa;
        public static final int tv_date = 0x7f0c00b0;
        public static final int tv_dialog_content = 0x7f0c0042;
        public static final int tv_dialog_date = 0x7f0c004a;
        public static final int tv_dialog_time = 0x7f0c004b;
        public static final int tv_dialog_title = 0x7f0c0041;
        public static final int tv_dinner_after_end = 0x7f0c0061;
        public static final int tv_dinner_after_start = 0x7f0c0063;
        public static final int tv_dinner_before_end = 0x7f0c005d;
        public static final int tv_dinner_before_start = 0x7f0c005f;
        public static final int tv_empty_default = 0x7f0c00e0;
        public static final int tv_er = 0x7f0c001d;
        public static final int tv_false = 0x7f0c011d;
        public static final int tv_float = 0x7f0c0184;
        public static final int tv_gridtext = 0x7f0c00ee;
        public static final int tv_high = 0x7f0c008e;
        public static final int tv_indicator = 0x7f0c00ea;
        public static final int tv_liu = 0x7f0c0021;
        public static final int tv_low = 0x7f0c0090;
        public static final int tv_lunch_after_end = 0x7f0c0059;
        public static final int tv_lunch_after_start = 0x7f0c005b;
        public static final int tv_lunch_before_end = 0x7f0c0055;
        public static final int tv_lunch_before_start = 0x7f0c0057;
        public static final int tv_meal_default = 0x7f0c00e5;
        public static final int tv_memo = 0x7f0c00f2;
        public static final int tv_month = 0x7f0c0115;
        public static final int tv_name_label = 0x7f0c006d;
        public static final int tv_noeat = 0x7f0c011a;
        public static final int tv_nomal = 0x7f0c008f;
        public static final int tv_offer_date = 0x7f0c00ad;
        public static final int tv_pwd_label = 0x7f0c006f;
        public static final int tv_random = 0x7f0c011b;
        public static final int tv_range_item = 0x7f0c0152;
        public static final int tv_record_date = 0x7f0c0139;
        public static final int tv_record_range = 0x7f0c0135;
        public static final int tv_record_range_0 = 0x7f0c0149;
        public static final int tv_record_range_1 = 0x7f0c014a;
        public static final int tv_record_range_2 = 0x7f0c014b;
        public static final int tv_record_range_3 = 0x7f0c014c;
        public static final int tv_record_range_4 = 0x7f0c014d;
        public static final int tv_record_range_5 = 0x7f0c014e;
        public static final int tv_record_range_6 = 0x7f0c014f;
        public static final int tv_record_range_7 = 0x7f0c0150;
        public static final int tv_record_range_8 = 0x7f0c0151;
        public static final int tv_record_range_9 = 0x7f0c0153;
        public static final int tv_record_time = 0x7f0c0134;
        public static final int tv_ri = 0x7f0c001b;
        public static final int tv_san = 0x7f0c001e;
        public static final int tv_select = 0x7f0c0111;
        public static final int tv_si = 0x7f0c001f;
        public static final int tv_sleep_end = 0x7f0c0065;
        public static final int tv_sleep_start = 0x7f0c0067;
        public static final int tv_sugar_0 = 0x7f0c0106;
        public static final int tv_sugar_1 = 0x7f0c0107;
        public static final int tv_sugar_2 = 0x7f0c0108;
        public static final int tv_sugar_3 = 0x7f0c0109;
        public static final int tv_sugar_4 = 0x7f0c010a;
        public static final int tv_sugar_5 = 0x7f0c010b;
        public static final int tv_sugar_6 = 0x7f0c010c;
        public static final int tv_sugar_7 = 0x7f0c010d;
        public static final int tv_sugar_8 = 0x7f0c010e;
        public static final int tv_sugar_control = 0x7f0c0147;
        public static final int tv_sugar_count = 0x7f0c00ef;
        public static final int tv_sugar_date = 0x7f0c0105;
        public static final int tv_sugar_drug = 0x7f0c0159;
        public static final int tv_sugar_empty_high = 0x7f0c00e4;
        public static final int tv_sugar_empty_low = 0x7f0c00e2;
        public static final int tv_sugar_food = 0x7f0c0155;
        public static final int tv_sugar_meal_high = 0x7f0c00e9;
        public static final int tv_sugar_meal_low = 0x7f0c00e7;
        public static final int tv_sugar_memo = 0x7f0c018a;
        public static final int tv_sugar_range = 0x7f0c0093;
        public static final int tv_sugar_sport = 0x7f0c0157;
        public static final int tv_sugar_time = 0x7f0c0092;
        public static final int tv_sugar_title = 0x7f0c0117;
        public static final int tv_sugar_value = 0x7f0c00de;
        public static final int tv_text = 0x7f0c012b;
        public static final int tv_time = 0x7f0c00f0;
        public static final int tv_title = 0x7f0c0096;
        public static final int tv_title_0 = 0x7f0c016e;
        public static final int tv_title_1 = 0x7f0c016f;
        public static final int tv_top = 0x7f0c0118;
        public static final int tv_true = 0x7f0c011e;
        public static final int tv_type = 0x7f0c00ae;
        public static final int tv_unit = 0x7f0c00f5;
        public static final int tv_unit_date = 0x7f0c017f;
        public static final int tv_unit_float = 0x7f0c0186;
        public static final int tv_unit_hour = 0x7f0c0193;
        public static final int tv_unit_minute = 0x7f0c0194;
        public static final int tv_unit_month = 0x7f0c017d;
        public static final int tv_unit_year = 0x7f0c017b;
        public static final int tv_updata = 0x7f0c00bb;
        public static final int tv_updatetime = 0x7f0c0125;
        public static final int tv_upordown = 0x7f0c018d;
        public static final int tv_user_age = 0x7f0c0167;
        public static final int tv_user_blood = 0x7f0c016d;
        public static final int tv_user_disabetes = 0x7f0c0169;
        public static final int tv_user_disabetes_time = 0x7f0c016b;
        public static final int tv_user_mobile = 0x7f0c0161;
        public static final int tv_user_name = 0x7f0c0076;
        public static final int tv_value = 0x7f0c00f4;
        public static final int tv_vee = 0x7f0c0119;
        public static final int tv_version = 0x7f0c00ba;
        public static final int tv_wee = 0x7f0c00c4;
        public static final int tv_wheel_value = 0x7f0c015b;
        public static final int tv_wu = 0x7f0c0020;
        public static final int tv_yi = 0x7f0c001c;
        public static final int use_menu_layout = 0x7f0c002e;
        public static final int v_center = 0x7f0c0123;
        public static final int v_line = 0x7f0c011c;
        public static final int v_redline = 0x7f0c012d;
        public static final int v_theview = 0x7f0c0120;
        public static final int view_anim = 0x7f0c0074;
        public static final int view_loading = 0x7f0c0073;
        public static final int vp_monthpager = 0x7f0c00c2;
        public static final int vp_weekpager = 0x7f0c00c1;
        public static final int vs_viewstub = 0x7f0c00ed;
        public static final int web = 0x7f0c0178;
        public static final int weelview_date = 0x7f0c017e;
        public static final int weelview_float = 0x7f0c0185;
        public static final int weelview_hour = 0x7f0c0191;
        public static final int weelview_int = 0x7f0c0183;
        public static final int weelview_minute = 0x7f0c0192;
        public static final int weelview_month = 0x7f0c017c;
        public static final int weelview_year = 0x7f0c017a;
        public static final int wheel_circle = 0x7f0c0144;
        public static final int widget_sugar = 0x7f0c0091;
        public static final int x0 = 0x7f0c0099;
        public static final int x1 = 0x7f0c009a;
        public static final int x2 = 0x7f0c009b;
        public static final int x3 = 0x7f0c009c;
        public static final int x4 = 0x7f0c009d;
        public static final int x5 = 0x7f0c009e;
        public static final int x6 = 0x7f0c009f;
        public static final int x7 = 0x7f0c00a0;
        public static final int xlistview_footer_content = 0x7f0c0025;
        public static final int xlistview_footer_hint_textview = 0x7f0c0027;
        public static final int xlistview_footer_progressbar = 0x7f0c0026;
        public static final int xlistview_header_arrow = 0x7f0c002c;
        public static final int xlistview_header_content = 0x7f0c0028;
        public static final int xlistview_header_hint_textview = 0x7f0c002a;
        public static final int xlistview_header_progressbar = 0x7f0c002d;
        public static final int xlistview_header_text = 0x7f0c0029;
        public static final int xlistview_header_time = 0x7f0c002b;
        public static final int y0 = 0x7f0c00a3;
        public static final int y1 = 0x7f0c00a4;
        public static final int y2 = 0x7f0c00a5;
        public static final int y3 = 0x7f0c00a6;
        public static final int y4 = 0x7f0c00a7;
        public static final int y5 = 0x7f0c00a8;
        public static final int y6 = 0x7f0c00a9;
        public static final int y7 = 0x7f0c00aa;
    }
    public static final class layout {
        public static final int act_fragment_frame = 0x7f030000;
        public static final int act_main = 0x7f030001;
        public static final int actionbar_item = 0x7f030002;
        public static final int activity_main = 0x7f030003;
        public static final int base_multi_frag = 0x7f030004;
        public static final int calendar_table = 0x7f030005;
        public static final int choice_item_layout = 0x7f030006;
        public static final int privano_list = 0x7f030007;
        public static final int privano_shadow = 0x7f030008;
        public static final int privano_xlistview_footer = 0x7f030009;
        public static final int privano_xlistview_header = 0x7f03000a;
        public static final int contentview_layout = 0x7f03000b;
        public static final int dialog_complication = 0x7f03000c;
        public static final int dialog_complication_item = 0x7f03000d;
        public static final int dialog_complication_item1 = 0x7f03000e;
        public static final int dialog_custom = 0x7f03000f;
        public static final int dialog_single_options = 0x7f030010;
        public static final int dialog_single_options_item = 0x7f030011;
        public static final int dialog_splashscreen = 0x7f030012;
        public static final int dialog_sugar_eat = 0x7f030013;
        public static final int dialog_time_down = 0x7f030014;
        public static final int eat_time_set_frag = 0x7f030015;
        public static final int feeckback_frag = 0x7f030016;
        public static final int layout_no_network = 0x7f030017;
        public static final int login_layout = 0x7f030018;
        public static final int menu_layout = 0x7f030019;
        public static final int messae_input_layout = 0x7f03001a;
        public static final int message_frag = 0x7f03001b;
        public static final int message_loading_layout = 0x7f03001c;
        public static final int message_new_frag = 0x7f03001d;
        public static final int mssage_display_item = 0x7f03001e;
        public static final int mssage_msg_item = 0x7f03001f;
        public static final int mssage_overview_item = 0x7f030020;
        public static final int mssage_sugar_item = 0x7f030021;
        public static final int mssage_userinfo_item = 0x7f030022;
        public static final int mssage_web_item = 0x7f030023;
        public static final int my_remind_frag = 0x7f030024;
        public static final int my_remind_item = 0x7f030025;
        public static final int remind_check_frag = 0x7f030026;
        public static final int remind_check_item = 0x7f030027;
        public static final int setting_frag = 0x7f030028;
        public static final int success_anim_layout = 0x7f030029;
        public static final int sugar_about_layout = 0x7f03002a;
        public static final int sugar_calendar_layout = 0x7f03002b;
        public static final int sugar_calendar_recycleitem = 0x7f03002c;
        public static final int sugar_calendar_week_item = 0x7f03002d;
        public static final int sugar_control_frag = 0x7f03002e;
        public static final int sugar_data_frag = 0x7f03002f;
        public static final int sugar_data_griditem = 0x7f030030;
        public static final int sugar_data_griditem_viewstub = 0x7f030031;
        public static final int sugar_data_mutil_frag = 0x7f030032;
        public static final int sugar_data_mutil_item = 0x7f030033;
        public static final int sugar_data_page = 0x7f030034;
        public static final int sugar_data_page_float = 0x7f030035;
        public static final int sugar_data_page_head = 0x7f030036;
        public static final int sugar_data_page_item = 0x7f030037;
        public static final int sugar_data_popwin_gridview_layout = 0x7f030038;
        public static final int sugar_data_popwin_layout = 0x7f030039;
        public static final int sugar_data_title_item = 0x7f03003a;
        public static final int sugar_details_dialog = 0x7f03003b;
        public static final int sugar_details_item = 0x7f03003c;
        public static final int sugar_detailslayout = 0x7f03003d;
        public static final int sugar_diagnosis_dialog = 0x7f03003e;
        public static final int sugar_diagnosis_item = 0x7f03003f;
        public static final int sugar_monthitem = 0x7f030040;
        public static final int sugar_monthlayout = 0x7f030041;
        public static final int sugar_record_dialog = 0x7f030042;
        public static final int sugar_record_frag = 0x7f030043;
        public static final int sugar_record_new_frag = 0x7f030044;
        public static final int sugar_record_range_dialog = 0x7f030045;
        public static final int sugar_record_range_item = 0x7f030046;
        public static final int sugar_record_range_layout = 0x7f030047;
        public static final int sugar_record_risk_dialog = 0x7f030048;
        public static final int sugar_record_wheel_item = 0x7f030049;
        public static final int sugar_weekremind_dialog = 0x7f03004a;
        public static final int user_age_frag = 0x7f03004b;
        public static final int user_info_frag = 0x7f03004c;
        public static final int user_main_frag = 0x7f03004d;
        public static final int user_sex_frag = 0x7f03004e;
        public static final int user_start_frag = 0x7f03004f;
        public static final int user_sugartype_frag = 0x7f030050;
        public static final int web_frag = 0x7f030051;
        public static final int widget_date_pick_view = 0x7f030052;
        public static final int widget_msg_anim = 0x7f030053;
        public static final int widget_num_float_pick_view = 0x7f030054;
        public static final int widget_num_pick_view = 0x7f030055;
        public static final int widget_sugar_record = 0x7f030056;
        public static final int widget_sugar_record_new = 0x7f030057;
        public static final int widget_sugar_view = 0x7f030058;
        public static final int widget_sugar_view_new = 0x7f030059;
        public static final int widget_sugar_wheel = 0x7f03005a;
        public static final int widget_time_pick_view = 0x7f03005b;
        public static final int widget_titlebar = 0x7f03005c;
        public static final int widget_toast = 0x7f03005d;
    }
    public static final class menu {
        public static final int main = 0x7f0b0000;
    }
    public static final class raw {
        public static final int alarm = 0x7f050000;
        public static final int audio_message = 0x7f050001;
        public static final int dr_white = 0x7f050002;
    }
    public static final class string {
        public static final int action_settings = 0x7f090000;
        public static final int app_name = 0x7f090001;
        public static final int hello_world = 0x7f090002;
        public static final int xlistview_footer_hint_normal = 0x7f090003;
        public static final int xlistview_footer_hint_ready = 0x7f090004;
        public static final int xlistview_header_hint_loading = 0x7f090005;
        public static final int xlistview_header_hint_normal = 0x7f090006;
        public static final int xlistview_header_hint_ready = 0x7f090007;
        public static final int xlistview_header_last_time = 0x7f090008;
    }
    public static final class style {
        public static final int ActionBar = 0x7f0a0000;
        public static final int ActionBarHomeItem = 0x7f0a0001;
        public static final int ActionBarHomeLogo = 0x7f0a0002;
        public static final int ActionBarItem = 0x7f0a0003;
        public static final int ActionBarProgressBar = 0x7f0a0004;
        public static final int CheckBoxRed = 0x7f0a0005;
        public static final int CheckBoxWhite = 0x7f0a0006;
        public static final int CustomCheckBox = 0x7f0a0007;
        public static final int DialogCustom = 0x7f0a0008;
        public static final int DialogPick = 0x7f0a0009;
        public static final int DilaogAnimation = 0x7f0a000a;
        public static final int LineHorizontal = 0x7f0a000b;
        public static final int LineVertical = 0x7f0a000c;
        public static final int PopAnimDown = 0x7f0a000d;
        public static final int ProgressCircle = 0x7f0a000e;
        public static final int SugarRecordText = 0x7f0a000f;
        public static final int TextNormal = 0x7f0a0010;
        public static final int Transparent = 0x7f0a0011;
        public static final int TransparentAnim = 0x7f0a0012;
        public static final int Widget_SeekBar = 0x7f0a0013;
        public static final int details_dialog = 0x7f0a0014;
        public static final int dialog_text_size = 0x7f0a0015;
        public static final int dialogtime = 0x7f0a0016;
        public static final int number_dialog = 0x7f0a0017;
    }
    public static final class styleable {
        /** Attributes that can be used with a ActionBar.
           <p>Includes the following attributes:</p>
           <table>
           <colgroup align="left" />
           <colgroup align="left" />
           <tr><th>Attribute</th><th>Description</th></tr>
           <tr><td><code>{@link #ActionBar_title_action com.privano.robot:title_action}</code></td><td>Title for an action bar or activity.</td></tr>
           </table>
           @see #ActionBar_title_action
         */
        public static final int[] ActionBar = {
            0x7f01000d
        };
        /**
          <p>This symbol is the offset where the attribute's value can be found in the
          {@link #ActionBar} array.
          
          @attr name com.privano.robot:title_action
        */
        public static final int ActionBar_title_action = 0;
        /** Attributes that can be used with a GeniusEditText.
           <p>Includes the following attributes:</p>
           <table>
           <colgroup align="left" />
           <colgroup align="left" />
           <tr><th>Attribute</th><th>Description</th></tr>
           <tr><td><code>{@link #GeniusEditText_g_borderWidth com.privano.robot:g_borderWidth}</code></td><td></td></tr>
           <tr><td><code>{@link #GeniusEditText_g_cornerRadii_A com.privano.robot:g_cornerRadii_A}</code></td><td></td></tr>
           <tr><td><code>{@link #GeniusEditText_g_cornerRadii_B com.privano.robot:g_cornerRadii_B}</code></td><td></td></tr>
           <tr><td><code>{@link #GeniusEditText_g_cornerRadii_C com.privano.robot:g_cornerRadii_C}</code></td><td></td></tr>
           <tr><td><code>{@link #GeniusEditText_g_cornerRadii_D com.privano.robot:g_cornerRadii_D}</code></td><td></td></tr>
           <tr><td><code>{@link #GeniusEditText_g_cornerRadius com.privano.robot:g_cornerRadius}</code></td><td></td></tr>
           <tr><td><code>{@link #GeniusEditText_g_fontExtension com.privano.robot:g_fontExtension}</code></td><td></td></tr>
           <tr><td><code>{@link #GeniusEditText_g_fontFamily com.privano.robot:g_fontFamily}</code></td><td></td></tr>
           <tr><td><code>{@link #GeniusEditText_g_fontWeight com.privano.robot:g_fontWeight}</code></td><td></td></tr>
           <tr><td><code>{@link #GeniusEditText_g_textAppearance com.privano.robot:g_textAppearance}</code></td><td></td></tr>
           <tr><td><code>{@link #GeniusEditText_g_theme com.privano.robot:g_theme}</code></td><td></td></tr>
           <tr><td><code>{@link #GeniusEditText_g_fieldStyle com.privano.robot:g_fieldStyle}</code></td><td></td></tr>
           <tr><td><code>{@link #GeniusEditText_g_showTitle com.privano.robot:g_showTitle}</code></td><td></td></tr>
           <tr><td><code>{@link #GeniusEditText_g_titleTextColor com.privano.robot:g_titleTextColor}</code></td><td></td></tr>
           <tr><td><code>{@link #GeniusEditText_g_titleTextSize com.privano.robot:g_titleTextSize}</code></td><td></td></tr>
           <tr><td><code>{@link #GeniusEditText_g_titlePaddingTop com.privano.robot:g_titlePaddingTop}</code></td><td></td></tr>
           <tr><td><code>{@link #GeniusEditText_g_titlePaddingLeft com.privano.robot:g_titlePaddingLeft}</code></td><td></td></tr>
           </table>
           @see #GeniusEditText_g_borderWidth
           @see #GeniusEditText_g_cornerRadii_A
           @see #GeniusEditText_g_cornerRadii_B
           @see #GeniusEditText_g_cornerRadii_C
           @see #GeniusEditText_g_cornerRadii_D
           @see #GeniusEditText_g_cornerRadius
           @see #GeniusEditText_g_fontExtension
           @see #GeniusEditText_g_fontFamily
           @see #GeniusEditText_g_fontWeight
           @see #GeniusEditText_g_textAppearance
           @see #GeniusEditText_g_theme
           @see #GeniusEditText_g_fieldStyle
           @see #GeniusEditText_g_showTitle
           @see #GeniusEditText_g_titleTextColor
           @see #GeniusEditText_g_titleTextSize
           @see #GeniusEditText_g_titlePaddingTop
           @see #GeniusEditText_g_titlePaddingLeft
         */
        public static final int[] GeniusEditText = {
            0x7f010001, 0x7f010002, 0x7f010003, 0x7f010004,
            0x7f010005, 0x7f010006, 0x7f010007, 0x7f010008,
            0x7f010009, 0x7f01000a, 0x7f01000b, 0x7f01000e,
            0x7f01000f, 0x7f010010, 0x7f010011, 0x7f010012,
            0x7f010013
        };
        /**
          <p>This symbol is the offset where the attribute's value can be found in the
          {@link #GeniusEditText} array.
          
          @attr name com.privano.robot:g_borderWidth
        */
        public static final int GeniusEditText_g_borderWidth = 0;
        /**
          <p>
          @attr name com.privano.robot:g_cornerRadii_A
        */
        public static final int GeniusEditText_g_cornerRadii_A = 1;
        /**
          <p>
          @attr name com.privano.robot:g_cornerRadii_B
        */
        public static final int GeniusEditText_g_cornerRadii_B = 2;
        /**
          <p>
          @attr name com.privano.robot:g_cornerRadii_C
        */
        public static final int GeniusEditText_g_cornerRadii_C = 3;
        /**
          <p>
          @attr name com.privano.robot:g_cornerRadii_D
        */
        public static final int GeniusEditText_g_cornerRadii_D = 4;
        /**
          <p>
          @attr name com.privano.robot:g_cornerRadius
        */
        public static final int GeniusEditText_g_cornerRadius = 5;
        /**
          <p>
          @attr name com.privano.robot:g_fontExtension
        */
        public static final int GeniusEditText_g_fontExtension = 6;
        /**
          <p>
          @attr name com.privano.robot:g_fontFamily
        */
        public static final int GeniusEditText_g_fontFamily = 7;
        /**
          <p>
          @attr name com.privano.robot:g_fontWeight
        */
        public static final int GeniusEditText_g_fontWeight = 8;
        /**
          <p>
          @attr name com.privano.robot:g_textAppearance
        */
        public static final int GeniusEditText_g_textAppearance = 9;
        /**
          <p>
          @attr name com.privano.robot:g_theme
        */
        public static final int GeniusEditText_g_theme = 10;
        /**
          <p>
          @attr name com.privano.robot:g_fieldStyle
        */
        public static final int GeniusEditText_g_fieldStyle = 11;
        /**
          <p>
          @attr name com.privano.robot:g_showTitle
        */
        public static final int GeniusEditText_g_showTitle = 12;
        /**
          <p>
          @attr name com.privano.robot:g_titleTextColor
        */
        public static final int GeniusEditText_g_titleTextColor = 13;
        /**
          <p>
          @attr name com.privano.robot:g_titleTextSize
        */
        public static final int GeniusEditText_g_titleTextSize = 14;
        /**
          <p>
          @attr name com.privano.robot:g_titlePaddingTop
        */
        public static final int GeniusEditText_g_titlePaddingTop = 15;
        /**
          <p>
          @attr name com.privano.robot:g_titlePaddingLeft
        */
        public static final int GeniusEditText_g_titlePaddingLeft = 16;
        /** Attributes that can be used with a LineView.
           <p>Includes the following attributes:</p>
           <table>
           <colgroup align="left" />
           <colgroup align="left" />
           <tr><th>Attribute</th><th>Description</th></tr>
           <tr><td><code>{@link #LineView_row com.privano.robot:row}</code></td><td></td></tr>
           <tr><td><code>{@link #LineView_colum com.privano.robot:colum}</code></td><td></td></tr>
           </table>
           @see #LineView_row
           @see #LineView_colum
         */
        public static final int[] LineView = {
            0x7f010014, 0x7f010015
        };
        /**
          <p>This symbol is the offset where the attribute's value can be found in the
          {@link #LineView} array.
          
          @attr name com.privano.robot:row
        */
        public static final int LineView_row = 0;
        /**
          <p>
          @attr name com.privano.robot:colum
        */
        public static final int LineView_colum = 1;
        /** Attributes that can be used with a ListView.
           <p>Includes the following attributes:</p>
           <table>
           <colgroup align="left" />
           <colgroup align="left" />
           <tr><th>Attribute</th><th>Description</th></tr>
           <tr><td><code>{@link #ListView_dividerHeight com.privano.robot:dividerHeight}</code></td><td></td></tr>
           <tr><td><code>{@link #ListView_headerDividersEnabled com.privano.robot:headerDividersEnabled}</code></td><td></td></tr>
           <tr><td><code>{@link #ListView_footerDividersEnabled com.privano.robot:footerDividersEnabled}</code></td><td></td></tr>
           <tr><td><code>{@link #ListView_overScrollHeader com.privano.robot:overScrollHeader}</code></td><td></td></tr>
           <tr><td><code>{@link #ListView_overScrollFooter com.privano.robot:overScrollFooter}</code></td><td></td></tr>
           </table>
           @see #ListView_dividerHeight
           @see #ListView_headerDividersEnabled
           @see #ListView_footerDividersEnabled
           @see #ListView_overScrollHeader
           @see #ListView_overScrollFooter
         */
        public static final int[] ListView = {
            0x7f010016, 0x7f010017, 0x7f010018, 0x7f010019,
            0x7f01001a
        };
        /**
          <p>This symbol is the offset where the attribute's value can be found in the
          {@link #ListView} array.
          
          @attr name com.privano.robot:dividerHeight
        */
        public static final int ListView_dividerHeight = 0;
        /**
          <p>
          @attr name com.privano.robot:headerDividersEnabled
        */
        public static final int ListView_headerDividersEnabled = 1;
        /**
          <p>
          @attr name com.privano.robot:footerDividersEnabled
        */
        public static final int ListView_footerDividersEnabled = 2;
        /**
          <p>
          @attr name com.privano.robot:overScrollHeader
        */
        public static final int ListView_overScrollHeader = 3;
        /**
          <p>
          @attr name com.privano.robot:overScrollFooter
        */
        public static final int ListView_overScrollFooter = 4;
        /** Attributes that can be used with a Panel.
           <p>Includes the following attributes:</p>
           <table>
           <colgroup align="left" />
           <colgroup align="left" />
           <tr><th>Attribute</th><th>Description</th></tr>
           <tr><td><code>{@link #Panel_animationDuration com.privano.robot:animationDuration}</code></td><td></td></tr>
           <tr><td><code>{@link #Panel_position com.privano.robot:position}</code></td><td></td></tr>
           <tr><td><code>{@link #Panel_handle com.privano.robot:handle}</code></td><td></td></tr>
           <tr><td><code>{@link #Panel_content com.privano.robot:content}</code></td><td></td></tr>
           <tr><td><code>{@link #Panel_linearFlying com.privano.robot:linearFlying}</code></td><td>allows a linear movement if a fling was detected</td></tr>
           <tr><td><code>{@link #Panel_weight com.privano.robot:weight}</code></td><td>the weight of this panel</td></tr>
           <tr><td><code>{@link #Panel_openedHandle com.privano.robot:openedHandle}</code></td><td>the id of the view used as the opened handle</td></tr>
           <tr><td><code>{@link #Panel_closedHandle com.privano.robot:closedHandle}</code></td><td>the id of the view used as the closed handle</td></tr>
           </table>
           @see #Panel_animationDuration
           @see #Panel_position
           @see #Panel_handle
           @see #Panel_content
           @see #Panel_linearFlying
           @see #Panel_weight
           @see #Panel_openedHandle
           @see #Panel_closedHandle
         */
        public static final int[] Panel = {
            0x7f01001b, 0x7f01001c, 0x7f01001d, 0x7f01001e,
            0x7f01001f, 0x7f010020, 0x7f010021, 0x7f010022
        };
        /**
          <p>This symbol is the offset where the attribute's value can be found in the
          {@link #Panel} array.
          
          @attr name com.privano.robot:animationDuration
        */
        public static final int Panel_animationDuration = 0;
        /**
          <p>
          @attr name com.privano.robot:position
        */
        public static final int Panel_position = 1;
        /**
          <p>
          @attr name com.privano.robot:handle
        */
        public static final int Panel_handle = 2;
        /**
          <p>
          @attr name com.privano.robot:content
        */
        public static final int Panel_content = 3;
        /**
          <p>
          @attr name com.privano.robot:linearFlying
        */
        public static final int Panel_linearFlying = 4;
        /**
          <p>
          @attr name com.privano.robot:weight
        */
        public static final int Panel_weight = 5;
        /**
          <p>
          @attr name com.privano.robot:openedHandle
        */
        public static final int Panel_openedHandle = 6;
        /**
          <p>
          @attr name com.privano.robot:closedHandle
        */
        public static final int Panel_closedHandle = 7;
        /** Attributes that can be used with a PinterestLikeAdapterView.
           <p>Includes the following attributes:</p>
           <table>
           <colgroup align="left" />
           <colgroup align="left" />
           <tr><th>Attribute</th><th>Description</th></tr>
           <tr><td><code>{@link #PinterestLikeAdapterView_plaColumnNumber com.privano.robot:plaColumnNumber}</code></td><td></td></tr>
           <tr><td><code>{@link #PinterestLikeAdapterView_plaLandscapeColumnNumber com.privano.robot:plaLandscapeColumnNumber}</code></td><td>number of landscape columns</td></tr>
           <tr><td><code>{@link #PinterestLikeAdapterView_plaColumnPaddingLeft com.privano.robot:plaColumnPaddingLeft}</code></td><td>padding on left side</td></tr>
           <tr><td><code>{@link #PinterestLikeAdapterView_plaColumnPaddingRight com.privano.robot:plaColumnPaddingRight}</code></td><td>padding on right side</td></tr>
           </table>
           @see #PinterestLikeAdapterView_plaColumnNumber
           @see #PinterestLikeAdapterView_plaLandscapeColumnNumber
           @see #PinterestLikeAdapterView_plaColumnPaddingLeft
           @see #PinterestLikeAdapterView_plaColumnPaddingRight
         */
        public static final int[] PinterestLikeAdapterView = {
            0x7f010023, 0x7f010024, 0x7f010025, 0x7f010026
        };
        /**
          <p>This symbol is the offset where the attribute's value can be found in the
          {@link #PinterestLikeAdapterView} array.
          
          @attr name com.privano.robot:plaColumnNumber
        */
        public static final int PinterestLikeAdapterView_plaColumnNumber = 0;
        /**
          <p>
          @attr name com.privano.robot:plaLandscapeColumnNumber
        */
        public static final int PinterestLikeAdapterView_plaLandscapeColumnNumber = 1;
        /**
          <p>
          @attr name com.privano.robot:plaColumnPaddingLeft
        */
        public static final int PinterestLikeAdapterView_plaColumnPaddingLeft = 2;
        /**
          <p>
          @attr name com.privano.robot:plaColumnPaddingRight
        */
        public static final int PinterestLikeAdapterView_plaColumnPaddingRight = 3;
        /** Attributes that can be used with a RippleView.
           <p>Includes the following attributes:</p>
           <table>
           <colgroup align="left" />
           <colgroup align="left" />
           <tr><th>Attribute</th><th>Description</th></tr>
           <tr><td><code>{@link #RippleView_rv_alpha com.privano.robot:rv_alpha}</code></td><td>alpha between the ripple and ripple effect color</td></tr>
           <tr><td><code>{@link #RippleView_rv_framerate com.privano.robot:rv_framerate}</code></td><td>frames per second while animating the ripple effect</td></tr>
           <tr><td><code>{@link #RippleView_rv_rippleDuration com.privano.robot:rv_rippleDuration}</code></td><td>the duration of the ripple effect</td></tr>
           <tr><td><code>{@link #RippleView_rv_zoomDuration com.privano.robot:rv_zoomDuration}</code></td><td>duration of the zoom animation</td></tr>
           <tr><td><code>{@link #RippleView_rv_color com.privano.robot:rv_color}</code></td><td>color of the ripple effect</td></tr>
           <tr><td><code>{@link #RippleView_rv_centered com.privano.robot:rv_centered}</code></td><td>always center the ripple effect or center from the click position?</td></tr>
           <tr><td><code>{@link #RippleView_rv_type com.privano.robot:rv_type}</code></td><td>two types are available: simpleRipple or doubleRipple</td></tr>
           <tr><td><code>{@link #RippleView_rv_ripplePadding com.privano.robot:rv_ripplePadding}</code></td><td>padding to offset the ripple effect</td></tr>
           <tr><td><code>{@link #RippleView_rv_zoom com.privano.robot:rv_zoom}</code></td><td>scale the view when it is being pressed</td></tr>
           <tr><td><code>{@link #RippleView_rv_zoomScale com.privano.robot:rv_zoomScale}</code></td><td>how much to scale the view when the effect begins</td></tr>
           </table>
           @see #RippleView_rv_alpha
           @see #RippleView_rv_framerate
           @see #RippleView_rv_rippleDuration
           @see #RippleView_rv_zoomDuration
           @see #RippleView_rv_color
           @see #RippleView_rv_centered
           @see #RippleView_rv_type
           @see #RippleView_rv_ripplePadding
           @see #RippleView_rv_zoom
           @see #RippleView_rv_zoomScale
         */
        public static final int[] RippleView = {
            0x7f010027, 0x7f010028, 0x7f010029, 0x7f01002a,
            0x7f01002b, 0x7f01002c, 0x7f01002d, 0x7f01002e,
            0x7f01002f, 0x7f010030
        };
        /**
          <p>This symbol is the offset where the attribute's value can be found in the
          {@link #RippleView} array.
          
          @attr name com.privano.robot:rv_alpha
        */
        public static final int RippleView_rv_alpha = 0;
        /**
          <p>
          @attr name com.privano.robot:rv_framerate
        */
        public static final int RippleView_rv_framerate = 1;
        /**
          <p>
          @attr name com.privano.robot:rv_rippleDuration
        */
        public static final int RippleView_rv_rippleDuration = 2;
        /**
          <p>
          @attr name com.privano.robot:rv_zoomDuration
        */
        public static final int RippleView_rv_zoomDuration = 3;
        /**
          <p>
          @attr name com.privano.robot:rv_color
        */
        public static final int RippleView_rv_color = 4;
        /**
          <p>
          @attr name com.privano.robot:rv_centered
        */
        public static final int RippleView_rv_centered = 5;
        /**
          <p>
          @attr name com.privano.robot:rv_type
        */
        public static final int RippleView_rv_type = 6;
        /**
          <p>
          @attr name com.privano.robot:rv_ripplePadding
        */
        public static final int RippleView_rv_ripplePadding = 7;
        /**
          <p>
          @attr name com.privano.robot:rv_zoom
        */
        public static final int RippleView_rv_zoom = 8;
        /**
          <p>
          @attr name com.privano.robot:rv_zoomScale
        */
        public static final int RippleView_rv_zoomScale = 9;
        /** Attributes that can be used with a RoundAngleImageView.
           <p>Includes the following attributes:</p>
           <table>
           <colgroup align="left" />
           <colgroup align="left" />
           <tr><th>Attribute</th><th>Description</th></tr>
           <tr><td><code>{@link #RoundAngleImageView_roundWidth com.privano.robot:roundWidth}</code></td><td></td></tr>
           <tr><td><code>{@link #RoundAngleImageView_roundHeight com.privano.robot:roundHeight}</code></td><td></td></tr>
           </table>
           @see #RoundAngleImageView_roundWidth
           @see #RoundAngleImageView_roundHeight
         */
        public static final int[] RoundAngleImageView = {
            0x7f010031, 0x7f010032
        };
        /**
          <p>This symbol is the offset where the attribute's value can be found in the
          {@link #RoundAngleImageView} array.
          
          @attr name com.privano.robot:roundWidth
        */
        public static final int RoundAngleImageView_roundWidth = 0;
        /**
          <p>
          @attr name com.privano.robot:roundHeight
        */
        public static final int RoundAngleImageView_roundHeight = 1;
        /** Attributes that can be used with a RoundedImageView.
           <p>Includes the following attributes:</p>
           <table>
           <colgroup align="left" />
           <colgroup align="left" />
           <tr><th>Attribute</th><th>Description</th></tr>
           <tr><td><code>{@link #RoundedImageView_android_scaleType android:scaleType}</code></td><td></td></tr>
           <tr><td><code>{@link #RoundedImageView_corner_radius com.privano.robot:corner_radius}</code></td><td></td></tr>
           <tr><td><code>{@link #RoundedImageView_border_width com.privano.robot:border_width}</code></td><td></td></tr>
           <tr><td><code>{@link #RoundedImageView_border_color com.privano.robot:border_color}</code></td><td></td></tr>
           <tr><td><code>{@link #RoundedImageView_round_background com.privano.robot:round_background}</code></td><td></td></tr>
           <tr><td><code>{@link #RoundedImageView_is_oval com.privano.robot:is_oval}</code></td><td></td></tr>
           </table>
           @see #RoundedImageView_android_scaleType
           @see #RoundedImageView_corner_radius
           @see #RoundedImageView_border_width
           @see #RoundedImageView_border_color
           @see #RoundedImageView_round_background
           @see #RoundedImageView_is_oval
         */
        public static final int[] RoundedImageView = {
            0x0101011d, 0x7f010033, 0x7f010034, 0x7f010035,
            0x7f010036, 0x7f010037
        };
        /**
          <p>This symbol is the offset where the attribute's value can be found in the
          {@link #RoundedImageView} array.
          
          @attr name android:scaleType
        */
        public static final int RoundedImageView_android_scaleType = 0;
        /**
          <p>
          @attr name com.privano.robot:corner_radius
        */
        public static final int RoundedImageView_corner_radius = 1;
        /**
          <p>
          @attr name com.privano.robot:border_width
        */
        public static final int RoundedImageView_border_width = 2;
        /**
          <p>
          @attr name com.privano.robot:border_color
        */
        public static final int RoundedImageView_border_color = 3;
        /**
          <p>
          @attr name com.privano.robot:round_background
        */
        public static final int RoundedImageView_round_background = 4;
        /**
          <p>
          @attr name com.privano.robot:is_oval
        */
        public static final int RoundedImageView_is_oval = 5;
        /** Attributes that can be used with a SeekArc.
           <p>Includes the following attributes:</p>
           <table>
           <colgroup align="left" />
           <colgroup align="left" />
           <tr><th>Attribute</th><th>Description</th></tr>
           <tr><td><code>{@link #SeekArc_thumb com.privano.robot:thumb}</code></td><td></td></tr>
           <tr><td><code>{@link #SeekArc_thumbOffset com.privano.robot:thumbOffset}</code></td><td></td></tr>
           <tr><td><code>{@link #SeekArc_max com.privano.robot:max}</code></td><td></td></tr>
           <tr><td><code>{@link #SeekArc_progressWidth com.privano.robot:progressWidth}</code></td><td></td></tr>
           <tr><td><code>{@link #SeekArc_arcWidth com.privano.robot:arcWidth}</code></td><td></td></tr>
           <tr><td><code>{@link #SeekArc_progress com.privano.robot:progress}</code></td><td></td></tr>
           <tr><td><code>{@link #SeekArc_rotation com.privano.robot:rotation}</code></td><td></td></tr>
           <tr><td><code>{@link #SeekArc_startAngle com.privano.robot:startAngle}</code></td><td></td></tr>
           <tr><td><code>{@link #SeekArc_sweepAngle com.privano.robot:sweepAngle}</code></td><td></td></tr>
           <tr><td><code>{@link #SeekArc_arcColor com.privano.robot:arcColor}</code></td><td></td></tr>
           <tr><td><code>{@link #SeekArc_progressColor com.privano.robot:progressColor}</code></td><td></td></tr>
           <tr><td><code>{@link #SeekArc_roundEdges com.privano.robot:roundEdges}</code></td><td></td></tr>
           <tr><td><code>{@link #SeekArc_touchInside com.privano.robot:touchInside}</code></td><td></td></tr>
           <tr><td><code>{@link #SeekArc_clockwise com.privano.robot:clockwise}</code></td><td></td></tr>
           </table>
           @see #SeekArc_thumb
           @see #SeekArc_thumbOffset
           @see #SeekArc_max
           @see #SeekArc_progressWidth
           @see #SeekArc_arcWidth
           @see #SeekArc_progress
           @see #SeekArc_rotation
           @see #SeekArc_startAngle
           @see #SeekArc_sweepAngle
           @see #SeekArc_arcColor
           @see #SeekArc_progressColor
           @see #SeekArc_roundEdges
           @see #SeekArc_touchInside
           @see #SeekArc_clockwise
         */
        public static final int[] SeekArc = {
            0x7f010038, 0x7f010039, 0x7f01003a, 0x7f01003b,
            0x7f01003c, 0x7f01003d, 0x7f01003e, 0x7f01003f,
            0x7f010040, 0x7f010041, 0x7f010042, 0x7f010043,
            0x7f010044, 0x7f010045
        };
        /**
          <p>This symbol is the offset where the attribute's value can be found in the
          {@link #SeekArc} array.
          
          @attr name com.privano.robot:thumb
        */
        public static final int SeekArc_thumb = 0;
        /**
          <p>
          @attr name com.privano.robot:thumbOffset
        */
        public static final int SeekArc_thumbOffset = 1;
        /**
          <p>
          @attr name com.privano.robot:max
        */
        public static final int SeekArc_max = 2;
        /**
          <p>
          @attr name com.privano.robot:progressWidth
        */
        public static final int SeekArc_progressWidth = 3;
        /**
          <p>
          @attr name com.privano.robot:arcWidth
        */
        public static final int SeekArc_arcWidth = 4;
        /**
          <p>
          @attr name com.privano.robot:progress
        */
        public static final int SeekArc_progress = 5;
        /**
          <p>
          @attr name com.privano.robot:rotation
        */
        public static final int SeekArc_rotation = 6;
        /**
          <p>
          @attr name com.privano.robot:startAngle
        */
        public static final int SeekArc_startAngle = 7;
        /**
          <p>
          @attr name com.privano.robot:sweepAngle
        */
        public static final int SeekArc_sweepAngle = 8;
        /**
          <p>
          @attr name com.privano.robot:arcColor
        */
        public static final int SeekArc_arcColor = 9;
        /**
          <p>
          @attr name com.privano.robot:progressColor
        */
        public static final int SeekArc_progressColor = 10;
        /**
          <p>
          @attr name com.privano.robot:roundEdges
        */
        public static final int SeekArc_roundEdges = 11;
        /**
          <p>
          @attr name com.privano.robot:touchInside
        */
        public static final int SeekArc_touchInside = 12;
        /**
          <p>
          @attr name com.privano.robot:clockwise
        */
        public static final int SeekArc_clockwise = 13;
        /** Attributes that can be used with a SeekArcTheme.
           <p>Includes the following attributes:</p>
           <table>
           <colgroup align="left" />
           <colgroup align="left" />
           <tr><th>Attribute</th><th>Description</th></tr>
           <tr><td><code>{@link #SeekArcTheme_seekArcStyle com.privano.robot:seekArcStyle}</code></td><td></td></tr>
           </table>
           @see #SeekArcTheme_seekArcStyle
         */
        public static final int[] SeekArcTheme = {
            0x7f010046
        };
        /**
          <p>This symbol is the offset where the attribute's value can be found in the
          {@link #SeekArcTheme} array.
          
          @attr name com.privano.robot:seekArcStyle
        */
        public static final int SeekArcTheme_seekArcStyle = 0;
        /** Attributes that can be used with a ToggleButton.
           <p>Includes the following attributes:</p>
           <table>
           <colgroup align="left" />
           <colgroup align="left" />
           <tr><th>Attribute</th><th>Description</th></tr>
           <tr><td><code>{@link #ToggleButton_borderWidth com.privano.robot:borderWidth}</code></td><td></td></tr>
           <tr><td><code>{@link #ToggleButton_offBorderColor com.privano.robot:offBorderColor}</code></td><td>Color of off notch border.</td></tr>
           <tr><td><code>{@link #ToggleButton_offColor com.privano.robot:offColor}</code></td><td>Color of off notch.</td></tr>
           <tr><td><code>{@link #ToggleButton_onColor com.privano.robot:onColor}</code></td><td>Color of on notch.</td></tr>
           <tr><td><code>{@link #ToggleButton_spotColor com.privano.robot:spotColor}</code></td><td>Color of spot.</td></tr>
           <tr><td><code>{@link #ToggleButton_animate com.privano.robot:animate}</code></td><td>Animate toggle switching.</td></tr>
           </table>
           @see #ToggleButton_borderWidth
           @see #ToggleButton_offBorderColor
           @see #ToggleButton_offColor
           @see #ToggleButton_onColor
           @see #ToggleButton_spotColor
           @see #ToggleButton_animate
         */
        public static final int[] ToggleButton = {
            0x7f010047, 0x7f010048, 0x7f010049, 0x7f01004a,
            0x7f01004b, 0x7f01004c
        };
        /**
          <p>This symbol is the offset where the attribute's value can be found in the
          {@link #ToggleButton} array.
          
          @attr name com.privano.robot:borderWidth
        */
        public static final int ToggleButton_borderWidth = 0;
        /**
          <p>
          @attr name com.privano.robot:offBorderColor
        */
        public static final int ToggleButton_offBorderColor = 1;
        /**
          <p>
          @attr name com.privano.robot:offColor
        */
        public static final int ToggleButton_offColor = 2;
        /**
          <p>
          @attr name com.privano.robot:onColor
        */
        public static final int ToggleButton_onColor = 3;
        /**
          <p>
          @attr name com.privano.robot:spotColor
        */
        public static final int ToggleButton_spotColor = 4;
        /**
          <p>
          @attr name com.privano.robot:animate
        */
        public static final int ToggleButton_animate = 5;
        /** Attributes that can be used with a roundedimageview.
           <p>Includes the following attributes:</p>
           <table>
           <colgroup align="left" />
           <colgroup align="left" />
           <tr><th>Attribute</th><th>Description</th></tr>
           <tr><td><code>{@link #roundedimageview_border_thickness com.privano.robot:border_thickness}</code></td><td>thickness of inside ring of border.</td></tr>
           <tr><td><code>{@link #roundedimageview_border_inside_color com.privano.robot:border_inside_color}</code></td><td>inside (interior) color of interior ring border.</td></tr>
           <tr><td><code>{@link #roundedimageview_border_outside_color com.privano.robot:border_outside_color}</code></td><td>outside color of outer ring border.</td></tr>
           </table>
           @see #roundedimageview_border_thickness
           @see #roundedimageview_border_inside_color
           @see #roundedimageview_border_outside_color
         */
        public static final int[] roundedimageview = {
            0x7f01004d, 0x7f01004e, 0x7f01004f
        };
        /**
          <p>This symbol is the offset where the attribute's value can be found in the
          {@link #roundedimageview} array.
          
          @attr name com.privano.robot:border_thickness
        */
        public static final int roundedimageview_border_thickness = 0;
        /**
          <p>
          @attr name com.privano.robot:border_inside_color
        */
        public static final int roundedimageview_border_inside_color = 1;
        /**
          <p>
          @attr name com.privano.robot:border_outside_color
        */
        public static final int roundedimageview_border_outside_color = 2;
    }
}
