/*
 * Seeds the stub device's timeLimits settings with two rules under Version 0 or 1, opens the
 * time-limit list and waits for both rows. With Version 0 the list toggles and deletes rows, and
 * its add button starts TimeLimitOldActivity; with Version 1 the add button starts
 * TimeLimitActivity. Each add test first makes one save fail, then saves again and expects exactly
 * three stored rules. It then returns RESULT_OK to the list through receiveResult and waits for a
 * third row. Rows are read only after BlackMenuNodelinkActivityTest.layout has laid the list out.
 */
package com.talvatia.smarthome.activity.limit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.Parcel;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.talvatia.cloudstub.CloudServer;
import com.talvatia.cloudstub.CloudState;
import com.talvatia.smarthome.Cloud;
import com.talvatia.smarthome.R;
import com.talvatia.smarthome.activity.balckmenu.BlackMenuNodelinkActivityTest;
import com.talvatia.smarthome.tool.UserPrefs;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Parent control's time limits, opened as the device screen opens them (no extras). */
@RunWith(RobolectricTestRunner.class)
public class TimeLimitListActivityTest {

    private CloudServer server;
    private TimeLimitListActivity screen;
    private RecyclerView list;

    /**
     * version goes into the Version field and decides which row format and which editor the screen
     * uses.
     */
    private void open(int version) throws Exception {
        server = Cloud.start("--user", "13800000001:secret1", "--device", "SN0001:R1:0", "--bind", "SN0001:13800000001");
        // Gson's parser accepts the unquoted keys. Rule 0 runs from 08:05 to 12:00 on day 1 and
        // rule 1 from 20:30 to 22:00 on day 6, which are the times the rows must show.
        server.state().device("SN0001").settings.put("timeLimits", JsonParser.parseString("{Version:" + version + ",WifiTimeSwitch:["
                + "{Index:0,Enable:1,StartDay:1,StartHour:8,StartMinuter:5,StopDay:1,StopHour:12,StopMinuter:0},"
                + "{Index:1,Enable:1,StartDay:6,StartHour:20,StartMinuter:30,StopDay:6,StopHour:22,StopMinuter:0}]}").getAsJsonObject());
        UserPrefs.putString("sn", "SN0001");
        UserPrefs.putString("key_company_id", "");
        screen = Robolectric.buildActivity(TimeLimitListActivity.class).setup().get();
        list = screen.findViewById(R.id.recyclerView);
        // The rules load in the background; two rows means both seeded rules have arrived.
        Cloud.await(() -> list.getAdapter().getItemCount() == 2);
        // Without a layout pass the recycler view has no child views and getChildAt returns null.
        BlackMenuNodelinkActivityTest.layout(list);
    }

    @After
    public void close() {
        server.stop();
    }

    /**
     * Reads the stub's stored array, so assertions check what was saved rather than what the
     * screen shows.
     */
    private JsonArray rules() {
        return server.state().device("SN0001").settings("timeLimits").getAsJsonArray("WifiTimeSwitch");
    }

    /** Saves once while the device is unknown to the cloud, which refuses it; a retry is not to add the rule twice. */
    private void refuseOneSave(View save) throws Exception {
        // Removing the device makes the stub refuse the save; the same object is put back so the
        // retry finds the two seeded rules.
        CloudState.Device device = server.state().devices.remove("SN0001");
        // Cleared so the wait below ends on this click's toast, not an earlier one; any text
        // counts.
        ShadowToast.reset();
        save.performClick();
        Cloud.await(() -> ShadowToast.getTextOfLatestToast() != null);
        server.state().devices.put("SN0001", device);
    }

    private String text(int row, int id) {
        return ((TextView) list.getChildAt(row).findViewById(id)).getText().toString();
    }

    /** The intent as the system hands it to the started screen: its extras are copies. */
    private static Intent delivered(Intent intent) {
        Parcel parcel = Parcel.obtain();
        intent.writeToParcel(parcel, 0);
        // Rewinds to the start; without it createFromParcel would read past what was written.
        parcel.setDataPosition(0);
        Intent copy = Intent.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        return copy;
    }

    /** Taps a row of the bottom dialog's list (repeat / enable options). */
    private static void pickRow(int row) {
        RecyclerView options = ShadowDialog.getLatestDialog().findViewById(R.id.recycleview);
        // The dialog's rows exist only after this layout pass, and the tap goes to the row's
        // layout_week view.
        BlackMenuNodelinkActivityTest.layout(options);
        options.getChildAt(row).findViewById(R.id.layout_week).performClick();
    }

