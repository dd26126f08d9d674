package com.rentario.piclibrary;

public final class R {
    private R() {
    }

    public static final class anim {
        public static final int slide_in_bottom = 2130772043;
        public static final int slide_out_bottom = 2130772051;

        private anim() {
        }
    }

    public static final class color {
        public static final int common_actionbar_bg_color = 2131099929;
        public static final int common_actionbar_button_color = 2131099930;
        public static final int common_actionbar_button_press_color = 2131099931;
        public static final int common_actionbar_line = 2131099932;
        public static final int common_actionbar_right_btn_color = 2131099933;
        public static final int common_actionbar_right_btn_trans = 2131099934;
        public static final int common_actionbar_right_txt_color = 2131099935;
        public static final int common_actionbar_tip_bg = 2131099936;
        public static final int common_actionbar_tip_txt_color = 2131099937;
        public static final int common_actionbar_txt_color = 2131099938;
        public static final int common_actionbar_txt_press_color = 2131099939;
        public static final int trance2 = 2131100445;
        public static final int white = 2131100531;
        public static final int white1 = 2131100532;
        private color() {
        }
    }

    public static final class dimen {
        public static final int activity_horizontal_margin = 2131165267;
        public static final int activity_vertical_margin = 2131165268;
        public static final int common_actionbar_back_size = 2131165348;
        public static final int common_actionbar_height = 2131165349;
        public static final int common_actionbar_img_height = 2131165350;
        public static final int common_actionbar_line_height = 2131165351;
        public static final int common_actionbar_margin = 2131165352;
        public static final int common_actionbar_right_txt_size = 2131165353;
        public static final int common_actionbar_rightimage_size = 2131165354;
        public static final int common_actionbar_text_margin = 2131165355;
        public static final int common_actionbar_tip_height = 2131165356;
        public static final int common_actionbar_title_margin = 2131165357;
        public static final int common_actionbar_title_size = 2131165358;
        public static final int common_actonbar_margin_right = 2131165359;
        private dimen() {
        }
    }

    public static final class drawable {
        public static final int common_actionbar_font = 2131231162;
        public static final int common_actionbar_home = 2131231163;
        public static final int common_actionbar_return_btn = 2131231164;
        public static final int common_actionbar_return_btn_normal = 2131231165;
        public static final int common_actionbar_return_btn_pressed = 2131231166;
        public static final int common_actionbar_return_line = 2131231167;
        public static final int hr_back_text_selector_white = 2131231563;
        public static final int pic_dir = 2131231891;
        public static final int pic_dir_choose = 2131231892;
        public static final int pic_no = 2131231893;
        public static final int pic_selected = 2131231894;
        public static final int pic_signup_change_avatar = 2131231895;
        public static final int pic_unselected = 2131231896;

        private drawable() {
        }
    }

    public static final class id {
        public static final int common_actionbar_back_imgbtn = 2131296549;
        public static final int common_actionbar_back_layout = 2131296550;
        public static final int common_actionbar_home_imgbtn = 2131296551;
        public static final int common_actionbar_right_View = 2131296552;
        public static final int common_actionbar_right_btn = 2131296553;
        public static final int common_actionbar_right_img = 2131296554;
        public static final int common_actionbar_right_layout = 2131296555;
        public static final int common_actionbar_right_text = 2131296556;
        public static final int common_actionbar_title_txt = 2131296557;
        public static final int id_clipImageLayout = 2131296863;
        public static final int pic_action_bar = 2131297812;
        public static final int pic_bottom_ly = 2131297813;
        public static final int pic_camera = 2131297814;
        public static final int pic_choose = 2131297815;
        public static final int pic_choose_dir = 2131297816;
        public static final int pic_cutimage_actionbar = 2131297817;
        public static final int pic_dir_item_count = 2131297818;
        public static final int pic_dir_item_image = 2131297819;
        public static final int pic_dir_item_name = 2131297820;
        public static final int pic_gridView = 2131297821;
        public static final int pic_item_image = 2131297822;
        public static final int pic_item_select = 2131297823;
        public static final int pic_list_dir = 2131297824;
        public static final int pic_show_action_bar = 2131297825;
        public static final int pic_show_img = 2131297826;

        private id() {
        }
    }

    public static final class layout {
        public static final int common_actionbar_view = 2131493062;
        public static final int pic_cutimage_activity = 2131493503;
        public static final int pic_grid_item = 2131493504;
        public static final int pic_list_dir_item = 2131493505;
        public static final int pic_list_dir_view = 2131493506;
        public static final int pic_main_activity = 2131493507;
        public static final int pic_show_img_activity = 2131493508;
        private layout() {
        }
    }

    public static final class string {
        public static final int action_settings = 2131755064;
        public static final int app_name = 2131755066;
        public static final int choose_img = 2131755087;
        public static final int clip_img = 2131755088;
        public static final int hello_world = 2131755201;
        public static final int no_pic = 2131755271;
        public static final int pic_action_settings = 2131755327;
        public static final int pic_all = 2131755328;
        public static final int pic_confirm = 2131755329;
        public static final int pic_name = 2131755330;
        public static final int pic_sending = 2131755331;
        public static final int pic_title = 2131755332;

        private string() {
        }
    }

    public static final class style {
        public static final int anim_popup_dir = 2131821160;
        public static final int common_line_style = 2131821164;

        private style() {
        }
    }
}
