/*
 * Tests the home screen's device list fragment against a cloud server started inside the test,
 * with Alice signed in through UserPrefs. Each test calls openHome first, which starts the server
 * with the given devices bound to Alice, opens HomeActivity and waits for the first page of cards.
 * The helpers card, menu and shownSerials then read and tap the list through the live RecyclerView
 * and popup menu. The tests check the results both on screen and in the server's CloudState. The
 * @After method stops the server, so every test must have called openHome.
 */
package com.talvatia.smarthome.activity.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.talvatia.cloudstub.CloudServer;
import com.talvatia.cloudstub.CloudState;
import com.talvatia.smarthome.Cloud;
import com.talvatia.smarthome.R;
import com.talvatia.smarthome.activity.andlink.AndLinkHomeActivity;
import com.talvatia.smarthome.activity.capture.CaptureActivity;
import com.talvatia.smarthome.activity.faceinit.FaceInitActivity;
import com.talvatia.smarthome.activity.home.HomeActivity;
import com.talvatia.smarthome.activity.msg.NoticeActivity;
import com.talvatia.smarthome.activity.roaming.DeviceRoamingActivity;
import com.talvatia.smarthome.activity.speed.SpeedTestActivity;
import com.talvatia.smarthome.model.DeviceData;
import com.talvatia.smarthome.tool.UserPrefs;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** The home screen's device list against the cloud stand-in, as the signed-in user works it. */
@RunWith(RobolectricTestRunner.class)
public class DeviceListFragmentTest {

    /**
     * Alice's phone number, which is also her login key on the stub server; openHome binds every
     * device to her.
     */
    private static final String ALICE = "13800000001";

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Assigned only by openHome, so close() relies on each test having called openHome before it
     * ends.
     */
    private CloudServer server;
    private HomeActivity home;
    private DeviceListFragment list;

    @After
    public void close() {
        server.stop();
    }

