/*
 * Drives the install-point selection screen under Robolectric against a local cloud stub that
 * holds one user with one bound device. Setup points UserPrefs at that user and device, empties
 * the install list kept in ActivityStack and builds the activity. The test then measures three
 * points, switches the list to the saved history through the action-bar popup, deletes one saved
 * point after confirming, and switches back. The rates object is shared with the measure helper,
 * which writes Tx and Rx into it before each measurement. layout must run after each tap so the
 * RecyclerView has children to inspect.
 */
package com.talvatia.smarthome.activity.newinstall_select;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.talvatia.cloudstub.CloudServer;
import com.talvatia.smarthome.Cloud;
import com.talvatia.smarthome.R;
import com.talvatia.smarthome.base.ActivityStack;
import com.talvatia.smarthome.base.wss.common.widget.ActionBar;
import com.talvatia.smarthome.model.InstallDeviceData;
import com.talvatia.smarthome.tool.UserPrefs;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

/** Install-point selection from "more functions": measure points, keep them, pick the best, delete one. */
@RunWith(RobolectricTestRunner.class)
public class InstallSelectActivityTest {

    private CloudServer server;
    private InstallSelectActivity screen;
    /**
     * The device's "info" settings inside the stub's state; measure overwrites its Tx and Rx so
     * each measuring dialog sees different rates and yields the awaited score.
     */
    private JsonObject rates;

    @Before
    public void open() throws Exception {
        server = Cloud.start("--user", "13800000001:secret", "--device", "SN1:AX3000:0", "--bind", "SN1:13800000001");
        rates = server.state().device("SN1").settings("info");
        UserPrefs.putString("user_id", server.state().userByPhone("13800000001").id);
        UserPrefs.putString("sn", "SN1");
        UserPrefs.putString("key_company_id", "");
        // Starts from an empty install list so points from an earlier test cannot appear in this
        // one.
        ActivityStack.setInstallDtatas(new ArrayList<>());
        screen = Robolectric.buildActivity(InstallSelectActivity.class).setup().get();
    }

    @After
    public void close() {
        server.stop();
    }

    @Test
    public void measuredPointsAreKeptTheBestIsSelectedAndOneIsDeletedAfterConfirming() throws Exception {
        // Rates 500/420, 400/450 and 100/50 are expected to score 98, 96 and 50; each measurement
        // waits for its score before adding the point.
        measure(500, 420, "98");
        measure(400, 450, "96");
        measure(100, 50, "50");
        // The first point has the best score, 98, so it is the one expected to be selected; a
        // point's name is the string resource followed by its 1-based index.
        String first = screen.getString(R.string.chazuo) + 1;
        assertEquals(first, screen.adapter.selectedDevice.getSelectName());
        assertTrue(texts(screen.recyclerView).contains(screen.getString(R.string.chazuo) + 2));

        View icon = ((ActionBar) screen.findViewById(R.id.actionbar)).rightLayout;
        // The right side of the action bar opens a popup whose entries switch between the current
        // points and the saved history.
        icon.performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.history_tv).performClick();
        layout();
        // All three measured points are kept, and the add button is hidden while the history is
        // shown.
        assertEquals(3, screen.installDevices.size());
        assertEquals(View.GONE, screen.addButton.getVisibility());

        // rowLayout(1) is the second point's row; a long press on it asks for confirmation before
        // deleting.
        rowLayout(1).performLongClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.tv_remind_confirm).performClick();
        layout();
        assertFalse(texts(screen.recyclerView).contains(screen.getString(R.string.chazuo) + 2));
        // After deletion the cache under INSTALL_LIST holds two points, so the removal is stored
        // and not only hidden.
        assertEquals(2, screen.installListCache.getList("INSTALL_LIST", InstallDeviceData.class).size());

        icon.performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.current_tv).performClick();
        layout();
        // Back in the current view all three points are listed again, so deleting from the history
        // leaves the current measurements untouched.
        assertEquals(3, screen.installDevices.size());
    }

    /** Opens the measuring dialog with the device at those rates, waits for the score, adds the point. */
    private void measure(int tx, int rx, String score) throws Exception {
        rates.addProperty("Tx", tx);
        rates.addProperty("Rx", rx);
        screen.findViewById(R.id.add_new_install).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView scoreText = dialog.findViewById(R.id.reslut_score_tv);
        // The score arrives asynchronously, so the text is polled; contentEquals compares the
        // CharSequence from getText without converting it first.
        Cloud.await(() -> score.contentEquals(scoreText.getText()));
        dialog.findViewById(R.id.sure_reslut_add_tv).performClick();
        layout();
    }

    private View rowLayout(int point) {
        // Point rows start at child 1 of the list, so point n, counted from 0, is child n + 1; a
        // row is only found once layout has bound it.
        return screen.recyclerView.getChildAt(1 + point).findViewById(R.id.install_points_layout);
    }

    private void layout() {
        // Runs posted main-thread work first, so adapter updates from the taps have happened
        // before the list is laid out.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = screen.recyclerView;
        // Robolectric does not lay views out by itself; a fixed 480 by 4000 pixel pass gives the
        // RecyclerView room to bind every row, so getChildAt and the text search can see them.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
    }

    private static String texts(View view) {
        if (view instanceof TextView) {
            // Each TextView adds its text plus a newline; views that are neither text nor groups
            // add nothing, and children are visited in order, depth first.
            return ((TextView) view).getText() + "\n";
        }
        StringBuilder all = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                all.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return all.toString();
    }
}
