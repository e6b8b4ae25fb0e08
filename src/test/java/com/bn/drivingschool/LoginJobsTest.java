/*
 * Covers the start of the app: choosing a city, the login form and its checks, and the stored
 * session. It also covers the main tabs, logging out, and a token refused after a second login
 * elsewhere. Tests begin from launchAfterGuide or login and observe the app through views, toasts,
 * started intents and the SharedPreferences that stored() returns. City choice goes through
 * selectCity, which hands the select screen's result back to the login screen by hand. Expected
 * service URLs are built from server.address(), because the app reads its server from a system
 * property.
 */
package com.bn.drivingschool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.bn.drivingschool.activity.LoginActivity;
import com.bn.drivingschool.activity.MainActivity;
import com.bn.drivingschool.activity.OrderRecordActivity;
import com.bn.drivingschool.activity.SelectCityActivity;
import com.bn.drivingschool.activity.SettingActivity;
import com.bn.drivingschool.app.MyApp;
import com.bn.drivingschool.fragment.StudyFragment;
import com.bn.drivingschool.utils.ConnUtils;
import com.bn.drivingschool.utils.Md5Utils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;


/** Jobs 2, 3, 4, 18 and 19: city, login, main tabs, log out, expired token. */
public class LoginJobsTest extends AppTest {

	/**
	 * The hot-city buttons in screen order. The loop pairs button i with cities[i].
	 */
	private static final int[] CITY_BUTTONS = { R.id.btn_hotcity_1, R.id.btn_hotcity_2, R.id.btn_hotcity_3,
			R.id.btn_hotcity_4, R.id.btn_hotcity_5, R.id.btn_hotcity_6, R.id.btn_hotcity_7, R.id.btn_hotcity_8,
			R.id.btn_hotcity_9, R.id.btn_hotcity_10, R.id.btn_hotcity_11 };

	@Test
	public void cityFromLocationAndEachHotCityReturnsToLogin() {
		Activity login = launchAfterGuide();
		// The first city comes from the location lookup.
		waitFor(() -> "芜湖".equals(text(login, R.id.tv_now_city)));
		String[] cities = ConnUtils.getHotCitysArray();
		assertEquals(11, cities.length);
		for (int i = 0; i < CITY_BUTTONS.length; i++) {
			// The select screen shows the city chosen before it opened: 芜湖 from the location the
			// first time, then cities[i − 1] from the previous pass. This proves each pick reached
			// the login screen.
			assertEquals(i == 0 ? "芜湖" : cities[i - 1], selectCity(login, CITY_BUTTONS[i]));
			assertEquals(cities[i], text(login, R.id.tv_now_city));
		}
	}

	@Test
	public void loginStoresTheSessionOpensMainAndTheNextStartSkipsLogin() {
		Activity login = launchAfterGuide();
		waitFor(() -> "芜湖".equals(text(login, R.id.tv_now_city)));
		type(login, R.id.cet_login_userId, "20260001");
		type(login, R.id.cet_login_userPwd, "wrong1");
		click(login, R.id.btn_login_Press);
		waitFor(() -> ShadowToast.showedToast("用户名或密码错误，请重新填写"));
		// An unknown id gets the same message as a wrong password, so the two cases cannot be told
		// apart.
		type(login, R.id.cet_login_userId, "29999999");
		ShadowToast.reset();
		click(login, R.id.btn_login_Press);
		waitFor(() -> ShadowToast.showedToast("用户名或密码错误，请重新填写"));
		assertFalse(login.isFinishing());

		type(login, R.id.cet_login_userId, "20260001");
		type(login, R.id.cet_login_userPwd, "123456");
		click(login, R.id.btn_login_Press);
		waitFor(() -> login.isFinishing());
		assertEquals("登陆成功", ShadowToast.getTextOfLatestToast());
		// All three attempts go by POST and none by GET.
		assertEquals(0, server.requests("GET login"));
		assertEquals(3, server.requests("POST login"));
		assertTrue(startNext(MainActivity.class) instanceof MainActivity);
		SharedPreferences sp = stored();
		assertEquals("20260001", sp.getString("loginId", ""));
		// The password is stored as PBKDF2 of the password with the login id as salt, never in
		// plain form.
		assertEquals(Md5Utils.PBKDF2("123456", "20260001"), sp.getString("password", ""));
		assertFalse(sp.getString("password", "").contains("123456"));
		assertEquals(32, sp.getString("Token", "").length());
		// The sign is the MD5 of the login id, the stored clienttime and a fixed suffix, so it
		// changes with each login time.
		assertEquals(Md5Utils.MD5("20260001" + sp.getString("clienttime", "") + "SIGN_SALT_PLACEHOLDER"), sp.getString("sign", ""));
		assertEquals(server.address() + "/ahwhapp/api/CallService", sp.getString("connectServiceUrl", ""));

		// With a stored session, a new launch finishes LoginActivity at once and goes on to
		// MainActivity.
		launch();
		assertTrue(startNext(LoginActivity.class).isFinishing());
		assertTrue(startNext(MainActivity.class) instanceof MainActivity);
	}

