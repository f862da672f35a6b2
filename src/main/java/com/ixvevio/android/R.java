package com.ixvevio.android;

public final class R {
    public static final class anim {
        public static final int drop_bounce=0x7f040000;
        public static final int fadein=0x7f040001;
        public static final int hyperspacejump01p=0x7f040002;
        public static final int hyperspacejump07p=0x7f040003;
        public static final int hyperspacejump13p=0x7f040004;
        public static final int hyperspacejump19p=0x7f040005;
        public static final int hyperspacejump24p=0x7f040006;
        public static final int hyperspacejump29p=0x7f040007;
        public static final int hyperspacejump34p=0x7f040008;
        public static final int hyperspacejump40p=0x7f040009;
        public static final int hyperspacejump45p=0x7f04000a;
        public static final int hyperspacejump50p=0x7f04000b;
        public static final int hyperspacejump56p=0x7f04000c;
        public static final int hyperspacejump61p=0x7f04000d;
        public static final int hyperspacejump66p=0x7f04000e;
        public static final int hyperspacejump72p=0x7f04000f;
        public static final int hyperspacejump77p=0x7f040010;
        public static final int hyperspacejump83p=0x7f040011;
        public static final int hyperspacejump88p=0x7f040012;
        public static final int hyperspacejump93p=0x7f040013;
        public static final int hyperspacejump96p=0x7f040014;
    }
    public static final class array {
        public static final int units=0x7f080000;
        public static final int unitsValues=0x7f080001;
    }
    public static final class attr {
    }
    public static final class bool {
        /**  
            Set this to true if you want Google Analytics to automatically
        track and report app activities. 
        */
        public static final int ga_autoActivityTracking=0x7f070000;
        /**  
            Set this to true if you want Google Analytics to catch uncaught
        exceptions and report them to the ganalytics dashboard. 
        */
        public static final int ga_reportUncaughtExceptions=0x7f070001;
    }
    public static final class color {
        public static final int black=0x7f090001;
        public static final int charcoalgray=0x7f090004;
        public static final int darkgray=0x7f090003;
        public static final int lightgray=0x7f090002;
        public static final int white=0x7f090000;
    }
    public static final class drawable {
        public static final int arrowimage=0x7f020000;
        public static final int blank_drawable=0x7f020001;
        public static final int blue_drop=0x7f020002;
        public static final int blue_drop_bad1=0x7f020003;
        public static final int blue_drop_bad10=0x7f020004;
        public static final int blue_drop_bad11=0x7f020005;
        public static final int blue_drop_bad2=0x7f020006;
        public static final int blue_drop_bad3=0x7f020007;
        public static final int blue_drop_bad4=0x7f020008;
        public static final int blue_drop_bad5=0x7f020009;
        public static final int blue_drop_bad6=0x7f02000a;
        public static final int blue_drop_bad7=0x7f02000b;
        public static final int blue_drop_bad8=0x7f02000c;
        public static final int blue_drop_bad9=0x7f02000d;
        public static final int blue_drop_neutral=0x7f02000e;
        public static final int chapped_drop_icon=0x7f02000f;
        public static final int chapped_drop_icon_low=0x7f020010;
        public static final int drop_chaps=0x7f020011;
        public static final int graph_crop=0x7f020012;
        public static final int ic_about=0x7f020013;
        public static final int ic_action_name=0x7f020014;
        public static final int ic_exit=0x7f020015;
        public static final int ic_help=0x7f020016;
        public static final int ic_menu_mapmode=0x7f020017;
        public static final int ic_share=0x7f020018;
        public static final int ic_stat_name=0x7f020019;
        public static final int icon=0x7f02001a;
        public static final int jemlabs5=0x7f02001b;
        public static final int jmalogo=0x7f02001c;
        public static final int jmalogo2=0x7f02001d;
        public static final int main_background=0x7f02001e;
        public static final int wundergroundlogo4c=0x7f02001f;
    }
    public static final class id {
        public static final int ImageView01=0x7f0b001a;
        public static final int LinearLayout1=0x7f0b0023;
        public static final int RelativeLayout1=0x7f0b0005;
        public static final int ScrollView01=0x7f0b001b;
        public static final int TextView01=0x7f0b0003;
        public static final int about=0x7f0b0024;
        public static final int adView=0x7f0b0019;
        public static final int bGetLocation=0x7f0b0010;
        public static final int bSubmitParams=0x7f0b000f;
        public static final int etZipCode=0x7f0b000e;
        public static final int exit=0x7f0b0028;
        public static final int help=0x7f0b0026;
        public static final int imageView1=0x7f0b0001;
        public static final int imageView2=0x7f0b0009;
        public static final int imageView3=0x7f0b0008;
        public static final int imgGraph=0x7f0b0018;
        public static final int ivArrow=0x7f0b0020;
        public static final int ivCartoon=0x7f0b0022;
        public static final int ivGraph=0x7f0b0021;
        public static final int layout_root=0x7f0b000a;
        public static final int message=0x7f0b000c;
        public static final int share=0x7f0b0025;
        public static final int skip=0x7f0b000b;
        public static final int textView1=0x7f0b0004;
        public static final int textView2=0x7f0b0000;
        public static final int textView3=0x7f0b0002;
        public static final int textView4=0x7f0b0006;
        public static final int textView5=0x7f0b0007;
        public static final int tvAirTempF=0x7f0b0012;
        public static final int tvCurrentConditions=0x7f0b001c;
        public static final int tvDewPointF=0x7f0b0013;
        public static final int tvEvapRate=0x7f0b0016;
        public static final int tvHumidity=0x7f0b001f;
        public static final int tvObservationLocation=0x7f0b0011;
        public static final int tvRelativeHumidity=0x7f0b0015;
        public static final int tvRemarks=0x7f0b0017;
        public static final int tvTemperature=0x7f0b001d;
        public static final int tvWind=0x7f0b001e;
        public static final int tvWindSpeedMPH=0x7f0b0014;
        public static final int tvZipCodeLabel=0x7f0b000d;
        public static final int units=0x7f0b0027;
    }
    public static final class layout {
        public static final int about=0x7f030000;
        public static final int checkbox=0x7f030001;
        public static final int main=0x7f030002;
        public static final int maindialog=0x7f030003;
        public static final int results=0x7f030004;
        public static final int splash=0x7f030005;
    }
    public static final class menu {
        public static final int gfx_menu=0x7f0a0000;
        public static final int mainactivity_menu=0x7f0a0001;
    }
    public static final class string {
        public static final int about=0x7f060004;
        public static final int app_name=0x7f060001;
        public static final int bad_data_dewp=0x7f06000b;
        public static final int bad_data_dewp_zip=0x7f06000c;
        public static final int bad_data_loc=0x7f06000a;
        public static final int bad_data_zip=0x7f060009;
        public static final int data_timeout=0x7f06000d;
        public static final int ga_trackingId=0x7f060000;
        public static final int helpText=0x7f060003;
        public static final int instructions=0x7f060002;
        public static final int no_WX_sta=0x7f060007;
        public static final int no_WX_sta_GPS=0x7f060008;
        public static final int no_location_services_found=0x7f06000e;
        public static final int no_network=0x7f060005;
        public static final int no_network_or_GPS=0x7f060006;
        public static final int no_zipcode_entered=0x7f06000f;
        public static final int version=0x7f060010;
    }
    public static final class styleable {
        public static final int[] com_admob_android_ads_AdView={
        };
    }
    public static final class xml {
        public static final int prefs=0x7f050000;
    }
}
