/*
 * Downloads an update package in the background and keeps a status-bar notification showing its
 * progress. onStartCommand stores the download address and builds the notification before the
 * IntentService queues the intent, and onHandleIntent then runs the download on the worker thread.
 * The download loop updates the shared RemoteViews in three-percent steps. On completion or
 * failure it posts one message to a handler created with the service, which swaps in a plain
 * title-and-text notification and stops the service. A finished file is handed to the package
 * installer.
 */
package com.bn.drivingschool.service;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.widget.RemoteViews;

import com.bn.drivingschool.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * 用服务后台来下载安装包
 */
public class Myservice extends IntentService {
	private Intent updateIntent;
	private NotificationManager notificationManager;
	private Notification notification;
	private PendingIntent pendingIntent;
	private String mSavePath;
	private int progress;
	private boolean cancelUpdate = false;
	private String app_name;
	private RemoteViews contentView;
	private static final int DOWN_OK = 1;
	private static final int DOWN_ERROR = 0;
	/**
	 * Percent step between progress refreshes: the shown value grows by this much, at most once
	 * per chunk read.
	 */
	private final static int down_step_custom = 3;
	private static String urls;
	private static String down_url;
	private final static int TIMEOUT = 10 * 1000;
	private final static int CODE_PRO = 156;

	public Myservice() {
		super("myXiaoThread");
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		// 在服务自己的工作线程里下载完再返回，服务下载期间不会停止
		new downloadApkThread().run();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Must be set before super.onStartCommand, because that call queues the intent for
		// onHandleIntent, and the download reads the address from this field, not from the intent.
		urls = intent.getStringExtra("urls");
		System.out.println("-----------------------urls" + urls);
		app_name = getString(R.string.app_name);
		// Creates notificationManager, notification and contentView, which the download loop uses,
		// so it has to run before the intent is queued below.
		createNotification();
		return super.onStartCommand(intent, flags, startId);
	}

	/**
	 * Used only as a Runnable body; its fields hold the running byte count and the last shown
	 * percent for one download.
	 */
	private class downloadApkThread extends Thread {
		int down_step = down_step_custom;// 提示step
		int totalSize;// 文件总大小
		int downloadCount = 0;// 已经下载好的大小
		int updateCount = 0;// 已经显示的进度百分比
		@Override
		public void run() {
			Message message = new Message();
			try {
				if (Environment.getExternalStorageState().equals(
						Environment.MEDIA_MOUNTED)) {
					String sdpath = Environment.getExternalStorageDirectory()
							+ "/";
					mSavePath = sdpath + "download";
					URL url = new URL(urls);
					HttpURLConnection conn = (HttpURLConnection) url
							.openConnection();
					conn.connect();
					totalSize = conn.getContentLength();
					InputStream is = conn.getInputStream();
					File file = new File(mSavePath);
					// 判断文件目录是否存在
					if (!file.exists()) {
						file.mkdir();
					}
					File apkFile = new File(mSavePath, "芜湖驾培.apk");
					FileOutputStream fos = new FileOutputStream(apkFile);
					byte buf[] = new byte[1024];
					do {
						int numread = is.read(buf);
						downloadCount += numread;
						// Example with totalSize 10000: the first chunk always shows 3%. Once
						// downloadCount reaches 600, 600*100/10000 - 3 = 3 >= 3, so the display
						// moves to 6%. Only one step is added per chunk, so the shown percent can
						// trail the real one.
						if (updateCount == 0
								|| downloadCount * 100 / totalSize - down_step >= updateCount) {
							updateCount += down_step;
							contentView.setTextViewText(
									R.id.notificationPercent, updateCount + "%");
							contentView.setProgressBar(
									R.id.notificationProgress, 100, updateCount,
									false);
							// show_view
							notification.contentView = contentView;
							notificationManager.notify(
									R.layout.notification_item, notification);
						}
						// read returns -1 at end of stream, which ends the download: the installer
						// is launched and DOWN_OK is sent, then the break leads to the two close
						// calls below.
						if (numread <= 0) {
							installApk();
							message.what = DOWN_OK;
							handler.sendMessage(message);
							break;
						}
						fos.write(buf, 0, numread);
					} while (!cancelUpdate);// 点击取消就停止下载.
					fos.close();
					is.close();
					return;
				}
				// 没有存储卡，同样提示下载失败
				message.what = DOWN_ERROR;
				handler.sendMessage(message);
			} catch (MalformedURLException e) {
				e.printStackTrace();
				message.what = DOWN_ERROR;
				handler.sendMessage(message);
			} catch (IOException e) {
				e.printStackTrace();
				message.what = DOWN_ERROR;
				handler.sendMessage(message);
			}
		}
	};

