package com.branetia.photo.editor.app.common;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import com.branetia.photo.editor.app.R;

import java.io.File;

public final class Utils {

	private static final String APP_PATH = Environment.getExternalStorageDirectory().getAbsolutePath() + "/PhotoEditor";
	/**
	 * Where the edited photos are saved.
	 */
	public static final String SAVE_IMAGE_PATH = APP_PATH + "/Saved";
	/**
	 * Where the camera writes; SdkImpl.destroy deletes it.
	 */
	public static final String DOWNLOAD_IMAGE_PATH_TEMP = APP_PATH + "/.temp";
	private static final String MARKET_URL = "market://details?id=";
	private static final String STORE_URL = "https://play.google.com/store/apps/details?id=";

	public static File getTempMediaFile() {
		return newFile(DOWNLOAD_IMAGE_PATH_TEMP);
	}

	public static File getSavePath() {
		return newFile(SAVE_IMAGE_PATH);
	}

	private static File newFile(String folder) {
		File dir = new File(folder);
		if (!dir.exists()) dir.mkdirs();
		return new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
	}

	/**
	 * Opens the store page of packageName, of this app when it is null: the market app first,
	 * the web page when no app answers it.
	 */
	public static void goToMarket(Context context, String packageName) {
		if (packageName == null) packageName = context.getPackageName();
		try {
			context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(MARKET_URL + packageName)));
		} catch (ActivityNotFoundException e) {
			context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(STORE_URL + packageName)));
		}
	}

	/**
	 * Opens the app when it is installed, else its store page.
	 */
	public static void goToApp(Context context, String packageName) {
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(packageName);
		if (launch != null) context.startActivity(launch);
		else goToMarket(context, packageName);
	}

	public static void onShareApp(Activity activity) {
		Intent share = new Intent(Intent.ACTION_SEND);
		share.setType("text/plain");
		share.putExtra(Intent.EXTRA_TEXT, activity.getString(R.string.app_name) + ": " + STORE_URL + activity.getPackageName());
		activity.startActivity(Intent.createChooser(share, "Share"));
	}
}
