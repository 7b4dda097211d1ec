/*
 * Lists every stored speed test result and lets the user open one or delete them all. loadData
 * finds the views, sets the title and a delete icon, and takes the cache. It then builds a
 * SuperAdapter over the speedResults list and loads all rows. A swipe to refresh runs the same
 * load again. Tapping a row starts SpeedDetailActivity with the row's id, and confirming the
 * delete dialog removes every row from the dao and clears the adapter.
 */
package com.talvatia.smarthome.activity.speedlist;

import android.content.DialogInterface;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.talvatia.smarthome.R;
import com.talvatia.smarthome.activity.speeddetail.SpeedDetailActivity;
import com.talvatia.smarthome.activity.speeddetail.contract.SpeedDetailViewContract;
import com.talvatia.smarthome.base.wss.common.base.ActionBarActivity;
import com.talvatia.smarthome.base.wss.common.base.mvp.BasePresenter;
import com.talvatia.smarthome.base.wss.common.utils.ActivityLauncher;
import com.talvatia.smarthome.base.wss.common.utils.DateTimeUtils;
import com.talvatia.smarthome.base.wss.common.widget.dialog.remind.RemindDialog;
import com.talvatia.smarthome.cache.store.SpeedCacheHolder;
import com.talvatia.smarthome.cache.store.SpeedResultCache;
import com.talvatia.smarthome.model.SpeedResultData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.byteam.superadapter.SuperAdapter;
import org.byteam.superadapter.SuperViewHolder;

public class SpeedListActivity extends ActionBarActivity implements SwipeRefreshLayout.OnRefreshListener, SpeedDetailViewContract {
    RecyclerView recyclerView;

    SuperAdapter adapter;

    SwipeRefreshLayout refreshLayout;

    private SpeedResultCache dataManager;

    /**
     * The same list object is given to the adapter and refilled in place by loadSpeedResults, so
     * the adapter and this field always see the same rows.
     */
    private List<SpeedResultData> speedResults = new ArrayList<>();

    @Override
    protected final int getStatusBarColor() {
        return R.color.app_common_color;
    }

    @Override
    protected final boolean supportsStatusBarTint() {
        return false;
    }

    @Override
    protected final void initViews() {

    }

    @Override
    protected final int getLayoutId() {
        return R.layout.activity_history_list;
    }

    @Override
    protected final void loadData() {
        recyclerView = findViewById(R.id.recyclerView);
        refreshLayout = findViewById(R.id.swiperefreshlayout);
        setCenterTitleRes(R.string.speed_test_history);
        // The delete icon does not remove anything by itself; it opens a confirmation dialog, and
        // only the confirm button deletes.
        setRightIcon(R.mipmap.delete_icon, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RemindDialog dialog = new RemindDialog(SpeedListActivity.this, 0);
                dialog.setTitle(SpeedListActivity.this.getString(R.string.remind));
                dialog.setMessage(SpeedListActivity.this.getString(R.string.is_delete_all_info));
                dialog.setCancelText(SpeedListActivity.this.getString(R.string.cancel));
                dialog.setConfirmText(SpeedListActivity.this.getString(R.string.sure));
                // On confirm, the dialog closes, every row is deleted from the dao, and the
                // adapter is emptied so the list matches the now empty store without a reload.
                dialog.confirmListener = new RemindDialog.ButtonListener() {
                    @Override
                    public void onClick(RemindDialog dialog) {
                        dialog.dismiss();
                        dataManager.dao.deleteAll();
                        adapter.clear();
                    }
                };
                // A cancel, such as the back key, only dismisses the dialog and leaves the stored
                // results alone.
                dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialogInterface) {
                       dialogInterface.dismiss();
                    }
                });

                dialog.show();
            }
        });
        // The cache is taken after the click listener is set but before any load, so dataManager
        // is in place for loadSpeedResults below and for a later confirm.
        dataManager = new SpeedCacheHolder().getCache();

        refreshLayout.setOnRefreshListener(this);

        // Each row is bound from one SpeedResultData: the test time, the down and up rates, a
        // network type icon, and a click handler that opens the detail screen.
        adapter = new SuperAdapter<SpeedResultData>(this, speedResults, R.layout.layout_speed_test_history_item) {

            @Override
            public void onBind(SuperViewHolder holder, int viewType, int layoutPosition, SpeedResultData data) {
                TextView tvUp = holder.findViewById(R.id.tv_up);
                TextView tvDown = holder.findViewById(R.id.tv_down);
                TextView tvDate = holder.findViewById(R.id.tv_date);
                ImageView ivType = holder.findViewById(R.id.iv_type);
                LinearLayout llItem = holder.findViewById(R.id.ll_spped_item);

                // The pattern puts a line break after the date, so the timestamp shows as two
                // lines, for example "2021-03-04 " and then " 09:15:00".
                tvDate.setText(DateTimeUtils.formatTimestamp(data.getTestTime(),"yyyy-MM-dd \n HH:mm:ss"));
                tvDown.setText(data.getDownRate() + "");
                tvUp.setText(data.getUpRate() + "");

                // Only a wifiType of exactly 1 gets the wifi icon; any other value, including 0,
                // gets the fourg icon.
                if (data.getWifiType() == 1) {
                    ivType.setImageResource(R.mipmap.wifi_white);
                } else {
                    ivType.setImageResource(R.mipmap.fourg_icon);
                }

                llItem.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The row's id is sent under the key "id", which SpeedDetailActivity reads
                        // with getLongExtra and a default of 0.
                        long  id = data.getId();
                        Map<String, Long> params = new HashMap<>();
                        params.put("id", id);
                        Class<? extends android.app.Activity> destination = SpeedDetailActivity.class;
                        ActivityLauncher.launch(SpeedListActivity.this, destination, params);
                    }
                });

            }
        };

        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        recyclerView.setAdapter(adapter);

        // The first load runs once the adapter is attached, so the rows appear as soon as the
        // screen opens.
        loadSpeedResults();
    }

    /**
     * Replaces the list contents with every row the dao returns. It clears speedResults, refills
     * it from loadAll, stops the refresh spinner, hands the same list to the adapter and redraws
     * all rows. It is used both for the first load and for pull to refresh.
     */
    private void loadSpeedResults() {
        speedResults.clear();
        List<SpeedResultData> result = dataManager.dao.loadAll();
        speedResults.addAll(result);
        // The spinner is stopped even when the first load was not started by a swipe; calling
        // setRefreshing(false) while not refreshing has no effect.
        refreshLayout.setRefreshing(false);
        adapter.setData(speedResults);
        adapter.notifyDataSetChanged();
    }

    @Override
    protected final BasePresenter createPresenter() {
        return new SpeedListPresenterProvider(this);
    }

    @Override
    public void onRefresh() {
        loadSpeedResults();
    }
}
