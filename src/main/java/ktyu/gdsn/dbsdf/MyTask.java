/*
 * Fetches a URL's body as text on a background thread and reports to a Handler. On success it
 * sends a message with what 0 and the text; on an I/O failure it sends an empty message with what
 * -1. The URL is the first argument passed to execute.
 */
package ktyu.gdsn.dbsdf;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class MyTask extends AsyncTask<String, Integer, StringBuffer> {
	private StringBuffer sbHTML;
	private Handler mHandler;

	public MyTask(Handler handler) {
		// 初始化
		mHandler = handler;
		sbHTML = new StringBuffer();
	}

	@Override
	protected StringBuffer doInBackground(String... params) {
		// 连接URL，返回HTML
		HttpClient hc = new DefaultHttpClient();
		HttpGet hg = new HttpGet(params[0]);
		HttpResponse hr = null;
		try {
			hr = hc.execute(hg);
			BufferedReader br = new BufferedReader(new InputStreamReader(hr.getEntity().getContent()));

			String line;
			sbHTML = new StringBuffer();
			while ((line = br.readLine()) != null) {
				// readLine strips line terminators, so each line gets '\n' back; e.g. "a\r\nb"
				// becomes "a\nb\n".
				sbHTML.append(line).append('\n');
			}
		} catch (IOException e) {
			mHandler.sendEmptyMessage(-1);
			return null;
		} finally {
			// Shuts the connection manager down on both success and failure.
			hc.getConnectionManager().shutdown();
		}

		return sbHTML;
	}

	@Override
	protected void onPostExecute(StringBuffer result) {
		// A null result means the -1 message was already sent, so nothing more is posted.
		if (result != null) {
			Message msg = mHandler.obtainMessage();
			msg.what = 0;
			msg.obj = result;
			mHandler.sendMessage(msg);
		}
		super.onPostExecute(result);
	}
}
