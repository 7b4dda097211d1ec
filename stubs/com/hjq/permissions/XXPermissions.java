// Stand-in for com.hjq.permissions.XXPermissions (XXPermissions library, old API): runtime permission requests.
package com.hjq.permissions;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Checks runtime permissions and asks the user for the missing ones through the activity, reporting
 * the outcome to an {@link OnPermission}. The request goes through a headless fragment added to the
 * activity, which receives the activity's permission result.
 */
public final class XXPermissions {

    private final Activity activity;
    private final List<String> permissions = new ArrayList<>();

    private XXPermissions(Activity activity) {
        this.activity = activity;
    }

    public static XXPermissions with(Activity activity) {
        return new XXPermissions(activity);
    }

    public XXPermissions permission(String... permissions) {
        this.permissions.addAll(Arrays.asList(permissions));
        return this;
    }

    /** True when every one of the permissions is granted to the app. */
    public static boolean isHasPermission(Activity activity, String... permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Reports at once when everything is already granted; otherwise asks for the permissions on the
     * main thread and reports the user's answer there: the granted ones to hasPermission, then the
     * denied ones to noPermission.
     */
    public void request(final OnPermission callback) {
        final String[] asked = permissions.toArray(new String[0]);
        if (isHasPermission(activity, asked)) {
            callback.hasPermission(new ArrayList<>(permissions), true);
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (activity.isFinishing() || activity.isDestroyed()) {
                    return;
                }
                PermissionFragment fragment = new PermissionFragment();
                Bundle args = new Bundle();
                args.putStringArray(PermissionFragment.KEY_PERMISSIONS, asked);
                fragment.setArguments(args);
                fragment.callback = callback;
                FragmentManager manager = activity.getFragmentManager();
                manager.beginTransaction().add(fragment, PermissionFragment.TAG).commitAllowingStateLoss();
            }
        });
    }

    /** Headless fragment that makes one permission request and hands the result to the callback. */
    public static final class PermissionFragment extends Fragment {

        static final String TAG = "com.hjq.permissions.PermissionFragment";
        static final String KEY_PERMISSIONS = "permissions";
        private static final int REQUEST_CODE = 0x55;

        OnPermission callback;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            String[] asked = getArguments() == null ? null : getArguments().getStringArray(KEY_PERMISSIONS);
            if (callback == null || asked == null) {
                // Re-created by the system after the request was made: nobody is waiting for it.
                removeSelf();
                return;
            }
            requestPermissions(asked, REQUEST_CODE);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] asked, int[] grantResults) {
            if (requestCode != REQUEST_CODE || callback == null) {
                return;
            }
            List<String> granted = new ArrayList<>();
            List<String> denied = new ArrayList<>();
            boolean quick = false;
            for (int i = 0; i < asked.length; i++) {
                if (i < grantResults.length && grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    granted.add(asked[i]);
                } else {
                    denied.add(asked[i]);
                    // Denied without the system offering a rationale any more: denied for good.
                    if (!getActivity().shouldShowRequestPermissionRationale(asked[i])) {
                        quick = true;
                    }
                }
            }
            OnPermission target = callback;
            callback = null;
            removeSelf();
            if (!granted.isEmpty()) {
                target.hasPermission(granted, denied.isEmpty());
            }
            if (!denied.isEmpty()) {
                target.noPermission(denied, quick);
            }
        }

        private void removeSelf() {
            FragmentManager manager = getFragmentManager();
            if (manager != null) {
                manager.beginTransaction().remove(this).commitAllowingStateLoss();
            }
        }
    }
}
