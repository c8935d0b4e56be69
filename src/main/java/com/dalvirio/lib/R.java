package com.dalvirio.lib;

/** Automatically generated file. DO NOT MODIFY */
public final class R {
	public static final class attr {
		public static final int layoutManager=0x7f030136;
		public static final int reverseLayout=0x7f0301d7;
		public static final int spanCount=0x7f0301f6;
		public static final int stackFromEnd=0x7f0301fc;
	}
	public static final class dimen {
		public static final int item_touch_helper_max_drag_scroll_per_frame=0x7f0600a4;
		public static final int item_touch_helper_swipe_escape_max_velocity=0x7f0600a5;
		public static final int item_touch_helper_swipe_escape_velocity=0x7f0600a6;
	}
	public static final class id {
		public static final int item_touch_helper_previous_elevation = 0x7f0800cc;
		public static final int listview_load = 0x7f0800f3;
		public static final int listview_load_pb = 0x7f0800f4;
		public static final int listview_load_tv = 0x7f0800f5;
		public static final int load_data_ll = 0x7f0800fc;
		public static final int load_data_pb = 0x7f0800fd;
		public static final int load_data_tv = 0x7f0800fe;
	}

	public static final class layout {
		public static final int dalvirio_xz_listview_load = 0x7f0b0097;
		public static final int dalvirio_xz_rv_load_data = 0x7f0b0098;
	}
	public static final class styleable {
		public static final int[] RecyclerView = { 0x010100c4, 0x010100f1, 0x7f0300eb, 0x7f0300ec, 0x7f0300ed, 0x7f0300ee, 0x7f0300ef, 0x7f030136, 0x7f0301d7, 0x7f0301f6, 0x7f0301fc };
		/** Offsets of the attributes in the {@link #RecyclerView} array. */
		public static final int RecyclerView_android_orientation = 0;
		public static final int RecyclerView_android_descendantFocusability = 1;
		public static final int RecyclerView_fastScrollEnabled = 2;
		public static final int RecyclerView_fastScrollHorizontalThumbDrawable = 3;
		public static final int RecyclerView_fastScrollHorizontalTrackDrawable = 4;
		public static final int RecyclerView_fastScrollVerticalThumbDrawable = 5;
		public static final int RecyclerView_fastScrollVerticalTrackDrawable = 6;
		public static final int RecyclerView_layoutManager = 7;
		public static final int RecyclerView_reverseLayout = 8;
		public static final int RecyclerView_spanCount = 9;
		public static final int RecyclerView_stackFromEnd = 10;
	}
}
