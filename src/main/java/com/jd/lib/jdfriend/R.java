package com.jd.lib.jdfriend;

public final class R {
   private R() {
   }

   public static final class dimen {
      public static final int friend_list_add_friend_item_height = 1694564352;
      public static final int friend_list_add_friend_item_width = 1694564353;
      public static final int friend_list_add_friend_title_height = 1694564354;
      public static final int friend_title_add_friend_height = 1694564355;
      public static final int friend_title_add_friend_width = 1694564356;
      public static final int friend_title_height = 1694564357;

      private dimen() {
      }
   }

   public static final class drawable {
      public static final int friend_contacts_bar_corner_8 = 1694629888;
      public static final int friend_corner_12 = 1694629889;
      public static final int friend_corner_bottom_12 = 1694629890;
      public static final int friend_corner_left_12 = 1694629891;
      public static final int friend_corner_top_12 = 1694629892;
      public static final int friend_empty_btn = 1694629893;
      public static final int friend_ic_more_arrow = 1694629894;
      public static final int friend_playing_flipper_bg = 1694629895;
      public static final int friend_playing_thumb = 1694629896;
      public static final int friend_red_dot_corner_2 = 1694629897;
      public static final int friend_remark_corner_4 = 1694629898;
      public static final int friend_stroke_red_rounded = 1694629899;
      public static final int fds = 1694629900;

      private drawable() {
      }
   }

   public static final class id {
      public static final int add_friend_item_1 = 1694695424;
      public static final int add_friend_item_2 = 1694695425;
      public static final int add_friend_item_3 = 1694695426;
      public static final int add_friend_item_4 = 1694695427;
      public static final int app_bar_layout = 1694695428;
      public static final int btn_delete = 1694695429;
      public static final int btn_empty = 1694695430;
      public static final int btn_ok = 1694695431;
      public static final int card_view = 1694695432;
      public static final int cl_friend_playing = 1694695433;
      public static final int cl_function_layout = 1694695434;
      public static final int cl_qr_code_layout = 1694695435;
      public static final int cl_root = 1694695436;
      public static final int contacts_bar = 1694695437;
      public static final int contacts_layout = 1694695438;
      public static final int empty_layout = 1694695439;
      public static final int et_friend_remark = 1694695440;
      public static final int et_remark = 1694695441;
      public static final int fl_banner = 1694695442;
      public static final int fl_letter_title = 1694695443;
      public static final int flipper_view = 1694695444;
      public static final int friend_playing_avatar_layout = 1694695445;
      public static final int iv_avatar = 1694695446;
      public static final int iv_background = 1694695447;
      public static final int iv_banner = 1694695448;
      public static final int iv_clear = 1694695449;
      public static final int iv_clear2 = 1694695450;
      public static final int iv_close = 1694695451;
      public static final int iv_empty = 1694695452;
      public static final int iv_friend_playing = 1694695453;
      public static final int iv_friend_playing_icon_1 = 1694695454;
      public static final int iv_friend_playing_icon_2 = 1694695455;
      public static final int iv_friend_playing_icon_3 = 1694695456;
      public static final int iv_icon = 1694695457;
      public static final int iv_image = 1694695458;
      public static final int iv_save = 1694695459;
      public static final int iv_scan = 1694695460;
      public static final int iv_share = 1694695461;
      public static final int iv_title_avatar = 1694695462;
      public static final int leftTv1 = 1694695463;
      public static final int left_guideline = 1694695464;
      public static final int list_add_friend_layout = 1694695465;
      public static final int pb_loading = 1694695466;
      public static final int recycler_view = 1694695467;
      public static final int refresh_load_more_view = 1694695468;
      public static final int remark_item = 1694695469;
      public static final int rightIv1 = 1694695470;
      public static final int rightTv1 = 1694695471;
      public static final int root_layout = 1694695472;
      public static final int space_content = 1694695473;
      public static final int space_guide = 1694695474;
      public static final int space_subtitle = 1694695475;
      public static final int theme_title = 1694695476;
      public static final int title_add_friend_layout = 1694695477;
      public static final int title_space = 1694695478;
      public static final int top_guideline = 1694695479;
      public static final int tv_add_friend = 1694695480;
      public static final int tv_desc = 1694695481;
      public static final int tv_edit = 1694695482;
      public static final int tv_empty = 1694695483;
      public static final int tv_friend_playing_join = 1694695484;
      public static final int tv_friend_playing_title = 1694695485;
      public static final int tv_friend_remark = 1694695486;
      public static final int tv_join = 1694695487;
      public static final int tv_letter_title = 1694695488;
      public static final int tv_my_friend = 1694695489;
      public static final int tv_name = 1694695490;
      public static final int tv_personal_space = 1694695491;
      public static final int tv_remark = 1694695492;
      public static final int tv_request_friend_permission = 1694695493;
      public static final int tv_save = 1694695494;
      public static final int tv_scan = 1694695495;
      public static final int tv_selected_letter = 1694695496;
      public static final int tv_share = 1694695497;
      public static final int tv_state_desc = 1694695498;
      public static final int tv_status = 1694695499;
      public static final int tv_subtitle = 1694695500;
      public static final int tv_title = 1694695501;
      public static final int view_background = 1694695502;
      public static final int view_background_friend_remark = 1694695503;
      public static final int view_background_remark = 1694695504;
      public static final int view_qr_code = 1694695505;
      public static final int view_red_dot = 1694695506;

