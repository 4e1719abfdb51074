package ktyu.gdsn.dbsdf;

/* AUTO-GENERATED FILE.  DO NOT MODIFY.
 *
 * This file is auto-generated from the resources located in the different
 * res/ subdirectories of your project.  Whenever you add, remove or rename
 * a resource, make sure to rebuild your project, as this will modify this
 * file to reflect the content of your resources.
 */
public final class R {
	public static final class attr {
	}

	public static final class dimen {
		public static final int activity_horizontal_margin = 0x7f040000;
		public static final int activity_vertical_margin = 0x7f040001;
	}

	public static final class drawable {
		public static final int ic_launcher = 0x7f020000;
		public static final int radio_bg = 0x7f020001;
		public static final int videoicon = 0x7f020002;
	}

	public static final class id {
		public static final int adsRl = 0x7f060009;
		public static final int app_logo = 0x7f060004;
		public static final int container = 0x7f060000;
		public static final int progress_indicator = 0x7f06000a;
		public static final int rlGDTBannerBottom = 0x7f060006;
		public static final int save_tv = 0x7f060007;
		public static final int splash_container = 0x7f060005;
		public static final int video_landport = 0x7f060002;
		public static final int video_view = 0x7f060001;
		public static final int video_webview = 0x7f060003;
		public static final int wall_tv = 0x7f060008;
	}

	public static final class layout {
		public static final int activity_main = 0x7f030000;
		public static final int activity_splash = 0x7f030001;
		public static final int ad_gdtbannerbottom = 0x7f030002;
		public static final int dialog_layout = 0x7f030003;
		public static final int splash = 0x7f030004;
		public static final int video_loading_progress = 0x7f030005;
	}

	public static final class string {
		public static final int action_settings = 0x7f050002;
		public static final int app_name = 0x7f050000;
		public static final int hello_world = 0x7f050001;
		public static final int home_url = 0x7f050003;
	}

}
