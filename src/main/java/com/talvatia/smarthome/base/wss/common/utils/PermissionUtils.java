/*
 * Turns an XXPermissions request into an RxJava Observable of Boolean: true when the permissions
 * are already held or are granted, false when they are denied. Work is subscribed on the IO
 * scheduler and results arrive on the main thread. The emitter is never completed, so a subscriber
 * gets at most one value and no onComplete. A separate dialog sends the user to system settings to
 * grant permissions by hand.
 */
package com.talvatia.smarthome.base.wss.common.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;

import com.hjq.permissions.OnPermission;
import com.hjq.permissions.XXPermissions;
import com.talvatia.smarthome.R;
import com.talvatia.smarthome.base.wss.common.widget.dialog.remind.RemindDialog;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.List;

public final class PermissionUtils {

    public static Observable<Boolean> requestPermissions(Activity activity, String... permissions) {
        return Observable.<Boolean>create(
                emitter -> requestPermissionsWithEmitter(activity, permissions, emitter)
        )
        //被观察者对Observable事件的产生和发送所在的线程
        .subscribeOn(Schedulers.io())
        //观察者的回调发生在主线程
        .observeOn(AndroidSchedulers.mainThread());
    }

    private static void requestPermissionsWithEmitter(Activity activity, String[] permissions, ObservableEmitter emitter) {
        if (XXPermissions.isHasPermission(activity, permissions)) {
            emitter.onNext(true);
            return;
        }

        // A finishing or destroyed activity ends the request silently: no value and no error reach
        // the subscriber.
        if (activity.isFinishing() || activity.isDestroyed()) {
            return;
        }

        XXPermissions.with(activity).permission(permissions).request(new OnPermission() {
            @Override
            public void hasPermission(List<String> granted, boolean isAll) {
                emitter.onNext(true);
            }
            @Override
            public void noPermission(List<String> denied, boolean quick) {
                emitter.onNext(false);
                ToastUtils.showToast(activity, "您必须授权必要权限才可使用该功能！");
            }
        });
    }

    /**
     * Asks for the external storage read and write permissions together.
     */
    public static Observable<Boolean> requestStoragePermissions(Activity activity) {
        return requestPermissions(
                activity,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
        );
    }

    public static void showPermissionDialog(Activity activity, String title) {
        RemindDialog remindDialog = new RemindDialog(activity);
        remindDialog.setMessage(title + activity.getString(R.string.please_to_set_permission));
        remindDialog.setConfirmText(activity.getString(R.string.sure));
        remindDialog.setTitle(activity.getString(R.string.permission_deny_hint));
        remindDialog.confirmListener = dialog -> {
            dialog.dismiss();

            // This opens the system list of installed apps rather than the details page of this
            // app.
            Intent intent = new Intent(Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS);
            activity.startActivity(intent);
        };

        remindDialog.show();
    }
}
