package com.bn.drivingschool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.bn.drivingschool.activity.AboutActivity;
import com.bn.drivingschool.activity.ChangePwdActivity;
import com.bn.drivingschool.activity.GuideInformationActivity;
import com.bn.drivingschool.activity.LoginActivity;
import com.bn.drivingschool.activity.MainActivity;
import com.bn.drivingschool.activity.ReferOrderActivity;
import com.bn.drivingschool.activity.SettingActivity;
import com.bn.drivingschool.service.Myservice;
import com.bn.drivingschool.update.app.ParseXmlService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.lang.reflect.Field;
import java.util.HashMap;

/** Jobs 15, 16 and 17: change password, version update and download, usage guide and about. */
public class SettingsJobsTest extends AppTest {

	/** logs in and opens the settings from the me tab */
	private static Activity settings(String id, String password) {
		Activity main = login(id, password);
		waitFor(() -> text(main, R.id.tv_home_stuname).length() > 0);
		click(main, R.id.ll_btn_me);
		((ListView) main.findViewById(R.id.lv_fragment_me)).performItemClick(null, 2, 2);
		return startNext(SettingActivity.class);
	}

	private static void changePassword(Activity change, String old, String fresh, String again) {
		type(change, R.id.cet_old_userPwd, old);
		type(change, R.id.cet_new_userPwd, fresh);
		type(change, R.id.cet_OK_userPwd, again);
		click(change, R.id.btn_OK_press);
	}

	@Test
	public void changingThePasswordLogsOutAndOnlyTheNewOneLogsIn() {
		Activity settings = settings("20260003", "111111");
		click(settings, R.id.rl_setting_pwd);
		Activity change = startNext(ChangePwdActivity.class);
		changePassword(change, "111111", "abc123456", "abc123456");
		waitFor(() -> ShadowToast.showedToast("修改密码成功"));
		assertEquals(1, server.requests("POST changepwd"));
		assertEquals(0, server.requests("GET changepwd"));
		assertEquals("", stored().getString("Token", ""));
		assertTrue(startNext(LoginActivity.class) instanceof LoginActivity);

		Activity login = launchAfterGuide();
		waitFor(() -> "芜湖".equals(text(login, R.id.tv_now_city)));
		type(login, R.id.cet_login_userId, "20260003");
		type(login, R.id.cet_login_userPwd, "111111");
		click(login, R.id.btn_login_Press);
		waitFor(() -> ShadowToast.showedToast("用户名或密码错误，请重新填写"));
		assertTrue(login("20260003", "abc123456") instanceof MainActivity);
	}

	@Test
	public void changePasswordChecksComeInTheirOrder() {
		Activity settings = settings("20260003", "111111");
		click(settings, R.id.rl_setting_pwd);
		Activity change = startNext(ChangePwdActivity.class);
		String[][] cases = { { "", "", "", "您未输入任何内容，请确认后继续" }, { "", "abcdef", "abcdef", "您未输入旧密码，请确认后继续" },
				{ "111111", "", "abcdef", "新密码不能为空" }, { "111111", "abcdef", "", "确认密码不能为空" },
				{ "111111", "abcdef", "abcdeg", "两次填写的新密码不一致" }, { "111110", "abcdef", "abcdef", "原密码错误" },
				{ "111111", "abc", "abc", "新密码长度不能小于6位或大于18位" },
				{ "111111", "abcdefghijklmnopqrs", "abcdefghijklmnopqrs", "新密码长度不能小于6位或大于18位" } };
		for (String[] c : cases) {
			changePassword(change, c[0], c[1], c[2]);
			assertEquals(c[3], ShadowToast.getTextOfLatestToast());
		}
		pass(1000);
		assertEquals(0, server.requests("changepwd"));
	}

	@Test
	public void theHomeCheckOffersTheNewVersionAndTheServiceDownloadsAndInstallsIt() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		login("20260003", "111111");
		String url = server.address() + "/phonedownload/drivingschool-1.1.apk";
		clickButton(dialog("1. 新增教练评价\n2. 修复已知问题"), "马上更新");
		assertEquals("任务下载中...", ShadowToast.getTextOfLatestToast());
		assertEquals(2, stored().getInt("vercode", 0));
		assertEquals("1.1", stored().getString("vername", ""));
		assertEquals(url, stored().getString("url", ""));
		Intent started = shadowOf(app()).getNextStartedService();
		assertEquals(url, started.getStringExtra("urls"));

