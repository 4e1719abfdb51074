/*
 * App-wide constants: ad placement IDs for the app, banner, interstitial and splash slots, per
 * their comments, plus two integer settings named for interstitials.
 */
package ktyu.gdsn.dbsdf;

public class Constants {
	public static final String APPID = "YOUR_APP_ID";

	/**
	 * banner广告位ID
	 */
	public static final String BannerPosId = "YOUR_BANNER_POS_ID";

	/**
	 * 插屏广告ID
	 */
	public static final String InterteristalPosId = "YOUR_INTERSTITIAL_POS_ID";

	/**
	 * 开屏广告ID
	 */
	public static final String SplashPosID = "YOUR_SPLASH_POS_ID";

	public static final int InterteristalTime1 = 10;

	public static final int InterteristalTime2 = 90;
}
