/*
 * Shows a web page in the activity's WebView and, when an image is long-pressed, offers a two-item
 * dialog that passes the image URL to FileDownLoad. The address comes from the launching intent,
 * or else from a string resource, and MyTask receives it along with the handler. The handler
 * either loads the HTML it is sent, using that address as the base URL, or shows a failure toast.
 */
package ktyu.gdsn.dbsdf;

import android.app.Activity;
import android.app.AlertDialog;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;
import android.webkit.WebView;
import android.widget.Toast;

/**
 * Loads the page into the WebView and offers to save a long-pressed image or set it as wallpaper.
 */
public class MainActivity extends Activity implements View.OnLongClickListener {
	private String address;
	private WebView webView;

	/**
	 * The handler is created during construction on the main thread, so its messages run there.
	 * The WebView and Toast calls need that thread. What 0 expects the page text in obj, and what
	 * -1 signals failure. Other codes are ignored.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				webView.loadDataWithBaseURL(address, msg.obj.toString(), "text/html", "utf-8", null);
			} else if (msg.what == -1) {
				Toast.makeText(MainActivity.this, "加载失败", Toast.LENGTH_SHORT).show();
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		Uri data = getIntent().getData();
		// A data URI in the launching intent overrides the home address.
		address = data != null ? data.toString() : getString(R.string.home_url);
		// setContentView has already run onContentChanged, so webView is set before any message
		// can arrive.
		new MyTask(handler).execute(address);
	}

	// 每次setContentView后取屏幕上的WebView
	@Override
	public void onContentChanged() {
		super.onContentChanged();
		webView = (WebView) findViewById(R.id.video_webview);
		webView.setOnLongClickListener(this);
	}

	@Override
	public boolean onLongClick(View v) {
		WebView.HitTestResult result = webView.getHitTestResult();
		int type = result.getType();
		// SRC_IMAGE_ANCHOR_TYPE is an image inside a link. For both types, getExtra gives the
		// image URL. Returning false for links and text leaves the long press unhandled.
		if (type == WebView.HitTestResult.IMAGE_TYPE || type == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
			showImageDialog(result.getExtra());
			return true;
		}
		return false;
	}

	// 长按图片：保存图片或设为壁纸
	private void showImageDialog(final String url) {
		View view = getLayoutInflater().inflate(R.layout.dialog_layout, null);
		final AlertDialog dialog = new AlertDialog.Builder(this).setView(view).create();
		View.OnClickListener listener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DisplayMetrics dm = getResources().getDisplayMetrics();
				// The last argument is true only when the wallpaper item was tapped, so one
				// listener serves both items.
				new FileDownLoad(MainActivity.this, url, "image", dm.widthPixels, dm.heightPixels,
						v.getId() == R.id.wall_tv).enqueue(MainActivity.this, getString(R.string.app_name), url);
				dialog.dismiss();
			}
		};
		view.findViewById(R.id.save_tv).setOnClickListener(listener);
		view.findViewById(R.id.wall_tv).setOnClickListener(listener);
		dialog.show();
	}
}
