/*
 * Runs UnityPlayerActivity under Robolectric against the stub Unity player and stub Xiaomi SDKs,
 * and checks what reached the game and the ad SDK by reading the Android log back through
 * ShadowLog. The Unity stub logs each call under the tag "Unity" and each stub ad logs its showing
 * under "MMAd"; unity() and shown() turn those entries into an ordered message list and a count.
 * Sign-in and exit arrive as dialogs, which answer() clicks through before killed() asks whether
 * the activity ended its own process. Every test starts from the fully set-up activity that
 * start() builds.
 */
package com.mf.CraftDragon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentCallbacks2;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Looper;
import android.os.Process;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.umeng.commonsdk.UMConfigure;
import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.bannermimo.MMAdBanner;
import com.xiaomi.ad.mediation.fullscreeninterstitial.MMAdFullScreenInterstitial;
import com.xiaomi.ad.mediation.interstitialad.MMAdInterstitial;
import com.xiaomi.ad.mediation.rewardvideoad.MMAdRewardVideo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UnityPlayerActivityTest {
    /**
     * Kept so tests can drive the lifecycle after setup: pause, resume, window focus, new intents
     * and destroy.
     */
    private ActivityController<UnityPlayerActivity> controller;
    private UnityPlayerActivity activity;

    @Before
    public void start() {
        // setup() carries the activity through create, start, resume and visible. The sign-in
        // dialog and the first reward-ad load have therefore already happened when a test begins.
        controller = Robolectric.buildActivity(UnityPlayerActivity.class).setup();
        activity = controller.get();
    }

    /** What Unity received, in order: each message and call that the player logged. */
    private static List<String> unity() {
        List<String> messages = new ArrayList<>();
        // Only the "Unity" tag counts, which is the tag the UnityPlayer stub writes with. Entries
        // keep log order, so comparing indexOf results shows the order of calls.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Unity")) {
            messages.add(item.msg);
        }
        return messages;
    }

    /** How many ads of the given kind the ad SDK has shown. */
    private static int shown(String kind) {
        int count = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("MMAd")) {
            // Stub ads log "<kind> <adId> shown", so the kind plus a space counts one kind only.
            // For example, "banner" matches "banner X shown" but no interstitial entry.
            if (item.msg.startsWith(kind + " ")) {
                count++;
            }
        }
        return count;
    }

    /** Presses a button of the dialog that is up. */
    private static void answer(int button) {
        // If no dialog has been shown, getLatestAlertDialog gives null and this line throws.
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        // AlertDialog passes button clicks to their listener through a handler on the main looper.
        // Idling is what runs the stub's listener and whatever the activity posts in reply.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static boolean killed() {
        // ShadowProcess records killProcess calls instead of ending the test JVM, so this only
        // reports whether the activity asked to kill its own pid.
        return ShadowProcess.wasKilled(Process.myPid());
    }

    @Test
    public void startShowsUnityAndSignInLoadsRewardAdAndSetsUpAnalyticsAfter20s() {
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The Unity player must be child 0 of the content frame. The banner test expects the
        // banner at index 1, and the no-fill test expects only one child.
        assertSame(activity.mUnityPlayer, content.getChildAt(0));
        // This can only hold because the UnityPlayer stub makes itself focusable in its
        // constructor.
        assertTrue(activity.mUnityPlayer.isFocused());
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        // The stub loader calls back on the calling thread, so the reward ad is already stored
        // once setup returns.
        assertNotNull(activity.mAd.getValue());

        // Advances the main looper clock by 20 s, running every task posted with a delay up to
        // that point. That is when UMConfigure must report that it has been initialised.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
        assertTrue(UMConfigure.getInitStatus());
    }

    @Test
    public void signInKeepsTheGameOnLogInAndEndsItOnCancel() {
        // "Log in" reports code 0 with a fresh account, and the game must keep running.
        answer(DialogInterface.BUTTON_POSITIVE);
        assertFalse(killed());

        // The first dialog is already answered, so login() is called again to raise a new one. Its
        // "Cancel" reports -12 with a null account, and that must end the process.
        UnityPlayerActivity.login();
        answer(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(killed());
    }

    @Test
    public void loginAndVersionTellUnity() {
        activity.Login();
        activity.Version();
        // The stub formats UnitySendMessage as object.method(message). Here the object is Canvas,
        // the method is LoginSetFalse and the message is empty.
        assertTrue(unity().contains("Canvas.LoginSetFalse()"));
        assertTrue(unity().contains("AndroidObj.SetVersion(XiaoMi)"));
    }

    @Test
    public void rewardVideoReportsEachIndexAndLoadsTheNextAd() {
        Object first = activity.mAd.getValue();
        // The stub reward ad plays through before showAd returns: shown, complete, reward, closed.
        // The index is therefore reported, and a new ad is loaded, by the time GameVideo1 returns;
        // assertNotSame proves that a new ad object was stored.
        activity.GameVideo1("2");
        assertNotSame(first, activity.mAd.getValue());
        activity.GameVideo1("5");
        List<String> messages = unity();
        int two = messages.indexOf("AndroidObj.AdSuccessCallBack(2)");
        // Both entries must exist, since indexOf gives -1 for a missing one, and 2 must come
        // before 5. This shows that each call reports its own index, in call order.
        assertTrue(two >= 0 && messages.indexOf("AndroidObj.AdSuccessCallBack(5)") > two);
    }

    @Test
    public void rewardVideoWithNoAdReadyToastsAndLoadsOne() {
        // Clearing the stored ad stands for the case where no ad is ready yet.
        activity.mAd.setValue(null);
        activity.GameVideo1("7");
        assertEquals("视频资源加载中,请稍后再试", ShadowToast.getTextOfLatestToast());
        assertFalse(unity().contains("AndroidObj.AdSuccessCallBack(7)"));
        // The call still starts a load, and the stub fills it at once.
        assertNotNull(activity.mAd.getValue());
    }

    @Test
    public void rewardVideoIsNotShownAgainWhileTheNextOneLoads() {
        // The ad loaded at setup came from the normal loader, so the first GameVideo1 still shows
        // it. The reload that follows goes through this loader, whose load never calls back, so no
        // next ad ever arrives.
        activity.mAdRewardVideo = new MMAdRewardVideo(activity, "slow") {
            @Override
            public void load(MMAdConfig config, RewardVideoAdListener listener) {
            }
        };
        activity.GameVideo1("1");
        // This call finds no ready ad: it must toast rather than show the spent ad again, so the
        // count stays at 1.
        activity.GameVideo1("2");
        assertEquals(1, shown("reward video"));
        assertEquals("视频资源加载中,请稍后再试", ShadowToast.getTextOfLatestToast());
    }

    /** An ad server with nothing to fill: lists come back empty, single ads null. */
    @Implements(MMAdBanner.class)
    public static class NoBanner {
        @Implementation
        protected void load(MMAdConfig config, MMAdBanner.BannerAdListener listener) {
            // An empty list is what a banner request with no fill hands back.
            listener.onBannerAdLoaded(Collections.emptyList());
        }
    }

    @Implements(MMAdFullScreenInterstitial.class)
    public static class NoFullScreenAd {
        @Implementation
        protected void load(MMAdConfig config, MMAdFullScreenInterstitial.FullScreenInterstitialAdListener listener) {
            // The full-screen loader reports no fill as a null ad rather than an empty list.
            listener.onFullScreenInterstitialAdLoaded(null);
        }
    }

    @Implements(MMAdInterstitial.class)
    public static class NoHalfScreenAd {
        @Implementation
        protected void load(MMAdConfig config, MMAdInterstitial.InsertAdListener listener) {
            // The half-screen loader reports no fill as an empty list, like the banner loader.
            listener.onInsertAdLoaded(Collections.emptyList());
        }
    }

    /**
     * The stub ad classes are not Android classes, so Robolectric leaves them uninstrumented
     * unless their package is named here. Without that, the shadows above would have no effect.
     */
    @Test
    @Config(shadows = {NoBanner.class, NoFullScreenAd.class, NoHalfScreenAd.class},
            instrumentedPackages = "com.xiaomi.ad.mediation")
    public void adsThatDoNotFillShowNothing() {
        activity.showBanner();
        activity.ChaPing();
        activity.loadInterstitial();
        ViewGroup content = activity.findViewById(android.R.id.content);
        // Only the Unity player remains, so no banner layout was added for an empty fill.
        assertEquals(1, content.getChildCount());
        // No stub ad logged a showing for any of the three kinds.
        assertEquals(0, ShadowLog.getLogsForTag("MMAd").size());
    }

    @Test
    public void fullScreenAdWaits30sAfterClose() {
        // Setting lastTime1 to 0 makes the gap since the last close large, so the first request
        // shows.
        UnityPlayerActivity.lastTime1 = 0;
        // The stub plays the ad through to closed before showAd returns, so the close has already
        // happened when this call returns.
        activity.ChaPing();
        assertEquals(1, shown("full-screen interstitial"));
        // A second request straight after the close falls inside the 30 s wait and shows nothing.
        activity.ChaPing();
        assertEquals(1, shown("full-screen interstitial"));
        // Moving the stamp back 29 000 ms leaves a gap of about 29 s, still under 30 000 ms.
        UnityPlayerActivity.lastTime1 -= 29_000;
        activity.ChaPing();
        assertEquals(1, shown("full-screen interstitial"));
        // After another 1 000 ms the gap reaches at least 30 000 ms, so the next request shows the
        // second ad.
        UnityPlayerActivity.lastTime1 -= 1_000;
        activity.ChaPing();
        assertEquals(2, shown("full-screen interstitial"));
    }

    @Test
    public void bannerLiesFullWidthAtTheTopWithTheAdInItsContainer() {
        activity.showBanner();
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The banner layout sits at index 1, directly above the Unity player in the content frame.
        assertSame(activity.view, content.getChildAt(1));
        // The content view is a FrameLayout, so its children carry FrameLayout.LayoutParams with a
        // gravity.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) activity.view.getLayoutParams();
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, params.width);
        assertEquals(Gravity.TOP, params.gravity);
        ViewGroup container = activity.view.findViewById(R.id.view_ad_container);
        assertEquals(1, container.getChildCount());
        // The stub creative takes its width from config.viewWidth, so 600 is the view width the
        // activity puts in its MMAdConfig.
        assertEquals(600, container.getChildAt(0).getLayoutParams().width);
        assertEquals(1, shown("banner"));
    }

    @Test
    public void halfScreenAdLoadsAndShows() {
        // The stub loads and plays the ad through before returning, so one call both loads and
        // shows.
        activity.loadInterstitial();
        assertEquals(1, shown("half-screen interstitial"));
    }

    @Test
    public void exitPromptEndsTheGameOnlyOnExit() {
        // "Cancel" in the exit prompt answers 10003, which must leave the process alive.
        activity.U3DToAndroidExit();
        answer(DialogInterface.BUTTON_NEGATIVE);
        assertFalse(killed());

        // A Back key-down must be consumed and must raise the same prompt. "Exit" answers 10001,
        // which ends the process.
        assertTrue(activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        answer(DialogInterface.BUTTON_POSITIVE);
        assertTrue(killed());
    }

    @Test
    public void lifecycleAndSystemCallsReachUnity() {
        controller.pause().resume();
        activity.onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_RUNNING_LOW);
        // RUNNING_LOW must not reach Unity as lowMemory; the RUNNING_CRITICAL call below must.
        assertFalse(unity().contains("lowMemory"));
        activity.onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_RUNNING_CRITICAL);
        activity.onConfigurationChanged(new Configuration());
        controller.windowFocusChanged(false);
        Intent intent = new Intent("next");
        controller.newIntent(intent);
        // The new intent must replace the activity's own intent, not just be handled.
        assertSame(intent, activity.getIntent());
        // Destroying the activity must call quit on the player.
        controller.pause().stop().destroy();
        List<String> messages = unity();
        for (String call : new String[] {"pause", "resume", "lowMemory", "windowFocusChanged false", "quit"}) {
            assertTrue(call, messages.contains(call));
        }
        // The stub appends the configuration's toString to the entry, so the entry is matched by
        // prefix only.
        assertTrue(messages.stream().anyMatch(m -> m.startsWith("configurationChanged")));
    }

    @Test
    public void inputEventsReachUnity() {
        // One uptime value serves as both the down time and the event time of the events below.
        long now = SystemClock.uptimeMillis();
        assertTrue(activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_A)));
        // This constructor builds an ACTION_MULTIPLE key event that carries the characters "ab".
        assertTrue(activity.dispatchKeyEvent(new KeyEvent(now, "ab", 0, 0)));
        assertTrue(activity.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0)));
        MotionEvent scroll = MotionEvent.obtain(now, now, MotionEvent.ACTION_SCROLL, 1, 1, 0);
        assertTrue(activity.onGenericMotionEvent(scroll));
        // The stub logs each injected event once and returns true for every event. Four entries
        // means all four events, from keys, touch and generic motion, reached it.
        assertEquals(4, unity().stream().filter(m -> m.startsWith("injectEvent")).count());
    }
}
