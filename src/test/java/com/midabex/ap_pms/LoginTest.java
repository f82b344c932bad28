/*
 * Tests the way from the splash screen to the login screen, and signing in, against a stub server
 * started fresh before each test and stopped after it. A helper fills in user name and password
 * and presses the login button without waiting for an answer. The tests cover the permission-gated
 * start, the version check and update dialog, refused and failed sign-ins, special characters in
 * passwords, the remember-me setting, and picking a post that opens the home screen.
 */
package com.midabex.ap_pms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The start up to the login screen, and sign-in. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    /**
     * Each test gets its own server, so a test that rewrites the data or stops the server leaves
     * the others untouched.
     */
    @Before
    public void start() throws Exception {
        Host.startServer();
    }

    @After
    public void stop() {
        Host.stopServer();
    }

    /**
     * Only clicks login; callers wait for whatever answer they expect, since the server call runs
     * in the background.
     */
    LoginActivity loginWith(String user, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.editText)).setText(user);
        ((EditText) login.findViewById(R.id.editText3)).setText(password);
        login.findViewById(R.id.button8).performClick();
        return login;
    }

    @Test
    public void splashOpensLoginWhichShowsVersionAndMatchesServer() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Moving the looper clock two seconds runs the splash's delayed work, yet login must still
        // wait for the permission answer.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertFalse("login waits for the permission answer", startedLogin(splash));
        // Every requested permission comes back granted, which is what lets the splash go on to
        // login.
        Host.grantAsked(splash);
        LoginActivity login = Host.next(splash, LoginActivity.class);
        // startedLogin drained the queue before, so any login start found now would be a second
        // one.
        assertFalse("login is started once", startedLogin(splash));
        assertTrue(splash.isFinishing());
        assertEquals("Version: 1.0.2", ((TextView) login.findViewById(R.id.textView10)).getText().toString());
        // responseEnquiry is set once the version check has answered; since the server's version
        // equals the app's 1.0.2, no update dialog may follow.
        Host.waitFor(() -> login.responseEnquiry != null);
        assertNull(Host.dialogTitled("A New Update is Available"));
    }

    /** Takes every started activity off the queue; answers whether one was the login screen. */
    static boolean startedLogin(Activity from) {
        boolean login = false;
        // The loop takes intents until the queue is empty; |= keeps true once a login start is
        // seen, and an intent with no component is skipped.
        for (Intent i; (i = shadowOf(from).getNextStartedActivity()) != null; ) {
            login |= i.getComponent() != null && LoginActivity.class.getName().equals(i.getComponent().getClassName());
        }
        return login;
    }

    @Test
    public void otherServerVersionShowsUpdateDialog() throws Exception {
        // Rewriting the version in the stub data makes the server report 1.0.3, which differs from
        // the app's 1.0.2.
        Host.restartServerWith("\"version\": \"1.0.2\"", "\"version\": \"1.0.3\"");
        Robolectric.buildActivity(LoginActivity.class).setup();
        Host.waitFor(() -> Host.dialogTitled("A New Update is Available") != null);
    }

    @Test
    public void emptyFieldsAndWrongPasswordAreRefused() {
        LoginActivity login = loginWith("ee.works", "");
        // The empty password is refused before any server call, so the toast is checked at once,
        // without waiting.
        assertEquals("Please Enter Username and Password...", ShadowToast.getTextOfLatestToast());
        // The first screen is finished so that only the second one is left running.
        login.finish();
        loginWith("ee.works", "wrong");
        // A wrong password needs the server's answer, so the toast is waited for.
        Host.waitFor(() -> "Invalid Username or Password...".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void noServerShowsErrorDialogEvenAfterAnEarlierSignIn() {
        LoginActivity login = loginWith("ee.works", "Works@2026");
        Host.waitFor(() -> Host.dialogTitled("Select Post") != null);
        Host.dialogTitled("Select Post").dismiss();
        // With the earlier sign-in dismissed and the server gone, the second click must show the
        // Error dialog, and no post dialog from the earlier answer may come back.
        Host.stopServer();
        login.findViewById(R.id.button8).performClick();
        Host.waitFor(() -> Host.dialogTitled("Error") != null);
        assertNull(Host.dialogTitled("Select Post"));
    }

    @Test
    public void passwordWithSpaceAndSlashSignsIn() throws Exception {
        // The password holds a space, a slash, a hash and a question mark, all characters with
        // special meaning in a URL, and the server data is rewritten to expect exactly that
        // password.
        Host.restartServerWith("Works@2026", "Works 20/26#?");
        loginWith("ee.works", "Works 20/26#?");
        Host.waitFor(() -> Host.dialogTitled("Select Post") != null);
    }

    @Test
    public void rememberMeFillsUserNameButKeepsNoPassword() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((CheckBox) login.findViewById(R.id.checkBox)).setChecked(true);
        ((EditText) login.findViewById(R.id.editText)).setText("ee.works");
        ((EditText) login.findViewById(R.id.editText3)).setText("Works@2026");
        login.findViewById(R.id.button8).performClick();
        // A fresh login screen reads what the first one saved: the user name and the checked box
        // come back, the password field stays empty, and "loginPrefs" holds no "password" key.
        LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals("ee.works", ((EditText) again.findViewById(R.id.editText)).getText().toString());
        assertEquals("", ((EditText) again.findViewById(R.id.editText3)).getText().toString());
        assertFalse(again.getSharedPreferences("loginPrefs", 0).contains("password"));
        assertTrue(((CheckBox) again.findViewById(R.id.checkBox)).isChecked());
    }

    @Test
    public void signInAsksForPostThenOpensHome() {
        LoginActivity login = loginWith("ee.works", "Works@2026");
        Host.waitFor(() -> Host.dialogTitled("Select Post") != null && login.PostName != null);
        AlertDialog postDialog = Host.dialogTitled("Select Post");
        assertEquals("Executive Engineer", login.PostName[0]);
        assertEquals("Superintending Engineer (in charge)", login.PostName[1]);

        // Pressing OK before any post is picked only shows a toast and starts nothing.
        Host.click(postDialog, DialogInterface.BUTTON_POSITIVE);
        assertEquals("Please select post", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(login).getNextStartedActivity());

        // Host.signIn picks the second post, so the static fields carry that post's IDs and name
        // from the stub data.
        assertEquals(MainActivity1.class.getName(), Host.signIn("ee.works", "Works@2026", 1).getComponent().getClassName());
        assertEquals(202, LoginActivity.PostID);
        assertEquals(32, LoginActivity.DesignationID);
        assertEquals("Superintending Engineer (in charge)", LoginActivity.Post_Name);
        assertEquals(101, LoginActivity.LoginID);
    }
}
