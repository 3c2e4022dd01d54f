/*
 * Robolectric tests of the home screen, MainActivity: the carousel's page count and timing, the
 * promoted apps that depend on install age and network, the rate, share and more-apps actions, the
 * Back dialogs, and cleanup on destroy. The home helper sets the package's first install time and
 * the active network before building the activity, because what the screen shows depends on both.
 * The idle helper advances the main looper's clock and runs whatever falls due, so timers fire
 * without real waiting. The started helper takes the next activity the screen launched, or null
 * when there is none. PhotoTest reuses these helpers and click.
 */
package com.branetia.photo.editor.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.branetia.photo.editor.app.common.SdkImpl;
import com.branetia.photo.editor.app.common.Utils;

import it.sephiroth.android.library.picasso.Picasso;
import it.sephiroth.android.library.picasso.Request;
import it.sephiroth.android.library.picasso.RequestHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    /**
     * The same market scheme as Utils uses, so intents aimed at the market app can be matched by
     * prefix.
     */
    private static final String MARKET = "market://details?id=";

    /** Starts the home screen as installed that long ago, with or without a connected network. */
    static ActivityController<MainActivity> home(long installedMinutesAgo, boolean network) {
        Application app = RuntimeEnvironment.getApplication();
        // Minutes are converted to milliseconds: 16 minutes ago is now minus 960000 ms.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).firstInstallTime =
                System.currentTimeMillis() - installedMinutesAgo * 60 * 1000;
        // Passing null leaves no active network at all, rather than a disconnected one.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(network
                ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0,
                true, NetworkInfo.State.CONNECTED) : null);
        // setup runs create, start, resume and visible, so the carousel and its timers are already
        // running on return.
        return Robolectric.buildActivity(MainActivity.class).setup();
    }

    static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    static Intent started(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    /** The start as a new user sees it (fresh install, no network); the home screen goes to target/home.png. */
    @Test
    public void startShowsTheBundledImages() throws Exception {
        MainActivity activity = home(0, false).get();
        assertTrue(activity.getApplication() instanceof MainApplication);
        ViewPager pager = activity.findViewById(R.id.vp_home);
        // Five bundled pages, with the first page's ad marker hidden, show that a fresh install
        // without network gets no promoted apps.
        assertEquals(5, pager.getAdapter().getCount());
        assertEquals(View.INVISIBLE, pager.getChildAt(0).findViewById(R.id.ad).getVisibility());
        for (int i = 0; i < 20; i++) { // lets Picasso put the first image in place
            Thread.sleep(20);
            idle(100);
        }
        View root = activity.getWindow().getDecorView();
        // The whole decor view is drawn into an ARGB bitmap of its laid-out size and written as a
        // PNG for people to look at; nothing asserts on its pixels.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/home.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    @Test
    public void carouselGoesBackAndForthAndPausesWithTheActivity() {
        ActivityController<MainActivity> controller = home(0, false);
        ViewPager pager = controller.get().findViewById(R.id.vp_home);
        // With five pages and a 3-second step, the carousel moves forward to the last page, then
        // back down to 0 and forward again, going back and forth rather than wrapping.
        for (int expected : new int[]{1, 2, 3, 4, 3, 2, 1, 0, 1}) {
            idle(3000);
            assertEquals(expected, pager.getCurrentItem());
        }
        // While paused, 9 seconds pass with no movement. After resume the next step comes 3 s
        // later and goes from 1 to 2, so the forward direction survives the pause.
        controller.pause();
        idle(9000);
        assertEquals(1, pager.getCurrentItem());
        controller.resume();
        idle(3000);
        assertEquals(2, pager.getCurrentItem());
    }

    @Test
    public void promotedAppsAfterFifteenMinutesWithNetwork() throws Exception {
        // Remote thumbnails come from here, not from their outside addresses.
        Picasso.with(RuntimeEnvironment.getApplication()).addRequestHandler(new RequestHandler() {
            @Override
            public boolean canHandleRequest(Request data) {
                return "http".equals(data.uri.getScheme());
            }

            @Override
            public Result load(Request request, int networkPolicy) {
                // Any http thumbnail becomes a blank 4x4 bitmap marked as loaded from the network.
                return new Result(Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888), Picasso.LoadedFrom.NETWORK);
            }
        });
        // At 14 minutes with network the five bundled pages remain; at 16 minutes there are 12, so
        // the switch lies between those two ages.
        assertEquals(5, ((ViewPager) home(14, true).get().findViewById(R.id.vp_home)).getAdapter().getCount());
        MainActivity activity = home(16, true).get();
        ViewPager pager = activity.findViewById(R.id.vp_home);
        assertEquals(12, pager.getAdapter().getCount());
        // Keeps all 12 pages attached as children so each can be inspected; the pages whose ad
        // marker is visible are counted as remote, and there must be 10 of them.
        pager.setOffscreenPageLimit(12);
        List<View> remote = new ArrayList<>();
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            if (page.findViewById(R.id.ad).getVisibility() == View.VISIBLE) remote.add(page.findViewById(R.id.image));
        }
        assertEquals(10, remote.size());
        View last = remote.get(remote.size() - 1);
        last.performClick();
        // A click made straight away must start nothing.
        assertNull(started(activity));
        Intent intent = null;
        // The loop lets Picasso work, with real sleep for its threads and looper idling for its
        // callbacks, and clicks again until something is started, for up to 500 rounds.
        for (int i = 0; i < 500 && intent == null; i++) {
            idle(20);
            Thread.sleep(10);
            last.performClick();
            intent = started(activity);
        }
        assertNotNull(intent);
        // The last remote page must lead to a market page for a package under com.branetia.
        assertTrue(intent.getDataString().startsWith(MARKET + "com.branetia."));
    }

    @Test
    public void rateOpensTheStorePage() {
        MainActivity activity = home(0, false).get();
        activity.findViewById(R.id.lin_rate).performClick();
        Intent intent = started(activity);
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        // Rate must open this app's own page through the market scheme.
        assertEquals(MARKET + activity.getPackageName(), intent.getDataString());
    }

    @Test
    public void shareSendsTheStoreLink() {
        MainActivity activity = home(0, false).get();
        activity.findViewById(R.id.btn_share).performClick();
        Intent chooser = started(activity);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // Only the tail is checked, so the app name and the store URL before it may change.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("?id=" + activity.getPackageName()));
    }

    @Test
    public void moreAppsAndCancelledResultsShowNoAdWithoutAnAdServer() {
        MainActivity activity = home(0, false).get();
        // Ten rounds of every more-apps path, including a cancelled result for request code 12,
        // must neither start an activity nor show a dialog.
        for (int i = 0; i < 10; i++) {
            activity.findViewById(R.id.lin_developer).performClick();
            activity.onActivityResult(12, Activity.RESULT_CANCELED, null);
            SdkImpl.showMoreApp();
            SdkImpl.showRandomApps();
        }
        assertNull(started(activity));
        assertNull(ShadowDialog.getLatestDialog());
    }

    static void click(Dialog dialog, int which) {
        ((AlertDialog) dialog).getButton(which).performClick();
        idle(0);
    }

    @Test
    public void backShowsTheRatePromptOrTheExitQuestion() {
        Set<String> seen = new HashSet<>();
        // The dialog that Back shows varies between runs, so the test repeats on fresh activities,
        // up to 60 times, until it has seen both messages.
        for (int i = 0; i < 60 && seen.size() < 2; i++) {
            MainActivity activity = home(0, false).get();
            activity.onBackPressed();
            Dialog dialog = ShadowDialog.getLatestDialog();
            String message = ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
            seen.add(message);
            // Positive on the rate prompt opens the market page but keeps the activity; the prompt
            // is shown again, and negative then finishes the activity.
            if (message.startsWith("If you like Photo Editor,")) {
                click(dialog, DialogInterface.BUTTON_POSITIVE);
                assertEquals(MARKET + activity.getPackageName(), started(activity).getDataString());
                assertFalse(activity.isFinishing());
                dialog.show();
                click(dialog, DialogInterface.BUTTON_NEGATIVE);
            } else {
                // The exit question is matched exactly, including the space before and after the
                // question mark.
                assertEquals("Do you want to exit ? ", message);
                click(dialog, DialogInterface.BUTTON_POSITIVE);
            }
            assertTrue(activity.isFinishing());
        }
        assertEquals(2, seen.size());
    }

    @Test
    public void destroyDeletesTheTempFolderAndStopsTheCarousel() throws Exception {
        ActivityController<MainActivity> controller = home(0, false);
        // A file in the temp folder makes that folder exist, so its removal on destroy can be
        // observed.
        assertTrue(Utils.getTempMediaFile().createNewFile());
        ViewPager pager = controller.get().findViewById(R.id.vp_home);
        controller.pause().stop().destroy();
        assertFalse(new File(Utils.DOWNLOAD_IMAGE_PATH_TEMP).exists());
        // After destroy, nine seconds of looper time leave the carousel on page 0, showing that
        // its timer no longer runs.
        idle(9000);
        assertEquals(0, pager.getCurrentItem());
    }
}
