/*
 * Drives a two-step firmware upgrade of a face device from a single button. The first click asks
 * the server through UpgradePresenter.startDeviceUpgrade whether an upgrade exists, and
 * showUpgradeInfo records the answer in upgradeAvailable and downloadUrl. The next click, once
 * storage permissions are granted, downloads the package with OkHttp. It then starts an embedded
 * Apache FtpServer on this phone if none is running, and calls startFtpUpgrade with the FTP
 * credentials, the file name and the local IP address. The presenter reports back through the
 * UpgradeContract.UpgradeView callbacks at the end, which set the result text or show toasts.
 */
package com.talvatia.smarthome.activity.upgrade;

import android.Manifest;
import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talvatia.smarthome.R;
import com.talvatia.smarthome.activity.upgrade.mvp.UpgradeContract;
import com.talvatia.smarthome.activity.upgrade.mvp.UpgradePresenter;
import com.talvatia.smarthome.base.wss.common.base.ActionBarActivity;
import com.talvatia.smarthome.base.wss.common.base.mvp.BasePresenter;
import com.talvatia.smarthome.base.wss.common.messages.StorageConfig;
import com.talvatia.smarthome.base.wss.common.utils.DialogUtils;
import com.talvatia.smarthome.base.wss.common.utils.FileDownloadCallback;
import com.talvatia.smarthome.base.wss.common.utils.FtpEventListener;
import com.talvatia.smarthome.base.wss.common.utils.FtpletImpl;
import com.talvatia.smarthome.base.wss.common.utils.NetworkUtils;
import com.talvatia.smarthome.base.wss.common.utils.OkHttpUtils;
import com.talvatia.smarthome.base.wss.common.utils.PermissionUtils;
import com.talvatia.smarthome.base.wss.common.messages.AppConfig2;
import com.talvatia.smarthome.model.face.FaceUpgradeData;
import com.talvatia.smarthome.tool.UserPrefs;
import com.talvatia.smarthome.view.UpgradeLoadView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.ftplet.Authority;
import org.apache.ftpserver.ftplet.FtpException;
import org.apache.ftpserver.ftplet.Ftplet;
import org.apache.ftpserver.ftplet.UserManager;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.usermanager.PropertiesUserManagerFactory;
import org.apache.ftpserver.usermanager.SaltedPasswordEncryptor;
import org.apache.ftpserver.usermanager.impl.BaseUser;
import org.apache.ftpserver.usermanager.impl.WritePermission;

