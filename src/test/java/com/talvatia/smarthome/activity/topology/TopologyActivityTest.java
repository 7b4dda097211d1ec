/*
 * Builds TopologyActivity with no intent, then checks that its family tree view holds three
 * children and that tapping the self view shows that member's name in a toast.
 */
package com.talvatia.smarthome.activity.topology;

import static org.junit.Assert.assertEquals;

import com.talvatia.smarthome.R;
import com.talvatia.smarthome.view.treeview.NewFamilyTreeView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The family tree, started directly (no screen starts it): its embedded member list, a tapped member named. */
@RunWith(RobolectricTestRunner.class)
public class TopologyActivityTest {

    @Test
    public void laysOutTheFamilyAndNamesATappedMember() {
        TopologyActivity topology = Robolectric.buildActivity(TopologyActivity.class).setup().get();
        NewFamilyTreeView tree = topology.findViewById(R.id.family_tree_view);
        // Reads the tree view's children field directly; the member list embedded in the screen
        // gives three.
        assertEquals(3, tree.children.size());
        tree.selfView.performClick();
        assertEquals("吴亦凡", ShadowToast.getTextOfLatestToast());
    }
}