    /** The cloud with Alice (and Bob), the devices given, each bound to Alice; then her home screen. */
    private void openHome(String... serials) throws Exception {
        // Bob exists only so that the paging test can file a notice from another user to Alice.
        List<String> args = new ArrayList<>(List.of("--user", ALICE + ":secret1:Alice", "--user", "13800000002:secret2:Bob"));
        for (int i = 0; i < serials.length; i++) {
            // Each serial becomes an AX3000 device whose third field alternates 0, 1, 0 by list
            // position, and is bound to Alice.
            args.addAll(List.of("--device", serials[i] + ":AX3000:" + (i % 2), "--bind", serials[i] + ":" + ALICE));
        }
        server = Cloud.start(args.toArray(new String[0]));
        // The app reads the signed-in user from UserPrefs, so Alice's server-side id must be
        // stored before HomeActivity starts.
        UserPrefs.saveUserId(server.state().userByPhone(ALICE).id);
        // pageType 1 is the extra this test passes to HomeActivity; setup() runs the full
        // lifecycle up to resume.
        home = Robolectric.buildActivity(HomeActivity.class, new Intent(app, HomeActivity.class).putExtra("pageType", 1)).setup().get();
        // The fragment is located among the activity's attached fragments; if none is a
        // DeviceListFragment, list stays null and the await below fails.
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof DeviceListFragment) {
                list = (DeviceListFragment) f;
            }
        }
        // The first page holds at most 10 devices, followed by the add card. With 12 serials the
        // wait is for 11 entries; with 2 serials it is for 3.
        Cloud.await(() -> list.deviceList.size() == Math.min(serials.length, 10) + 1);
    }

    /**
     * The add card's entry has no serial, so it appears as null at the end of the returned list.
     */
    private List<String> shownSerials() {
        List<String> serials = new ArrayList<>();
        for (DeviceData.DeviceItem item : list.deviceList) {
            serials.add(item.getSn());
        }
        return serials;
    }

    /** The card on screen that shows that serial (null: the add card). */
    private View card(String sn) {
        RecyclerView recycler = home.findViewById(R.id.recyclerView);
        // The devices sit at the top and the add card is last, so the list is scrolled to the end
        // that holds the wanted card. The looper is then idled so that the card is bound before
        // its views are read.
        recycler.scrollToPosition(sn == null ? list.deviceList.size() - 1 : 0);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        for (int i = 0; i < recycler.getChildCount(); i++) {
            View card = recycler.getChildAt(i);
            // Every card has the ll_add view; it is visible only on the add card, and that is how
            // the two kinds are told apart.
            boolean isAdd = card.findViewById(R.id.ll_add).getVisibility() == View.VISIBLE;
            // A null serial matches only the add card; otherwise the card must be a device card
            // whose tv_sn text equals the serial.
            if (sn == null ? isAdd : !isAdd && sn.equals(((TextView) card.findViewById(R.id.tv_sn)).getText().toString())) {
                return card;
            }
        }
        throw new AssertionError("no card for " + sn);
    }

    private void menu(String sn, int item) {
        // Opens the card's overflow popup and clicks the item with the given id in the latest
        // popup window.
        card(sn).findViewById(R.id.ll_more).performClick();
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(item).performClick();
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // text is measured as on a device, so a squeezed column wraps and grows
    public void furtherPagesFollowTheShownDevicesBeforeTheAddCardAndTheBadgeCountsUnreadNotices() throws Exception {
        List<String> serials = new ArrayList<>();
        // Builds twelve serials, SN0001 to SN0012, which is two more than fit on the first page.
        for (int i = 1; i <= 12; i++) {
            serials.add(String.format("SN%04d", i));
        }
        openHome(serials.toArray(new String[0]));
        // No notices exist yet, so the message badge must be hidden before anything else is
        // checked.
        Cloud.await(() -> home.findViewById(R.id.rl_msg).getVisibility() == View.GONE);

        RecyclerView recycler = home.findViewById(R.id.recyclerView);
        // Scrolling well past the end makes the list fetch its next page. That page adds SN0011
        // and SN0012 before the add card, giving 13 entries.
        recycler.scrollBy(0, 10000);
        Cloud.await(() -> list.deviceList.size() == 13);
        serials.add(null);
        assertEquals(serials, shownSerials());
        // The total shows all 12 bound devices, not only the 10 from the first page.
        assertEquals("12", ((TextView) home.findViewById(R.id.tv_total_device_num)).getText().toString());

        // Bob asks for SN0001: pulling the list down shows the new notice on the badge
        CloudState state = server.state();
        // The server's handler threads read the same CloudState, so the notice is added while
        // holding its lock.
        synchronized (state) {
            state.addNotice(2, state.userByPhone("13800000002").id, state.userByPhone(ALICE).id, "SN0001");
        }
        // A refresh reloads from the first page, so the list drops back to 10 devices plus the add
        // card (11) and fetches the notice count.
        list.onRefresh();
        Cloud.await(() -> "1".equals(((TextView) home.findViewById(R.id.tv_msg)).getText().toString()));
        assertEquals(View.VISIBLE, home.findViewById(R.id.rl_msg).getVisibility());
        Cloud.await(() -> list.deviceList.size() == 11);
        // with the badge shown, the device cards keep their room
        assertTrue(card("SN0001").getHeight() > 0);
    }

    @Test
    public void renameFromACardMenuRenamesThatCardsDevice() throws Exception {
        openHome("SN0001", "SN0002");
        // the first device was opened last, then the second one is renamed from its menu
        card("SN0001").findViewById(R.id.ll_device_item).performClick();
        assertEquals(DeviceContainActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        menu("SN0002", R.id.ll_change_name);
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.barcode_et)).setText("Study");
        ShadowDialog.getLatestDialog().findViewById(R.id.sure_tv).performClick();

        // Index 1 is SN0002's entry. A size of 3 shows that the list was reloaded to two devices
        // and the add card.
        Cloud.await(() -> list.deviceList.size() == 3 && "Study".equals(list.deviceList.get(1).getNickName()));
        assertEquals("Study", ((TextView) card("SN0002").findViewById(R.id.tv_name)).getText().toString());
        // SN0001 keeps an empty nickname on the server, so only the chosen device was renamed.
        assertEquals("", server.state().device("SN0001").nickName);
    }

    @Test
    public void unbindFromACardMenuAfterConfirmingDropsTheDevice() throws Exception {
        openHome("SN0001", "SN0002");
        menu("SN0001", R.id.ll_device_unbind);
        // The unbind waits for the confirm button of the reminder dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_remind_confirm).performClick();

        Cloud.await(() -> list.deviceList.size() == 2);
        assertEquals(java.util.Arrays.asList("SN0002", null), shownSerials());
        // After the unbind the server records no owner for SN0001.
        assertNull(server.state().device("SN0001").owner);
    }

    @Test
    public void aCardOpensItsDeviceScreenWhoseUnbindShowsInTheListOnReturn() throws Exception {
        openHome("SN0001", "SN0002");
        card("SN0002").findViewById(R.id.ll_device_item).performClick();
        // The device screen is started for a result, and the list reloads when that result comes
        // back below.
        Intent opened = shadowOf(home).getNextStartedActivityForResult().intent;
        assertEquals(AndLinkHomeActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("SN0002", opened.getStringExtra("Sn"));
        // Opening a card also saves its serial in UserPrefs under "sn", which screens started
        // without extras read.
        assertEquals("SN0002", UserPrefs.getString("sn", ""));

        // The device screen is run from the exact intent the card started, so it sees the same
        // "Sn" extra.
        Activity device = Robolectric.buildActivity(AndLinkHomeActivity.class, opened).setup().get();
        device.findViewById(R.id.tv_unbind).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_remind_confirm).performClick();
        // The activity finishes once the server has confirmed the unbind; only then are its result
        // code and intent set.
        Cloud.await(device::isFinishing);
        // Delivers the device screen's result back to the home activity, as the system would on
        // return.
        shadowOf(home).receiveResult(opened, shadowOf(device).getResultCode(), shadowOf(device).getResultIntent());

        Cloud.await(() -> list.deviceList.size() == 2);
        assertEquals(java.util.Arrays.asList("SN0001", null), shownSerials());
    }

    @Test
    public void theRoamingSpeedTestNoticeAndFaceInitEntriesOpenTheirScreens() throws Exception {
        openHome("SN0001", "SN0002");
        menu("SN0002", R.id.ll_romaing);
        Intent roaming = shadowOf(home).getNextStartedActivity();
        assertEquals(DeviceRoamingActivity.class.getName(), roaming.getComponent().getClassName());
        assertEquals("SN0002", roaming.getStringExtra("sn"));
        // The roaming screen receives the "Protcol" extra as 1 for SN0002, the second bound
        // device.
        assertEquals(1, roaming.getIntExtra("Protcol", -1));
        // The three arrays are matched by index: each entry view on the home screen must start the
        // screen class at the same position.
        int[] entries = {R.id.ll_speed_test, R.id.rk_msg, R.id.ll_control};
        Class<?>[] screens = {SpeedTestActivity.class, NoticeActivity.class, FaceInitActivity.class};
        for (int i = 0; i < entries.length; i++) {
            home.findViewById(entries[i]).performClick();
            assertEquals(screens[i].getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void theAddCardOpensTheScannerOnceTheCameraIsAllowed() throws Exception {
        openHome("SN0001", "SN0002");
        // With the camera granted, the tap leads straight to the scanner; the wait covers any
        // asynchronous permission check.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        card(null).findViewById(R.id.cardview_item).performClick();
        Cloud.await(() -> shadowOf(home).peekNextStartedActivity() != null);
        Intent scanner = shadowOf(home).getNextStartedActivity();
        assertEquals(CaptureActivity.class.getName(), scanner.getComponent().getClassName());
        // The scanner is opened with pageType 1.
        assertEquals(1, scanner.getIntExtra("pageType", 0));
    }

    @Test
    public void aRefusedCameraShowsThePermissionDialogInsteadOfTheScanner() throws Exception {
        openHome("SN0001", "SN0002");
        // Denying the permission in the shadow makes the app ask for it, which Robolectric records
        // as an activity started for a result.
        shadowOf(app).denyPermissions(Manifest.permission.CAMERA);
        card(null).findViewById(R.id.cardview_item).performClick();
        Cloud.await(() -> shadowOf(home).peekNextStartedActivityForResult() != null);
        Intent ask = shadowOf(home).getNextStartedActivityForResult().intent;
        // Answers the permission request as the system would. The extras are the platform's
        // request-permissions result keys, and -1 is PackageManager.PERMISSION_DENIED.
        shadowOf(home).receiveResult(ask, Activity.RESULT_OK, new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", new String[]{Manifest.permission.CAMERA})
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[]{-1}));
        Cloud.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertEquals(home.getString(R.string.permission_deny_hint),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_remind_title)).getText().toString());
        // The permission request is the only activity started; no scanner follows it.
        assertEquals(ask, shadowOf(home).getNextStartedActivity());
        assertNull(shadowOf(home).getNextStartedActivity());
    }
}
