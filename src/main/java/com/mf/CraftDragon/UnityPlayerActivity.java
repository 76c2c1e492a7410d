/*
 * Hosts the Unity player as the activity's whole content view and forwards lifecycle, memory,
 * configuration, focus, touch and some key events to it. It also bridges game calls to the
 * game-center login, analytics and ad SDKs. onCreate starts login, schedules analytics setup after
 * a 20-second delay, creates the banner, reward, full-screen and interstitial ad objects, and
 * preloads one reward video. Game-side calls such as GameVideo1 and ChaPing move onto the UI
 * thread: reward videos are kept preloaded in mAd, while interstitials are loaded on request and
 * shown as soon as they arrive. Results go back to Unity through UnitySendMessage, and the static
 * act and lastTime1 fields are shared with the static helpers.
 */
package com.mf.CraftDragon;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.lifecycle.MutableLiveData;
import androidx.multidex.MultiDex;

import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.unity3d.player.UnityPlayer;
import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.bannermimo.MMAdBanner;
import com.xiaomi.ad.mediation.bannermimo.MMBannerAd;
import com.xiaomi.ad.mediation.fullscreeninterstitial.MMAdFullScreenInterstitial;
import com.xiaomi.ad.mediation.fullscreeninterstitial.MMFullScreenInterstitialAd;
import com.xiaomi.ad.mediation.interstitialad.MMAdInterstitial;
import com.xiaomi.ad.mediation.interstitialad.MMInterstitialAd;
import com.xiaomi.ad.mediation.rewardvideoad.MMAdReward;
import com.xiaomi.ad.mediation.rewardvideoad.MMAdRewardVideo;
import com.xiaomi.ad.mediation.rewardvideoad.MMRewardVideoAd;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.OnExitListner;
import com.xiaomi.gamecenter.sdk.OnLoginProcessListener;
import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;

import java.util.List;

public class UnityPlayerActivity extends Activity {
    protected UnityPlayer mUnityPlayer;
    /**
     * Assigned in onCreate before login() runs, so the static login and every ad config that
     * passes act refer to the current activity instance.
     */
    public static UnityPlayerActivity act;
    private static String TAG = "xiaomi";
    /**
     * Set by GameVideo1 and sent back unchanged as the message argument when a reward video
     * completes; a second call before completion overwrites it.
     */
    String VideoNumber;

