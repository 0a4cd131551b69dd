package com.selnovia.util;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.text.format.Time;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Toast;

import com.selnovia.cricketmatch.SynchronizeDataHandler;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Small helpers shared by the screens: master data readiness, connectivity, toasts, progress
 * dialogs, date formatting and device facts.
 */
public class Utilities {

	/**
	 * True once the master list (associations and clubs) has been stored. Until then, when the
	 * device is online, the first download is started and false is returned.
	 */
	public static boolean isMetaDataReady(Activity activity) {
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(activity.getApplicationContext());
		// A missing flag counts as a first launch, so a fresh install always reaches the download
		// branch.
		if (!settings.getBoolean(Constants.FIRST_LAUNCH, true)) {
			return true;
		}
		if (isInternetOn(activity)) {
			// When offline nothing is started, and every later call keeps returning false until a
			// download has stored the list.
			new SynchronizeDataHandler().getUpdatedMasterList(activity, true);
		}
		return false;
	}

	/**
	 * Detaches the background drawables of a view tree and empties its groups, so a destroyed
	 * screen does not keep its bitmaps alive.
	 */
	public static void unbindDrawables(View view) {
		if (view == null) {
			return;
		}
		if (view.getBackground() != null) {
			view.getBackground().setCallback(null);
		}
		// AdapterView is left alone because its removeAllViews throws
		// UnsupportedOperationException. Its children are not unbound either.
		if (view instanceof ViewGroup && !(view instanceof AdapterView)) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				unbindDrawables(group.getChildAt(i));
			}
			group.removeAllViews();
		}
	}

	/**
	 * Shows a toast for the given number of milliseconds.
	 */
	public static void displayToast(Context context, String message, int durationMs) {
		// new Handler() below binds to the calling thread's looper, so this must run on a thread
		// that has one, normally the main thread.
		final Toast toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
		toast.show();
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				toast.cancel();
			}
		}, durationMs);
	}

	/**
	 * Formats a stored "yyyy-MM-dd HH:mm:ss" date time with a strftime pattern such as
	 * "%d/%m/%Y"; an unreadable date gives "".
	 */
	public static String formatDateTime(String strftimeFormat, String dateTime) {
		try {
			Time time = new Time();
			// Locale.US keeps the pattern's digits and separators fixed whatever the device locale
			// is. Only a ParseException gives "", so a null dateTime is not caught here.
			time.set(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).parse(dateTime).getTime());
			return time.format(strftimeFormat);
		} catch (ParseException e) {
			return "";
		}
	}

	public static boolean isInternetOn(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		// With no active network getActiveNetworkInfo gives null, and that counts as offline.
		return info != null && info.isConnected();
	}

	public static ProgressDialog displayProgressDialog(Context context, String title, String message) {
		// The dialog is indeterminate and cannot be cancelled, so the back key does not close it.
		// The caller has to dismiss the returned dialog.
		return ProgressDialog.show(context, title, message, true, false);
	}

	public static String getUniqueIdentifier(Context context) {
		return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	public static boolean deviceHasCamera(Context context) {
		return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA);
	}
}
