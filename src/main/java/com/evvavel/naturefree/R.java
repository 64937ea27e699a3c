package com.evvavel.naturefree;

public final class R {
    public static final class array {
        public static final int backgroinds_array=0x7f050000;
    }
    public static final class attr {
    }
    public static final class drawable {
        public static final int icon=0x7f020000;
    }
    public static final class string {
        public static final int app_description=0x7f040001;
        public static final int app_name=0x7f040000;
        public static final int wallpaper_settings=0x7f040002;
        public static final int rateTitle=0x7f040003;
        public static final int moreTitle=0x7f040004;
        public static final int fullTitle=0x7f040005;
        public static final int fullSummary=0x7f040006;
        public static final int backgroundTitle=0x7f040007;
        public static final int backgroundSummary=0x7f040008;
        public static final int automaticDayTitle=0x7f04000a;
        public static final int automaticDaySummary=0x7f040009;
        public static final int doubleTapTitle=0x7f04000b;
        public static final int doubleTapSummary=0x7f04000c;
        public static final int simulateSwipeTitle=0x7f04000d;
        public static final int simulateSwipeSummary=0x7f04000e;
        public static final int moveBranchesTitle=0x7f040010;
        public static final int moveBranchesSummary=0x7f04000f;
        public static final int moveCloudsTitle=0x7f040012;
        public static final int moveCloudsSummary=0x7f040011;
        public static final int movePinstripesTitle=0x7f040014;
        public static final int movePinstripesSummary=0x7f040013;
        public static final int moveLeavesTitle=0x7f040016;
        public static final int moveLeavesSummary=0x7f040015;
        public static final int moveKidsTitle=0x7f040018;
        public static final int moveKidsSummary=0x7f040017;
        public static final int moveMoreTitle=0x7f04001a;
        public static final int moveMoreSummary=0x7f040019;
        public static final int moveBirdsTitle=0x7f04001c;
        public static final int moveBirdsSummary=0x7f04001b;
    }
    public static final class style {
        public static final int AppTheme=0x7f060000;
    }
    public static final class xml {
        public static final int wallpaper=0x7f030000;
        public static final int wallpaper_settings=0x7f030001;
    }
}
