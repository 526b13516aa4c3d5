/*
 * Checks the account flow through the real screens: signing in from the root screen's Account
 * entry, a sign-in the hub refuses, and changing the password with its verification. Each test
 * drives the screens through AppDriver and then reads the default shared preferences to see what
 * was stored.
 */
package com.ralbera.AVStreamer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
	final AppDriver app = new AppDriver();
	final Context context = RuntimeEnvironment.getApplication();
	final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);

	/** A user already signed in (the root screen's check signs in at the hub) opens the account screen. */
	private void openAccount() {
		// commit() writes synchronously, so the account is stored before launch reads it to sign
		// in.
		prefs.edit().putString("UserID", "alice").putString("UserPassword", "secret").commit();
		app.launch();
		app.back(); // the 3G notice
		app.click("Account");
	}

	@Test
	public void loggingInStoresTheAccountAndTheRootScreenSignsInWithIt() {
		app.launch();
		app.back(); // the 3G notice
		app.click("Account");
		app.type("et_userid", "alice");
		app.type("et_userpassword", "secret");
		app.click("Log in");
		assertTrue(app.top() instanceof RootActivity);
		assertEquals("alice", prefs.getString("UserID", null));
		assertEquals("secret", prefs.getString("UserPassword", null));
		assertTrue(prefs.getBoolean("UseHUBServer", false));
		assertEquals(context.getString(R.string.hub_connected) + " alice", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aLoginRefusedByTheHubShowsItsError() {
		app.start(new Intent(context, LoginActivity.class), -1);
		app.type("et_userpassword", "secret");
		app.click("Log in");
		assertEquals("Error:" + context.getString(R.string.user_not_found),
				shadowOf((AlertDialog) app.dialog()).getMessage());
		assertFalse(prefs.contains("UserID"));
	}

	@Test
	public void changingThePasswordStoresTheNewOne() {
		openAccount();
		app.click("Change password");
		app.type("et_current_password", "secret");
		app.type("et_new_password", "newpw");
		app.type("et_new_password_verify", "newpw");
		app.click("Change");
		assertEquals("newpw", prefs.getString("UserPassword", null));
		assertEquals("newpw", ((TextView) app.find("et_userpassword")).getText().toString());
	}

	@Test
	public void aNewPasswordUnlikeItsVerificationIsRefused() {
		openAccount();
		app.click("Change password");
		app.type("et_current_password", "secret");
		app.type("et_new_password", "newpw");
		app.type("et_new_password_verify", "newpx");
		app.click("Change");
		assertEquals(context.getString(R.string.dont_match_new_password), ShadowToast.getTextOfLatestToast());
		assertEquals("secret", prefs.getString("UserPassword", null));
	}
}
