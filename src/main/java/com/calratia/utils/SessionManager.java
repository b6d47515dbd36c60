/*
 * Reads and writes boolean settings in a private SharedPreferences file named by the app_name
 * string, using the KEY_ constants as keys. When a key was never written, reads fall back to a
 * default.
 */
package com.calratia.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

import com.scanmecode.qrcodereader.R;

public class SessionManager {

	SharedPreferences pref;
	SharedPreferences.Editor editor;
	Context _context;
	int PRIVATE_MODE = Context.MODE_PRIVATE;

	@SuppressLint("CommitPrefEdits")
	public SessionManager(Context context) {
		this._context = context;
		// The file name comes from a string resource, so changing app_name points at a new file
		// and earlier settings are no longer read.
		String PREF_NAME = _context.getResources().getString(
				R.string.app_name);
		pref = _context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
		editor = pref.edit();
	}

	public static final String KEY_AUTOFOCUS = "isautofocus";
	public static final String KEY_INVERTSCAN = "isinvert";
	public static final String KEY_BEEP = "isbeep";
	public static final String KEY_VIBRATE = "isvibrate";
	public static final String KEY_FLASHSTATE = "flashstate";
	public static final String KEY_COPYTOCLIPBOARD = "isCopyclipboard";
	/**
	 * A key that was never written reads as true, so through this overload every setting defaults
	 * to on.
	 */
	public boolean GetKEY(String Key) {

		if (pref.contains(Key)) {

			return pref.getBoolean(Key, true);
		} else {
			return true;
		}
	}
	public boolean GetKEY(String Key,boolean defaultvalue) {

		if (pref.contains(Key)) {

			return pref.getBoolean(Key, defaultvalue);
		} else {
			return defaultvalue;
		}
	}

	public void UpdateKey(String Key, boolean Value) {

		// Each call takes a fresh editor and commits, which writes before returning; the success
		// result is ignored.
		pref.edit().putBoolean(Key, Value).commit();
	}

}
