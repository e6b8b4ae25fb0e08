/*
 * Prints what a real start shows. start launches from the launcher, follows an immediate finish to
 * the next activity, lets one second of looper time pass, and prints the visible texts, open
 * dialogs and the latest toast. With a login property it also fills in the login fields, clicks
 * the button and prints the screen that follows.
 */
package com.bn.drivingschool;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

import com.bn.drivingschool.activity.LoginActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The app's start in its host (README): starts the replacement server, points the app at it,
 * launches the activity the manifest names as launcher under Robolectric and prints what the
 * screen shows. -Dguide.seen=true sets the guide flag first; -Dlogin=id:password then logs in
 * on the login screen and prints the next screen. Not a test: surefire runs it only by name.
 */
public class AppStart extends AppTest {

	@Test
	public void start() {
		System.out.println("school server: " + server.address());
		if (Boolean.getBoolean("guide.seen")) {
			// The same preferences file and key that launchAfterGuide writes, so the launcher
			// moves past the guide.
			app().getSharedPreferences("config", Context.MODE_PRIVATE).edit().putBoolean("is_guide_show", true).commit();
		}
		Activity screen = launch();
		// A launcher screen that finished at once has started another screen, and startNext(null)
		// builds whichever one it was.
		if (screen.isFinishing()) {
			screen = startNext(null);
		}
		pass(1000);
		print(screen);
		String login = System.getProperty("login");
		if (login != null && screen instanceof LoginActivity) {
			// The login property is id:password; the split gives the id at index 0 and the
			// password at index 1.
			type(screen, R.id.cet_login_userId, login.split(":")[0]);
			type(screen, R.id.cet_login_userPwd, login.split(":")[1]);
			click(screen, R.id.btn_login_Press);
			pass(2500);
			if (screen.isFinishing()) {
				screen = startNext(null);
				pass(2500);
			}
			print(screen);
		}
	}

	private static void print(Activity screen) {
		System.out.println("== " + screen.getClass().getSimpleName());
		for (String text : texts(screen.getWindow().getDecorView())) {
			System.out.println("  " + text);
		}
		// The shown-dialog list can include dialogs that were closed later, so isShowing filters
		// them out.
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			if (dialog.isShowing()) {
				System.out.println("  [dialog] " + String.join(" | ", texts(dialog.getWindow().getDecorView())));
			}
		}
		// Only the latest toast is printed, even if several were shown.
		if (ShadowToast.shownToastCount() > 0) {
			System.out.println("  [toast] " + ShadowToast.getTextOfLatestToast());
		}
	}
}
