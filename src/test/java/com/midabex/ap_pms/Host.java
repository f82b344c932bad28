package com.midabex.ap_pms;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import stubserver.StubServer;

/**
 * What the tests share: the stub server, the main looper run until the screen shows a result, and
 * sign-in through the login screen.
 */
public class Host {
    /**
     * One server at a time; restartServerWith stops the old one before starting another.
     */
    static StubServer server;

    public static void startServer() throws Exception {
        server = StubServer.start(StubServer.defaultDataFile());
    }

    /** Starts the stub server again, on its data file with each text replaced by the one after it. */
    public static void restartServerWith(String... textsAndReplacements) throws Exception {
        stopServer();
        // A temp copy keeps the default data file unchanged for other tests.
        Path data = Files.createTempFile("data", ".json");
        String text = Files.readString(StubServer.defaultDataFile());
        // Arguments come in pairs, text then replacement; every occurrence is replaced. An odd
        // count throws on the last text.
        for (int i = 0; i < textsAndReplacements.length; i += 2) {
            text = text.replace(textsAndReplacements[i], textsAndReplacements[i + 1]);
        }
        Files.writeString(data, text);
        server = StubServer.start(data);
    }

    public static void stopServer() {
        if (server != null) server.stop();
    }

    /**
     * Runs the main looper while the app's background work goes on, until the condition holds. The
     * looper's clock moves on as a phone's would, so layout passes and delayed messages run.
     */
    public static void waitFor(BooleanSupplier condition) {
        // Gives up after 20 seconds of wall time.
        long deadline = System.currentTimeMillis() + 20_000;
        while (System.currentTimeMillis() < deadline) {
            // idleFor moves the looper's clock 10 ms; the sleep below gives background threads
            // real time.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            if (condition.getAsBoolean()) return;
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        throw new AssertionError("timed out");
    }

    /** Every text the view tree shows, one line each. */
    public static String texts(View view) {
        StringBuilder out = new StringBuilder();
        // A view that is not VISIBLE adds nothing, and neither do its children.
        if (view.getVisibility() != View.VISIBLE) return "";
        // Buttons and edit fields are TextViews, so their texts appear too.
        if (view instanceof TextView) out.append(((TextView) view).getText()).append('\n');
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) out.append(texts(group.getChildAt(i)));
        }
        return out.toString();
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The rows of a list, or -1 before it has any adapter. */
    public static int rows(Activity activity, int list) {
        ListView view = (ListView) activity.findViewById(list);
        // -1 tells "not loaded yet" apart from an empty list, which gives 0.
        return view.getAdapter() == null ? -1 : view.getAdapter().getCount();
    }

    public static String texts(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    /** The user grants every permission the activity asked for. */
    public static void grantAsked(Activity activity) {
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        // A new int array is all zeros, and PERMISSION_GRANTED is 0, so every permission is
        // granted.
        int[] granted = new int[asked.requestedPermissions.length];
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, granted);
    }

    /** Waits for the next activity the given one starts, and builds it. */
    public static <T extends Activity> T next(Activity from, Class<T> type) {
        // peek leaves the intent queued; the next line takes it off.
        waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (!type.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("started " + intent.getComponent().getClassName());
        }
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * Signs in through the login screen and picks the post at that place of the post dialog; answers
     * the activity that OK started, taken off the queue of started activities.
     */
    public static Intent signIn(String user, String password, int post) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.editText)).setText(user);
        ((EditText) login.findViewById(R.id.editText3)).setText(password);
        login.findViewById(R.id.button8).performClick();
        // The dialog can show before PostName is filled, so both must hold.
        waitFor(() -> dialogTitled("Select Post") != null && login.PostName != null);
        AlertDialog postDialog = dialogTitled("Select Post");
        // A negative post keeps the dialog's current selection and presses OK as it is.
        if (post >= 0) {
            postDialog.findViewById(R.id.sp_Roll).performClick();
            // The spinner's popup is the latest alert dialog; clickOnItem picks the row at that
            // place.
            shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(post);
        }
        postDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Null when OK started nothing.
        return shadowOf(login).getNextStartedActivity();
    }

    static AlertDialog dialogTitled(String title) {
        for (android.app.Dialog d : ShadowAlertDialog.getShownDialogs()) {
            // Dismissed dialogs stay in the shown list, hence isShowing. String.valueOf turns a
            // null title into "null".
            if (d instanceof AlertDialog && d.isShowing() && title.equals(String.valueOf(shadowOf((AlertDialog) d).getTitle()))) {
                return (AlertDialog) d;
            }
        }
        return null;
    }

    /** Clicks a dialog's button. */
    public static void click(AlertDialog dialog, int which) {
        Button button = dialog.getButton(which);
        button.performClick();
        // Runs the work the click posted to the main looper.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
