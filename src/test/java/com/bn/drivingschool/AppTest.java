/*
 * Base for Robolectric tests that drive the app against an in-process SchoolServer. Before each
 * test a server starts and its address goes into a system property, a default city property is set
 * if none is present, and a ListStaticData flag is set. After the test the server stops and both
 * properties are cleared. Helpers build activities from the intents the app starts, log in through
 * the real screens, and advance the paused main looper, which is where asynchronous answers are
 * delivered. Other helpers find dialogs and text views by their text.
 */
package com.bn.drivingschool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bn.drivingschool.http.mode.GetUserInfoMode;
import com.bn.drivingschool.pullrefreshview.PullToRefreshLayout;
import com.bn.drivingschool.utils.ListStaticData;
import com.bn.drivingschool.utils.Md5Utils;
import com.bn.drivingschool.view.LoadingDialogProgress;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import schoolserver.SchoolServer;

/**
 * Shared helper of the job tests: the replacement server started in-process with the app's
 * setting pointed at it, the start from the launcher, login, and idling the main looper until the
 * asynchronous answers have come.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	protected SchoolServer server;

	@Before
	public void startServer() throws Exception {
		server = new SchoolServer(0, SchoolServer.DEFAULT_SEED);
		// Set before any activity is built, so the app sees this server's address from its first
		// request on.
		System.setProperty("drivingschool.server", server.address());
		// A city property given on the command line is kept. Otherwise a default is set, which
		// login later waits to see on screen.
		if (System.getProperty("drivingschool.city") == null) {
			System.setProperty("drivingschool.city", "芜湖市");
		}
		ListStaticData.isTagThrea = true;
	}

	@After
	public void stopServer() {
		server.stop();
		// Cleared so that the next test's setup sets both properties afresh.
		System.clearProperty("drivingschool.server");
		System.clearProperty("drivingschool.city");
	}

	protected static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	/** starts the activity the manifest names as launcher, as the phone's home screen does */
	protected static Activity launch() {
		// The same intent the home screen would use. null means the manifest declares no launcher.
		Intent intent = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
		assertNotNull("launcher in the manifest", intent);
		return start(intent);
	}

	/** the launch with the guide already seen, so the login screen shows */
	protected static Activity launchAfterGuide() {
		// Marks the guide as seen in the config preferences before launch, so the launcher goes on
		// to the login screen, which startNext then builds.
		app().getSharedPreferences("config", Context.MODE_PRIVATE).edit().putBoolean("is_guide_show", true).commit();
		launch();
		return startNext(com.bn.drivingschool.activity.LoginActivity.class);
	}

	/** builds the activity that the app started last, as Android would */
	protected static Activity startNext(Class<?> expected) {
		// Removes and returns the next recorded start intent. No intent means the app started
		// nothing, and the test fails.
		Intent intent = shadowOf(app()).getNextStartedActivity();
		assertNotNull("an activity was started", intent);
		if (expected != null) {
			assertEquals(expected.getName(), intent.getComponent().getClassName());
		}
		return start(intent);
	}

	@SuppressWarnings("unchecked")
	protected static Activity start(Intent intent) {
		try {
			// The class comes from the intent's component, so only explicit intents work. An
			// unknown name fails the test as an AssertionError.
			Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
			// setup takes the activity through create, start, resume and visible, and idle then
			// runs the work that was posted.
			Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
			idle();
			return activity;
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/** logs in through the login screen (after any earlier login is cleared) and returns the main screen */
	protected static Activity login(String id, String password) {
		// Clears the Token preferences, so an earlier login cannot skip the login screen.
		stored().edit().clear().commit();
		Activity login = launchAfterGuide();
		type(login, R.id.cet_login_userId, id);
		type(login, R.id.cet_login_userPwd, password);
		// The click waits until the city view shows the expected text, so it does not run before
		// that text arrives.
		waitFor(() -> "芜湖".equals(text(login, R.id.tv_now_city)));
		click(login, R.id.btn_login_Press);
		// Success means the login screen finishes, and MainActivity must then be the next started
		// activity.
		waitFor(() -> login.isFinishing());
		return startNext(com.bn.drivingschool.activity.MainActivity.class);
	}

	/** the same student logs in from another phone: the server hands out a new token */
	protected void loginElsewhere(String id, String password) throws Exception {
		// Fixed client time. The sign below is the MD5 of the id, this time and a fixed suffix,
		// and the server's answer must report status true.
		String time = "2026-01-01 10-00-00";
		String parma = JSON.toJSONString(new GetUserInfoMode(id, password, time,
				Md5Utils.MD5(id + time + "SIGN_SALT_PLACEHOLDER")));
		URL url = new URL(server.address() + "/ahwhapp/api/CallService?action=login&parma="
				+ URLEncoder.encode(parma, "UTF-8"));
		HttpURLConnection conn = (HttpURLConnection) url.openConnection();
		InputStream in = conn.getInputStream();
		// readAllBytes needs Java 9 or later.
		String answer = new String(in.readAllBytes(), "UTF-8");
		in.close();
		assertTrue(answer, answer.contains("\"status\":true"));
	}

	protected static void idle() {
		// Runs the tasks due within the next 50 ms of the paused looper's clock and moves that
		// clock forward.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
	}

	/** idles the main looper (its clock runs on) until the condition holds, at most 10 s */
	protected static void waitFor(Callable<Boolean> condition) {
		// The ten seconds are wall-clock time, not looper time, because answers come from real
		// background threads. Each round moves the looper on by 50 ms and sleeps 10 ms.
		long end = System.currentTimeMillis() + 10000;
		try {
			while (!condition.call()) {
				if (System.currentTimeMillis() > end) {
					// fail throws an AssertionError, which the catch (Exception) below does not
					// catch, so the test ends here.
					fail("condition not reached in time");
				}
				idle();
				Thread.sleep(10);
			}
		} catch (Exception e) {
			// Exceptions from the condition itself, or an interrupt, become test failures.
			throw new AssertionError(e);
		}
	}

	/** lets the main looper run on for the given time of its own clock */
	protected static void pass(long millis) {
		// Steps of 50 ms of looper time, so 1000 gives 20 rounds. Each round also sleeps 5 ms of
		// real time so that background threads can post their results.
		for (long t = 0; t < millis; t += 50) {
			idle();
			try {
				Thread.sleep(5);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** the stored login and version data (the app's "Token" preferences) */
	protected static SharedPreferences stored() {
		return app().getSharedPreferences("Token", Context.MODE_PRIVATE);
	}

	/** a row as the list's adapter builds it, with its click listeners */
	protected static View row(ListView list, int position) {
		// Built fresh with no recycled view and not attached to the list.
		return list.getAdapter().getView(position, null, list);
	}

	protected static void scrollToEnd(ListView list) {
		// setSelection jumps to the last row, and the pass gives onScroll and any load request
		// time to run.
		list.setSelection(list.getCount() - 1);
		pass(100);
	}

	/** scrolls the list back to its top, pulls it down far enough and lets go */
	protected static void pullToRefresh(PullToRefreshLayout layout, ListView list) {
		// Scrolling back to the top makes canPullDown true before the first move arrives.
		list.setSelection(0);
		pass(100);
		long t = SystemClock.uptimeMillis();
		// The touches go straight to the layout at x 50: down at y 10, then moves to 100 and 300,
		// which give pullDownY values of 45 and 145. With refreshDist at 60 px (density 1),
		// releasing at 300 starts a refresh.
		layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 10, 0));
		layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 50, 100, 0));
		layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 50, 300, 0));
		layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 50, 300, 0));
	}

	protected static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	protected static void click(Activity activity, int id) {
		View view = activity.findViewById(id);
		assertNotNull(view);
		view.performClick();
		idle();
	}

	protected static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** the showing dialog that holds this text, waiting for it to come */
	protected static Dialog dialog(String text) {
		final Dialog[] found = new Dialog[1];
		// The array lets the lambda hand back the dialog it found. waitFor fails after ten
		// seconds.
		waitFor(() -> (found[0] = findDialog(text)) != null);
		return found[0];
	}

	/** whether a loading dialog of this screen is still on show */
	protected static boolean loadingShown(Activity activity) {
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			Context context = dialog.getContext();
			// A dialog's context can be a wrapper such as a themed context. It is unwrapped until
			// an Activity or the end of the chain is reached, then compared with the screen.
			while (context instanceof ContextWrapper && !(context instanceof Activity)) {
				context = ((ContextWrapper) context).getBaseContext();
			}
			if (dialog instanceof LoadingDialogProgress && dialog.isShowing() && context == activity) {
				return true;
			}
		}
		return false;
	}

	protected static Dialog findDialog(String text) {
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			// Matches a whole text exactly, not a substring.
			if (dialog.isShowing() && texts(dialog.getWindow().getDecorView()).contains(text)) {
				return dialog;
			}
		}
		return null;
	}

	/** clicks the dialog's button with this text */
	protected static void clickButton(Dialog dialog, String label) {
		View button = viewWithText(dialog.getWindow().getDecorView(), label);
		assertNotNull("button " + label, button);
		button.performClick();
		idle();
	}

	protected static View viewWithText(View root, String text) {
		// Depth-first, and the first match wins. Hidden views are searched here, unlike in texts.
		if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
			return root;
		}
		if (root instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) root;
			for (int i = 0; i < group.getChildCount(); i++) {
				View found = viewWithText(group.getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** the texts of the shown text views under root, in layout order */
	protected static List<String> texts(View root) {
		List<String> result = new ArrayList<String>();
		collect(root, result);
		return result;
	}

	private static void collect(View view, List<String> result) {
		// A view that is not visible hides its whole subtree, so its children are skipped as well.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		// Empty texts are left out. Buttons are included, since they are TextViews.
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			result.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				collect(group.getChildAt(i), result);
			}
		}
	}
}
