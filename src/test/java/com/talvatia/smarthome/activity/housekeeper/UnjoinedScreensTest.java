/*
 * Builds each screen on its own, with no cloud stub, and checks only its empty state. That means
 * zero groups in the housekeeper's expandable list, zero items in both tag lists, and a priority
 * screen that builds. The tool and device fragments go through host, which adds the fragment to a
 * bare FragmentActivity's content container and commits at once, so the fragment's view exists
 * when host returns.
 */
package com.talvatia.smarthome.activity.housekeeper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.widget.ExpandableListView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.talvatia.smarthome.R;
import com.talvatia.smarthome.activity.hometool.ToolFragment;
import com.talvatia.smarthome.activity.homedevice.DeviceFragment;
import com.talvatia.smarthome.activity.priority.PriorityMngActivity;
import com.talvatia.smarthome.activity.tagmng.TagManageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Screens that no screen starts and that load nothing, started directly: the housekeeper list, tag
 * management, priority management, and the tool and device pages (fragments no pager holds).
 */
@RunWith(RobolectricTestRunner.class)
public class UnjoinedScreensTest {

    @Test
    public void housekeeperShowsItsEmptyList() {
        SuperHouseKeeperActivity keeper = Robolectric.buildActivity(SuperHouseKeeperActivity.class).setup().get();
        assertEquals(0, ((ExpandableListView) keeper.findViewById(R.id.expandlistview)).getExpandableListAdapter().getGroupCount());
    }

    @Test
    public void tagManagementShowsItsTwoEmptyLists() {
        TagManageActivity tags = Robolectric.buildActivity(TagManageActivity.class).setup().get();
        assertEquals(0, ((RecyclerView) tags.findViewById(R.id.rv_system)).getAdapter().getItemCount());
        assertEquals(0, ((RecyclerView) tags.findViewById(R.id.rv_custom)).getAdapter().getItemCount());
    }

    @Test
    public void priorityManagementOpens() {
        assertNotNull(Robolectric.buildActivity(PriorityMngActivity.class).setup().get());
    }

    private FragmentActivity host(Fragment fragment) {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow rather than commit, so the fragment is created and its view inflated before
        // the caller looks for it, instead of waiting for the main looper.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return host;
    }

    @Test
    public void toolPageOpens() {
        // The bare host holds only the fragment that host added, so index 0 is that fragment.
        assertNotNull(host(new ToolFragment()).getSupportFragmentManager().getFragments().get(0).getView());
    }

    @Test
    public void devicePageBackClosesItsHost() {
        FragmentActivity host = host(new DeviceFragment());
        // Found through the host because the fragment's view sits inside the host's content
        // container.
        host.findViewById(R.id.ll_back).performClick();
        assertEquals(true, host.isFinishing());
    }
}
