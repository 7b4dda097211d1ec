/*
 * Writes speed results straight into the cache's DAO, with no server involved, and opens the
 * history list on them. One test checks that the list has one row per stored result, that
 * onRefresh picks up a newly stored row, and that tapping a row opens its detail with the matching
 * values. The other test checks that the clear action deletes the stored results only when the
 * dialog is confirmed, and that the list then empties.
 */
package com.talvatia.smarthome.activity.speedlist;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talvatia.smarthome.R;
import com.talvatia.smarthome.activity.speeddetail.SpeedDetailActivity;
import com.talvatia.smarthome.cache.store.SpeedCacheHolder;
import com.talvatia.smarthome.cache.store.SpeedResultCache;
import com.talvatia.smarthome.model.SpeedResultData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The history, opened from the speed test's history icon, with two stored results. */
@RunWith(RobolectricTestRunner.class)
public class SpeedListActivityTest {

    /**
     * Obtained once per test instance; its dao is read and written directly to set up and check
     * the stored rows.
     */
    private final SpeedResultCache cache = new SpeedCacheHolder().getCache();
    private SpeedListActivity screen;
    private RecyclerView list;

    /**
     * Only the rate and delay vary; the test time is the current clock, and the wifi type and SSID
     * are fixed.
     */
    private void store(double down, int delay) {
        SpeedResultData row = new SpeedResultData();
        row.setTestTime(System.currentTimeMillis());
        row.setDownRate(down);
        row.setDelay(delay);
        row.setWifiType(1);
        row.setSsid("home");
        cache.dao.insert(row);
    }

    @Before
    public void open() {
        // Clears the store so the counts start from exactly the two rows stored next.
        cache.dao.deleteAll();
        store(8.5, 3);
        store(12.25, 7);
        screen = Robolectric.buildActivity(SpeedListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SpeedListActivity.class)).setup().get();
        list = screen.findViewById(R.id.recyclerView);
        // Lets the list's load on the main looper finish before any rows are counted.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void listsRefreshesAndOpensAResult() {
        assertEquals(2, list.getChildCount());
        store(30.0, 1);
        // onRefresh is called directly, as a pull to refresh would call it, so the third row must
        // appear.
        screen.onRefresh();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, list.getChildCount());

        // Row 1 is the 12.25/7 result, so the first two rows keep insertion order.
        list.getChildAt(1).findViewById(R.id.ll_spped_item).performClick();
        Intent detail = shadowOf(screen).getNextStartedActivity();
        assertEquals(SpeedDetailActivity.class.getName(), detail.getComponent().getClassName());
        SpeedDetailActivity shown = Robolectric.buildActivity(SpeedDetailActivity.class, detail).setup().get();
        assertEquals("12.25", ((TextView) shown.findViewById(R.id.tv_down_load)).getText().toString());
        assertEquals("7", ((TextView) shown.findViewById(R.id.tv_delay)).getText().toString());
    }

    @Test
    public void deletesEverythingOnlyAfterConfirming() {
        screen.findViewById(R.id.actionbar_right).performClick();
        // Cancelling must leave both stored rows in place.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_remind_cancel).performClick();
        assertEquals(2, cache.dao.loadAll().size());
        screen.findViewById(R.id.actionbar_right).performClick();
        // A second tap of the action opens a fresh dialog, and confirming it deletes all rows.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_remind_confirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, cache.dao.loadAll().size());
        // The list shows no rows once the store is empty.
        assertEquals(0, list.getChildCount());
    }
}
