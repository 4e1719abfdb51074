/*
 * Downloads one URL through the system DownloadManager into the public Downloads folder, then
 * either sets the image as the wallpaper or just reports it saved. The constructor builds a
 * reusable request and registers a completion receiver. enqueue submits the request and stores its
 * id. The receiver handles only that id: it unregisters itself, looks up the local URI of a
 * successful download, and calls setWallpaper when wall is true. enqueue must be called after
 * construction, because the receiver compares broadcasts against the stored id.
 */
package ktyu.gdsn.dbsdf;

import android.app.DownloadManager;
import android.app.WallpaperManager;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import java.io.File;
import java.io.IOException;

public class FileDownLoad {
	private Context mcontext;
	private DownloadManager manager;
	/**
	 * Id of the current download; 0 means nothing is queued yet, so enqueue removes a prior task
	 * only when this is nonzero.
	 */
	private long id;
	private DownloadManager.Request request;
	private RequestCompleteReceiver completeReceiver;
	private int desiredMinimumWidth, desiredMinimumHeight;
	/**
	 * Absolute target path, set only when storage is mounted at construction; otherwise it stays
	 * null and setWallpaper falls back to its argument.
	 */
	private String pathStr;
	private boolean wall;
	private String type;

	public FileDownLoad(Context mcontext, String url, String type, int desiredMinimumWidth, int desiredMinimumHeight,
			boolean wall) {
		this.mcontext = mcontext;
		this.wall = wall;
		this.desiredMinimumWidth = desiredMinimumWidth;
		this.desiredMinimumHeight = desiredMinimumHeight;
		completeReceiver = new RequestCompleteReceiver();
		// Registered before any enqueue so the completion broadcast is not missed; the receiver
		// unregisters itself once its own download finishes.
		mcontext.registerReceiver(completeReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
		this.type = type;
		// 获取系统DownloadManager
		manager = (DownloadManager) mcontext.getSystemService(Context.DOWNLOAD_SERVICE);
		// 添加一个下载任务
		request = new DownloadManager.Request(Uri.parse(url));
		request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE | DownloadManager.Request.NETWORK_WIFI);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
		}

		request.setVisibleInDownloadsUi(true);
		// 设置下载到SD卡的Download文件夹
		String state = Environment.getExternalStorageState();
		if (Environment.MEDIA_MOUNTED.equals(state)) {
			File path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
			if (!path.exists()) {
				path.mkdirs();
			}
			Log.e("TAG", path.getAbsolutePath());

			String imgPath = url.substring(url.lastIndexOf("/"));
			pathStr = path.getAbsolutePath() + "/" + imgPath;
			Log.e("图片下载路径", pathStr);
			request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, imgPath);
		}
		/**
		 * 设置文件类型
		 */
		MimeTypeMap mimeTypeMap = MimeTypeMap.getSingleton();
		// The extension comes from the URL, e.g. "jpg" for .../pic.jpg; an extension the map does
		// not know yields a null mimeString.
		String suffix = MimeTypeMap.getFileExtensionFromUrl(url);

		String mimeString = mimeTypeMap.getMimeTypeFromExtension(suffix);
		request.setMimeType(mimeString);
	}

	private void setWallpaper(String pathStrT) {
		try {
			// The path from the constructor takes priority; the argument is used only when that
			// path is null or empty.
			if (TextUtils.isEmpty(pathStr)) {
				pathStr = pathStrT;
			}
			Bitmap bitmap =BitmapFactory.decodeFile(pathStr);
			// decodeFile returns null for unreadable files rather than throwing, so the null
			// becomes an IOException and reaches the same failure toast.
			if (bitmap == null) {
				throw new IOException("无法解码图片: " + pathStr);
			}

			WallpaperManager wallpaperManager = WallpaperManager.getInstance(mcontext);
			// The desired size from the constructor is passed before the bitmap is set.
			wallpaperManager.suggestDesiredDimensions(desiredMinimumWidth, desiredMinimumHeight);
			wallpaperManager.setBitmap(bitmap);
			Toast.makeText(mcontext, "壁纸设置成功", Toast.LENGTH_SHORT).show();

		} catch (IOException e) {
			e.printStackTrace();
			Toast.makeText(mcontext, "壁纸设置失败", Toast.LENGTH_SHORT).show();
		}
	}

	// 下载完成后保存图片或设为壁纸
	class RequestCompleteReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(action)) {
				long downId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0);
				// The broadcast arrives for every finished system download, so only the id stored
				// by enqueue is handled.
				if (downId == id) {
					context.unregisterReceiver(completeReceiver);
					completeReceiver = null;

					DownloadManager.Query query = new DownloadManager.Query();
					query.setFilterById(id);
					// Filtering on successful status means a failed download leaves the cursor
					// empty, uri stays "", and no wallpaper is attempted.
					query.setFilterByStatus(DownloadManager.STATUS_SUCCESSFUL);
					Cursor cur = manager.query(query);
					String uri = "";
					if (cur.moveToFirst()) {
						uri = cur.getString(cur.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
					}
					cur.close();

					if (wall) {
						if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
							if (!TextUtils.isEmpty(uri)) {
								// The URI string acts only as a fallback here; setWallpaper uses
								// pathStr whenever the constructor set it.
								setWallpaper(uri);
							}
						} else if (!TextUtils.isEmpty(uri)) {
							// Reached when storage is unmounted
							File file = new File(getFilePathFromUri(context, Uri.parse(uri)));
							// The URI is first turned into a filesystem path through
							// getFilePathFromUri.
							setWallpaper(file.getAbsolutePath());
						}

					} else {
						Toast.makeText(mcontext, "图片已保存", Toast.LENGTH_SHORT).show();
					}
				}

			}
		}
	}

	// 开启下载(可多次调用，会移除上次的下载任务)
	public void enqueue(Context mcontext, String title, String description) {
		// 移除上次的下载任务（通知栏）
		if (id != 0) {
			// Removing the earlier task means repeated calls reuse one request without leaving an
			// older download in progress.
			manager.remove(id);
			// 重置上次记录号
			id = 0;
		}
		request.setTitle(title);// 设置通知栏标题
		request.setDescription(description);// 设置通知栏下载进度描述
		// The returned id is what the receiver matches against, and what the next call removes.
		id = manager.enqueue(request);
	}

	// 通过Uri获取文件路径
	public String getFilePathFromUri(Context ctx, Uri uri) {
		String filePath = null;

		// content URIs are resolved through the MediaStore DATA column, file URIs use their path
		// directly, and any other scheme returns null.
		if ("content".equals(uri.getScheme())) {
			String[] filePathColumn = { MediaStore.Images.Media.DATA };
			ContentResolver contentResolver = ctx.getContentResolver();
			Cursor cursor = contentResolver.query(uri, filePathColumn, null, null, null);
			cursor.moveToFirst();
			int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
			filePath = cursor.getString(columnIndex);
			cursor.close();
		} else if ("file".equals(uri.getScheme())) {
			filePath = new File(uri.getPath()).getAbsolutePath();
		}
		return filePath;
	}

}
