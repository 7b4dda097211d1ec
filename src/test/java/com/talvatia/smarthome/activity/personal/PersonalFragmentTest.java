/*
 * Tests the personal page reached from the home screen, under Robolectric against a local cloud
 * stub holding one user. Setup grants the permissions the page's actions check and stores in
 * UserPrefs what a remembered login leaves there. It then builds the home activity, taps the
 * personal tab and clears the started-activity queue, so each test sees only the intents its own
 * taps start. The tests read page texts, edit the nickname, upload an avatar through the picture
 * selector, check for an update against a version record published into the stub, follow the menu
 * rows, and log out. Cloud replies are awaited by polling.
 */
package com.talvatia.smarthome.activity.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.talvatia.cloudstub.CloudServer;
import com.talvatia.smarthome.Cloud;
import com.talvatia.smarthome.R;
import com.talvatia.smarthome.activity.aboutus.AboutUsActivity;
import com.talvatia.smarthome.activity.fogetpwd.ForgetPwdActivity;
import com.talvatia.smarthome.activity.home.HomeActivity;
import com.talvatia.smarthome.activity.login.LoginActivityOld;
import com.talvatia.smarthome.activity.newintall_list.NewInstallListActivity;
import com.talvatia.smarthome.activity.repairlist.RepairListActivity;
import com.talvatia.smarthome.picture.PictureSelectorActivity;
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

import java.io.File;
import java.nio.file.Files;

/** The personal page, the home screen's second page, after a remembered login. */
@RunWith(RobolectricTestRunner.class)
public class PersonalFragmentTest {

    private static final String PHONE = "13800000001";

    private CloudServer server;
    private Activity home;