    public static String UmKey = "YOUR_UMENG_APP_KEY";
    public static String Channel = "xiaomi";
    public static String AppID = "YOUR_APP_ID";
    public static String AppKey = "YOUR_APP_KEY";
    public static String Splash_ID = "YOUR_SPLASH_AD_ID";
    public static String Native_ID = "YOUR_NATIVE_AD_ID";
    private static String FullScreenInterstitial_ID = "YOUR_FULLSCREEN_INTERSTITIAL_AD_ID";
    private static String Interstitial_ID = "YOUR_INTERSTITIAL_AD_ID";
    private static String Banner_ID = "YOUR_BANNER_AD_ID";
    private static String Reward_ID = "YOUR_REWARD_AD_ID";
    private String index2;
    /**
     * These holders are only written with setValue and read with getValue here; nothing in this
     * class observes them.
     */
    private MutableLiveData<MMInterstitialAd> mLoadedInterstitialAd = new MutableLiveData<>();
    /**
     * Shared by the interstitial and reward-video listeners, which both store an error with code
     * -100 when a load returns no ad.
     */
    private MutableLiveData<MMAdError> mAdError = new MutableLiveData<>();
    private MutableLiveData<MMFullScreenInterstitialAd> mLoadedFullScreenAd = new MutableLiveData<>();
    private MutableLiveData<MMAdError> mFullScreenAdError = new MutableLiveData<>();
    /**
     * Holds the preloaded reward video; null means no ad is ready, and onAdShown clears it so one
     * ad is never shown twice.
     */
    public MutableLiveData<MMRewardVideoAd> mAd = new MutableLiveData<>();
    private MMBannerAd mBannerAd;
    private MMAdBanner mAdBanner;
    private MMAdInterstitial mInterstitialAd;
    private MMAdFullScreenInterstitial mFullScreenInterstitialAd;
    public MMAdRewardVideo mAdRewardVideo;
    public LinearLayout view;
    private ViewGroup mContainer;
    /**
     * Time in milliseconds at which the last full-screen interstitial was closed; it starts at 0,
     * so the first check_Time call passes.
     */
    public static long lastTime1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature must come before any content is set, so it precedes setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        mUnityPlayer = new UnityPlayer(this);
        setContentView(mUnityPlayer);
        mUnityPlayer.requestFocus();
        MultiDex.install(this);
        act = this;
        // The analytics SDK is configured on the main thread 20 000 ms after creation rather than
        // here.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                UMConfigure.init(act,
                        UmKey, Channel, 1, null);
                MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.LEGACY_MANUAL);
                UMConfigure.setProcessEvent(true);
            }
        }, 20000);
        // Login starts immediately; its callback can end the process, depending on the result
        // code.
        login();
        // This banner instance uses the application context; showBanner replaces it with an
        // activity-context instance on each call.
        mAdBanner = new MMAdBanner(getApplication(), Banner_ID);
        mAdBanner.onCreate();
        mAdRewardVideo = new MMAdRewardVideo(getApplication(), Reward_ID);
        mAdRewardVideo.onCreate();
        // Preloading here lets the first GameVideo1 call find an ad already in mAd.
        loadRewardAD();
        // The full-screen interstitial is built with the activity itself, unlike the other ad
        // objects, which get the application.
        mFullScreenInterstitialAd = new MMAdFullScreenInterstitial(act, FullScreenInterstitial_ID);
        mFullScreenInterstitialAd.onCreate();
        mInterstitialAd = new MMAdInterstitial(getApplication(), Interstitial_ID);
        mInterstitialAd.onCreate();

    }

    /**
     * Returns true when at least 30 000 ms have passed since lastTime1. Example: an ad closed at
     * 100 000 gives false at 125 000 (25 000 elapsed) and true at 130 000.
     */
    public static boolean check_Time() {
        long thisTime = System.currentTimeMillis();
        //判断两次之间时间差是否大于设定值
        if (thisTime - lastTime1 >= 30 * 1000) {
            return true;
        }
        return false;
    }

    public void Qudao() {
    }


    /**
     * Only sends LoginSetFalse to the Canvas object with an empty argument; it does not call the
     * login SDK.
     */
    public void Login() {
        mUnityPlayer.UnitySendMessage("Canvas", "LoginSetFalse", "");
    }

    public void ChaPing() {
        // The check_Time result in this log line is computed separately from the one inside the
        // runnable.
        Log.e(TAG, "ChaPing: "+check_Time()+System.currentTimeMillis() );
        act.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The gate is reset only when a full-screen ad is closed, so loads that fail or
                // are never closed leave later calls free to try again.
                if (check_Time()) {
                    loadFullScreenInterstitial();
                }
            }
        });

    }

    public  void GameVideo1(String index) {
        VideoNumber = index;
        Log.e(TAG, "ShowVideo: ");
        act.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // With no ad ready, the player sees a toast and a new load is started; nothing is
                // shown automatically when that load finishes, so the game must call again.
                if (mAd.getValue() != null) {
                    showRewardAD();
                } else {
                    Toast.makeText(act, "视频资源加载中,请稍后再试", Toast.LENGTH_SHORT).show();
                    loadRewardAD();
                }
            }
        });
    }

    /**
     * Opens the SDK exit flow; only result code 10001 kills the process, and any other code leaves
     * the game running.
     */
    public void U3DToAndroidExit() {
//        退出游戏按钮
        MiCommplatform.getInstance().miAppExit(act, new OnExitListner() {
            @Override
            public void onExit(int code) {
                if (code == 10001) {
                    android.os.Process.killProcess(android.os.Process.myPid());
                }
            }
        });
    }

    public void Version() {
        // Sends the fixed string XiaoMi to the AndroidObj object as its version value.
        UnityPlayer.UnitySendMessage("AndroidObj", "SetVersion", "XiaoMi");
    }

    public static void login() {
        MiCommplatform.getInstance().miLogin(act, new OnLoginProcessListener() {
            @Override
            public void finishLoginProcess(int code, MiAccountInfo info) {
                // Only -18006 and 0 leave the app running without further action; -102 starts a
                // fresh login through a recursive call, and -12 or any unlisted code kills the
                // process.
                switch (code) {
                    case -18006:
                        break;
                    case -102:
                        // retry login
                        login();
                        break;
                    case -12:
                        android.os.Process.killProcess(android.os.Process.myPid());
                        break;
                    case 0:
                        // 获取uid，sessionId
                        info.getUid();
                        info.getSessionId();
                        break;
                    default:
                        android.os.Process.killProcess(android.os.Process.myPid());
                        break;
                }
            }
        });
    }


    /**
     * Each call removes the banner that is up and destroys its ad, inflates a fresh banner layout
     * and replaces mAdBanner with a new instance. Once loaded, the new view is added at the top of
     * the window.
     */
    public void showBanner() {
        // On the first call view is still null, so nothing is removed; later calls detach the
        // previous banner and destroy its ad before building a new one.
        if (view != null && view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
            mBannerAd.destroy();
        }
        // Inflated with no parent; loadBanner supplies layout parameters when it adds the view to
        // the window.
        view = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.fragment_banner_ad, null);
        mContainer = view.findViewById(R.id.view_ad_container);
        mAdBanner = new MMAdBanner(this, Banner_ID);
        mAdBanner.onCreate();
        mContainer.removeAllViews();
        // The image is requested at 640x320 and the view at 600x90; the container and activity are
        // passed so the SDK renders the ad into mContainer.
        MMAdConfig adConfig = new MMAdConfig();
        adConfig.supportDeeplink = true;
        adConfig.imageWidth = 640;
        adConfig.imageHeight = 320;
        adConfig.viewWidth = 600;
        adConfig.viewHeight = 90;
        adConfig.setBannerContainer(mContainer);
        adConfig.setBannerActivity(this);
        mAdBanner.load(adConfig, new MMAdBanner.BannerAdListener() {
            @Override
            public void onBannerAdLoaded(List<MMBannerAd> list) {
                // An empty or null list shows no banner.
                if (list != null && list.size() > 0) {
                    // Only the first ad in the list is used.
                    mBannerAd = list.get(0);
                    loadBanner();
                }
            }

            @Override
            public void onBannerAdLoadError(MMAdError mmAdError) {
                Log.e(TAG, "onBannerAdLoadError: " + mmAdError.toString());
            }
        });
    }

    /**
     * Expects mBannerAd to be set, which the load callback in showBanner does just before calling
     * this.
     */
    public void loadBanner() {
        mBannerAd.show(new MMBannerAd.AdBannerActionListener() {
            @Override
            public void onAdDismissed() {
            }

            @Override
            public void onAdRenderFail(int i, String s) {
            }

            @Override
            public void onAdShow() {
            }

            @Override
            public void onAdClicked() {

            }
        });
        // The banner spans the full width with its own height, and addContentView places it at the
        // top, above the Unity view, without replacing that view.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.TOP;
        addContentView(view, layoutParams);
    }

    /**
     * Both the load-error and render-fail paths call this again, so failures lead straight to a
     * new request.
     */
    public void loadInterstitial() {
        MMAdConfig adConfig = new MMAdConfig();
        adConfig.supportDeeplink = true;
        adConfig.imageHeight = 1920;
        adConfig.imageWidth = 1080;
        adConfig.viewWidth = 450;
        adConfig.viewHeight = 300;
        adConfig.setInsertActivity(act);
        mInterstitialAd.load(adConfig, mInsertAdListener);
    }

    /**
     * Field initializers run before onCreate, so this listener already exists whenever
     * loadInterstitial passes it to load.
     */
    private MMAdInterstitial.InsertAdListener mInsertAdListener = new MMAdInterstitial.InsertAdListener() {
        @Override
        public void onInsertAdLoaded(List<MMInterstitialAd> list) {
            if (list != null && list.size() > 0) {
                // A loaded ad is shown at once rather than kept for later.
                mLoadedInterstitialAd.setValue(list.get(0));
                showInterst();
            } else {
                mAdError.setValue(new MMAdError(-100));
            }
        }

        @Override
        public void onInsertAdLoadError(MMAdError error) {
            Log.e(TAG, "onInsertAdLoadError: " + error);
            loadInterstitial();
        }
    };

    public void showInterst() {
        // Shows whatever ad was stored last; callers reach this only after onInsertAdLoaded has
        // stored one.
        mLoadedInterstitialAd.getValue().show(new MMInterstitialAd.AdInsertActionListener() {
            @Override
            public void onAdRenderFail(int code, String s) {
                Log.e(TAG, "onAdRenderFail: " + code + s);
                loadInterstitial();
            }

            @Override
            public void onAdShow() {
            }

            @Override
            public void onAdClicked() {
            }

            @Override
            public void onAdDismissed() {
            }
        });
    }

    public void loadFullScreenInterstitial() {
        MMAdConfig adConfig = new MMAdConfig();
        adConfig.supportDeeplink = true;
        adConfig.imageHeight = 1920;
        adConfig.imageWidth = 1080;
        // Unlike the smaller interstitial view, the full-screen view size matches the 1080x1920
        // image size.
        adConfig.viewWidth = 1080;
        adConfig.viewHeight = 1920;
        adConfig.setInsertActivity(act);
        mFullScreenInterstitialAd.load(adConfig, mFullScreenInterstitialAdListener);
    }

    private MMAdFullScreenInterstitial.FullScreenInterstitialAdListener mFullScreenInterstitialAdListener = new MMAdFullScreenInterstitial.FullScreenInterstitialAdListener() {
        @Override
        public void onFullScreenInterstitialAdLoaded(MMFullScreenInterstitialAd ad) {
            if (ad != null) {
                mLoadedFullScreenAd.setValue(ad);
                showFullScreenInterst();
            } else {
                mFullScreenAdError.setValue(new MMAdError(-100));
            }
        }

        @Override
        public void onFullScreenInterstitialAdLoadError(MMAdError error) {
            // A load error is only logged, so that ChaPing call shows nothing, and because
            // lastTime1 is unchanged, the next ChaPing tries again.
            Log.e(TAG, "onFullScreenInsertAdLoadError: " + error);
        }
    };

    public void showFullScreenInterst() {
        // The listener is attached before showAd so the close event that resets the 30-second gate
        // is not missed.
        mLoadedFullScreenAd.getValue().setInteractionListener(new MMFullScreenInterstitialAd.FullScreenInterstitialAdInteractionListener() {
            @Override
            public void onAdVideoSkipped(MMFullScreenInterstitialAd ad) {
            }

            @Override
            public void onAdVideoComplete(MMFullScreenInterstitialAd ad) {
            }

            @Override
            public void onAdClosed(MMFullScreenInterstitialAd ad) {
                // The gate counts from when the ad is closed, not from when it is shown.
                lastTime1 = System.currentTimeMillis();

            }

            @Override
            public void onAdRenderFail(MMFullScreenInterstitialAd ad, int i, String s) {
            }

            @Override
            public void onAdShown(MMFullScreenInterstitialAd ad) {
            }

            @Override
            public void onAdClicked(MMFullScreenInterstitialAd ad) {
            }
        });
        mLoadedFullScreenAd.getValue().showAd(act);
    }

    public void loadRewardAD() {
        MMAdConfig adConfig = new MMAdConfig();
        adConfig.supportDeeplink = true;
        adConfig.imageHeight = 1920;
        adConfig.imageWidth = 1080;
        adConfig.viewWidth = 1080;
        adConfig.viewHeight = 1920;
        // Reward count, reward name and user id are passed to the SDK; the game's reward is sent
        // from onAdVideoComplete, not from onAdReward.
        adConfig.rewardCount = 5;
        adConfig.rewardName = "金币";
        adConfig.userId = "test1234";
        adConfig.setRewardVideoActivity(act);
        mAdRewardVideo.load(adConfig, mRewardVideoAdListener);
    }

    private MMAdRewardVideo.RewardVideoAdListener mRewardVideoAdListener = new MMAdRewardVideo.RewardVideoAdListener() {
        @Override
        public void onRewardVideoAdLoaded(MMRewardVideoAd ad) {
            Log.e(TAG, "=====" + ad);
            // A null ad leaves mAd empty and records error -100 in the shared mAdError.
            if (ad != null) {
                mAd.setValue(ad);
                Log.e(TAG, "=====" + mAd.getValue());
            } else {
                mAdError.setValue(new MMAdError(-100));
                Log.e(TAG, "=====" + mAdError);
            }
        }

        // Load errors are ignored, so mAd stays null until GameVideo1 asks for another load.
        @Override
        public void onRewardVideoAdLoadError(MMAdError error) {

        }
    };

    /**
     * Requires a non-null mAd, which GameVideo1 checks before calling this; the listener is
     * attached before showAd so every event is received.
     */
    public void showRewardAD() {
        mAd.getValue().setInteractionListener(new MMRewardVideoAd.RewardVideoAdInteractionListener() {
            @Override
            public void onAdShown(MMRewardVideoAd ad) {
                // The shown ad is dropped so that it is not shown again, and the next reward ad is
                // requested at once; until it arrives, GameVideo1 finds no ad ready.
                mAd.setValue(null);
                loadRewardAD();
            }

            @Override
            public void onAdError(MMRewardVideoAd ad, MMAdError error) {
                Log.e(TAG, "onAdError" + ad + "---------" + error);

            }

            @Override
            public void onAdVideoComplete(MMRewardVideoAd ad) {
                Log.e(TAG, "onAdVideoComplete" + ad);
                // Only a completed video sends AdSuccessCallBack with the stored VideoNumber; a
                // skipped or closed video sends nothing to Unity.
                mUnityPlayer.UnitySendMessage("AndroidObj","AdSuccessCallBack",VideoNumber);
            }

            @Override
            public void onAdClosed(MMRewardVideoAd ad) {
                Log.e(TAG, "onAdClosed" + ad);

            }

            @Override
            public void onAdReward(MMRewardVideoAd ad, MMAdReward reward) {
                Log.e(TAG, "onAdReward");
            }

            @Override
            public void onAdClicked(MMRewardVideoAd ad) {
            }

            @Override
            public void onAdVideoSkipped(MMRewardVideoAd ad) {
                Log.e(TAG, "onAdVideoSkipped");
            }
        });
        mAd.getValue().showAd(act);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Stores the new intent so later getIntent calls return it instead of the launch intent.
        setIntent(intent);
    }

    @Override
    protected void onDestroy() {
        // The Unity player is shut down before the activity's own teardown.
        mUnityPlayer.quit();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Unity is paused after the platform pause, and analytics records the page pause alongside
        // it.
        mUnityPlayer.pause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mUnityPlayer.resume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        mUnityPlayer.lowMemory();
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // Of the trim levels, only the critical running level is forwarded to Unity as low memory.
        if (level == TRIM_MEMORY_RUNNING_CRITICAL) {
            mUnityPlayer.lowMemory();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        mUnityPlayer.configurationChanged(newConfig);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        mUnityPlayer.windowFocusChanged(hasFocus);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only ACTION_MULTIPLE events go straight to Unity; all others take normal dispatch, which
        // reaches onKeyDown and onKeyUp.
        if (event.getAction() == KeyEvent.ACTION_MULTIPLE)
            return mUnityPlayer.injectEvent(event);
        return super.dispatchKeyEvent(event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Every key-up, including Back, is injected into Unity.
        return mUnityPlayer.injectEvent(event);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back opens the exit flow and is consumed; every other key-down returns false and is not
        // passed to Unity.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            MiCommplatform.getInstance().miAppExit(act, new OnExitListner() {
                @Override
                public void onExit(int code) {
                    if (code == 10001) {
                        // 处理退出事件
                        android.os.Process.killProcess(android.os.Process.myPid());
                    }
                }
            });
            return true;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches that reach the activity are handed to Unity, and its result is returned as the
        // handled flag.
        return mUnityPlayer.injectEvent(event);
    }

    @Override
    public boolean onGenericMotionEvent(MotionEvent event) {
        return mUnityPlayer.injectEvent(event);
    }
}
