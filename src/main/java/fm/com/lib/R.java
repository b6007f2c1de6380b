package fm.com.lib;

/**
 * Wrapper class for the resources directory in an Android project.
 */
public final class R {
	public static final class drawable {
		public static final int ic_launcher = 0x7f02002d;
	}

	public static final class string {
		public static final int app_name = 0x7f050001;
	}

	public static final class style {
		public static final int AppBaseTheme = 0x7f0b0005;
		public static final int AppTheme = 0x7f0b0006;
	}

}
