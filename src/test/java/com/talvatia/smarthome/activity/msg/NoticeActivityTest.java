/*
 * Starts the stub with Alice and Bob, binds SN1 to Alice's phone, and adds two notices built from
 * Bob's and Alice's ids and SN1. Signed in as Alice, the home screen must show 2 on its badge.
 * Tapping the bell starts NoticeActivity for a result, and the test builds that screen from the
 * same intent. Granting or denying goes through a RemindDialog and shows in the stub's
 * device.authorized. After a grant and a mark-read, back finishes the notices, and its result
 * code, handed to home, hides the message area. row finds rows by title after list has run pending
 * work and laid the list out.
 */
package com.talvatia.smarthome.activity.msg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talvatia.cloudstub.CloudServer;
import com.talvatia.cloudstub.CloudState;
import com.talvatia.smarthome.Cloud;
import com.talvatia.smarthome.R;
import com.talvatia.smarthome.activity.home.HomeActivity;
import com.talvatia.smarthome.base.wss.common.widget.dialog.remind.RemindDialog;
import com.talvatia.smarthome.tool.UserPrefs;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Notices from the device list's bell: grant a request, mark one read, or deny; the badge drops on return. */
@RunWith(RobolectricTestRunner.class)
public class NoticeActivityTest {

    private CloudServer server;
    private CloudState.Device device;
    private String bob;
    private Activity home;
    private Intent bell;
    private Activity notices;

    @Before
    public void open() throws Exception {
        server = Cloud.start("--user", "13800000001:secret:Alice", "--user", "13800000002:secret:Bob",
                "--device", "SN1:AX3000:0", "--bind", "SN1:13800000001");
        String alice = server.state().userByPhone("13800000001").id;
        bob = server.state().userByPhone("13800000002").id;
        device = server.state().device("SN1");
        // Bob is in this notice's readBy, yet Alice's badge still counts it, as the wait for 2
        // below shows.
        server.state().addNotice(2, bob, alice, "SN1").readBy.add(bob);
        server.state().addNotice(2, bob, alice, "SN1").authCode = 5;
        UserPrefs.putString("user_id", alice);
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        TextView badge = home.findViewById(R.id.tv_msg);
        // contentEquals because getText returns a CharSequence, not necessarily a String.
        Cloud.await(() -> "2".contentEquals(badge.getText()));
        home.findViewById(R.id.rk_msg).performClick();
        // The for-result record keeps the requesting intent, which receiveResult is later given so
        // the result matches this request.
        bell = shadowOf(home).getNextStartedActivityForResult().intent;
        notices = Robolectric.buildActivity(NoticeActivity.class, bell).setup().get();
        Cloud.await(() -> row("Device authorization request") != null);
    }

    @After
    public void close() {
        server.stop();
    }

    @Test
    public void grantingAndMarkingReadEmptyTheBadgeOnReturn() throws Exception {
        row("Device authorization request").findViewById(R.id.tv_auth).performClick();
        ((RemindDialog) ShadowDialog.getLatestDialog()).findViewById(R.id.tv_remind_confirm).performClick();
        // Once a row reads Authorization given, the stub's device lists Bob as authorized.
        Cloud.await(() -> row("Authorization given") != null);
        assertTrue(device.authorized.contains(bob));

        row("Device notice").findViewById(R.id.tv_auth).performClick();
        // Marking read hides that row's tv_auth button.
        Cloud.await(() -> row("Device notice") != null && row("Device notice").findViewById(R.id.tv_auth).getVisibility() == View.GONE);

        notices.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(notices.isFinishing());
        // Delivers the notice screen's own result code to home with the original bell intent.
        shadowOf(home).receiveResult(bell, shadowOf(notices).getResultCode(), null);
        Cloud.await(() -> home.findViewById(R.id.rl_msg).getVisibility() == View.GONE);
    }

    @Test
    public void denyingKeepsTheDeviceToItsOwner() throws Exception {
        row("Device authorization request").findViewById(R.id.tv_auth).performClick();
        ((RemindDialog) ShadowDialog.getLatestDialog()).findViewById(R.id.tv_remind_cancel).performClick();
        Cloud.await(() -> row("Authorization refused") != null);
        // Cancel in the dialog leaves no one authorized on the device.
        assertTrue(device.authorized.isEmpty());
    }

    private RecyclerView list() {
        // Runs posted work first so adapter updates apply before the rows are measured.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = notices.findViewById(R.id.recyclerView);
        // A fixed 480 by 4000 frame, tall enough for every notice row; RecyclerView creates child
        // views only for rows that fit.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        return list;
    }

    /** The row whose title reads so, or null. */
    private View row(String title) {
        RecyclerView list = list();
        for (int i = 0; i < list.getChildCount(); i++) {
            if (title.contentEquals(((TextView) list.getChildAt(i).findViewById(R.id.notice_title_tv)).getText())) {
                return list.getChildAt(i);
            }
        }
        return null;
    }
}
