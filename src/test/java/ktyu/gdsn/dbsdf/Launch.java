/*
 * Starts AdActivity with an optional address taken from the url system property. It waits the full
 * polling time, prints the view tree under the content view and then shows the outcome. The
 * outcome is the loaded page with its base URL or, when nothing was loaded, the latest toast text.
 * It is meant to be run by hand as an inspection aid.
 */
package ktyu.gdsn.dbsdf;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

/**
 * Starts AdActivity as a phone's launcher would and prints the screen:
 * mvn -q test -Dtest=Launch [-Durl=ADDRESS]. A plain mvn test skips it.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {
	@Test
	public void launch() throws Exception {
		String url = System.getProperty("url");
		// An empty property counts as absent, so the home address is used.
		Activity activity = AdActivityTest.start(url == null || url.isEmpty() ? null : url);
		// A condition that is never true forces all 100 rounds, about 5 s, so a slow load still
		// has time to finish.
		AdActivityTest.runMainLooperUntil(() -> false);
		print(((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0), "");
		ShadowWebView.LoadDataWithBaseURL page = shadowOf((WebView) activity.findViewById(R.id.video_webview))
				.getLastLoadDataWithBaseURL();
		if (page != null) {
			System.out.println("WebView page (base " + page.baseUrl + "):\n" + page.data);
		} else {
			System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
		}
	}

	private static void print(View view, String indent) {
		// Views with an id print its entry name, for example "WebView @id/video_webview". Views
		// without one print only the class name.
		String id = view.getId() == View.NO_ID ? "" : " @id/" + view.getResources().getResourceEntryName(view.getId());
		System.out.println(indent + view.getClass().getSimpleName() + id);
		// Recurses depth-first, indenting each level by two spaces.
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i), indent + "  ");
			}
		}
	}
}
