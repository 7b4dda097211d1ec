/*
 * Runs a network speed test: the start button pings a configured host on a worker thread, then
 * downloads every test URL in parallel while a NetworkSpeedMonitor posts speed samples, and
 * finally averages those samples, stores a result record and offers its detail page. The threads
 * started here never touch views; they post to the main-thread handler, where codes 100 and 101
 * carry samples, 102 grows the progress bar and any other code re-enters advanceStage. testStage
 * selects what advanceStage does, so every sender sets it before posting. samples, sampleSum and
 * the rate fields are shared between the handler and the stage code, and are cleared once a stage
 * saves its result. The URL list arrives from the presenter after loadData and must be non-empty
 * before a test can start.
 */
package com.talvatia.smarthome.activity.speed;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talvatia.smarthome.R;
import com.talvatia.smarthome.activity.speed.contract.SpeedTestContract;
import com.talvatia.smarthome.activity.speeddetail.SpeedDetailActivity;
import com.talvatia.smarthome.activity.speedlist.SpeedListActivity;
import com.talvatia.smarthome.base.wss.common.base.ActionBarActivity;
import com.talvatia.smarthome.base.wss.common.base.mvp.BasePresenter;
import com.talvatia.smarthome.base.wss.common.utils.ActivityLauncher;
import com.talvatia.smarthome.base.wss.common.utils.DialogUtils;
import com.talvatia.smarthome.base.wss.common.utils.FileDownloader;
import com.talvatia.smarthome.base.wss.common.utils.FileTransferState;
import com.talvatia.smarthome.base.wss.common.utils.LogUtils;
import com.talvatia.smarthome.base.wss.common.utils.MiscUtils;
import com.talvatia.smarthome.base.wss.common.utils.NetworkSpeedMonitor;
import com.talvatia.smarthome.base.wss.common.utils.NetworkTypeUtils;
import com.talvatia.smarthome.base.wss.common.utils.PingUtils;
import com.talvatia.smarthome.base.wss.common.utils.ScreenUtils;
import com.talvatia.smarthome.base.wss.common.utils.StoragePaths;
import com.talvatia.smarthome.base.wss.common.utils.WifiHelper;
import com.talvatia.smarthome.base.wss.common.widget.DialsView;
import com.talvatia.smarthome.base.wss.common.widget.dialog.remind.RemindDialog;
import com.talvatia.smarthome.cache.store.SpeedCacheHolder;
import com.talvatia.smarthome.cache.store.SpeedResultCache;
import com.talvatia.smarthome.model.SpeedResultData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SpeedTestActivity extends ActionBarActivity implements SpeedTestContract.SpeedTestView {
    /**
     * Values of testStage; advanceStage keeps looping until it reads STAGE_IDLE, and STAGE_PING
     * doubles as the message code the ping result posts.
     */
    private final int STAGE_IDLE = 0;
    private final int STAGE_DOWNLOAD = 1;
    private final int STAGE_PREPARE = 2;
    private final int STAGE_UPLOAD = 3;
    private final int STAGE_PING = 4;
    private final int STAGE_START = 5;

    DialsView dialsView;
    TextView startText;

    Animation speedAnimation;
    ImageView pointView;
    ImageView needleView;
    LinearLayout progressLayout;
    LinearLayout stepLayout;
    TextView ipText;
    TextView serverNameText;
    TextView serverIpText;
    TextView phoneNameText;
    TextView delayText;
    TextView checkDetailText;
    TextView downText;
    TextView uploadText;
    /**
     * Ping result truncated to an int, or -1 when the ping output could not be parsed; it is
     * passed to every saveResult call.
     */
    int delay;

    private String localFilePath = "";
    private String fileBaseName = "GTOA.apk";
    private String secondFileName = "GTOA2.apk";
    private String thirdFileName = "GTOA3.apk";

    /**
     * Start angle for the next needle animation; rotateNeedle stores its target here so each
     * animation continues from where the previous one stopped.
     */
    float needleAngle = -60;
    /**
     * Filled only by showResults; the start button shows a toast and refuses to run while this is
     * empty.
     */
    List<String> testUrls = new ArrayList<>();
    /**
     * One transfer state per started download, polled each second by the waiting thread in
     * STAGE_PING; cleared when a finished test is rerun.
     */
    List<FileTransferState> speedInfos = new ArrayList<>();
    FileTransferState currentInfo = null;
    List<String> uploadPaths = new ArrayList<>();
    Handler handler;
    NetworkSpeedMonitor speedTask;
    /**
     * startSpeedTest returns at once while this is true; each speed sample sets it and the end of
     * a stage clears it.
     */
    private boolean transferring = false;
    private boolean sampling = false;

    /**
     * A tenth of the step layout width, so the ten 102 messages of one startStepTimer run fill the
     * bar.
     */
    int stepWidth;
    int testStage;
    private SpeedResultCache resultDatabase;

    /**
     * Set in onDestroy; the handler and every stage check it and return, so late messages never
     * touch views of a finished screen.
     */
    boolean destroyed;
    //是否可以退出
    boolean canExit = true;

    /**
     * Running total used to average samples; reset to 0 after each stage so the next average
     * starts clean.
     */
    double sampleSum;

    double uploadRate;

    double downloadRate;

    /**
     * Rounded speed values collected from 100/101 messages during the current stage; averaged and
     * cleared when the stage ends.
     */
    List<Double> samples = new ArrayList<>();

    /**
     * Seconds already waited for the downloads; reset to 0 after the wait so the next test gets
     * the full window.
     */
    int waitSeconds;

    byte[] downloadData = null;

    /**
     * Row id returned by the last insert in saveResult, handed to the detail screen; 0 until a
     * result has been saved.
     */
    long recordId;


    public SpeedTestActivity() {
        // Created in the constructor, so it binds to the looper of the thread building the
        // activity, which is the main thread; every view update from worker threads goes through
        // it.
        handler = new Handler() {
            @Override
            public final void handleMessage(Message message) {
                super.handleMessage(message);

                // Code 100 matches the monitor created at the end of advanceStage for the download
                // phase.
                if (message.what == 100) {
                    if (SpeedTestActivity.this.destroyed) {
                        return;
                    }

                    needleView.setVisibility(View.VISIBLE);
                    long speedValue = (long) message.obj;
                    // Raw monitor value divided by 128 and rounded to two places, e.g. 1280 gives
                    // 10.0, which is shown, kept as a sample and used for the needle.
                    double result = MiscUtils.roundTwoDecimals(speedValue / 128f);
                    downText.setText(String.valueOf(result));
                    samples.add(result);
                    rotateNeedle(result);
                    // Keeps a second start press from launching another test while samples are
                    // still arriving.
                    transferring = true;

                    LogUtils.logError("result ==== " + result);

                } else if (message.what == 101) {
                    if (SpeedTestActivity.this.destroyed) {
                        return;
                    }

                    long speedValue = (long) message.obj;
                    double result = MiscUtils.roundTwoDecimals(speedValue / 128f);
                    uploadText.setText(String.valueOf(result));
                    samples.add(result);
                    rotateNeedle(result);
                    transferring = true;

                } else if (message.what == 102) {
                    if (SpeedTestActivity.this.destroyed) {
                        return;
                    }

                    // Each 102 message appends one segment of stepWidth by 3dp to the progress
                    // bar.
                    View childView = LayoutInflater.from(SpeedTestActivity.this).inflate(R.layout.layout_speed_step_item, null, false);
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    layoutParams.width = stepWidth;
                    layoutParams.height = ScreenUtils.dpToPx(3);
                    childView.setLayoutParams(layoutParams);

                    // In STAGE_PREPARE the bar grows from the left, in every other stage from the
                    // right.
                    if (testStage == STAGE_PREPARE) {
                        progressLayout.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                    } else {
                        progressLayout.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
                    }

                    progressLayout.addView(childView);

                } else {
                    if (SpeedTestActivity.this.destroyed) {
                        return;
                    }

                    // Any other code, STAGE_PING from the ping result or 1 from the waiting
                    // thread, reruns advanceStage with testStage already set by the sender.
                    advanceStage();
                }
            }
        };
    }

    @Override
    protected final int getStatusBarColor() {
        return R.color.app_common_color;
    }

    @Override
    protected final int getLayoutId() {
        return R.layout.activity_speed_test;
    }

    @Override
    protected final void initViews() {

    }

    /**
     * All view lookups and listeners are set up here; initViews is left empty.
     */
    @Override
    protected final void loadData() {
        startText = (TextView) findViewById(R.id.tv_start_test);
        dialsView = (DialsView) findViewById(R.id.iView);
        pointView = (ImageView) findViewById(R.id.iv_pont);
        needleView = (ImageView) findViewById(R.id.iv_needle);
        progressLayout = (LinearLayout) findViewById(R.id.ll_progress);
        stepLayout = (LinearLayout) findViewById(R.id.ll_step);
        ipText = (TextView) findViewById(R.id.ip_tv);
        serverNameText = (TextView) findViewById(R.id.server_name_tv);
        serverIpText = (TextView) findViewById(R.id.server_ip_tv);
        phoneNameText = (TextView) findViewById(R.id.phone_name_tv);
        delayText = (TextView) findViewById(R.id.tv_delay);
        downText = (TextView) findViewById(R.id.tv_down);
        uploadText = (TextView) findViewById(R.id.tv_upload);
        checkDetailText = (TextView) findViewById(R.id.tv_check_detail);
        checkDetailText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SpeedTestActivity activity = SpeedTestActivity.this;
                Map<String, Object> map = new HashMap<String, Object>();
                // Passes the id of the last saved result, so the detail screen shows the record
                // from the most recent test.
                map.put("id", recordId);
                ActivityLauncher.launch(activity, SpeedDetailActivity.class, map);
            }
        });

        startText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Blocks a start until showResults has delivered at least one URL.
                if (testUrls == null || testUrls.size() == 0) {
                    DialogUtils.showShortToast(SpeedTestActivity.this, getString(R.string.test_url_is_null));
                    return;
                }
                startSpeedTest();
            }
        });
        //数据路径
        localFilePath = StoragePaths.getCacheDir() + "/" + fileBaseName + "0";
        setCenterTitleRes(R.string.device_test);
        setRightIcon(R.mipmap.history_icon, new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                ActivityLauncher.launch(SpeedTestActivity.this, SpeedListActivity.class, null);
            }
        });

        // Result store used by saveResult to insert each finished test.
        resultDatabase = new SpeedCacheHolder().getCache();

        speedAnimation = AnimationUtils.loadAnimation(this, R.anim.anim_speed_test);
        //绘画指针
        ViewTreeObserver vto = dialsView.getViewTreeObserver();
        // Positions the point and needle against the dial's center once layout gives it a size.
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                float cX = dialsView.getCenterX();
                float cY = dialsView.getCenterY();

                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // The point sits at the dial center shifted by 50dp on both axes, pulled back by a
                // quarter of 15dp horizontally and half of 15dp vertically.
                layoutParams.leftMargin = (int) cX + ScreenUtils.dpToPx(50) - ScreenUtils.dpToPx(15) / 4;
                layoutParams.topMargin = (int) cY + ScreenUtils.dpToPx(50) - ScreenUtils.dpToPx(15) / 2;
                pointView.setLayoutParams(layoutParams);

                RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // Needle width is cX*5/8 minus 10dp, and the left margin subtracts that width, so
                // the right end lands at cX+50dp where the point is; rotateNeedle pivots on that
                // right end. E.g. cX 400px, 10dp=30px and 50dp=150px give width 220 and left 330,
                // right end 550.
                layoutParams1.leftMargin = (int) (cX + ScreenUtils.dpToPx(50) - ((int) cX * 5 / 8 - ScreenUtils.dpToPx(10)));
                layoutParams1.topMargin = (int) cY + ScreenUtils.dpToPx(50) - ScreenUtils.dpToPx(10) / 2;
                layoutParams1.width = (int) cX * 5 / 8 - ScreenUtils.dpToPx(10);
                layoutParams1.height = ScreenUtils.dpToPx(2);
                needleView.setLayoutParams(layoutParams1);
                // Puts the freshly placed needle at its zero-speed angle.
                rotateNeedle(0);

                // Stays registered while cX is 0 or less, so a later layout pass can still place
                // the needle once the dial reports a center.
                if (cX > 0) {
                    dialsView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            }
        });
        //计算动画进度步
        ViewTreeObserver vto1 = stepLayout.getViewTreeObserver();
        vto1.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int stepWidth = stepLayout.getWidth();
                // E.g. a 1000px step layout gives segments of 100px; unlike the dial listener this
                // one removes itself after the first pass.
                SpeedTestActivity.this.stepWidth = stepWidth / 10;
                stepLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
        // Shows the device model, the same value saveResult stores as the phone name.
        phoneNameText.setText(Build.MODEL);
        ((SpeedTestPresenter) presenter).requestTestUrls();
    }

    /**
     * 开始测试
     */
    public final void startSpeedTest() {
        // A test already sending samples is not restarted.
        if (transferring) {
            return;
        }
        startText.setVisibility(View.GONE);
        // This timer run fills the progress bar while the ping is in progress.
        startStepTimer();
        // On a rerun the previous figures and transfer states are cleared before new ones arrive.
        if (testDone) {
            uploadText.setText("--");
            downText.setText("--");
            delayText.setText("--");
            if (speedInfos != null) {
                speedInfos.clear();
            }
        }

        // STAGE_START only shows the checking status and blocks exit; advanceStage returns at once
        // and the ping below drives the next stage.
        testStage = STAGE_START;
        advanceStage();

        if (testUrls != null && testUrls.size() > 0) {
            // The ping waits for its reply, so it runs off the main thread and its result is handled
            // back on it.
            new Thread() {
                @Override
                public void run() {
                    final String baiduPingRes = PingUtils.ping(com.talvatia.smarthome.tool.UserPrefs.getString("ping_host", "www.baidu.com"));
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            float value = -1;
                            if (baiduPingRes != null && baiduPingRes.length() > 0) {
                                // For a summary shaped like "rtt min/avg/max/mdev =
                                // 10.1/20.2/30.3/5.0 ms" the split yields 7 parts and index 4 is
                                // "20.2", the average; fewer parts or a non-numeric field leaves
                                // value at -1.
                                String[] pings = baiduPingRes.split("/");
                                if (pings != null && pings.length >= 7) {
                                    String v = pings[4].trim();
                                    if (MiscUtils.isNumeric(v)) {
                                        value = Float.parseFloat(v);
                                    }
                                }
                            }
                            // The cast truncates, so 20.2 becomes 20.
                            delay = (int) value;
                            // A delay of 0 or more reaches STAGE_PING through the handler. On -1 the stage stays
                            // STAGE_START, "FAIL" and a toast are shown, and start and exit are allowed again.
                            if (delay >= 0) {
                                Message message = new Message();
                                message.obj = delay;
                                testStage = STAGE_PING;
                                message.what = STAGE_PING;
                                handler.sendMessage(message);
                            } else {
                                delayText.setText("FAIL");
                                DialogUtils.showLongToast(SpeedTestActivity.this, getString(R.string.speed_network_error));
                                startText.setVisibility(View.VISIBLE);
                                canExit = true;
                            }
                        }
                    });
                }
            }.start();
        }
    }

    /**
     * Maps a speed onto the dial in piecewise bands and animates the needle over one second from
     * its previous angle to the new one.
     */
    protected final void rotateNeedle(double currentSpeed) {
        double end;
        AnimationSet animationSet = new AnimationSet(true);
        float currentSpeedValue = (float) currentSpeed;
        // 0 to 5 maps at 6 degrees per unit, 5 to 10 also at 6 from 30, 10 to 25 at 2 from 60, and
        // 25 to 50 at 1 from 90; e.g. 12 gives 60+2*2 = 64.
        if (currentSpeedValue >= 0 && currentSpeedValue <= 5) {
            end = (currentSpeedValue - 0) * 6 + 0;
        } else if (currentSpeed > 5 && currentSpeed <= 10) {
            end = 30 + (currentSpeedValue - 5) * 6;
        } else if (currentSpeed > 10 && currentSpeed <= 25) {
            end = 60 + (currentSpeedValue - 10) * 2;
        } else if (currentSpeed > 25 && currentSpeed <= 50) {
            end = 90 + (currentSpeedValue - 25) * 1;
        } else if (currentSpeed > 50 && currentSpeed <= 100) {
            // From 50 upward each band's multiplier is 0, so any speed in a band lands on the
            // band's start angle: 120, 150, 180 or 210.
            end = 120 + (currentSpeedValue - 50) * 0;
        } else if (currentSpeed > 100 && currentSpeed <= 150) {
            end = 150 + (currentSpeedValue - 100) * 0;
        } else if (currentSpeed > 150 && currentSpeed <= 300) {
            end = 180 + (currentSpeedValue - 150) * 0;
        } else if (currentSpeed > 300 && currentSpeed <= 500) {
            end = 210 + (currentSpeedValue - 300) * 0;
        } else {
            // Above 500 the angle is 240; anything below 0 falls through to 0.
            end = currentSpeed > 500 ? 240 : 0;
        }
        float endAngle = (float) end;
        Log.i("", "********************begin:" + needleAngle + "***end:" + endAngle);

        // The target is shifted by -30 degrees, and the pivot (1f, 1f relative to self) is the
        // view's bottom-right corner, the end placed at the dial center; e.g. speed 12 animates to
        // 34.
        RotateAnimation ra = new RotateAnimation(needleAngle, endAngle - 30, Animation.RELATIVE_TO_SELF,
                1f, Animation.RELATIVE_TO_SELF, 1f);
        ra.setDuration(1000);
        animationSet.addAnimation(ra);
        // fillAfter keeps the needle at its end angle after the animation instead of snapping
        // back.
        animationSet.setFillAfter(true);

        if (needleView != null) {
            needleView.startAnimation(animationSet);
            // needleAngle only moves when an animation actually started, so the next one still
            // begins from the shown angle.
            needleAngle = endAngle - 30;
        }

    }


    /**
     * Set in onDestroy; the step timer thread checks it before each step and stops.
     */
    boolean finished;
    /**
     * Posts ten 102 messages, one per second, each adding a bar segment; callers clear the bar
     * before restarting it.
     */
    private void startStepTimer() {
        Thread stepThread = new Thread() {
            @Override
            public void run() {
                super.run();
                int i = 0;
                int count = 10;
                while (i < count) {
                    if (SpeedTestActivity.this.finished) {
                        return;
                    }
                    handler.sendEmptyMessage(102);
                    try {
                        // Integer division: with count 10 this is 1 * 1000 = 1000 ms; a count
                        // above 10 would make it 0 and the steps would not wait.
                        sleep(10 / count * 1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    i++;
                }
            }
        };
        stepThread.start();
    }

    /**
     * 根据当前阶段推进测试流程
     */
    private void advanceStage() {
        // Every case returns except STAGE_PING, which sets STAGE_IDLE and continues, so the loop
        // exits into the tail below that starts download sampling.
        while (testStage != STAGE_IDLE) {
            switch (testStage) {
                case STAGE_DOWNLOAD:
                    //下载
                    if (this.destroyed) {
                        return;
                    }

                    // Download phase finished: exit no longer needs confirmation.
                    canExit = true;

                    // Averages the collected samples, e.g. 10, 20 and 30 sum to 60 and give 20.0;
                    // with no samples downloadRate keeps its previous value.
                    for (double sample : samples) {
                        sampleSum += sample;
                    }

                    if (samples != null && samples.size() > 0) {
                        downloadRate = MiscUtils.roundTwoDecimals(sampleSum / samples.size());
                    }

                    downText.setText(downloadRate + "");
                    if (samples != null && samples.size() > 0) {
                        samples.clear();
                    }
                    sampleSum = 0;
                    sampling = false;
                    transferring = true;

                    // uploadRate is whatever an earlier stage left, which is 0 after any stage
                    // that already saved.
                    saveResult(uploadRate, downloadRate, delay);
                    uploadRate = 0;
                    downloadRate = 0;

                    if (samples != null && samples.size() > 0) {
                        samples.clear();
                    }

                    transferring = false;
                    rotateNeedle(0);
                    startText.setVisibility(View.VISIBLE);
                    startText.setText(getString(R.string.re_test_speed));
                    checkDetailText.setVisibility(View.VISIBLE);
                    checkDetailText.setClickable(true);
                    // Marks the test complete so the next start clears the shown figures and
                    // transfer states.
                    testDone = true;


                    checkDetailText.setText(getString(R.string.check_the_detail));

                    return;
                // Clears the bar, restarts the timer and starts a monitor with code 101, so its
                // samples reach the upload text.
                case STAGE_PREPARE:
                    if (this.destroyed) {
                        return;
                    }

                    if (progressLayout != null) {
                        progressLayout.removeAllViews();
                    }
                    startStepTimer();
                    canExit = false;
                    speedTask = new NetworkSpeedMonitor(this, handler, 101);
                    speedTask.stopped = false;
                    speedTask.start();
                    return;
                // Averages samples into uploadRate the same way the download stage does, saves,
                // then resets the screen for another test.
                case STAGE_UPLOAD:
                    //上传
                    if (this.destroyed) {
                        return;
                    }

                    canExit = true;
                    String ssid = new WifiHelper(this).getCurrentSsid();
                    if (ssid != null) {
                        ssid.equals("");
                    }

                    for (double sample : samples) {
                        sampleSum += sample;
                    }

                    if (samples != null && samples.size() > 0) {
                        uploadRate = MiscUtils.roundTwoDecimals(sampleSum / samples.size());
                    }

                    // Saved before the rates are zeroed, so the record carries the averaged upload
                    // value.
                    saveResult(uploadRate, downloadRate, delay);
                    uploadText.setText(uploadRate + "");
                    uploadRate = 0;
                    downloadRate = 0;

                    if (samples != null && samples.size() > 0) {
                        samples.clear();
                    }

                    Toast.makeText(this, getString(R.string.upload_finished), Toast.LENGTH_SHORT).show();
                    transferring = false;
                    rotateNeedle(0);
                    startText.setVisibility(View.VISIBLE);
                    startText.setText(getString(R.string.re_test_speed));
                    checkDetailText.setVisibility(View.VISIBLE);
                    checkDetailText.setClickable(true);
                    testDone = true;
                    checkDetailText.setText(getString(R.string.check_the_detail));
                    return;
                // Shows the ping result, starts one download thread per URL plus a waiting thread,
                // then leaves the loop to start the download monitor.
                case STAGE_PING:
                    if (this.destroyed) {
                        return;
                    }

                    delayText.setText(delay + "");
                    canExit = false;
                    // Set before the downloads start so the continue below ends the loop.
                    testStage = STAGE_IDLE;

                    if (testUrls != null && testUrls.size() > 0) {

                        for (int i = 0; i < testUrls.size(); i++) {
                            final String url = testUrls.get(i);
                            // Each URL index gets its own file name; the path is recorded in
                            // uploadPaths even when the URL is empty.
                            final String path = StoragePaths.getDownloadDir() + "/" + fileBaseName + i;
                            uploadPaths.add(path);
                            if (url != null && url.length() > 0) {
                                // Only non-empty URLs get a transfer state and a thread, so
                                // speedInfos can be shorter than testUrls.
                                final FileTransferState info = new FileTransferState();
                                speedInfos.add(info);

                                Thread thread = new Thread() {
                                    @Override
                                    public void run() {
                                        if (destroyed) {
                                            return;
                                        }

                                        downloadData = FileDownloader.downloadFile(url, info, path);
                                    }
                                };
                                thread.start();
                            }
                        }
                        checkDetailText.setText(getString(R.string.speed_ing));
                        checkDetailText.setClickable(false);
                        checkDetailText.setVisibility(View.VISIBLE);

                        Thread thread = new Thread() {
                            @Override
                            public void run() {
                                Log.i("开始", "**********开始  netWorkSpeedInfo1*******");
                                // flag is checked each second over every transfer. The loop ends
                                // once all are complete, or when waitSeconds passes 10, about 11
                                // seconds.
                                boolean flag = true;
                                do {
                                    waitSeconds++;
                                    try {
                                        sleep(1000);
                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                    }
                                    flag = true;
                                    for (int i = 0; i < speedInfos.size(); i++) {
                                        FileTransferState info = speedInfos.get(i);
                                        flag = info.lastBytesReceived < info.chunkSize ? false : flag;
                                    }

                                    //多次失败后,退出循环
                                } while (!flag && waitSeconds <= 10);

                                // Zeroed so these states no longer satisfy the completion check in
                                // later polls.
                                for (int i = 0; i < speedInfos.size(); i++) {
                                    FileTransferState info = speedInfos.get(i);
                                    info.lastBytesReceived = 0;
                                    info.chunkSize = 0;
                                }


                                // Stops the download monitor so no more 100 samples are posted
                                // into the averaging stage.
                                if (speedTask != null && speedTask.task != null) {
                                    speedTask.task.cancel();
                                }

                                // testStage must be set before the message, since the handler just
                                // reruns advanceStage with whatever stage is current.
                                testStage = STAGE_DOWNLOAD;
                                handler.sendEmptyMessage(1);
                                speedTask.stopped = true;
                                waitSeconds = 0;
                            }
                        };
                        thread.start();
                        continue;
                    }
                    return;
                // Shows the checking status while the ping runs and blocks exit without
                // confirmation.
                case STAGE_START:
                    if (this.destroyed) {
                        return;
                    }
                    checkDetailText.setText(getString(R.string.delay_checking));
                    checkDetailText.setClickable(false);
                    checkDetailText.setVisibility(View.VISIBLE);

                    canExit = false;
                    return;
                default:
                    return;
            }
        }

        // Reached only after STAGE_PING set STAGE_IDLE: resets the bar, animates the delay text
        // and starts a monitor with code 100 whose samples feed the download figures.
        if (this.destroyed) {
            return;
        }

        if (progressLayout != null) {
            progressLayout.removeAllViews();
        }
        delayText.setAnimation(speedAnimation);
        delayText.startAnimation(speedAnimation);
        startStepTimer();
        canExit = false;
        speedTask = new NetworkSpeedMonitor(this, handler, 100);
        speedTask.stopped = false;
        speedTask.start();
    }


    boolean testDone;

    @Override
    public boolean onKeyDown(final int keyCode, KeyEvent keyEvent) {
        // down is true for any action other than ACTION_DOWN, so the back handling below runs only
        // on the press.
        boolean down = !(keyEvent.getAction() == KeyEvent.ACTION_DOWN);
        if (keyCode == KeyEvent.KEYCODE_BACK && !down) {
            // While a stage is running, leaving needs confirmation in a dialog whose confirm
            // button finishes the activity.
            if (!canExit) {
                RemindDialog dialog = new RemindDialog(this, 0);
                dialog.setCancelText(getString(R.string.cancel));
                dialog.setConfirmText(getString(R.string.sure));
                dialog.setTitle(getString(R.string.remind));
                dialog.setMessage(getString(R.string.quit_speed_test_hint));
                dialog.confirmListener = new RemindDialog.ButtonListener() {
                    @Override
                    public final void onClick(RemindDialog receiver) {
                        receiver.dismiss();
                        finish();
                    }
                };
                dialog.cancelListener = new RemindDialog.ButtonListener() {
                    @Override
                    public final void onClick(RemindDialog receiver) {
                        receiver.dismiss();
                    }
                };
                dialog.show();

            } else {
                finish();
            }
            // Back presses are consumed here in both branches, so the default back handling never
            // runs.
            return true;
        }
        return super.onKeyDown(keyCode, keyEvent);
    }


    /**
     * 保存测试结果
     */
    private void saveResult(double uploadRate, double downloadRate, int delay) {
        SpeedResultData data = new SpeedResultData();
        TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        String company = telephonyManager.getSimOperatorName();
        data.setCompany(company);
        data.setDownRate(downloadRate);
        data.setUpRate(uploadRate);
        data.setDelay(delay);
        WifiHelper wifiHelper = new WifiHelper(this);
        String ip = WifiHelper.getGatewayAddress(this);
        // Falls back to the text "NULL" when the helper has no wifi info.
        String bssid = wifiHelper.wifiInfo == null ? "NULL" : wifiHelper.wifiInfo.getBSSID();

        String phoneName = Build.MODEL;
        data.setIp(ip);
        data.setMac(bssid);
        data.setPhoneName(phoneName);
        data.setTestTime(System.currentTimeMillis());
        // Wifi results store type 1 and the current SSID; everything else stores type 2 and the 4G
        // label as SSID.
        if (NetworkTypeUtils.isWifi(this)) {
            data.setWifiType(1);
            data.setSsid(wifiHelper.getCurrentSsid());
        } else {
            data.setWifiType(2);
            data.setSsid(getString(R.string.net_4g));
        }
        // The id is what the detail link passes on.
        recordId = resultDatabase.dao.insert(data);
    }


    @Override
    public final void showMessage(String message) {
        DialogUtils.showShortToast(this, message);
    }

    @Override
    public final void showResults(List<String> list) {
        // An empty or null list keeps the previous URLs and only shows a toast.
        if (list == null || list.size() == 0) {
            DialogUtils.showShortToast(this, getString(R.string.test_url_fail));
            return;
        }
        testUrls = list;

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both flags stop background work from touching the screen: finished ends the step timer,
        // destroyed silences the handler and stages.
        finished = true;
        destroyed = true;
    }

    @Override
    protected final BasePresenter createPresenter() {
        // This presenter is what loadData casts to SpeedTestPresenter when requesting URLs.
        return new SpeedTestPresenter(this);
    }


    @Override
    protected final boolean supportsStatusBarTint() {
        return false;
    }
}
