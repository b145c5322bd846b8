/*
 * Holds app-wide settings plus static fields through which screens pass bitmaps, a path and a URI,
 * and creates banner and interstitial ads only while a network is active or connecting. Everything
 * is static, so values last for the life of the process and every screen sees the same ones. The
 * interstitial is used in two steps: loadInterstitialAd prepares one, and each showInterstitialAd
 * shows it if it is ready and then prepares the next.
 */
package vbl.torronia;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

/**
 * The app's settings and shared state: screens hand bitmaps and paths to each other through these
 * static fields. Also loads and shows the ads.
 */
public class AdManager {

	/** The promoted-apps list; a run points it at the server it starts. */
	public static String appListUrl = "http://127.0.0.1:8765/apps.json";
	public static String privacyPolicyUrl = "http://127.0.0.1:8765/privacy.html";
	public static String prefsName = "torronia_prefs";

	/**
	 * Ad unit ids that callers pass to the load methods; loadNativeAd reads bannerAdUnitId itself.
	 */
	public static String mainInterstitialId = "main-interstitial";
	public static String creationAdId = "creation-interstitial";
	public static String exitBannerId = "exit-banner";
	public static String bannerAdUnitId = "edit-banner";

	/** Folder under external storage where the editor saves and My creations reads. */
	public static String folderName = "TorroniaPhotos";

	public static int[] emojiIds = { R.drawable.sticker1, R.drawable.sticker2,
			R.drawable.sticker3, R.drawable.sticker4 };

	/**
	 * Static, so each bitmap stays referenced until some screen assigns a new one.
	 */
	public static Bitmap sharedBitmap, workingBitmap, drawingBitmap, pickedBitmap;
	public static String imagePath;
	public static Uri savedUri;

	/**
	 * Only the latest banner and interstitial are held; each load overwrites the previous
	 * reference.
	 */
	public static AdView bannerAdView;
	public static InterstitialAd interstitialAd;

	public static boolean isNetworkConnected(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// getActiveNetworkInfo is null when there is no network, which counts as offline; a
		// network that is still connecting counts as online.
		NetworkInfo netInfo = cm.getActiveNetworkInfo();
		return netInfo != null && netInfo.isConnectedOrConnecting();
	}

	/** Ads are requested only when online. */
	public static boolean isAdEnabled(Context context) {
		return isNetworkConnected(context);
	}

	public static void loadBannerAd(Activity activity, RelativeLayout container, String adUnitId) {
		if (isAdEnabled(activity)) {
			// Each call creates a new AdView and adds it to container, so two calls on one
			// container add two banners.
			bannerAdView = new AdView(activity);
			bannerAdView.setAdSize(AdSize.SMART_BANNER);
			bannerAdView.setAdUnitId(adUnitId);
			container.addView(bannerAdView);
			bannerAdView.loadAd(new AdRequest.Builder().build());
		}
	}

	/** Always leaves an interstitialAd to ask; it is loaded only when ads are enabled. */
	public static void loadInterstitialAd(Activity activity, String adUnitId) {
		// A new ad object is made every time, even offline, so showInterstitialAd can always call
		// isLoaded on it without a null check failing.
		interstitialAd = new InterstitialAd(activity);
		interstitialAd.setAdUnitId(adUnitId);
		if (isAdEnabled(activity)) {
			interstitialAd.loadAd(new AdRequest.Builder().build());
		}
	}

	/** Shows the loaded interstitial, if any, then loads the next one for that unit. */
	public static void showInterstitialAd(Activity activity, String adUnitId) {
		if (interstitialAd != null && interstitialAd.isLoaded()) {
			interstitialAd.show();
		}
		// The next ad is requested even when nothing was shown, which replaces an ad that had not
		// finished loading.
		loadInterstitialAd(activity, adUnitId);
	}

	public static void loadNativeAd(Activity activity, LinearLayout container) {
		if (isAdEnabled(activity)) {
			// Unlike loadBannerAd, this view is not kept in a field and always uses
			// bannerAdUnitId.
			AdView adView = new AdView(activity);
			adView.setAdSize(AdSize.SMART_BANNER);
			adView.setAdUnitId(bannerAdUnitId);
			container.addView(adView);
			adView.loadAd(new AdRequest.Builder().build());
		}
	}
}
