/*
 * Tests that MainActivity1 shows one list fragment at a time, chosen by the "redirect" intent
 * extra or a menu item. The helpers build the home screen from an intent, optionally with the
 * network switched off for the start, and find the shown fragment in either the platform or the
 * support fragment manager. The tests check the switching between the two managers, a rotation
 * that keeps the same activity, and screens destroyed while their loads still run.
 */
package com.midabex.ap_pms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Looper;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;

/** Home holds one list at a time and switches among them. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest extends SignedIn {
    /**
     * A null redirect puts no extra in the intent, so the activity falls back to its default list,
     * which the first test shows is AA Pending.
     */
    static MainActivity1 home(Integer redirect) {
        Intent intent = new Intent();
        if (redirect != null) intent.putExtra("redirect", redirect);
        return Robolectric.buildActivity(MainActivity1.class, intent).setup().get();
    }

    /** Home on that list, started while the phone has no network; the network is back after it. */
    static MainActivity1 homeOffline(int redirect) {
        ConnectivityManager network = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = network.getActiveNetworkInfo();
        // With no active network, Utils.checkNetwork answers false while the activity starts.
        shadowOf(network).setActiveNetworkInfo(null);
        try {
            return home(redirect);
        } finally {
            // The network is restored in finally, so later code sees it even if building the
            // activity throws.
            shadowOf(network).setActiveNetworkInfo(online);
        }
    }

    static Object shown(MainActivity1 home) {
        // A list may sit in either fragment manager, so the platform one is asked first and the
        // support one only when it holds nothing.
        Object platform = home.getFragmentManager().findFragmentById(android.R.id.content);
        return platform != null ? platform : home.getSupportFragmentManager().findFragmentById(android.R.id.content);
    }

    @Test
    public void redirectPicksTheListAndMenuSwitchesKinds() {
        MainActivity1 home = home(null);
        assertTrue(shown(home) instanceof AAPendingFragment);
        // The total text is filled only once the list's load has answered, so waiting on it waits
        // for the load.
        Host.waitFor(() -> Host.text(home, R.id.txtTotalProposal).length() > 0);
        assertEquals("AA Pending", home.getSupportActionBar().getTitle().toString());
        // This builds a second, separate home screen, so redirect 2 is checked without touching
        // the first.
        assertTrue(shown(home(2)) instanceof DTPPendingFragment);

        home.onOptionsItemSelected(new RoboMenuItem(MainActivity1.DPR));
        // Idling runs the fragment transaction the menu click posted; without it the old fragment
        // would still be found.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(shown(home) instanceof DPRFragment);
        Host.waitFor(() -> Host.text(home, R.id.txtTotalProposal).length() > 0);
        // DPR sits in the support manager, so the platform manager must be empty: the AA fragment
        // was removed, not left under it.
        assertNull(home.getFragmentManager().findFragmentById(android.R.id.content));

        // Menu item id 4 picks the WO list, which goes into the platform manager, so the support
        // manager's DPR fragment must be gone.
        home.onOptionsItemSelected(new RoboMenuItem(4));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(shown(home) instanceof WOPendingFragment);
        assertNull(home.getSupportFragmentManager().findFragmentById(android.R.id.content));
    }

    @Test
    public void turningThePhoneKeepsTheListAndItsTitle() {
        ActivityController<MainActivity1> controller = Robolectric.buildActivity(MainActivity1.class, new Intent().putExtra("redirect", 4)).setup();
        MainActivity1 home = controller.get();
        Host.waitFor(() -> Host.text(home, R.id.txtTotalProposal).length() > 0);
        Object list = shown(home);
        String total = Host.text(home, R.id.txtTotalProposal);

        // The "+land" qualifier turns the phone; assertSame below proves the activity is kept
        // rather than recreated.
        RuntimeEnvironment.setQualifiers("+land");
        controller.configurationChange();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertSame(home, controller.get());
        assertSame(list, shown(home));
        assertEquals(total, Host.text(home, R.id.txtTotalProposal));
        assertEquals("WO Pending", home.getSupportActionBar().getTitle().toString());
    }

    /** Lets the background loads started so far end; their answers wait for the main looper. */
    static void loadsEnd() throws InterruptedException {
        // SERIAL_EXECUTOR runs tasks one after another, so the countdown runs only after every
        // task queued before it has ended; 20 seconds bounds the wait.
        CountDownLatch loaded = new CountDownLatch(1);
        AsyncTask.SERIAL_EXECUTOR.execute(loaded::countDown);
        assertTrue(loaded.await(20, TimeUnit.SECONDS));
    }

    @Test
    public void leavingAListWhileItLoadsIsQuiet() throws InterruptedException {
        // Each list is destroyed right after setup while its load may still run; letting the loads
        // end and idling the looper then delivers their answers to a dead screen, and the test
        // passes if nothing throws.
        for (int redirect = 0; redirect < MainActivity1.TITLES.length; redirect++) {
            Intent intent = new Intent().putExtra("redirect", redirect);
            Robolectric.buildActivity(MainActivity1.class, intent).setup().pause().stop().destroy();
            loadsEnd();
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
