/*
 * Wraps several ad SDKs behind static methods that act on one instance bound to an Activity. init
 * creates the instance once and starts preloading ads. showMoreApp, showMoreApps and
 * showRandomApps go through showAds, which rotates among providers using the shared static counter
 * index, while onSurprise picks one of two at random. Each show helper reloads its ad after
 * showing one. destroy drops the instance and empties the temp download directory, and the static
 * entry points then do nothing until init runs again.
 */
package com.branetia.photo.editor.app.common;

import android.app.Activity;
import android.os.Build;

import com.appbrain.AppBrain;
import com.appnext.ads.fullscreen.RewardedVideo;
import com.appnext.ads.interstitial.Interstitial;
import com.startapp.android.publish.adsCommon.StartAppAd;

import java.io.File;
import java.util.Random;

public final class SdkImpl {
	/**
	 * Advanced by each showAds call; it starts at 2 on API 14+ and at 0 otherwise.
	 */
	private static int index;
	public static final String APPNEXT_PLACEMENT = "YOUR_APPNEXT_PLACEMENT_ID";
	/**
	 * Cycle length for showAds: 5 on API 14+, where the interstitial and rewarded video exist, and
	 * 2 otherwise.
	 */
	public static int MAX = 2;
	private static Random rand = new Random();
	
	static{
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH){
			MAX = 5;
			index = 2;
		}
	}
	
	private StartAppAd startAppAd;
	private Interstitial interstitial;
	private RewardedVideo rewardedVideo; 
	private Activity _activity;
	private static SdkImpl _instance;
	
	private SdkImpl(Activity act){
		_activity = act;
		initAds();
	}
	
	private void initAds(){

		AppBrain.init(this._activity);
		// Keeps a second call from recreating ads that are already loading.
		if(startAppAd != null)return;
		
		startAppAd = new StartAppAd(_activity);
		startAppAd.loadAd();
        AppBrain.init(_activity);
        // Below API 14 these stay null, so their show helpers return false.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH){
        	interstitial = new Interstitial(_activity, APPNEXT_PLACEMENT); 
        	interstitial.loadAd();
        	
        	rewardedVideo = new RewardedVideo(_activity, APPNEXT_PLACEMENT); 
        	rewardedVideo.loadAd();
        }
        
        
	}
	
	/**
	 * Later calls keep the first Activity; destroy must run before a new one can be bound.
	 */
	public static void init(Activity act){
		if(_instance == null)
			_instance = new SdkImpl(act);
	}
	
	/**
	 * Drops the instance and deletes the files inside the temp download directory, then the
	 * directory. Any exception is swallowed, including one for an uninitialised instance, and the
	 * instance is dropped all the same.
	 */
	public static void destroy(){
		try{
			_instance._activity = null;
			_instance.startAppAd = null;
			File mydir = new File(Utils.DOWNLOAD_IMAGE_PATH_TEMP);
			if (mydir !=null && mydir.exists()) {
				  for (String file : mydir.list()) {
				    new File(mydir, file).delete();
				  }
				mydir.delete();
			}
		}catch (Exception e) {
		
		}finally{
			_instance = null;
		}
	}
	
	public static void onSurprise(){
		if(_instance == null || _instance._activity == null)return;
		// 0 shows the StartAppAd and 1 an AppBrain interstitial; neither result is used.
		int option = rand.nextInt(2);
		switch (option) {
		case 0: _instance.showStartApp();
				break;
		case 1:AppBrain.getAds().showInterstitial(_instance._activity);

		default:break;
		}
	}
	
	private boolean showStartApp(){
		// showAd reports whether an ad was shown, and only then is the next one loaded, as video
		// on API 16+.
		if(startAppAd !=null && startAppAd.showAd()){
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
				startAppAd.loadAd(StartAppAd.AdMode.VIDEO);
			else startAppAd.loadAd();	
			return true;
		}
		return false;
	}
	
	private boolean showRewardView(){
		// Shows only an ad that has already loaded, then starts loading the next one straight
		// away.
		if(rewardedVideo != null && rewardedVideo.isAdLoaded()){
			rewardedVideo.showAd();
			rewardedVideo.loadAd();
			return true;
		}
		return false;
	}
	
	private boolean showInterstitial(){
		if(interstitial != null && interstitial.isAdLoaded()){
			interstitial.showAd();
			interstitial.loadAd();
			return true;
		}
		return false;
	}
	
	private boolean showAppBrain(Activity act){
		if(act != null){
			 return AppBrain.getAds().showInterstitial(act);
		}
		return false;
	}
	
	public static void showMoreApp(){
		if(_instance == null || _instance._activity == null)return;
		showAds(_instance._activity);
	}
	
	/**
	 * Example with MAX 5 and index starting at 2: the first call makes index 3 and tries the
	 * interstitial, then the rewarded video, then AppBrain. At 4 it tries the rewarded video, then
	 * AppBrain. At 5 (remainder 0) it goes straight to AppBrain. At 6 it tries StartAppAd first.
	 * With MAX 2 only remainders 0 and 1 occur.
	 */
	private static boolean showAds(Activity act){
		if(_instance == null)return false;
		index ++;
		if(index%MAX == 0)return _instance.showAppBrain(act);
		if(index%MAX == 1)
			if(_instance.showStartApp())return true;
		if(index%MAX == 3)
			if(_instance.showInterstitial())return true;
		if(_instance.showRewardView())return true;
		return _instance.showAppBrain(act);
	}

	/**
	 * Display Ads on different order
	 */
	public  void showMoreApps(){
		if(this._activity == null)return;
		showAds(_instance._activity);
	}
	
	/**
	 * show apps surprise
	 */
	public static void showRandomApps() {
		if(_instance == null || _instance._activity == null)return;
		showAds(_instance._activity);
	}
}
