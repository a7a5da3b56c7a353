package com.zenbefen.android.factory.views.wheelview;

public final class R {
	public static final class color {
        public static final int province_line_border = 0x7f0a0155;
	}
	public static final class drawable {
		public static final int timepicker_line = 0x7f020a0d;
		public static final int wheel_bg = 0x7f020c4c;
		public static final int wheel_coins_bg = 0x7f020c4e;
		public static final int wheel_val = 0x7f020c4f;
		public static final int wheel_val2 = 0x7f020c50;
	}
	public static final class string {
		public static final int app_name = 0x7f08002d;
	}
}