public class FaceUpgradeActivity extends
        ActionBarActivity implements View.OnClickListener, UpgradeContract.UpgradeView {

    /**
     * View references are looked up in loadData because initViews is left empty, so they are null
     * until loadData has run.
     */
    TextView checkUpgradeButton;
    TextView resultText;
    TextView currentVersionDetailText;
    TextView targetVersionText;
    TextView currentVersionText;
    RelativeLayout targetVersionLayout;
    UpgradeLoadView upgradeLoadView;

    int retryCount = 0;

    String currentVersion;
    /**
     * Package URL stored by showUpgradeInfo when the server reports an upgrade; onClick reads it
     * only in the download phase.
     */
    String downloadUrl;
    /**
     * Selects what the check button does: false, the initial value, sends the upgrade query, and
     * true starts the download and FTP upgrade; only showUpgradeInfo sets it to true.
     */
    boolean upgradeAvailable;

    int downloadProgress = 0;

    /**
     * Last path segment of downloadUrl, computed in onClick and used again in onComplete to build
     * the URL passed to startFtpUpgrade; it keeps its previous value when the URL has no slash.
     */
    String firmwareFileName = "";

    @Override
    protected final int getStatusBarColor() {
        return R.color.white;
    }

    @Override
    protected final boolean supportsStatusBarTint() {
        return true;
    }

    @Override
    protected final int getLayoutId(){
        return R.layout.activity_face_upgrade;
    }

    @Override
    protected final void initViews() {
    }

    /**
     * Binds the views and shows the CurrentVersion intent extra in both version labels.
     */
    @Override
    protected final void loadData() {
        checkUpgradeButton = findViewById(R.id.tv_check_upgrade);
        resultText = findViewById(R.id.tv_result);
        currentVersionDetailText = findViewById(R.id.tv_current_version_detail);
        targetVersionText = findViewById(R.id.tv_target_verison);
        currentVersionText = findViewById(R.id.tv_current_version);
        targetVersionLayout = findViewById(R.id.rl_target_version);
        upgradeLoadView = findViewById(R.id.upgrade_view);
        // Only the check button gets this activity as its listener, which is why onClick tests a
        // single id.
        findViewById(R.id.tv_check_upgrade).setOnClickListener(this);
        currentVersion = getIntent().getStringExtra("CurrentVersion");
        currentVersionDetailText.setText(currentVersion);
        currentVersionText.setText(currentVersion);
        hideActionBar();
    }

    @Override
    protected final BasePresenter createPresenter() {
        return new  UpgradePresenter();
    }


    @SuppressLint("CheckResult")
    @Override
    public void onClick(View view) {
        if (
                view.getId() == R.id.tv_check_upgrade

        ) {
            // Download phase, reached only after showUpgradeInfo has seen upgrade == 1.
            if (upgradeAvailable) {
                PermissionUtils.requestPermissions(this, Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        .subscribe(granted -> {
                            if (granted) {
                                String downloadUrl = FaceUpgradeActivity.this.downloadUrl;
                                String sn = UserPrefs.getString("sn", "");
                                // With an empty URL nothing happens: there is no download and no
                                // message.
                                if (!TextUtils.isEmpty(downloadUrl)) {
                                    if (downloadUrl.contains("/")) {
                                        // Takes the text after the last slash, e.g.
                                        // host/fw/face_v2.bin gives face_v2.bin. String.split
                                        // drops trailing empty strings, so a URL ending in a slash
                                        // yields the segment before it, and a URL of only slashes
                                        // gives an empty array, which the length check guards.
                                        String[] split = downloadUrl.split("/");
                                        if (split != null && split.length>0) {
                                            firmwareFileName = split[split.length - 1];
                                        }
                                    }
                                    // Creates the shared OkHttpUtils instance lazily when none
                                    // exists yet.
                                    if (OkHttpUtils.instance == null) {
                                        OkHttpUtils.instance = new OkHttpUtils();
                                    }
                                    OkHttpUtils okHttpUtils = OkHttpUtils.instance;
                                    String downloadName = AppConfig2.getDeviceName(this);
                                    // The download path is AppConfig2.accessToken joined directly
                                    // to the stored sn, with no separator added.
                                    String filePath = AppConfig2.accessToken+sn;
                                    OkHttpUtils.DownloadCallback downloadCallback = new OkHttpUtils.DownloadCallback() {
                                        @Override
                                        public void onComplete() {
                                            resultText.setText("升级命令下发");
                                            FtpEventListener listener = FtpEventListener.getInstance();
                                            String ip = NetworkUtils.getIpAddress(context);

                                            try {
                                                String serverIp = NetworkUtils.getIpAddress(context);
                                                // A running server kept on the FtpEventListener
                                                // singleton is reused; a new one is built only when
                                                // none exists or the old one was stopped, so
                                                // repeated upgrades do not bind port 2121 twice.
                                                if (listener.server == null || listener.server.isStopped()){
                                                    listener.host = StorageConfig.getFtpRootPath(context);
                                                    File file = new File(listener.host);
                                                    // The root directory must exist before it becomes
                                                    // the FTP user's home directory.
                                                    if (!file.exists()){
                                                        file.mkdirs();
                                                    }
                                                    FtpServerFactory serverFactory = new FtpServerFactory();
                                                    ListenerFactory factory = new ListenerFactory();
                                                    factory.setPort(2121);
                                                    // Listens on port 2121 at the phone's current IP
                                                    // address, the same address later passed to
                                                    // startFtpUpgrade.
                                                    factory.setServerAddress(serverIp);
                                                    PropertiesUserManagerFactory userManagerFactory = new PropertiesUserManagerFactory();
                                                    // The user manager stores the password salted; the
                                                    // plain value is what startFtpUpgrade passes on.
                                                    userManagerFactory.setPasswordEncryptor(new SaltedPasswordEncryptor());
                                                    UserManager um = userManagerFactory.createUserManager();
                                                    List<Authority> authorities = new ArrayList<>();
                                                    authorities.add(new WritePermission());
                                                    // 创建用户
                                                    BaseUser user = new BaseUser();
                                                    user.setName("ftpuser");
                                                    user.setPassword("<FTP_PASSWORD>");
                                                    user.setHomeDirectory(listener.host);
                                                    user.setAuthorities(authorities);
                                                    user.setMaxIdleTime(50); //set 50s
                                                    um.save(user);
                                                    new FtpletImpl(listener);
                                                    Map<String , Ftplet> ftpletImplMap = new HashMap<String , Ftplet>();
                                                    // The FtpEventListener singleton itself is
                                                    // registered as the server's Ftplet, so it receives
                                                    // this server's FTP events.
                                                    ftpletImplMap.put("Ftplet",listener);
                                                    serverFactory.setUserManager(um);
                                                    serverFactory.addListener("default", factory.createListener());
                                                    serverFactory.setFtplets(ftpletImplMap);
                                                    // 启动FTP服务
                                                    listener.server =   serverFactory.createServer();
                                                    listener.server.start();
                                                }

                                            } catch (FtpException e) {
                                                e.printStackTrace();
                                                // If the server cannot be built or started, the
                                                // upgrade command is never sent and only the status
                                                // text set above remains.
                                                return;
                                            }
                                            ((UpgradePresenter) presenter).startFtpUpgrade("<FTP_PASSWORD>","ftpuser", AppConfig2.accessToken+firmwareFileName,ip);
                                        }

                                        @Override
                                        public void onFailure(String message) {
                                            // Posts the error to the UI thread with runOnUiThread
                                            // before showing the toast.
                                            runOnUiThread(() -> showRequestError(message));
                                        }
                                    };
                                    // The call is enqueued asynchronously; FileDownloadCallback
                                    // receives the name, the path and downloadCallback for
                                    // handling the response.
                                    Request request = new Request.Builder().url(downloadUrl).build();
                                    okHttpUtils.client.newCall(request).enqueue(new FileDownloadCallback(okHttpUtils, downloadCallback, downloadName, filePath));
                                }
                            } else {
                                // When permission is denied, a dialog with the phone_status text
                                // is shown and no download starts.
                                FaceUpgradeActivity activity = this;
                                PermissionUtils.showPermissionDialog(activity, getString(R.string.phone_status));
                            }
                        });
            }else {
                // Query phase: starts the loading animation and asks the server with an empty
                // package id; the reply reaches showUpgradeInfo.
                upgradeLoadView.setStop(false);
                ((UpgradePresenter) presenter).startDeviceUpgrade(UserPrefs.getString("key_company_id",""),UserPrefs.getString("sn",""),"");
            }
        }
    }

    @Override
    public final void showUpgradeInfo(FaceUpgradeData faceUpgradeData) {
        if (null!=upgradeLoadView){
            upgradeLoadView.setStop(true);
        }
        if (faceUpgradeData==null){

        }else if (faceUpgradeData.getUpgrade()==1){
            upgradeAvailable = true;
            targetVersionLayout.setVisibility(View.VISIBLE);
            targetVersionText.setText(faceUpgradeData.getTargetVersionCode());
            checkUpgradeButton.setText(getString(R.string.upgrade_now));
            downloadUrl = faceUpgradeData.getDownLoadUrl();
        }else {
            resultText.setText(getString(R.string.newest_version));
        }
    }

    /**
     * Receives the server's message when the upgrade query gets an error reply.
     */
    @Override
    public final void showToast(String msg) {
        DialogUtils.showShortToast(this,msg);
    }

    /**
     * Called by the presenter once the FTP upgrade reply has the expected type.
     */
    @Override
    public final void showUpgrading() {
        resultText.setText("升级命令已下发，设备升级中");
    }

    /**
     * Shows the FTP upgrade failure message as a toast.
     */
    @Override
    public final void showUpgradeError(String code) {
        DialogUtils.showShortToast(this,code);
    }

    /**
     * Shown when the FTP upgrade request reports a failed connection.
     */
    @Override
    public final void showDeviceUnconnected() {
        DialogUtils.showShortToast(this,getString(R.string.device_unconnect));
    }

    /**
     * Shows download failures and failed upgrade queries as a toast.
     */
    @Override
    public final void showRequestError(String errorCode) {
        DialogUtils.showShortToast(this,errorCode);
    }
}
