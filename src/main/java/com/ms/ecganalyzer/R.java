package com.ms.ecganalyzer;

public final class R {
    public static final class attr {
    }
    public static final class drawable {
        public static final int background=0x7f020000;
        public static final int blue=0x7f020001;
        public static final int buy_gas=0x7f020002;
        public static final int demo_image_1=0x7f020003;
        public static final int demo_image_2=0x7f020004;
        public static final int demo_image_3=0x7f020005;
        public static final int demo_image_4=0x7f020006;
        public static final int drive=0x7f020007;
        public static final int free=0x7f020008;
        public static final int gas0=0x7f020009;
        public static final int gas1=0x7f02000a;
        public static final int gas2=0x7f02000b;
        public static final int gas3=0x7f02000c;
        public static final int gas4=0x7f02000d;
        public static final int gas_inf=0x7f02000e;
        public static final int green=0x7f02000f;
        public static final int ic_action_search=0x7f020010;
        public static final int ic_launcher=0x7f020011;
        public static final int inapp_messag=0x7f020012;
        public static final int infinite_gas=0x7f020013;
        public static final int left_clipper=0x7f020014;
        public static final int lock_clipper=0x7f020015;
        public static final int lock_image=0x7f020016;
        public static final int low_bg=0x7f020017;
        public static final int low_icon=0x7f020018;
        public static final int low_icon_hver=0x7f020019;
        public static final int medium_bg=0x7f02001a;
        public static final int medium_icon=0x7f02001b;
        public static final int medium_icon_hver=0x7f02001c;
        public static final int more=0x7f02001d;
        public static final int pencil_large=0x7f02001e;
        public static final int pencil_medium=0x7f02001f;
        public static final int pencil_small=0x7f020020;
        public static final int premium=0x7f020021;
        public static final int red=0x7f020022;
        public static final int right_clipper=0x7f020023;
        public static final int rotate_left=0x7f020024;
        public static final int rotate_right=0x7f020025;
        public static final int side_divider=0x7f020026;
        public static final int title=0x7f020027;
        public static final int unlimited_bg=0x7f020028;
        public static final int unlimited_icon=0x7f020029;
        public static final int unlimited_icon_hovr=0x7f02002a;
        public static final int unlock_clipper=0x7f02002b;
        public static final int unlock_image=0x7f02002c;
        public static final int upgrade_app=0x7f02002d;
        public static final int wait=0x7f02002e;
    }
    public static final class string {
        public static final int action_settings=0x7f080000;
        public static final int choose_image=0x7f080002;
        public static final int hello_world=0x7f080003;
        public static final int app_name=0x7f080001;
    }
    public static final class menu {
        public static final int main=0x7f090000;
    }
    public static final class dimen {
        public static final int activity_horizontal_margin=0x7f050000;
        public static final int activity_vertical_margin=0x7f050001;
    }
    public static final class color {
        public static final int actionbar_color=0x7f070000;
        public static final int transparent=0x7f070001;
    }
    public static final class style {
        public static final int AppBaseTheme=0x7f040000;
        public static final int AppTheme=0x7f040001;
        public static final int Theme_Transparent=0x7f040002;
    }
    public static final class id {
        public static final int action_about=0x7f0a0025;
        public static final int action_bin=0x7f0a0017;
        public static final int action_color=0x7f0a0019;
        public static final int action_color_blue=0x7f0a001b;
        public static final int action_color_green=0x7f0a001c;
        public static final int action_color_red=0x7f0a001a;
        public static final int action_draw=0x7f0a0016;
        public static final int action_get_camera=0x7f0a0011;
        public static final int action_get_gallary=0x7f0a000e;
        public static final int action_lock_clipper=0x7f0a0012;
        public static final int action_lock_image=0x7f0a0013;
        public static final int action_paint=0x7f0a0024;
        public static final int action_redo=0x7f0a0010;
        public static final int action_reset=0x7f0a0023;
        public static final int action_rotate_left=0x7f0a0014;
        public static final int action_rotate_right=0x7f0a0015;
        public static final int action_save=0x7f0a0018;
        public static final int action_share=0x7f0a0022;
        public static final int action_stroke=0x7f0a001d;
        public static final int action_stroke_high=0x7f0a0020;
        public static final int action_stroke_medium=0x7f0a001f;
        public static final int action_stroke_small=0x7f0a001e;
        public static final int action_text=0x7f0a0021;
        public static final int action_undo=0x7f0a000f;
        public static final int blurLayout=0x7f0a0001;
        public static final int bt_Low=0x7f0a000a;
        public static final int bt_Medium=0x7f0a0009;
        public static final int bt_infinite=0x7f0a0008;
        public static final int button1=0x7f0a0006;
        public static final int button2=0x7f0a0005;
        public static final int cameraBtn=0x7f0a0002;
        public static final int et_name=0x7f0a000c;
        public static final int galleryBtn=0x7f0a0003;
        public static final int help_image=0x7f0a000b;
        public static final int iv_bg=0x7f0a0007;
        public static final int main_layout=0x7f0a0000;
        public static final int spinner=0x7f0a000d;
        public static final int touchimageview=0x7f0a0004;
    }
    public static final class array {
        public static final int image_types=0x7f060000;
    }
    public static final class layout {
        public static final int activity_main=0x7f030000;
        public static final int billing_layout=0x7f030001;
        public static final int fragment_main=0x7f030002;
        public static final int image_name=0x7f030003;
    }
}