		Myservice service = Robolectric.buildService(Myservice.class, started).create().get();
		service.onStartCommand(started, 0, 1);
		Intent install = waitForStartedActivity();
		File apk = new File(Environment.getExternalStorageDirectory(), "download/芜湖驾培.apk");
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertEquals("file://" + apk, install.getDataString());
		assertEquals(40960, apk.length());
		waitFor(() -> "下载完成".equals(notificationText()));

		View shown = notificationView(service);
		assertEquals("99%", ((TextView) shown.findViewById(R.id.notificationPercent)).getText().toString());
		assertEquals(99, ((ProgressBar) shown.findViewById(R.id.notificationProgress)).getProgress());
	}

	@Test
	public void aDownloadFromAFailingAddressEndsWithTheFailureNotice() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Intent intent = new Intent(app(), Myservice.class).putExtra("urls", server.address() + "/phonedownload/missing.apk");
		Myservice service = Robolectric.buildService(Myservice.class, intent).create().get();
		service.onStartCommand(intent, 0, 1);
		assertEquals("0%", ((TextView) notificationView(service).findViewById(R.id.notificationPercent)).getText().toString());
		waitFor(() -> "下载失败".equals(notificationText()));
		assertNull(shadowOf(app()).getNextStartedActivity());
	}

	@Test
	public void settingsComparesTheStoredVersionWithTheAppsOwn() {
		Activity settings = settings("20260003", "111111");
		assertEquals(View.VISIBLE, settings.findViewById(R.id.iv_setting_newVersion_img).getVisibility());
		click(settings, R.id.rl_setting_newVersion);
		clickButton(dialog("发现新版本"), "马上更新");
		assertEquals(server.address() + "/phonedownload/drivingschool-1.1.apk",
				shadowOf(app()).getNextStartedService().getStringExtra("urls"));

		stored().edit().putInt("vercode", 1).putString("vername", "1.0").commit();
		Activity same = Robolectric.buildActivity(SettingActivity.class).setup().get();
		assertEquals(View.GONE, same.findViewById(R.id.iv_setting_newVersion_img).getVisibility());
		click(same, R.id.rl_setting_newVersion);
		assertTrue(dialog("当前已经是最新版本！") != null);

		stored().edit().putString("vername", "1.0.1").commit();
		click(same, R.id.rl_setting_newVersion);
		shadowOf((ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		clickButton(dialog("发现新版本"), "马上更新");
		assertEquals("请检查你的网络", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(app()).getNextStartedService());
	}

	@Test
	public void versionXmlGivesItsFourEntries() throws Exception {
		String xml = "<?xml version=\"1.0\" encoding=\"utf-8\"?><update><version>7</version>"
				+ "<versionname>2.0</versionname><url>http://h/a.apk</url><content>新功能</content></update>";
		HashMap<String, String> map = new ParseXmlService().parseXml(new ByteArrayInputStream(xml.getBytes("UTF-8")));
		assertEquals("7", map.get("version"));
		assertEquals("2.0", map.get("versionname"));
		assertEquals("http://h/a.apk", map.get("url"));
		assertEquals("新功能", map.get("content"));
		assertEquals(4, map.size());
	}

	@Test
	public void usageGuideAndAboutOpenFromSettingsWithTheReviewPrompt() {
		Activity settings = settings("20260001", "123456");
		click(settings, R.id.rl_setting_about);
		Activity about = startNext(AboutActivity.class);
		assertEquals("当前版本1.0", text(about, R.id.tv_about_version));
		clickButton(dialog("您有未处理的订单"), "确定");
		assertTrue(startNext(ReferOrderActivity.class) instanceof ReferOrderActivity);

		click(settings, R.id.rl_setting_reading);
		Activity guide = startNext(GuideInformationActivity.class);
		assertTrue(texts(guide.getWindow().getDecorView()).contains("使用说明"));
		clickButton(dialog("您有未处理的订单"), "确定");
		assertTrue(startNext(ReferOrderActivity.class) instanceof ReferOrderActivity);
	}

	private static Intent waitForStartedActivity() {
		final Intent[] started = new Intent[1];
		waitFor(() -> (started[0] = shadowOf(app()).getNextStartedActivity()) != null);
		return started[0];
	}

	private static String notificationText() {
		Notification n = shadowOf((NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE))
				.getNotification(R.layout.notification_item);
		CharSequence text = n == null ? null : n.extras.getCharSequence(Notification.EXTRA_TEXT);
		return text == null ? null : text.toString();
	}

	/** the download notification's own layout as the service last filled it in */
	private static View notificationView(Myservice service) throws Exception {
		Field field = Myservice.class.getDeclaredField("contentView");
		field.setAccessible(true);
		return ((RemoteViews) field.get(service)).apply(app(), new FrameLayout(app()));
	}
}
