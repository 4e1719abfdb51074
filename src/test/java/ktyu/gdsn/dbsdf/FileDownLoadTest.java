/*
 * Robolectric tests for the image dialog and the downloads it starts. longPress injects a hit-test
 * result and calls the WebView's long-click listener directly. tap then clicks a dialog item and
 * checks the request enqueued with the shadow DownloadManager. No real download happens, so each
 * test writes the destination file itself. complete then broadcasts download completion for a
 * given id and idles the main looper so the receiver runs.
 */
package ktyu.gdsn.dbsdf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.webkit.WebView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class FileDownLoadTest {
	private static final String IMAGE = "http://127.0.0.1/img/cat.png";
	private AdActivity activity;

	@Before
	public void setUp() {
		// Storage is reported as mounted before the activity starts, in every test.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		activity = AdActivityTest.start(null);
	}

	private void longPress(int type, String url) {
		WebView webView = (WebView) activity.findViewById(R.id.video_webview);
		shadowOf(webView).setHitTestResult(ShadowWebView.createHitTestResult(type, url));
		// Robolectric's WebView has no engine to pass the long press on to the view's listener
		shadowOf(webView).getOnLongClickListener().onLongClick(webView);
	}

	// 点击对话框中的一项，返回下载请求写入的文件
	private File tap(int id) {
		longPress(WebView.HitTestResult.IMAGE_TYPE, IMAGE);
		ShadowDialog.getLatestDialog().findViewById(id).performClick();
		DownloadManager manager = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
		// The first enqueued request is looked up as id 0, the same id that complete(0) later
		// reports as finished.
		ShadowDownloadManager.ShadowRequest request = shadowOf(shadowOf(manager).getRequest(0));
		assertEquals(Uri.parse(IMAGE), request.getUri());
		File file = new File(request.getDestination().getPath());
		// The destination is the URL's last path segment placed in the public Downloads directory.
		// For example, .../img/cat.png becomes Downloads/cat.png.
		assertEquals(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "cat.png"),
				file);
		return file;
	}

	private void complete(long id) {
		activity.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID,
				id));
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void savesTheImage() throws Exception {
		File file = tap(R.id.save_tv);
		// An empty file stands in the download's place, which is enough for the save path to
		// report success.
		new FileOutputStream(file).close();
		complete(0);
		assertTrue(ShadowToast.showedToast("图片已保存"));
	}

	@Test
	public void setsTheImageAsWallpaperWhenItsDownloadCompletes() throws Exception {
		File file = tap(R.id.wall_tv);
		// A 3x2 red PNG lets the test check that the wallpaper was decoded from this very file, by
		// its size and by one pixel.
		Bitmap image = Bitmap.createBitmap(3, 2, Bitmap.Config.ARGB_8888);
		image.eraseColor(Color.RED);
		FileOutputStream out = new FileOutputStream(file);
		image.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		WallpaperManager wallpaper = WallpaperManager.getInstance(activity);

		// Id 5 matches no enqueued request, so neither the wallpaper nor the toast may change.
		complete(5);
		assertFalse(ShadowToast.showedToast("壁纸设置成功"));
		assertNull(shadowOf(wallpaper).getBitmap(WallpaperManager.FLAG_SYSTEM));

		// Id 0 is the request from tap, so the wallpaper is now set from the file.
		complete(0);
		Bitmap set = shadowOf(wallpaper).getBitmap(WallpaperManager.FLAG_SYSTEM);
		assertEquals(3, set.getWidth());
		assertEquals(2, set.getHeight());
		assertEquals(Color.RED, set.getPixel(1, 1));
		assertTrue(ShadowToast.showedToast("壁纸设置成功"));
	}

	@Test
	public void longPressOnALinkOpensNoDialog() {
		// A plain link is neither image type, so the listener declines it and no dialog appears.
		longPress(WebView.HitTestResult.SRC_ANCHOR_TYPE, "http://127.0.0.1/next.html");
		assertNull(ShadowDialog.getLatestDialog());
	}

	@Test
	public void filePathFromUri() {
		FileDownLoad download = new FileDownLoad(activity, IMAGE, "image", 1, 1, false);
		assertEquals("/sdcard/Download/cat.png", download.getFilePathFromUri(activity, Uri.parse("file:///sdcard/Download/cat.png")));
		// A non-file URI such as http yields null rather than a path.
		assertNull(download.getFilePathFromUri(activity, Uri.parse(IMAGE)));
	}
}