    @Before
    public void open() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Granted up front so the camera, storage and phone-state checks pass without a permission
        // request.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        server = Cloud.start("--user", PHONE + ":secret1:Alice");
        // what the splash stores after a remembered login
        UserPrefs.saveUserId(server.state().userByPhone(PHONE).id);
        UserPrefs.saveNickName("Alice");
        UserPrefs.saveRememberPassword(true);
        UserPrefs.savePhoneNumber(PHONE);
        UserPrefs.savePassword("secret1");
        // The home screen is started with pageType 1, and the personal page is then opened by
        // tapping its tab.
        Intent intent = new Intent(app, HomeActivity.class).putExtra("pageType", 1);
        home = Robolectric.buildActivity(HomeActivity.class, intent).setup().get();
        home.findViewById(R.id.ll_personal).performClick();
        // Building the home screen and opening its tab may start activities of their own; clearing
        // them keeps getNextStartedActivity tied to each test's taps.
        shadowOf(home).clearNextStartedActivities();
    }

    @After
    public void close() {
        server.stop();
    }

    private String text(int id) {
        return ((TextView) home.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheAccountAndChangesTheNickname() throws Exception {
        assertEquals("Alice", text(R.id.nickname_tv));
        assertEquals(PHONE, text(R.id.tv_phone));
        assertEquals("1.0.5.9", text(R.id.tv_current_version));

        home.findViewById(R.id.ll_nick_name).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.name_et)).setText("Bob");
        dialog.findViewById(R.id.sure_tv).performClick();
        // The rename goes through the cloud, so the page is polled until the new name shows, and
        // the stub's user record must hold it as well.
        Cloud.await(() -> "Bob".equals(text(R.id.nickname_tv)));
        assertEquals("Bob", server.state().userByPhone(PHONE).nickName);
    }

    @Test
    public void blankNicknameIsRefused() {
        home.findViewById(R.id.ll_nick_name).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.name_et)).setText("   ");
        dialog.findViewById(R.id.sure_tv).performClick();
        // Whitespace-only input is refused: a toast appears and the dialog stays open.
        assertEquals(home.getString(R.string.name_is_empty), ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
    }

    @Test
    public void picksAndUploadsAnAvatar() throws Exception {
        home.findViewById(R.id.avator_iv).performClick();
        // Tapping the avatar starts the picture selector, which is built from that intent by hand,
        // since Robolectric only records it.
        Intent pick = shadowOf(home).getNextStartedActivity();
        assertEquals(PictureSelectorActivity.class.getName(), pick.getComponent().getClassName());
        Activity picker = Robolectric.buildActivity(PictureSelectorActivity.class, pick).setup().get();
        File photo = File.createTempFile("photo", ".jpg");
        Files.write(photo.toPath(), new byte[]{1, 2, 3, 4});
        // The selector starts a chooser for result; returning RESULT_OK with the temp file's URI
        // delivers it as the picked photo.
        Intent chooser = shadowOf(picker).getNextStartedActivityForResult().intent;
        shadowOf(picker).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));

        // The upload runs asynchronously, so avatar_url in UserPrefs is polled until it holds an
        // /uploads/ path; that URL must be served from the stub's HTTP port and equal the user's
        // head field.
        Cloud.await(() -> UserPrefs.getString("avatar_url", "").contains("/uploads/"));
        String url = UserPrefs.getString("avatar_url", "");
        assertTrue(url.startsWith("http://127.0.0.1:" + server.getHttpPort()));
        assertEquals(url, server.state().userByPhone(PHONE).head);
    }

    private void publish(String code) {
        JsonObject version = new JsonObject();
        // Only VersionCode varies between tests; the other fields are fixed values of the one
        // version record added to the stub's app_versions list.
        version.addProperty("VersionCode", code);
        version.addProperty("VersionName", "2.0.0");
        version.addProperty("Url", "http://127.0.0.1:" + server.getHttpPort() + "/app.apk");
        version.addProperty("Desc", "fixes");
        version.addProperty("App", 2);
        version.addProperty("Type", 1);
        version.addProperty("CreateTime", 0);
        version.addProperty("ForcedUpdating", 0);
        server.state().records("app_versions").add(version);
    }

    @Test
    public void newerVersionShowsTheUpdateDialog() throws Exception {
        // Code 338 is expected to count as newer than the app's own version, so the update dialog
        // appears and shows the published version name.
        publish("338");
        home.findViewById(R.id.rl_upgrade).performClick();
        Cloud.await(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.tv_update_feature) != null);
        TextView feature = ShadowDialog.getLatestDialog().findViewById(R.id.tv_update_feature);
        assertTrue(feature.getText().toString().contains("2.0.0"));
    }

    @Test
    public void sameVersionIsUpToDate() throws Exception {
        // Code 337 is expected to count as the app's current version, so a toast reports there is
        // nothing to upgrade.
        publish("337");
        home.findViewById(R.id.rl_upgrade).performClick();
        String none = home.getString(R.string.no_version_to_upgrade);
        Cloud.await(() -> none.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void opensOrdersAboutUsAndForgetPassword() {
        // rows and screens are parallel arrays: tapping rows[i] must start screens[i], and each
        // check takes one intent off the queue.
        int[] rows = {R.id.rl_repair, R.id.rl_install, R.id.rl_about_us, R.id.rl_forget_pwd};
        Class<?>[] screens = {RepairListActivity.class, NewInstallListActivity.class, AboutUsActivity.class,
                ForgetPwdActivity.class};
        for (int i = 0; i < rows.length; i++) {
            home.findViewById(rows[i]).performClick();
            assertEquals(screens[i].getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void logOutClearsTheRememberedLoginAndOpensTheLoginForm() {
        home.findViewById(R.id.quit_layout).performClick();
        // Logging out asks for confirmation first, and the confirm button carries it out.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_remind_confirm).performClick();
        assertFalse(UserPrefs.isRememberPassword());
        // The default x is returned only when the key is absent, so an empty result shows the
        // phone number was overwritten with an empty string rather than removed.
        assertEquals("", UserPrefs.getString("phone_number", "x"));
        assertTrue(home.isFinishing());
        assertEquals(LoginActivityOld.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }
}
