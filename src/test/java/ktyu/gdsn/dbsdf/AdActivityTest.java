/*
 * Robolectric tests that start AdActivity the way a launcher does and check its layout, a page
 * load and a load failure. start builds the activity through setup. runMainLooperUntil lets
 * results posted back to the main looper run. The load test serves a fixed page from a local
 * HttpServer. The failure test points at a port that has just been freed.
 */
package ktyu.gdsn.dbsdf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class AdActivityTest {
	/**
	 * A null url leaves the intent without data, so the activity falls back to its home address.
	 */
	static AdActivity start(String url) {
		Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
		if (url != null) {
			intent.setData(Uri.parse(url));
		}
		return Robolectric.buildActivity(AdActivity.class, intent).setup().get();
	}

	/**
	 * Polls at most 100 times with 50 ms sleeps, about 5 s in all, and idles the main looper each
	 * round so posted messages get handled. On timeout it returns quietly and leaves the caller's
	 * assertion to fail.
	 */
	static void runMainLooperUntil(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	@Test
	public void showsActivityMain() {
		AdActivity activity = start(null);
		View container = activity.findViewById(R.id.container);
		assertTrue(container instanceof LinearLayout);
		View webView = activity.findViewById(R.id.video_webview);
		assertTrue(webView instanceof WebView);
		assertSame(container, webView.getParent());
	}

	@Test
	public void loadsThePageIntoTheWebViewOnScreen() throws Exception {
		String page = "<html>\n<p>one\ntwo</p>\n</html>\n";
		byte[] body = page.getBytes(StandardCharsets.UTF_8);
		// Port 0 lets the system choose a free port. The second 0 asks for the default backlog.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.start();
		try {
			// HttpServer matches contexts by path prefix, so the "/" context also serves "/page".
			String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/page";
			ShadowWebView webView = shadowOf((WebView) start(url).findViewById(R.id.video_webview));
			runMainLooperUntil(() -> webView.getLastLoadDataWithBaseURL() != null);
			assertEquals(page, webView.getLastLoadDataWithBaseURL().data);
			// The base URL must be exactly the requested address, path included.
			assertEquals(url, webView.getLastLoadDataWithBaseURL().baseUrl);
		} finally {
			server.stop(0);
		}
	}

	@Test
	public void toastsWhenNothingAnswers() throws Exception {
		// Opening and closing a socket frees a port with nothing listening on it, so the
		// connection is refused.
		ServerSocket closed = new ServerSocket(0);
		closed.close();
		AdActivity activity = start("http://127.0.0.1:" + closed.getLocalPort() + "/");
		runMainLooperUntil(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("加载失败", ShadowToast.getTextOfLatestToast());
		// A failed load must not put anything in the WebView.
		assertNull(shadowOf((WebView) activity.findViewById(R.id.video_webview)).getLastLoadDataWithBaseURL());
	}
}
