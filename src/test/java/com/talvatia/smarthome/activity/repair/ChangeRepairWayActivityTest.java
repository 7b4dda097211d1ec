/*
 * Drives the repair form against a local cloud server that is started fresh for each test. The
 * main test picks an area, types a description, picks two photos and deletes one, then submits. It
 * checks the stored order, and then checks that a second submission for the same device leads to
 * the repair list. A second test shows that an empty phone number is refused before anything is
 * stored. A third test checks that the upload body wrapper can be written twice and yields its
 * full content both times. The user id and serial number are put in UserPrefs in open(), before
 * any activity is built.
 */
package com.talvatia.smarthome.activity.repair;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.talvatia.cloudstub.CloudServer;
import com.talvatia.smarthome.Cloud;
import com.talvatia.smarthome.R;
import com.talvatia.smarthome.activity.repairlist.RepairListActivity;
import com.talvatia.smarthome.base.wss.common.utils.upload.factory.ProgressRequestFactory;
import com.talvatia.smarthome.base.wss.common.widget.dialog.remind.RemindDialog;
import com.talvatia.smarthome.dialog.AddressSelectDialog;
import com.talvatia.smarthome.picture.PictureSelectorActivity;
import com.talvatia.smarthome.tool.UserPrefs;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.Buffer;

import java.io.File;
import java.net.URL;
import java.nio.file.Files;

