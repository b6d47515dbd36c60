/*
 * Stores boolean settings in a private SharedPreferences file and reads them back, defaulting to
 * true. The key constants name the settings that callers read and write.
 */
package com.ralsarex.qrcodereader.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

import com.scanmecode.qrcodereader.R;

public class SessionManager {

    public static final String KEY_COPYTOCLIPBOARD = "isCopyclipboard";
    public static final String KEY_FLASHSTATE = "flashstate";

    public static final String KEY_INVERTSCAN = "isinvert";
    public static final String KEY_AUTOFOCUS = "isautofocus";
    public static final String KEY_BEEP = "isbeep";
    public static final String KEY_VIBRATE = "isvibrate";

    SharedPreferences pref;
    SharedPreferences.Editor editor;

    Context _context;
    int PRIVATE_MODE = Context.MODE_PRIVATE;

    @SuppressLint("CommitPrefEdits")
    public SessionManager(Context context)
    {
        _context = context;

        // The file is named after the app_name string, so a different or translated app_name reads
        // a different file.
        String PREF_NAME = _context.getResources().getString(R.string.app_name);

        pref = _context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        editor = pref.edit();

    }

    /**
     * Returns true both for a missing key and for a stored true. A non-boolean stored under the
     * key makes getBoolean throw.
     */
    public boolean GetKEY(String Key)
    {
        if(pref.contains(Key))
        {
            return pref.getBoolean(Key, true);
        }else{
            return true;
        }
    }
    /**
     * A missing key returns defaultvalue.
     */
    public boolean GetKEY(String Key, boolean defaultvalue)
    {
        if(pref.contains(Key))
            return pref.getBoolean(Key, defaultvalue);
        else
            return defaultvalue;
    }

    public void UpdateKey(String Key, boolean Value)
    {
        // commit writes synchronously on the calling thread; its success flag is ignored.
        pref.edit().putBoolean(Key,Value).commit();
    }

}