      private id() {
      }
   }

   public static final class layout {
      public static final int friend_activity_contacts_friend = 1694760960;
      public static final int friend_activity_friend_list = 1694760961;
      public static final int friend_activity_friend_manager = 1694760962;
      public static final int friend_activity_friend_remark = 1694760963;
      public static final int friend_activity_my_qr_code = 1694760964;
      public static final int friend_activity_new_friend = 1694760965;
      public static final int friend_dialog_accept_friend = 1694760966;
      public static final int friend_dialog_contacts_permission = 1694760967;
      public static final int friend_dialog_friend_permission = 1694760968;
      public static final int friend_dialog_friend_playing = 1694760969;
      public static final int friend_dialog_request_friend = 1694760970;
      public static final int friend_include_common_title = 1694760971;
      public static final int friend_include_friend_playing = 1694760972;
      public static final int friend_item_common_empty = 1694760973;
      public static final int friend_item_friend_list = 1694760974;
      public static final int friend_item_friend_list_activity = 1694760975;
      public static final int friend_item_friend_list_title = 1694760976;
      public static final int friend_item_friend_manager_remark = 1694760977;
      public static final int friend_item_friend_playing = 1694760978;
      public static final int friend_item_friend_playing_flipper = 1694760979;
      public static final int friend_item_friend_with_status = 1694760980;
      public static final int friend_item_new_friend_footer = 1694760981;
      public static final int friend_item_new_friend_header = 1694760982;
      public static final int friend_view_contacts_layout = 1694760983;
      public static final int friend_view_list_add_friend_item = 1694760984;
      public static final int friend_view_list_add_friend_layout = 1694760985;
      public static final int friend_view_title_add_friend_item = 1694760986;
      public static final int friend_view_title_add_friend_layout = 1694760987;
      public static final int friend_layout_banner = 1694760988;

      private layout() {
      }
   }

   public static final class string {
      public static final int friend_common_cancel = 1694826496;
      public static final int friend_common_ok = 1694826497;
      public static final int friend_dialog_accept_friend_message = 1694826498;
      public static final int friend_dialog_accept_friend_title = 1694826499;
      public static final int friend_dialog_contacts_permission_button_text = 1694826500;
      public static final int friend_dialog_contacts_permission_message = 1694826501;
      public static final int friend_dialog_contacts_permission_title = 1694826502;
      public static final int friend_dialog_delete_friend_cancel = 1694826503;
      public static final int friend_dialog_delete_friend_message = 1694826504;
      public static final int friend_dialog_delete_friend_ok = 1694826505;
      public static final int friend_dialog_friend_permission_button_text = 1694826506;
      public static final int friend_dialog_friend_permission_edit_remark = 1694826507;
      public static final int friend_dialog_friend_permission_message = 1694826508;
      public static final int friend_dialog_friend_permission_title = 1694826509;
      public static final int friend_dialog_invite_friend_success = 1694826510;
      public static final int friend_dialog_request_friend_friend_remark = 1694826511;
      public static final int friend_dialog_request_friend_self_remark = 1694826512;
      public static final int friend_dialog_request_friend_title = 1694826513;
      public static final int friend_empty_common_no_data = 1694826514;
      public static final int friend_empty_contacts_friend = 1694826515;
      public static final int friend_list_add_friend = 1694826516;
      public static final int friend_list_empty_invite_contacts = 1694826517;
      public static final int friend_list_empty_request_contacts_permission = 1694826518;
      public static final int friend_list_my_friend = 1694826519;
      public static final int friend_list_person_space = 1694826520;
      public static final int friend_manager_delete_friend = 1694826521;
      public static final int friend_manager_remark = 1694826522;
      public static final int friend_my_qr_code_function_save = 1694826523;
      public static final int friend_my_qr_code_function_scan = 1694826524;
      public static final int friend_my_qr_code_function_share = 1694826525;
      public static final int friend_my_qr_code_not_prepared = 1694826526;
      public static final int friend_my_qr_code_save_fail = 1694826527;
      public static final int friend_my_qr_code_save_success = 1694826528;
      public static final int friend_remark_hint = 1694826529;
      public static final int friend_remark_nickname = 1694826530;
      public static final int friend_remark_remark = 1694826531;
      public static final int friend_remark_title_ok = 1694826532;
      public static final int friend_remark_toast_error_format_format = 1694826533;
      public static final int friend_remark_toast_error_length_format = 1694826534;
      public static final int friend_title_contacts_friend = 1694826535;
      public static final int friend_title_friend_list = 1694826536;
      public static final int friend_title_friend_manager = 1694826537;
      public static final int friend_title_friend_remark_format = 1694826538;
      public static final int friend_title_my_qr_code = 1694826539;
      public static final int friend_title_new_friend = 1694826540;

      private string() {
      }
   }

   public static final class style {
      public static final int friend_button_b_red = 1694892032;

      private style() {
      }
   }
}