	@Test
	public void loginFormChecksComeInTheirOrder() {
		// The property makes the location report 合肥, which has no service address, so the last
		// form check fails on the city.
		System.setProperty("drivingschool.city", "合肥市");
		Activity login = launchAfterGuide();
		waitFor(() -> "合肥".equals(text(login, R.id.tv_now_city)));
		click(login, R.id.btn_login_Press);
		// The checks run in order: both fields empty, the id empty, the password empty, then the
		// city. Each later toast appears only once the earlier checks pass.
		assertEquals("请输入用户名和密码", ShadowToast.getTextOfLatestToast());
		type(login, R.id.cet_login_userPwd, "123456");
		click(login, R.id.btn_login_Press);
		assertEquals("请输入用户名", ShadowToast.getTextOfLatestToast());
		type(login, R.id.cet_login_userId, "20260001");
		type(login, R.id.cet_login_userPwd, "");
		click(login, R.id.btn_login_Press);
		assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
		type(login, R.id.cet_login_userPwd, "123456");
		click(login, R.id.btn_login_Press);
		assertEquals("该城市暂未开通服务哦!", ShadowToast.getTextOfLatestToast());

		selectCity(login, R.id.btn_hotcity_3);
		// After picking hot city 3, which passes the city check, removing the active network makes
		// the network check the one that fails.
		shadowOf((ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		click(login, R.id.btn_login_Press);
		assertEquals("请检查您的网络！", ShadowToast.getTextOfLatestToast());
		assertFalse(login.isFinishing());
	}

	@Test
	public void cityAddressesFollowTheServerSetting() {
		assertEquals(server.address() + "/ahfyapp/api/CallService", ConnUtils.getCityServiceURL("马鞍山"));
		// After existCityServiceURL succeeds for 宿州, SEVER_URL holds 宿州's address.
		assertTrue(ConnUtils.existCityServiceURL("宿州"));
		assertEquals(server.address() + "/ahszapp/api/CallService", ConnUtils.SEVER_URL);
		assertFalse(ConnUtils.existCityServiceURL("合肥"));
		assertEquals("", ConnUtils.getCityServiceURL("合肥"));
		// Without the property, the built-in host is used, and serverAddress leaves an address on
		// another host unchanged.
		System.clearProperty("drivingschool.server");
		assertEquals("http://203.0.113.19:105/ahwhapp/api/CallService", ConnUtils.getCityServiceURL("芜湖"));
		assertEquals("http://www.update-host.example/phonedownload/version.xml",
				ConnUtils.serverAddress("http://www.update-host.example/phonedownload/version.xml"));
	}

	@Test
	public void mainTabsSwitchFragmentsAndTitleAndTwoBackPressesLeave() {
		MainActivity main = (MainActivity) login("20260002", "654321");
		View title = main.findViewById(R.id.rl_main_title);
		assertEquals(View.VISIBLE, main.findViewById(R.id.iv_main_logo).getVisibility());
		assertEquals(View.GONE, main.findViewById(R.id.iv_main_menu).getVisibility());
		assertNotNull(main.findViewById(R.id.tv_home_stuname));

		click(main, R.id.ll_btn_order);
		assertEquals("预约", text(main, R.id.tv_main_title));
		assertEquals(View.VISIBLE, main.findViewById(R.id.iv_main_menu).getVisibility());
		assertEquals(View.GONE, main.findViewById(R.id.iv_main_logo).getVisibility());
		assertTrue(main.findViewById(R.id.tv_order_text).isSelected());
		assertNotNull(main.findViewById(R.id.tv_order_grade));
		// Switching tabs replaces the fragment, so the home views are gone from the hierarchy.
		assertEquals(null, main.findViewById(R.id.tv_home_stuname));

		click(main, R.id.ll_btn_me);
		assertEquals(View.GONE, title.getVisibility());
		assertNotNull(main.findViewById(R.id.lv_fragment_me));

		click(main, R.id.ll_btn_order);
		click(main, R.id.iv_main_menu);
		assertTrue(startNext(OrderRecordActivity.class) instanceof OrderRecordActivity);

		click(main, R.id.ll_study);
		assertEquals("学习", text(main, R.id.tv_main_title));
		assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.fl_main) instanceof StudyFragment);
		// fl_main holds exactly one child, so a tab's fragment replaces the previous one rather
		// than stacking on it.
		assertEquals(1, ((ViewGroup) main.findViewById(R.id.fl_main)).getChildCount());

		click(main, R.id.ll_btn_home);
		assertEquals(View.VISIBLE, title.getVisibility());
		// The first back press only shows a toast. The second finishes main and every activity
		// MyApp tracks.
		main.onBackPressed();
		assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
		assertFalse(main.isFinishing());
		main.onBackPressed();
		assertTrue(main.isFinishing());
		for (Activity activity : MyApp.getMyApp().getListActivity()) {
			assertTrue(activity.isFinishing());
		}
	}