    @Test
    public void oldFormatListTogglesAndDeletesAnEntry() throws Exception {
        open(0);
        assertEquals("08:05", text(0, R.id.start_tv));
        assertEquals("22:00", text(1, R.id.end_tv));
        // Rule 0 has Enable 1 and its button reads forbidden; once the tap below stores Enable 0,
        // it reads open.
        assertEquals(screen.getString(R.string.forbidden), text(0, R.id.start_btn));

        list.getChildAt(0).findViewById(R.id.start_btn).performClick();
        Cloud.await(() -> rules().get(0).getAsJsonObject().get("Enable").getAsInt() == 0);
        // Lays the list out again on each poll, since the row is rebound after the change.
        Cloud.await(() -> { BlackMenuNodelinkActivityTest.layout(list); return screen.getString(R.string.open).equals(text(0, R.id.start_btn)); });
        assertFalse(screen.isFinishing());

        list.getChildAt(1).findViewById(R.id.delete_btn).performClick();
        // Deleting row 1 must shrink both the stored rules and the list to one.
        Cloud.await(() -> rules().size() == 1 && list.getAdapter().getItemCount() == 1);
        assertFalse(screen.isFinishing());
    }

    @Test
    public void newFormatAddsAnEntryThatShowsOnTheList() throws Exception {
        open(1);
        // In the Version 1 format, row 0 shows its state in status_tv and start_btn carries the
        // switch label instead.
        assertEquals(screen.getString(R.string.open), text(0, R.id.status_tv));
        assertEquals(screen.getString(R.string.time_limit_switch), text(0, R.id.start_btn));
        screen.findViewById(R.id.add_btn).performClick();
        Intent intent = shadowOf(screen).getNextStartedActivity();
        assertEquals(TimeLimitActivity.class.getName(), intent.getComponent().getClassName());
        TimeLimitActivity editor = Robolectric.buildActivity(TimeLimitActivity.class, delivered(intent)).setup().get();

        editor.findViewById(R.id.open_layout).performClick();
        // Row 1 of the enable dialog sets the start state to open, as the next line checks.
        pickRow(1);
        assertEquals(editor.getString(R.string.open), ((TextView) editor.findViewById(R.id.open_start_tv)).getText().toString());
        editor.findViewById(R.id.layout_down).performClick();
        // Idles the main looper so the dialog this click opens is shown before its confirm is
        // tapped; confirming it unchanged gives 00:00.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_comfirm).performClick();
        assertEquals("00:00", ((TextView) editor.findViewById(R.id.start_tv)).getText().toString());
        editor.findViewById(R.id.start_repeat_layout).performClick();
        // Repeat row 3 is saved as StartDay 3 and later shown as wednesday.
        pickRow(3);
        refuseOneSave(editor.findViewById(R.id.save_btn));
        editor.findViewById(R.id.save_btn).performClick();
        Cloud.await(editor::isFinishing);
        // Three is the two seeded rules plus exactly one new one.
        assertEquals(3, rules().size());
        assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
        JsonObject saved = rules().get(2).getAsJsonObject();
        assertEquals(3, saved.get("StartDay").getAsInt());
        assertEquals(1, saved.get("Enable").getAsInt());

        // Hands the editor's result back with the intent the list started it with; the list then
        // reloads to three rows.
        shadowOf(screen).receiveResult(intent, Activity.RESULT_OK, null);
        Cloud.await(() -> list.getAdapter().getItemCount() == 3);
        BlackMenuNodelinkActivityTest.layout(list);
        assertEquals("00:00", text(2, R.id.start_tv));
        assertEquals(screen.getString(R.string.wednesday), text(2, R.id.repeat_start_tv));
    }

    @Test
    public void oldFormatAddsThroughTheOldEditor() throws Exception {
        open(0);
        screen.findViewById(R.id.add_btn).performClick();
        Intent intent = shadowOf(screen).getNextStartedActivity();
        assertEquals(TimeLimitOldActivity.class.getName(), intent.getComponent().getClassName());
        TimeLimitOldActivity editor = Robolectric.buildActivity(TimeLimitOldActivity.class, delivered(intent)).setup().get();
        editor.findViewById(R.id.layout_repeat).performClick();
        // Repeat row 0 later shows as everyday on the new row.
        pickRow(0);
        refuseOneSave(editor.findViewById(R.id.save_btn));
        editor.findViewById(R.id.save_btn).performClick();
        Cloud.await(editor::isFinishing);
        assertEquals(3, rules().size());
        // Saving through the old editor keeps the settings at Version 0.
        assertEquals(0, server.state().device("SN0001").settings("timeLimits").get("Version").getAsInt());
        shadowOf(screen).receiveResult(intent, Activity.RESULT_OK, null);
        Cloud.await(() -> list.getAdapter().getItemCount() == 3);
        BlackMenuNodelinkActivityTest.layout(list);
        assertEquals(screen.getString(R.string.everyday), text(2, R.id.repeats_tv));
    }
}