	/**
	 * Returns silently if the file is absent. FLAG_ACTIVITY_NEW_TASK is required because the
	 * activity is started from a service rather than from an activity.
	 */
	private void installApk() {
		File apkfile = new File(mSavePath, "芜湖驾培.apk");
		if (!apkfile.exists()) {
			return;
		}
		Intent i = new Intent(Intent.ACTION_VIEW);
		i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		i.setDataAndType(Uri.parse("file://" + apkfile.toString()),
				"application/vnd.android.package-archive");
		startActivity(i);
	}

	/**
	 * Created while the service object is constructed, so its messages run on that thread's looper
	 * rather than on the download thread. Both cases mark the notification auto-cancel, then stop
	 * the service.
	 */
	private final Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case DOWN_OK:
				notification.flags = Notification.FLAG_AUTO_CANCEL;
				setLatestEventInfo(app_name, getString(R.string.down_sucess), pendingIntent);
				notificationManager.notify(R.layout.notification_item,
						notification);
				stopSelf();
				break;
			case DOWN_ERROR:
				notification.flags = Notification.FLAG_AUTO_CANCEL;
				setLatestEventInfo(app_name, getString(R.string.down_fail), null);
				notificationManager.notify(R.layout.notification_item, notification);
				stopSelf();
				break;
			default:
				break;
			}
		}
	};

	/**
	 * 通知换成标题和文字(Notification.setLatestEventInfo 自 API 23 起已移除)，保留原来的 flags
	 */
	private void setLatestEventInfo(CharSequence contentTitle, CharSequence contentText,
			PendingIntent contentIntent) {
		// Builds a fresh Notification, which drops the progress RemoteViews. The flags are read
		// first and copied back, which is why callers set FLAG_AUTO_CANCEL before calling.
		int flags = notification.flags;
		notification = new Notification.Builder(this).setSmallIcon(R.drawable.icon_tubiao)
				.setContentTitle(contentTitle).setContentText(contentText)
				.setContentIntent(contentIntent).build();
		notification.flags = flags;
	}

	/**
	 * 在状态栏添加一个下载的图标和进度条
	 */
	public void createNotification() {
		// Every notify call in this class uses R.layout.notification_item as the id, so each
		// update replaces this same status-bar entry.
		notification = new Notification(R.drawable.icon_tubiao, app_name
				+ getString(R.string.is_downing),
				System.currentTimeMillis());
		// FLAG_AUTO_CANCEL 该通知能被状态栏的清除按钮给清除掉
		// FLAG_NO_CLEAR 该通知不能被状态栏的清除按钮给清除掉
		// FLAG_ONGOING_EVENT 通知放置在正在运行
		// FLAG_INSISTENT 是否一直进行，比如音乐一直播放，知道用户响应
		notification.flags = Notification.FLAG_ONGOING_EVENT;// 将此通知放到通知栏的"Ongoing"即"正在运行"组中
		contentView = new RemoteViews(getPackageName(),
				R.layout.notification_item);
		contentView.setTextViewText(R.id.notificationTitle, app_name
				+ getString(R.string.is_downing));
		contentView.setTextViewText(R.id.notificationPercent, "0%");
		contentView.setProgressBar(R.id.notificationProgress, 100, 0, false);
		notification.contentView = contentView;

		notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		notificationManager.notify(R.layout.notification_item, notification);
	}
}
