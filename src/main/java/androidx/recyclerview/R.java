package androidx.recyclerview;

public final class R {

    private R() {}

    public static final class attr {
        public static int layoutManager                  = 0x7f030275;
        public static int reverseLayout                  = 0x7f0303CC;
        public static int spanCount                      = 0x7f0303DD;
        public static int stackFromEnd                   = 0x7f0303E8;
        public static int fastScrollEnabled              = 0x7f0301D9;
        public static int fastScrollVerticalThumbDrawable   = 0x7f0301DC;
        public static int fastScrollVerticalTrackDrawable   = 0x7f0301DD;
        public static int fastScrollHorizontalThumbDrawable = 0x7f0301DA;
        public static int fastScrollHorizontalTrackDrawable = 0x7f0301DB;
        public static int recyclerViewStyle              = 0x7f0303C6;
        private attr() {}
    }

    public static final class dimen {
        public static int fastscroll_default_thickness          = 0x7f060092;
        public static int fastscroll_margin                     = 0x7f060093;
        public static int fastscroll_minimum_range              = 0x7f060094;
        public static int item_touch_helper_max_drag_scroll_per_frame = 0x7f06009C;
        public static int item_touch_helper_swipe_escape_velocity     = 0x7f06009E;
        public static int item_touch_helper_swipe_escape_max_velocity = 0x7f06009D;
        private dimen() {}
    }

    public static final class id {
        public static int item_touch_helper_previous_elevation = 0x7f080109;
        private id() {}
    }

    public static final class styleable {
        public static int[] RecyclerView = {
            android.R.attr.orientation,           // index 0
            android.R.attr.clipToPadding,         // index 1
            android.R.attr.descendantFocusability,// index 2
            0x7f0301D9, // fastScrollEnabled       index 3
            0x7f0301DA, // fastScrollHDrawable     index 4
            0x7f0301DB, // fastScrollHTrackDraw    index 5
            0x7f0301DC, // fastScrollVDrawable     index 6
            0x7f0301DD, // fastScrollVTrackDraw    index 7
            0x7f030275, // layoutManager           index 8
            0x7f0303CC, // reverseLayout           index 9
            0x7f0303DD, // spanCount               index 10
            0x7f0303E8, // stackFromEnd            index 11
        };
        public static int RecyclerView_android_orientation          = 0;
        public static int RecyclerView_android_clipToPadding        = 1;
        public static int RecyclerView_android_descendantFocusability = 2;
        public static int RecyclerView_fastScrollEnabled            = 3;
        public static int RecyclerView_fastScrollVerticalThumbDrawable   = 6;
        public static int RecyclerView_fastScrollVerticalTrackDrawable   = 7;
        public static int RecyclerView_fastScrollHorizontalThumbDrawable = 4;
        public static int RecyclerView_fastScrollHorizontalTrackDrawable = 5;
        public static int RecyclerView_layoutManager                = 8;
        public static int RecyclerView_reverseLayout                = 9;
        public static int RecyclerView_spanCount                    = 10;
        public static int RecyclerView_stackFromEnd                 = 11;
        private styleable() {}
    }
}
