/*
 * Seeds the server with two repair orders for one user, one on each bound device, and then opens
 * RepairListActivity. The order with status 0 must appear only in the waiting tab, and the order
 * with status 20 only in the finished tab. The finished row then opens OrderDetailActivity, whose
 * labelled fields must match the seeded JSON. Orders are built by order() and appended straight to
 * the server's "repairOrders" records before the activity starts.
 */
package com.talvatia.smarthome.activity.repairlist;

import static com.talvatia.smarthome.Cloud.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.talvatia.cloudstub.CloudServer;
import com.talvatia.smarthome.Cloud;
import com.talvatia.smarthome.R;
import com.talvatia.smarthome.activity.repairorderdetail.OrderDetailActivity;
import com.talvatia.smarthome.tool.UserPrefs;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The repair list from the personal page: each tab shows its own orders; a row opens the detail. */
@RunWith(RobolectricTestRunner.class)
public class RepairListActivityTest {

    private CloudServer server;

    @Before
    public void open() throws Exception {
        // Two devices, SN1 and SN2, both bound to the same phone, so both orders belong to one
        // user.
        server = Cloud.start("--user", "13800000001:secret:Alice", "--device", "SN1:AX3000:0", "--bind", "SN1:13800000001",
                "--device", "SN2:AX1800:0", "--bind", "SN2:13800000001");
        // The seeded orders use this server-assigned id as their Uid.
        String uid = server.state().userByPhone("13800000001").id;
        UserPrefs.putString("user_id", uid);
        // R1 has status 0 and a finish time of 0; its info "Repair Rd 1" is the marker searched
        // for in the waiting tab.
        server.state().records("repairOrders").add(order("R1", uid, "SN1", 0, "Repair Rd 1", 0));
        // R2 has status 20 and a nonzero finish time; its info "Repair Rd 2" is the marker
        // searched for in the finished tab.
        server.state().records("repairOrders").add(order("R2", uid, "SN2", 20, "Repair Rd 2", 1700000000L));
    }

    @After
    public void close() {
        server.stop();
    }

    @Test
    public void eachTabShowsItsOwnOrdersAndTheDetailShowsTheFinishedOne() throws Exception {
        RepairListActivity list = Robolectric.buildActivity(RepairListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), RepairListActivity.class)).setup().get();
        // The waiting tab loads asynchronously, so the test waits for R1's marker in that
        // fragment's view.
        Cloud.await(() -> texts(list.waitTakeFragment.getView()).contains("Repair Rd 1"));
        // Checked only after R1 has appeared, so a list that has not loaded yet cannot pass this
        // assertion.
        assertFalse(texts(list.waitTakeFragment.getView()).contains("Repair Rd 2"));
        list.findViewById(R.id.rb_finish).performClick();
        // Tapping the finished radio button loads the finished fragment, which must show R2's
        // marker.
        Cloud.await(() -> texts(list.finishFragment.getView()).contains("Repair Rd 2"));
        assertFalse(texts(list.finishFragment.getView()).contains("Repair Rd 1"));

        RecyclerView rows = list.finishFragment.getView().findViewById(R.id.recyclerView);
        // Row 0 of the finished list is R2, the only finished order; tapping it starts the detail.
        rows.getChildAt(0).findViewById(R.id.ll_order).performClick();
        Intent intent = shadowOf(list).getNextStartedActivity();
        Activity detail = Robolectric.buildActivity(OrderDetailActivity.class, intent).setup().get();
        TextView finish = detail.findViewById(R.id.finish_time_tv);
        // The detail fills its views after a load, so the test waits until the finish time text is
        // non-empty.
        Cloud.await(() -> finish.getText().length() > 0);
        assertTrue(finish.getText().toString().startsWith("2023-11-1"));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.finish_layout).getVisibility());
        // Each detail label is its resource prefix followed by the raw value from R2's JSON.
        assertEquals(detail.getString(R.string.sn_code) + "SN2", text(detail, R.id.device_sn_tv));
        assertEquals(detail.getString(R.string.trouble_type_str) + "Power", text(detail, R.id.trouble_type_tv));
        assertEquals(detail.getString(R.string.slove_plan_str) + "New adapter", text(detail, R.id.slove_way_tv));
        assertEquals(detail.getString(R.string.contact_tel_str) + "13900000002", text(detail, R.id.phone_tv));
        // The address is the three region names joined with the Info text, with no separators.
        assertEquals(detail.getString(R.string.address_str) + "北京市市辖区东城区Repair Rd 2", text(detail, R.id.address_tv));
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Builds lenient single-quoted JSON that Gson's JsonParser accepts; only id, uid, sn, status,
     * info and finish time vary, and each is spliced in unescaped, so none of them may contain a
     * quote.
     */
    private static JsonObject order(String id, String uid, String sn, int status, String info, long finished) {
        return JsonParser.parseString("{Id:'" + id + "',OrderNo:'NO-" + id + "',Uid:'" + uid + "',Sn:'" + sn + "',CompanyId:'CO-" + sn + "',"
                + "NickName:'Carol',Tel:'13900000002',Desc:'No signal',CategoryId:'',CategoryName:'',Images:[],"
                + "Address:{RegionLv1:{Id:'110000',Name:'北京市'},RegionLv2:{Id:'110100',Name:'市辖区'},RegionLv3:{Id:'110101',Name:'东城区'},Info:'" + info + "'},"
                + "Status:" + status + ",CreateTime:1699990000,FinishTime:" + finished + ",FaultCategoryName:'Power',"
                + "FaultDesc:'Adapter broken',FaultPlan:'New adapter',FaultImages:[]}").getAsJsonObject();
    }
}
