/*
 * Writes the signed-in user's id, username, email, mobile and address into one private preferences
 * file. It does this through a single shared instance bound to the application context.
 */
package com.smart.wash.sharedpref;

import android.content.Context;
import android.content.SharedPreferences;

import com.smart.wash.model.customer;

/**
 * Keeps the signed-in user in the "smartwash" preferences, under the keys the screens read.
 */
public class SharedPrefManager {

    private static final String SHARED_PREF_NAME = "smartwash";
    private static final String KEY_ID = "keyid";
    private static final String KEY_USERNAME = "keyusername";
    private static final String KEY_EMAIL = "keyemail";
    private static final String KEY_MOBILE = "keymobile";
    private static final String KEY_ADDRESS = "keyaddress";

    private static SharedPrefManager mInstance;
    private Context mCtx;

    private SharedPrefManager(Context context) {
        mCtx = context.getApplicationContext();
    }

    public static synchronized SharedPrefManager getInstance(Context context) {
        // Rebuilt whenever a caller brings a different application context, so a new application
        // never writes through an old one's Context.
        if (mInstance == null || mInstance.mCtx != context.getApplicationContext()) {
            mInstance = new SharedPrefManager(context);
        }
        return mInstance;
    }

    public void userLogin(customer user) {
        // Each login overwrites all five keys; apply updates memory at once and writes to disk in
        // the background, so reads made straight after see the new user.
        SharedPreferences sharedPreferences = mCtx.getSharedPreferences(SHARED_PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(KEY_ID, user.getId());
        editor.putString(KEY_USERNAME, user.getUsername());
        editor.putString(KEY_EMAIL, user.getEmail());
        editor.putString(KEY_MOBILE, user.getMobile());
        editor.putString(KEY_ADDRESS, user.getAddress());
        editor.apply();
    }
}
