package app.core;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.adunit.adapter.utility.AdInfo;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.LevelPlayInterstitialListener;
import com.kaopiz.kprogresshud.d_2;

import java.util.Random;

/**
 * Loads and shows ironSource interstitial ads.
 */
public class AdManager
{
	private Activity activity = null;
	boolean debugMode = false;
	public static long lastShownAt = System.currentTimeMillis() - 100*1000;
	private static long lastLoadFailAt = System.currentTimeMillis() - 100*1000;
	private static AdManager instance = null;
	private int shownCount = 0;
	boolean loading;

	private AdManager(){
		shownCount = PrefsManager.getInstance().getInt("interstitial_shown_count", 0);
		IronSource.setLevelPlayInterstitialListener(new LevelPlayInterstitialListener() {
			@Override
			public void onAdReady(AdInfo adInfo) {
				loading = false;
				AdHelper.logEvent("IronSource_InterstitialAdReady");
			}
			@Override
			public void onAdLoadFailed(IronSourceError error) {
				lastLoadFailAt = System.currentTimeMillis();
				loading = false;
				AdHelper.logEvent("IronSource_InterstitialAdLoadFailed");
			}

			@Override
			public void onAdOpened(AdInfo adInfo) {
				AdHelper.logEvent("IronSource_InterstitialAdOpened");
			}

			@Override
			public void onAdShowSucceeded(AdInfo adInfo) {
				AdHelper.logEvent("IronSource_InterstitialAdShowSucceeded");
			}

			@Override
			public void onAdShowFailed(IronSourceError error, AdInfo adInfo) {
				if(closeCallback != null){
					new Handler(Looper.getMainLooper()).post(new Runnable() {
						@Override
						public void run() {
							if(closeCallback != null) closeCallback.onClosed();
						}
					});
				}
				loadIfNeeded();
				AdHelper.logEvent("IronSource_InterstitialAdShowFailed");
			}

			@Override
			public void onAdClicked(AdInfo adInfo) {
				AdHelper.logEvent("IronSource_InterstitialAdClicked");
			}

			@Override
			public void onAdClosed(AdInfo adInfo) {
				if(closeCallback != null){
					new Handler(Looper.getMainLooper()).post(new Runnable() {
						@Override
						public void run() {
							if(closeCallback != null) closeCallback.onClosed();
						}
					});
				}
				loadIfNeeded();
				AdHelper.logEvent("IronSource_InterstitialAdClosed");
			}
		});
	}

	/**
	 * Return single instance
	 * @return AdManager instance
	 */
	public static AdManager getInstance(){
		if(instance == null){
			instance = new AdManager();
		}
		return instance;
	}


	public interface InterstitialCallback{
		void onClosed();
	}

	/**
	 * Callback notified on the main thread when the interstitial is closed, fails to show or is no
	 * longer ready when its show comes
	 */
	private InterstitialCallback closeCallback;

	// Check whether interstitial is ready
	public boolean isReady(){
		return IronSource.isInterstitialReady();
	}
	/**
	 * Stores the activity, enables adapter debugging in debug mode and starts loading
	 */
	public void init(Activity act, boolean debug){
		this.activity = act;
		debugMode = debug;
		if(debugMode){
			IronSource.setAdaptersDebug(true);
		}

		loadIfNeeded();
	}


    /**
     * Load an interstitial when ads are enabled (or in debug mode) and none is ready
     */
	public void loadIfNeeded(){
		if(!AdHelper.canShowAds() && ! debugMode) return;

		if(!IronSource.isInterstitialReady()) {
			//Wait at least 15 seconds after a failed load
			long loadFailInterval = (System.currentTimeMillis() - lastLoadFailAt)/1000;
			if(loadFailInterval < 15){
				return;
			}
			IronSource.loadInterstitial();

			DebugLog.logDebugWithTag("Interstitial", "start loading interstitial");

			loading = true;
		}
	}

	/**
	 * Check if should show according to probability and interval
	 */
	public boolean shouldShow(String orderName){
		if(AdHelper.isPremium()) return false;
		int diceRoll = new Random().nextInt(100)%100;
		//Interval by seconds
		long interval = (System.currentTimeMillis() - lastShownAt)/1000;
		int prob = RemoteConfig.getInstance().getInt(100, "Data", orderName);
		int probInterval = RemoteConfig.getInstance().getInt(30,"Data", "InterstitialShowInterval");

		DebugLog.logErrorWithTag("InterstitialShowProbability", diceRoll + " " + prob + " " + interval + " " + probInterval);

		return diceRoll < prob && interval > probInterval;
	}

	public boolean show(String orderName, Activity act, final InterstitialCallback callback){
		this.activity = act;
		closeCallback = callback;
		return showWithOptions(orderName, act, callback, true);
	}

	/**
	 * Show interstitial and keep the callback that is notified when it is closed
	 * @param showLoading when true, shows a loading indicator
	 * @return false if there is no activity or no interstitial is ready
	 */
	public boolean showWithOptions(String orderName, Activity act, final InterstitialCallback callback, boolean showLoading){
		this.activity = act;
		closeCallback = callback;

		return showAd(orderName, showLoading);
	}

	public boolean showAd(final String orderName, boolean showLoading){
		if(activity == null){
			AdHelper.logEvent("Interstitial_Not_Show_Because_Activity_Is_Null");
			return false;
		}else if(isReady()){
			lastShownAt = System.currentTimeMillis();

			//show progress hud
			if(showLoading){
				d_2 hud = null;
				try {
					 hud = d_2.h(activity).o(d_2.c_2.SPIN_INDETERMINATE)
							.m("Showing ads...").l(false).k(2).n(0.5f).p();
				}catch (Exception e){

				}

				final d_2 finalHud = hud;
				new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
					@Override
					public void run() {
						try {
							if(null != finalHud) finalHud.i();
						}catch (Exception e){

						}
						showNow(orderName);
					}
				}, RemoteConfig.getInstance().getInt(1000,"Data","AdLoadingDuration"));
			}else{
				showNow(orderName);
			}
			return true;
		}else{
			loadIfNeeded();
			return false;
		}
	}

	void showNow(String orderName){
		if(isReady()){
			AdHelper.logEvent("Interstitial_Shown_"+orderName);

			IronSource.showInterstitial();

			shownCount++;
			PrefsManager.getInstance().putInt("interstitial_shown_count", shownCount);
		}else if(closeCallback != null){
			closeCallback.onClosed();
		}
	}
}
