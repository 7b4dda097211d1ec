/*
 * Exercises the install-order screens under Robolectric against a local cloud stub. The stub is
 * seeded with one user, one install company offering two device models, and two orders of that
 * user: one in status 0, and one in status 20 with a finish time. The list activity shows each
 * status in its own fragment tab. One test opens a finished order's detail from its row, one fills
 * the add form and returns its result to the list, and one checks the form's refusals. The helpers
 * pick area, company and model through dialogs, waiting on fields read by reflection because those
 * lists load asynchronously.
 */
package com.talvatia.smarthome.activity.newintall_list;

import static com.talvatia.smarthome.Cloud.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.talvatia.cloudstub.CloudServer;
import com.talvatia.smarthome.Cloud;
import com.talvatia.smarthome.R;
import com.talvatia.smarthome.activity.new_install_detail.NewInstallDetailActivity;
import com.talvatia.smarthome.activity.newisntall.NewInstallAddActivity;
import com.talvatia.smarthome.tool.UserPrefs;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** New-install orders from the personal page: the tabs by status, the detail, and adding an order. */
@RunWith(RobolectricTestRunner.class)
public class NewInstallListActivityTest {

    private CloudServer server;
    private NewInstallListActivity list;

    @Before
    public void open() throws Exception {
        server = Cloud.start("--user", "13800000001:secret:Alice");
        String uid = server.state().userByPhone("13800000001").id;
        UserPrefs.putString("user_id", uid);
        // The company's first-level region and its model list are what the add form is expected to
        // offer once an area is picked.
        server.state().records("companies").add(json("{Id:'C1',Name:'Install Co',Address:{RegionLv1:{Id:'110000',Name:'北京市'}},"
                + "DeviceModelList:[{Id:'M1',Name:'AX3000'},{Id:'M2',Name:'AX1800'}]}"));
        // The last argument is the finish time in seconds; zero marks the waiting order and also
        // leaves its Sn list empty.
        server.state().records("installOrders").add(order("I1", uid, 0, "Waiting Rd 1", 0));
        server.state().records("installOrders").add(order("I2", uid, 20, "Finished Rd 2", 1700000000L));
        // started as the personal page's rl_install does: no extras
        list = Robolectric.buildActivity(NewInstallListActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                NewInstallListActivity.class)).setup().get();
    }

    @After
    public void close() {
        server.stop();
    }

    @Test
    public void eachTabShowsItsOwnOrdersAndARowOpensTheDetail() throws Exception {
        // Orders load asynchronously, so the first tab is polled until the waiting order appears;
        // the finished order must not be on it.
        Cloud.await(() -> texts(list.orderFragment.getView()).contains("Waiting Rd 1"));
        assertFalse(texts(list.orderFragment.getView()).contains("Finished Rd 2"));
        // The second radio button switches to the finished tab, which shows only the status-20
        // order.
        list.findViewById(R.id.rb_finish).performClick();
        Cloud.await(() -> texts(list.finishFragment.getView()).contains("Finished Rd 2"));
        assertFalse(texts(list.finishFragment.getView()).contains("Waiting Rd 1"));

        RecyclerView rows = list.finishFragment.getView().findViewById(R.id.recyclerView);
        // Tapping a row starts the detail screen with the order id as the Id extra; Robolectric
        // only records the intent, so the detail is built from it by hand.
        rows.getChildAt(0).findViewById(R.id.order_layout).performClick();
        Intent intent = shadowOf(list).getNextStartedActivity();
        assertEquals("I2", intent.getStringExtra("Id"));
        Activity detail = Robolectric.buildActivity(NewInstallDetailActivity.class, intent).setup().get();
        TextView finish = detail.findViewById(R.id.finish_time_tv);
        // The detail fetches the order itself, so its fields stay empty until the finish time text
        // appears.
        Cloud.await(() -> finish.getText().length() > 0);
        assertTrue(finish.getText().toString().startsWith("2023-11-1"));
        // Each detail line is a label resource followed by the order field, here the address label
        // plus the AddressInfo value.
        assertEquals(detail.getString(R.string.address_str) + "Finished Rd 2", ((TextView) detail.findViewById(R.id.address_tv)).getText().toString());
        assertEquals(detail.getString(R.string.contact_tel_str) + "13900000002", ((TextView) detail.findViewById(R.id.phone_tv)).getText().toString());
        // The device line ends with the model name and its count in full-width parentheses, taken
        // from the Device entry with DeviceNum 2.
        assertTrue(((TextView) detail.findViewById(R.id.device_type_num_tv)).getText().toString().endsWith("AX3000 （2）"));
        // The finished order's serial list is shown in the trouble-type field.
        assertEquals("SN9", ((TextView) detail.findViewById(R.id.trouble_type_tv)).getText().toString());
    }

    @Test
    public void anAddedOrderShowsOnReturn() throws Exception {
        Cloud.await(() -> texts(list.orderFragment.getView()).contains("Waiting Rd 1"));
        list.findViewById(R.id.rl_add).performClick();
        // The add form is started for result, so the intent is taken from the for-result queue and
        // reused when the result is delivered.
        Intent intent = shadowOf(list).getNextStartedActivityForResult().intent;
        NewInstallAddActivity add = Robolectric.buildActivity(NewInstallAddActivity.class, intent).setup().get();

        pickAreaCompanyAndModel(add);
        ((EditText) add.findViewById(R.id.et_device_num)).setText("2");
        add.findViewById(R.id.ll_add_more).performClick();
        add.findViewById(R.id.ll_add_more).performClick();
        ViewGroup rows = add.findViewById(R.id.ll_device_contain);
        // Of two extra rows the second is deleted, leaving one extra row whose model becomes the
        // second one offered, with count 1.
        rows.getChildAt(1).findViewById(R.id.ll_delete).performClick();
        assertEquals(1, rows.getChildCount());
        rows.getChildAt(0).findViewById(R.id.et_install_device_type).performClick();
        pick(1);
        ((EditText) rows.getChildAt(0).findViewById(R.id.et_device_num)).setText("1");
        ((EditText) add.findViewById(R.id.et_contact_name)).setText("Bob");
        ((EditText) add.findViewById(R.id.et_contact_phone)).setText("13900000009");
        ((EditText) add.findViewById(R.id.et_address_info)).setText("New Rd 3");
        add.findViewById(R.id.tv_add_now).performClick();
        // Submitting is asynchronous; the form finishing signals that the cloud accepted the
        // order.
        Cloud.await(add::isFinishing);

        JsonObject saved = server.state().records("installOrders").get(2);
        // The stored order is the third record; DeviceNum 3 is the sum of the row counts 2 and 1,
        // and Device[1] holds the extra row's model.
        assertEquals(3, saved.get("DeviceNum").getAsInt());
        assertEquals("AX1800", saved.getAsJsonArray("Device").get(1).getAsJsonObject().get("CategoryName").getAsString());
        // Robolectric does not pass results between activities built separately, so the add form's
        // result code is delivered to the list by hand, which triggers its refresh.
        shadowOf(list).receiveResult(intent, shadowOf(add).getResultCode(), null);
        Cloud.await(() -> texts(list.orderFragment.getView()).contains("New Rd 3"));
        // The refreshed tab still shows the older waiting order next to the new one.
        assertTrue(texts(list.orderFragment.getView()).contains("Waiting Rd 1"));
    }

    @Test
    public void theFormRefusesACompanyBeforeTheAreaAndAnOrderWithoutPhone() throws Exception {
        NewInstallAddActivity add = Robolectric.buildActivity(NewInstallAddActivity.class).setup().get();
        // Choosing a company before an area is refused at once with a toast asking for the area.
        add.findViewById(R.id.et_install_company).performClick();
        assertEquals(add.getString(R.string.please_select_install_area), ShadowToast.getTextOfLatestToast());

        pickAreaCompanyAndModel(add);
        // With no contact name, phone or address the cloud answers with a parameter error; the
        // form shows it as a toast, stays open, and no third order is stored.
        add.findViewById(R.id.tv_add_now).performClick();
        Cloud.await(() -> add.getString(R.string.CodeParamsError).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(add.isFinishing());
        assertEquals(2, server.state().records("installOrders").size());
    }

    /** Picks the area, then the first company and device model that the cloud offers for it. */
    private static void pickAreaCompanyAndModel(NewInstallAddActivity add) throws InterruptedException {
        add.findViewById(R.id.et_install_address).performClick();
        com.talvatia.smarthome.dialog.AddressSelectDialog area = (com.talvatia.smarthome.dialog.AddressSelectDialog) ShadowDialog.getLatestDialog();
        // The area dialog's districtId field is read by reflection and polled until it holds the
        // district used by the seeded orders, and only then is the dialog confirmed.
        Cloud.await(() -> "110101".equals(ReflectionHelpers.getField(area, "districtId")));
        area.findViewById(R.id.tv_comfirm).performClick();
        // Companies for the chosen area load after confirming, so the company picker is tapped
        // only once that field is set; the same wait applies to deviceModels after the company is
        // picked.
        Cloud.await(() -> ReflectionHelpers.getField(add, "companies") != null);
        add.findViewById(R.id.et_install_company).performClick();
        pick(0);
        Cloud.await(() -> ReflectionHelpers.getField(add, "deviceModels") != null);
        add.findViewById(R.id.et_install_device_type).performClick();
        pick(0);
    }

    /** Taps the row at that position in the select dialog on show. */
    private static void pick(int position) {
        RecyclerView items = ShadowDialog.getLatestDialog().findViewById(R.id.recycleview);
        // Robolectric never lays out the select dialog's list on its own, so it is measured and
        // laid out before its rows can be found and tapped.
        items.measure(0, 0);
        items.layout(0, 0, 480, 800);
        items.getChildAt(position).findViewById(R.id.ll_item).performClick();
    }

    private static JsonObject order(String id, String uid, int status, String addressInfo, long finished) {
        // Builds an order whose Sn array holds one serial only when finished is positive, so the
        // waiting order gets an empty serial list; status and address text are the only other
        // varying fields.
        return json("{Id:'" + id + "',OrderNo:'NO-" + id + "',Uid:'" + uid + "',CompanyId:'C1',NickName:'Carol',"
                + "Address:{RegionLv1:{Id:'110000',Name:'北京市'},RegionLv2:{Id:'110100',Name:'市辖区'},RegionLv3:{Id:'110101',Name:'东城区'},Info:'" + addressInfo + "'},"
                + "AddressInfo:'" + addressInfo + "',Tel:'13900000002',TypeName:'AX3000',Type:'2',Backup:'',DeviceNum:2,"
                + "Device:[{CategoryId:'M1',CategoryName:'AX3000',DeviceNum:2}],Status:" + status + ",CreateTime:1699990000,"
                + "FinishTime:" + finished + ",Sn:[" + (finished > 0 ? "'SN9'" : "") + "],InstallUser:'Dan',InstallTel:'13700000000',InstallAddressInfo:''}");
    }

    private static JsonObject json(String text) {
        // JsonParser.parseString parses leniently, so the single-quoted strings and unquoted names
        // in this file are accepted.
        return JsonParser.parseString(text).getAsJsonObject();
    }
}
