/*
 * Drives the personal page: it fills the avatar, nickname, phone and version from saved
 * preferences, sends row taps to screens, dialogs or the AppVersionPresenter, and gets results
 * back through the View2 callbacks. Changing the avatar takes three steps: the picture selector
 * hands images to pictureSelectListener, which uploads them as a multipart form; the first
 * uploaded URL goes to the presenter; then onHeadChanged saves and shows it. A version check ends
 * in showNewVersion, whose dialog can force the update and opens the download link only when
 * external storage is mounted with at least one megabyte free.
 */
package com.talvatia.smarthome.activity.personal;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.StatFs;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvatia.smarthome.R;
import com.talvatia.smarthome.activity.aboutus.AboutUsActivity;
import com.talvatia.smarthome.activity.fogetpwd.ForgetPwdActivity;
import com.talvatia.smarthome.activity.login.LoginActivityOld;
import com.talvatia.smarthome.activity.newintall_list.NewInstallListActivity;
import com.talvatia.smarthome.activity.personal.dialog.NicknameDialog;
import com.talvatia.smarthome.activity.personal.mvp.AppVersionContract;
import com.talvatia.smarthome.activity.personal.mvp.AppVersionPresenter;
import com.talvatia.smarthome.activity.repairlist.RepairListActivity;
import com.talvatia.smarthome.base.ActivityStack;
import com.talvatia.smarthome.base.wss.common.base.BaseLazyFragment;
import com.talvatia.smarthome.base.wss.common.base.mvp.BasePresenter;
import com.talvatia.smarthome.base.wss.common.model.RequestData;
import com.talvatia.smarthome.base.wss.common.model.UploadImageData;
import com.talvatia.smarthome.base.wss.common.utils.ActivityLauncher;
import com.talvatia.smarthome.base.wss.common.utils.DateTimeUtils;
import com.talvatia.smarthome.base.wss.common.utils.DialogUtils;
import com.talvatia.smarthome.base.wss.common.utils.ImageLoader;
import com.talvatia.smarthome.base.wss.common.utils.MiscUtils;
import com.talvatia.smarthome.base.wss.common.utils.upload.UploadCallback;
import com.talvatia.smarthome.base.wss.common.widget.dialog.remind.RemindDialog;
import com.talvatia.smarthome.model.AppInfo;
import com.talvatia.smarthome.picture.model.PictureConfig;
import com.talvatia.smarthome.picture.ucrop.model.ImageItem;
import com.talvatia.smarthome.tool.PictureLauncher;
import com.talvatia.smarthome.tool.UserPrefs;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PersonalFragment extends BaseLazyFragment implements View.OnClickListener, AppVersionContract.View2 {
    ImageView avatarView;
    TextView nickNameView;
    TextView phoneView;
    /**
     * Holds the last selection so it can be passed back into the picture selector the next time
     * the avatar is tapped.
     */
    List<ImageItem> selectedImages = new ArrayList<>();
    private PictureConfig.OnPictureSelectedListener pictureSelectListener = new PictureConfig.OnPictureSelectedListener() {
        public void onPictureSelected(List<ImageItem> list) {
            PersonalFragment.this.selectedImages = list;
            // A null or empty result uploads nothing and leaves the current avatar as it is.
            if (PersonalFragment.this.selectedImages != null && PersonalFragment.this.selectedImages.size() > 0) {
                List requestData = new ArrayList();
                for (int i = 0; i < PersonalFragment.this.selectedImages.size(); i++) {
                    // Each image is sent under a key built from its index, so two images go up as
                    // image0 and image1.
                    requestData.add(new RequestData("image" + i, PersonalFragment.this.selectedImages.get(i).getPath()));
                }
                // Host and port come from the saved server_ip and port_num preferences, with port
                // 80 used when none is stored.
                String url = "http://" + UserPrefs.getString("server_ip", "server.example") + ":" + UserPrefs.getInt("port_num", 80) + "/api/Upload/multipart_form_upload";
                final UploadCallback uploadTask = new UploadCallback();
                final ArrayList<RequestData> fails = new ArrayList<>();
                uploadTask.upload(PersonalFragment.this.getActivity(), true, url, requestData, fails, new UploadCallback.ResultListener() {
                    // Only the first uploaded image's URL becomes the new avatar; the presenter
                    // later reports it back through onHeadChanged.
                    public void onImages(List<UploadImageData.DataBean.ImageBean> successes) {
                        ((AppVersionPresenter) PersonalFragment.this.presenter).uploadHead(successes.get(0).getUrl());
                    }

                    // Reached when the upload finishes without returning any image, which is shown
                    // as a generic request failure.
                    public void onNoImages() {
                        DialogUtils.showShortToast(PersonalFragment.this.getActivity(), PersonalFragment.this.getString(R.string.request_fail));
                    }

                    public void onError(String desc) {
                        DialogUtils.showShortToast(PersonalFragment.this.getActivity(), desc);
                    }
                });
            }
        }
    };
    TextView versionView;

    protected int getLayoutId() {
        return R.layout.fragment_personal;
    }

    protected void initViews() {
        // Views are looked up through the host activity rather than the fragment's own root, so
        // this layout must already be in the activity's view tree when initViews runs.
        this.avatarView = (ImageView) getActivity().findViewById(R.id.avator_iv);
        this.nickNameView = (TextView) getActivity().findViewById(R.id.nickname_tv);
        this.phoneView = (TextView) getActivity().findViewById(R.id.tv_phone);
        this.versionView = (TextView) getActivity().findViewById(R.id.tv_current_version);
        getActivity().findViewById(R.id.ll_nick_name).setOnClickListener(this);
        getActivity().findViewById(R.id.avator_iv).setOnClickListener(this);
        getActivity().findViewById(R.id.rl_repair).setOnClickListener(this);
        getActivity().findViewById(R.id.tv_check_str).setOnClickListener(this);
        getActivity().findViewById(R.id.rl_install).setOnClickListener(this);
        getActivity().findViewById(R.id.rl_upgrade).setOnClickListener(this);
        getActivity().findViewById(R.id.rl_about_us).setOnClickListener(this);
        getActivity().findViewById(R.id.quit_layout).setOnClickListener(this);
        getActivity().findViewById(R.id.rl_forget_pwd).setOnClickListener(this);
        // The stored avatar is loaded only when the avatar_url preference is non-empty, so a new
        // user keeps the layout's default image.
        if (!(UserPrefs.getString("avatar_url", "") == null || UserPrefs.getString("avatar_url", "").length() <= 0)) {
            ImageLoader.loadCircleImage(this.avatarView, UserPrefs.getString("avatar_url", ""));
        }
        // An empty stored nickname shows the placeholder string instead of a blank label.
        if (UserPrefs.getString("nick_name", "") == null || UserPrefs.getString("nick_name", "").length() <= 0) {
            this.nickNameView.setText(getString(R.string.nick_name_str));
        } else {
            this.nickNameView.setText(UserPrefs.getString("nick_name", ""));
        }
        this.phoneView.setText(UserPrefs.getString("phone_number", ""));
        this.versionView.setText(MiscUtils.getVersionName());
    }

    public void onClick(View view) {
        // The nickname dialog passes the entered name to the presenter. The label changes only
        // when onNicknameChanged confirms the change.
        if (view.getId() == R.id.ll_nick_name) {
            new NicknameDialog(getActivity()) {
                public void onConfirm(String name) {
                    ((AppVersionPresenter) PersonalFragment.this.presenter).changeNickname(name);
                }
            }.show();
        } else if (view.getId() == R.id.avator_iv) {
            // The current selection is passed in so the selector can show it. The result arrives
            // in pictureSelectListener, not here.
            PictureLauncher.startPictureSelector(getActivity(), 2, 1, this.selectedImages, this.pictureSelectListener);
        } else if (view.getId() == R.id.rl_repair) {
            ActivityLauncher.launch(getActivity(), RepairListActivity.class, null);
        } else if (view.getId() == R.id.tv_check_str) {
            // tapping this label does nothing
        } else {
            if (view.getId() == R.id.rl_install) {
                ActivityLauncher.launch(getActivity(), NewInstallListActivity.class, null);
            } else if (view.getId() == R.id.rl_upgrade) {
                ((AppVersionPresenter) this.presenter).checkVersion();
            } else if (view.getId() == R.id.rl_about_us) {
                ActivityLauncher.launch(getActivity(), AboutUsActivity.class, null);
            } else if (view.getId() == R.id.quit_layout) {
                // Confirming logout dismisses the dialog first. It then clears the saved phone
                // number and password, turns off remember-password, finishes every activity on the
                // stack and opens the login screen.
                RemindDialog remindDialog = new RemindDialog(getActivity(), 0);
                remindDialog.setConfirmText(getString(R.string.sure));
                remindDialog.setCancelText(getString(R.string.cancle));
                remindDialog.setMessage(getString(R.string.quit_str));
                remindDialog.setTitle(getString(R.string.remind));
                remindDialog.confirmListener = new RemindDialog.ButtonListener() {
                    public void onClick(RemindDialog dialog) {
                        dialog.dismiss();
                        UserPrefs.savePhoneNumber("");
                        UserPrefs.savePassword("");
                        UserPrefs.saveRememberPassword(false);
                        ActivityStack.finishAll();
                        ActivityLauncher.launch(PersonalFragment.this.getActivity(), LoginActivityOld.class, null);
                    }
                };
                remindDialog.cancelListener = new RemindDialog.ButtonListener() {
                    public void onClick(RemindDialog dialog) {
                        dialog.dismiss();
                    }
                };
                remindDialog.show();
            } else if (view.getId() == R.id.rl_forget_pwd) {
                ActivityLauncher.launch(getActivity(), ForgetPwdActivity.class, null);
            }
        }
    }

    public void loadLazyData() {
    }

    public void showMessage(String message) {
        DialogUtils.showShortToast(getActivity(), message);
    }

    /**
     * A null AppInfo is ignored, so no update dialog appears.
     */
    public void showNewVersion(final AppInfo appInfo) {
        if (appInfo != null) {
            createUpdateDialog(appInfo).show();
        }
    }

    protected BasePresenter createPresenter() {
        return new AppVersionPresenter();
    }

    public void onNicknameChangeFailed() {
        DialogUtils.showShortToast(getActivity(), getString(R.string.nick_name_change_fail));
    }

    public void showError(String error) {
        DialogUtils.showShortToast(getActivity(), error);
    }

    public void showNoNewVersion() {
        DialogUtils.showShortToast(getActivity(), getString(R.string.no_version_to_upgrade));
    }

    /**
     * Saves the URL before loading it, so initViews shows the same avatar the next time the page
     * is built.
     */
    public void onHeadChanged(String url) {
        UserPrefs.saveAvatarUrl(url);
        ImageLoader.loadCircleImage(this.avatarView, url);
    }

    public void onNicknameChanged(String newName) {
        this.nickNameView.setText(newName);
    }

    /**
     * Builds the update dialog without showing it. The caller must call show, as showNewVersion
     * does.
     */
    private Dialog createUpdateDialog(final AppInfo appInfo) {
        final Dialog dialog = new Dialog(getActivity(), R.style.CustomDialog);
        Window window = dialog.getWindow();
        window.setContentView(R.layout.dialog_update);
        // Both dimensions use WRAP_CONTENT (-2), so the dialog is sized to its content rather than
        // the screen.
        window.setLayout(-2, -2);
        TextView cancelView = (TextView) window.findViewById(R.id.tv_cancel);
        // For a forced update the dialog cannot be cancelled with back or an outside tap, and the
        // cancel button is removed from the layout, leaving confirm as the only way out.
        if (appInfo.getForcedUpdating() == 1) {
            dialog.setCancelable(false);
            cancelView.setVisibility(8);
        }
        TextView confirmView = (TextView) window.findViewById(R.id.tv_confirm);
        TextView contentView = (TextView) window.findViewById(R.id.tv_update_feature);
        // Scrolling movement lets a long change description scroll inside the fixed text view.
        contentView.setMovementMethod(ScrollingMovementMethod.getInstance());
        try {
            StringBuffer buffer = new StringBuffer();
            buffer.append(getString(R.string.version_name) + appInfo.getVersionName() + "\n");
            buffer.append(getString(R.string.file_size) + DateTimeUtils.formatUnixTime(appInfo.getCreateTime() >> 32, "yyyy-MM-dd HH:mm:ss") + "\n");
            buffer.append(getString(R.string.update_content) + appInfo.getDesc() + "\n");
            contentView.setText(buffer.toString());
            confirmView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // The download link opens only when external storage reports the mounted
                    // state. Otherwise a toast says the card is missing.
                    if (Environment.getExternalStorageState().equals("mounted")) {
                        File path = Environment.getExternalStorageDirectory();
                        StatFs stat = new StatFs(path.getPath());
                        long blockSize = stat.getBlockSize();
                        // The free space is worked out in whole megabytes as a long because
                        // blockSize is long. For example, 200 blocks of 4096 bytes is 819200
                        // bytes, which rounds down to 0, so the not-enough-space toast is shown.
                        if (stat.getAvailableBlocks() * blockSize / 1024L / 1024L > 0L) {
                            Intent intent = new Intent();
                            // The VIEW intent with the download URL lets the system choose which
                            // app handles the link.
                            intent.setData(Uri.parse(appInfo.getUrl()));
                            intent.setAction("android.intent.action.VIEW");
                            PersonalFragment.this.getActivity().startActivity(intent);
                        } else {
                            DialogUtils.showShortToast(PersonalFragment.this.getActivity(), PersonalFragment.this.getString(R.string.sdcard_is_not_enough));
                        }
                    } else {
                        DialogUtils.showShortToast(PersonalFragment.this.getActivity(), PersonalFragment.this.getString(R.string.sdcard_is_not_exist));
                    }
                    // The dialog closes after every confirm tap, even when the download did not
                    // start.
                    dialog.dismiss();
                }
            });
            cancelView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
        } catch (Exception e) {
            // If building the text throws, a parse-failure toast is shown, yet the dialog is still
            // returned without the click listeners that would have been set after the failing
            // step.
            DialogUtils.showShortToast(getActivity(), getString(R.string.parse_data_fail));
        }
        return dialog;
    }
}