	@Test
	public void aRecreatedMainScreenShowsOneHomeTab() {
		login("20260002", "654321");
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		// Recreating restores the fragment state, and the tab count afterwards must still be one
		// home tab, not two.
		controller.recreate();
		idle();
		ViewGroup tabs = (ViewGroup) controller.get().findViewById(R.id.fl_main);
		assertEquals(1, tabs.getChildCount());
		assertNotNull(tabs.findViewById(R.id.tv_home_stuname));
	}

	@Test
	public void logOutClearsTheLoginAndTheNextStartShowsLogin() {
		MainActivity main = (MainActivity) login("20260001", "123456");
		click(main, R.id.ll_btn_me);
		ListView rows = (ListView) main.findViewById(R.id.lv_fragment_me);
		rows.performItemClick(null, 2, 2);
		Activity settings = startNext(SettingActivity.class);
		click(settings, R.id.btn_setting_finish);
		assertTrue(startNext(LoginActivity.class) instanceof LoginActivity);
		// Logging out clears the token, the login id and the cached user.
		assertEquals("", stored().getString("Token", ""));
		assertEquals("", stored().getString("loginId", ""));
		assertEquals(null, MyApp.getMyApp().getUserInfo());

		launch();
		Activity next = startNext(LoginActivity.class);
		// Without a token, the next launch stays on login and starts nothing further.
		assertEquals(null, shadowOf(app()).getNextStartedActivity());
		assertFalse(next.isFinishing());
	}

	@Test
	public void aLoginElsewhereMakesTheNextCallAskForANewLogin() throws Exception {
		MainActivity main = (MainActivity) login("20260001", "123456");
		loginElsewhere("20260001", "123456");
		click(main, R.id.ll_btn_me);
		// Opening the me tab makes a call that the server refuses. Confirming clears the token and
		// returns to login.
		clickButton(dialog("登陆信息验证失败"), "确定");
		assertTrue(startNext(LoginActivity.class) instanceof LoginActivity);
		assertEquals("", stored().getString("Token", ""));
	}

	@Test
	public void deleTokenAndDeleVercodeKeepWhatTheirCommentsSay() {
		SharedPreferences sp = stored();
		SharedPreferences.Editor edit = sp.edit();
		// Every key is seeded so that both removals can be observed. DeleVercode drops only
		// vercode, vername, url and contme, DeleToken drops Token, sign, loginId and clienttime,
		// and connectServiceUrl and password survive both.
		for (String key : new String[] { "Token", "sign", "loginId", "clienttime", "vercode", "vername", "url",
				"contme", "connectServiceUrl", "password" }) {
			edit.putString(key, key + "-value");
		}
		edit.commit();
		MyApp.getMyApp().DeleVercode();
		assertEquals("Token-value", sp.getString("Token", ""));
		assertEquals("loginId-value", sp.getString("loginId", ""));
		assertFalse(sp.contains("vercode") || sp.contains("vername") || sp.contains("url") || sp.contains("contme"));
		MyApp.getMyApp().DeleToken();
		assertFalse(sp.contains("Token") || sp.contains("sign") || sp.contains("loginId") || sp.contains("clienttime"));
		assertEquals("connectServiceUrl-value", sp.getString("connectServiceUrl", ""));
	}

	/** 选择城市, then the city button; returns the city the select screen showed */
	private static String selectCity(Activity login, int button) {
		click(login, R.id.btn_select_city);
		// The request is peeked before startNext consumes it, because receiveResult needs that
		// original intent to match the request.
		Intent request = shadowOf(login).peekNextStartedActivityForResult().intent;
		Activity select = startNext(SelectCityActivity.class);
		String shown = text(select, R.id.tv_now_city);
		click(select, button);
		assertTrue(select.isFinishing());
		// Hands the select screen's result code and intent back to the login screen, which
		// Robolectric does not deliver by itself.
		shadowOf(login).receiveResult(request, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
		return shown;
	}
}