/** The repair form from the device screens: area, contact, photos uploaded to the stand-in, submit; 533 offers the list. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN")
public class ChangeRepairWayActivityTest {

    /**
     * Per-test server, started in open() and stopped in close(); its state() is read directly to
     * check the stored orders.
     */
    private CloudServer server;

    @Before
    public void open() throws Exception {
        // Registers one user, one device SN1 and a binding of SN1 to that user's phone; the same
        // phone is used below to look the user up.
        server = Cloud.start("--user", "13800000001:secret:Alice", "--device", "SN1:AX3000:0", "--bind", "SN1:13800000001");
        // The user id is taken from the server's own state, so it matches whatever id the server
        // assigned.
        UserPrefs.putString("user_id", server.state().userByPhone("13800000001").id);
        UserPrefs.putString("sn", "SN1");
        // Grants CAMERA on the shadow application up front, so opening the photo picker meets no
        // permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
    }

    @After
    public void close() {
        // Each test starts its own server, so it has to be stopped here to free it for the next
        // test.
        server.stop();
    }

    /** Started as DeviceContrlActivity starts it. */
    private Activity form(String tel) {
        // Province, City and Area go in as empty strings; the main test sets the region through
        // the area dialog instead, and the stored order's region is checked against that choice.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChangeRepairWayActivity.class)
                .putExtra("Sn", "SN1").putExtra("DeviceName", "AX3000").putExtra("NickName", "Alice")
                .putExtra("Address", "Room 1").putExtra("Tel", tel)
                .putExtra("Province", "").putExtra("City", "").putExtra("Area", "");
        // setup() runs the activity through create, start and resume, so its views and listeners
        // are live when get() returns it.
        return Robolectric.buildActivity(ChangeRepairWayActivity.class, intent).setup().get();
    }

    @Test
    public void photosAreUploadedAndTheRepairSubmittedThenASecondOneOffersTheList() throws Exception {
        Activity form = form("13800000001");
        form.findViewById(R.id.contact_zone_tv).performClick();
        // The cast fails the test unless tapping the area text opened an AddressSelectDialog.
        AddressSelectDialog area = (AddressSelectDialog) ShadowDialog.getLatestDialog();
        // Polls the dialog's private districtId until it holds the expected district, so confirm
        // is not pressed before the dialog's selection is filled.
        Cloud.await(() -> "110101".equals(ReflectionHelpers.getField(area, "districtId")));
        area.findViewById(R.id.tv_comfirm).performClick();
        ((EditText) form.findViewById(R.id.desc_et)).setText("No internet");

        // The first cell's image is tapped to open the picker; the two photos differ in size (300
        // and 500 bytes) so the upload can tell them apart.
        RecyclerView grid = form.findViewById(R.id.photo_gv);
        grid.getChildAt(0).findViewById(R.id.iv_grid_image).performClick();
        pickPhotos(shadowOf(form).getNextStartedActivity(), photo("first", 300), photo("second", 500));
        // RecyclerView creates child views only during layout, so the grid is laid out before its
        // children are counted.
        layout(grid);
        // Two picked photos give three cells in the grid.
        assertEquals(3, grid.getChildCount());
        // Deletes cell 0, the 300-byte photo, leaving only the 500-byte one to upload.
        grid.getChildAt(0).findViewById(R.id.iv_grid_delete).performClick();
        layout(grid);
        assertEquals(2, grid.getChildCount());

        form.findViewById(R.id.commit_btn).performClick();
        // The submission finishes asynchronously, so the test waits until a RemindDialog is the
        // latest dialog.
        Cloud.await(() -> ShadowDialog.getLatestDialog() instanceof RemindDialog);
        Dialog done = ShadowDialog.getLatestDialog();
        assertEquals(form.getString(R.string.repair_finish), ((TextView) done.findViewById(R.id.tv_remind_title)).getText().toString());
        done.findViewById(R.id.tv_remind_confirm).performClick();
        // Confirming the success dialog closes the form.
        assertTrue(form.isFinishing());

        JsonObject order = server.state().records("repairOrders").get(0);
        // The region name in the order proves the area picked in the dialog reached the server.
        assertEquals("北京市", order.getAsJsonObject("Address").getAsJsonObject("RegionLv1").get("Name").getAsString());
        assertEquals("No internet", order.get("Desc").getAsString());
        assertEquals(1, order.getAsJsonArray("Images").size());
        URL url = new URL(order.getAsJsonArray("Images").get(0).getAsString());
        // Fetches the uploaded image from its stored URL: 500 bytes means the surviving second
        // photo was sent, not the deleted 300-byte one.
        assertEquals(500, url.openStream().readAllBytes().length);

        // A second form for the same device, now that the server already holds an order for it.
        Activity again = form("13800000001");
        again.findViewById(R.id.commit_btn).performClick();
        // The first dialog can still be the latest one, so the test waits for a different
        // RemindDialog instance.
        Cloud.await(() -> ShadowDialog.getLatestDialog() instanceof RemindDialog && ShadowDialog.getLatestDialog() != done);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_remind_confirm).performClick();
        // Confirming this dialog must start RepairListActivity rather than submit again.
        assertEquals(RepairListActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aRepairWithoutPhoneIsRefused() {
        Activity form = form("");
        form.findViewById(R.id.commit_btn).performClick();
        // An empty Tel extra gives the tel_is_null_str toast on submit.
        assertEquals(form.getString(R.string.tel_is_null_str), ShadowToast.getTextOfLatestToast());
        // No order reaches the server when the phone check fails.
        assertTrue(server.state().records("repairOrders").isEmpty());
    }

    @Test
    public void anUploadBodyWrittenASecondTimeGoesWholeToTheSecondSink() throws Exception {
        // as OkHttp writes it again on a redirect or a retried connection
        RequestBody body = ProgressRequestFactory.createProgressBody(
                RequestBody.create(MediaType.parse("text/plain"), "photo bytes"), (written, length, finished) -> { });
        // The first write goes to a throwaway buffer; the second write must still carry the whole
        // body.
        body.writeTo(new Buffer());
        Buffer second = new Buffer();
        body.writeTo(second);
        assertEquals("photo bytes", second.readUtf8());
    }

    /** Runs the app's picture picker started from the grid and hands it these files as the system picker would. */
    private static void pickPhotos(Intent started, File... files) {
        // The grid must have started the app's own PictureSelectorActivity.
        assertEquals(PictureSelectorActivity.class.getName(), started.getComponent().getClassName());
        Activity picker = Robolectric.buildActivity(PictureSelectorActivity.class, started).setup().get();
        // The picker starts a chooser for a result; that intent is captured so the result can be
        // delivered against it.
        Intent chooser = shadowOf(picker).getNextStartedActivityForResult().intent;
        Intent result = new Intent();
        // The ClipData is built from files[0] and the rest are added as extra items, so at least
        // one file must be passed.
        ClipData clip = ClipData.newRawUri("photos", Uri.fromFile(files[0]));
        for (int i = 1; i < files.length; i++) {
            clip.addItem(new ClipData.Item(Uri.fromFile(files[i])));
        }
        result.setClipData(clip);
        // Delivers RESULT_OK with the clip to the picker, as the system chooser would answer.
        shadowOf(picker).receiveResult(chooser, Activity.RESULT_OK, result);
    }

    private static File photo(String name, int size) throws Exception {
        // A temp .jpg of zero bytes of the given size; only its length is checked later.
        File file = File.createTempFile(name, ".jpg");
        Files.write(file.toPath(), new byte[size]);
        return file;
    }

    private static void layout(RecyclerView grid) {
        // Runs the adapter updates queued on the main looper before measuring.
        shadowOf(Looper.getMainLooper()).idle();
        // Exact 480x2000 bounds make the grid tall enough to lay out every cell.
        grid.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 480, 2000);
    }
}
