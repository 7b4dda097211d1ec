/*
 * Starts the smarthome LoginActivity from the given activity and passes the phone number as the
 * "phoneNumber" intent extra. The launching activity is not finished.
 */
package com.dortatra.talvatia;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.talvatia.smarthome.activity.login.LoginActivity;

public class TalvatiaActivityOpen {

    public static void open(Activity activity, String phoneNum) {
        Log.d("TalvatiaActivityOpen:", "phoneNum");
        Intent intent = new Intent(activity, LoginActivity.class);

        intent.putExtra("phoneNumber", phoneNum);

        activity.startActivity(intent);
    }

}
