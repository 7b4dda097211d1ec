/*
 * loadData binds a SuperAdapter to logFiles, and loadLogs refills that same list from the log
 * folder. Each row's upload button reads its file line by line, derives a reason line and a
 * timestamp in seconds, and passes all three to the presenter. The presenter answers through the
 * three CrashLogView callbacks, and each callback only shows a toast.
 */
package com.talvatia.smarthome.activity.devicelog;

import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talvatia.smarthome.R;
import com.talvatia.smarthome.activity.devicelog.crashupload.CrashLogContract;
import com.talvatia.smarthome.activity.devicelog.crashupload.CrashLogPresenter;
import com.talvatia.smarthome.base.wss.common.base.ActionBarActivity;
import com.talvatia.smarthome.base.wss.common.base.mvp.BasePresenter;
import com.talvatia.smarthome.base.wss.common.utils.DateTimeUtils;
import com.talvatia.smarthome.base.wss.common.utils.DialogUtils;
import com.talvatia.smarthome.base.wss.common.utils.StorageUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.byteam.superadapter.SuperAdapter;
import org.byteam.superadapter.SuperViewHolder;

/**
 * Lists the crash logs that support.CrashHandler saved in StorageUtils.getLogDir() (newest first)
 * and uploads the one whose "upload" is tapped through CrashLogPresenter: the file's text, the
 * exception line of its stack trace as the reason, and its time in seconds. Opened from the
 * hidden password dialog of LoginActivityOld.
 */
public class DeviceLogActivity extends ActionBarActivity implements CrashLogContract.CrashLogView {

    RecyclerView recyclerView;
    LinearLayout emptyLayout;
    SuperAdapter<File> adapter;
    /**
     * The adapter holds this list object, so loadLogs has to refill it in place rather than
     * replace it.
     */
    List<File> logFiles = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_device_log;
    }

    @Override
    protected BasePresenter createPresenter() {
        // uploadLog casts the base class's presenter field back to CrashLogPresenter, so the two
        // have to stay in step.
        return new CrashLogPresenter();
    }

    @Override
    protected int getStatusBarColor() {
        return R.color.app_common_color;
    }

    @Override
    protected boolean supportsStatusBarTint() {
        return false;
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void loadData() {
        // Views are looked up here, because initViews is left empty; every step below needs them.
        recyclerView = findViewById(R.id.recyclerView);
        emptyLayout = findViewById(R.id.ll_nodata);
        setCenterTitleRes(R.string.device_log_str);
        adapter = new SuperAdapter<File>(this, logFiles, R.layout.layout_device_log_item) {
            @Override
            public void onBind(SuperViewHolder holder, int viewType, int layoutPosition, final File item) {
                holder.setText(R.id.tv_log_name, item.getName());
                // The row time is the file's last-modified time, which is the same value used for
                // sorting and as the upload time.
                holder.setText(R.id.tv_log_time, DateTimeUtils.formatTimestamp(item.lastModified(), DateTimeUtils.DATE_TIME_PATTERN));
                holder.setOnClickListener(R.id.tv_upload, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // item is this row's file, captured as a final value for the listener.
                        uploadLog(item);
                    }
                });
            }
        };
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        loadLogs();
    }

    /**
     * Refills the list from the log folder; an empty folder shows the no-data view.
     */
    private void loadLogs() {
        // Cleared first, so repeated calls do not duplicate entries.
        logFiles.clear();
        // listFiles returns null when the folder is missing or cannot be listed, and that case
        // then shows the no-data view.
        File[] files = StorageUtils.getLogDir().listFiles();
        if (files != null) {
            for (File file : files) {
                // Lists only regular files whose names end in .log; folders and other files are
                // skipped.
                if (file.isFile() && file.getName().endsWith(".log")) {
                    logFiles.add(file);
                }
            }
        }
        // Comparing b before a sorts by last-modified time in descending order, so the newest log
        // is first.
        Collections.sort(logFiles, (a, b) -> Long.compare(b.lastModified(), a.lastModified()));
        adapter.notifyDataSetChanged();
        emptyLayout.setVisibility(logFiles.isEmpty() ? View.VISIBLE : View.GONE);
        recyclerView.setVisibility(logFiles.isEmpty() ? View.GONE : View.VISIBLE);
    }

    private void uploadLog(File file) {
        List<String> lines = new ArrayList<>();
        // Reads the whole file into memory; if reading fails, a toast is shown and nothing is
        // sent.
        try (BufferedReader reader = new BufferedReader(new FileReader(file))) {
            String line;
            while ((line = reader.readLine()) != null) {
                lines.add(line);
            }
        } catch (IOException e) {
            DialogUtils.showShortToast(this, getString(R.string.log_read_fail_str));
            return;
        }
        // The log is the device info (key=value lines) and then the stack trace: the reason is
        // the line above the trace's first "at" frame, i.e. the exception and its message.
        String reason = "";
        // Starts at 1 so that i - 1 is always a valid index. If no line starts with "at ", the
        // reason stays empty. For example, the lines [model=X, java.lang.IllegalStateException:
        // boom, at a.B.c(B.java:5)] give the reason "java.lang.IllegalStateException: boom".
        for (int i = 1; i < lines.size(); i++) {
            if (lines.get(i).trim().startsWith("at ")) {
                reason = lines.get(i - 1).trim();
                break;
            }
        }
        // Whole seconds, with the remainder dropped before narrowing to int; for example, 5999 ms
        // becomes 5.
        int time = (int) (file.lastModified() / 1000);
        ((CrashLogPresenter) presenter).submitCrashLog(TextUtils.join("\n", lines), reason, time);
    }

    /**
     * None of these three callbacks reloads the list; each only shows its toast.
     */
    @Override
    public void showUploadSuccess() {
        DialogUtils.showShortToast(this, getString(R.string.log_upload_success_str));
    }

    @Override
    public void showErrorCode() {
        DialogUtils.showShortToast(this, getString(R.string.log_upload_error_str));
    }

    @Override
    public void showFailure() {
        DialogUtils.showShortToast(this, getString(R.string.log_upload_failure_str));
    }
}
