package com.midabex.ap_pms;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: what the phone's launcher does. It starts the stub server, starts SplashActivity,
 * lets its delay pass, starts the activity SplashActivity asked for and prints what that screen
 * shows. Run it with: mvn -B test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() throws Exception {
        Host.startServer();
        try {
            Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
            // This advances the main looper's clock two seconds so the splash screen's delayed
            // start runs. Before that, no next activity has been started.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            // The phone asks for the app's permissions on its first start; the user grants them.
            if (shadowOf(splash).getLastRequestedPermission() != null) Host.grantAsked(splash);
            Intent next = shadowOf(splash).getNextStartedActivity();
            System.out.println("SplashActivity started " + next.getComponent().getClassName());
            // The screen is built from whatever class the splash asked for, with its intent, so it
            // follows the splash's choice.
            Class<? extends Activity> screen = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            Activity shown = Robolectric.buildActivity(screen, next).setup().get();
            // Let the screen's first calls to the server answer.
            long until = System.currentTimeMillis() + 3000;
            // A single idle would miss replies that come later. Looping keeps running what they
            // post for up to three seconds.
            while (System.currentTimeMillis() < until) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(50);
            }
            System.out.println("=== " + next.getComponent().getShortClassName() + " shows:");
            System.out.print(Host.texts(shown));
        } finally {
            // The server is stopped even when a step throws, so a later run can start it again.
            Host.stopServer();
        }
    }
}
