/*
 * Shows a list of install test points from two sources: the current list held in ActivityStack and
 * a history list kept in a PreferenceStore under INSTALL_LIST. loadData wires the views, the
 * title-bar popup that switches sources, and the adapter. The adapter's delete callback writes the
 * shortened list back to whichever source its mode names. The add button opens a result dialog;
 * the submitted device is numbered, appended to both lists and reselected by score. Whenever the
 * list is reloaded, the highest-scoring device becomes the adapter's header selection.
 */
package com.talvatia.smarthome.activity.newinstall_select;

import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talvatia.smarthome.base.ActivityStack;
import com.talvatia.smarthome.base.wss.common.base.ActionBarActivity;
import com.talvatia.smarthome.base.wss.common.base.mvp.BasePresenter;
import com.talvatia.smarthome.base.wss.common.utils.PreferenceStore;
import com.talvatia.smarthome.base.wss.common.utils.ScreenUtils;
import com.talvatia.smarthome.model.InstallDeviceData;
import com.talvatia.smarthome.tool.UserPrefs;

import java.util.ArrayList;
import java.util.List;

public class InstallSelectActivity extends ActionBarActivity implements View.OnClickListener {

    /**
     * Index and score of the best device, found by the add dialog's submit handler; the other
     * listings use local variables for the same search.
     */
    int maxScore, maxScoreIndex;

    RecyclerView recyclerView;
    List<InstallDeviceData> installDevices = new ArrayList<>();
    TextView addButton;
    InstallSelectAdapter adapter;

    String companyId;
    String serialNumber;

    /**
     * Values handed to the adapter as selectMode: 1 marks the history list, 0 the current list.
     * The delete callback uses them to pick where to save.
     */
    int historyMode = 1;
    int currentMode = 0;

    /**
     * listKey names both the history PreferenceStore and the list entry inside it.
     */
    String listKey = "INSTALL_LIST";
    String cacheKey = "INSTALL_CACHE";

    PreferenceStore installListCache;
    PreferenceStore installCache;

    @Override
    protected int getStatusBarColor() {
        return com.talvatia.smarthome.R.color.app_common_color;
    }

    @Override
    protected void initViews() { }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected int getLayoutId() {
        return com.talvatia.smarthome.R.layout.activity_install_select;
    }

    @Override
    protected boolean supportsStatusBarTint() {
        return false;
    }

    /**
     * All setup happens here rather than in initViews. The stores and adapter are created after
     * the popup listener is registered, which works because its handlers run only on later taps,
     * after loadData has returned.
     */
    @Override
    protected void loadData() {
        recyclerView = findViewById(com.talvatia.smarthome.R.id.recycleview);
        addButton = (TextView)findViewById(com.talvatia.smarthome.R.id.add_new_install);
        addButton.setOnClickListener(this);
        setCenterTitle(getString(com.talvatia.smarthome.R.string.install_select));
        companyId = UserPrefs.getString("key_company_id", "");
        serialNumber = UserPrefs.getString("sn", "");

        // The title-bar icon opens a 100 dp drop-down offering the current or history list. Each
        // choice clears the adapter, reloads from its source, picks the top-scoring device, sets
        // the mode and dismisses the popup.
        setRightIcon(com.talvatia.smarthome.R.mipmap.changedata, new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                View layout = LayoutInflater.from(InstallSelectActivity.this).inflate(com.talvatia.smarthome.R.layout.popupkuanglayout, null);

                TextView historyTv = layout.findViewById(com.talvatia.smarthome.R.id.history_tv);
                TextView currentTv = layout.findViewById(com.talvatia.smarthome.R.id.current_tv);
                // The last argument makes the popup focusable, so it takes input while shown.
                PopupWindow popWindow = new PopupWindow(layout, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);
                popWindow.setWidth(ScreenUtils.dpToPx(100));
                popWindow.setTouchable(true);
                // Returning false passes every touch on to the popup's normal handling instead of
                // consuming it here.
                popWindow.setTouchInterceptor(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        return false;
                    }
                });

                popWindow.setBackgroundDrawable(getResources().getDrawable(com.talvatia.smarthome.R.drawable.bg_blue_radius));
                popWindow.showAsDropDown(v);

                currentTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        adapter.clearDevices();

                        installDevices = ActivityStack.getInstallDtatas();
                        // The add button is shown in the current mode, the list that new devices
                        // are added to.
                        addButton.setVisibility(View.VISIBLE);
                        if(installDevices != null && installDevices.size() > 0){
                            int bestIndex = 0;
                            int bestScore = 0;

                            // select the device with the highest score
                            for (int index = 0; index < installDevices.size(); index++){
                                // Strict greater-than keeps the first of equal scores: scores 3,
                                // 7, 7 select index 1. If no score is above 0, index 0 stays
                                // selected.
                                if(installDevices.get(index).getScore() > bestScore){
                                    bestScore = installDevices.get(index).getScore();
                                    bestIndex = index;
                                }
                            }

                            InstallDeviceData selectDevice = installDevices.get(bestIndex);
                            adapter.selectedDevice = selectDevice;

                            adapter.addDevices(installDevices);

                        } else {
                            // Passing null adds nothing, leaving the adapter empty so it shows its
                            // no-data row and hides the header.
                            adapter.addDevices(null);
                            adapter.selectedDevice = null;
                        }

                        // Recorded so that a later delete from this list is saved back to
                        // ActivityStack.
                        adapter.selectMode = currentMode;

                        // addDevices sends no notification, so this refresh is what redraws the
                        // header and rows.
                        adapter.notifyDataSetChanged();

                        popWindow.dismiss();
                    }
                });

                historyTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The add button is hidden in history mode.
                        addButton.setVisibility(View.GONE);
                        adapter.clearDevices();

                        // Reads the stored history list; a missing or empty list takes the else
                        // branch.
                        installDevices = installListCache.getList(listKey, InstallDeviceData.class);
                        if(installDevices != null && installDevices.size() > 0){

                            int bestIndex = 0;
                            int bestScore = 0;
                            for (int index = 0; index < installDevices.size(); index++){
                                if(installDevices.get(index).getScore() > bestScore){
                                    bestScore = installDevices.get(index).getScore();
                                    bestIndex = index;
                                }
                            }

                            InstallDeviceData selectDevice = installDevices.get(bestIndex);
                            adapter.selectedDevice = selectDevice;

                            adapter.addDevices(installDevices);
                        } else {
                            adapter.selectedDevice = null;
                            adapter.addDevices(null);
                        }

                        // Mode 1 makes deletes rewrite the stored history list.
                        adapter.selectMode = historyMode;

                        adapter.notifyDataSetChanged();

                        popWindow.dismiss();
                    }
                });
            }
        });

        installListCache = new PreferenceStore(this, listKey);
        installCache = new PreferenceStore(this, cacheKey);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new InstallSelectAdapter(InstallSelectActivity.this, new InstallSelectAdapter.OnItemActionListener() {
            @Override
            public void onDeleteItem(int position, int selectMode) {
                // Removes by row position from the activity's list, the same contents the adapter
                // was last filled from.
                installDevices.remove(position);

                // Mode 1 writes the shortened list to the history store, mode 0 to ActivityStack.
                if(selectMode == 1){
                    PreferenceStore cache = new PreferenceStore(InstallSelectActivity.this, listKey);
                    cache.putList(listKey, installDevices);
                } else if(selectMode == 0){
                    ActivityStack.setInstallDtatas(installDevices);
                }

                // Refills the adapter with the shortened list; clearDevices also resets the header
                // selection.
                adapter.clearDevices();

                adapter.addDevices(installDevices);
            }
        });

        // Initial contents come from the current list. The adapter's selectMode keeps its default
        // of 0, which matches the current mode.
        installDevices = ActivityStack.getInstallDtatas();
        if(installDevices != null && installDevices.size() > 0){

            int bestIndex = 0;
            int bestScore = 0;
            for (int index = 0; index < installDevices.size(); index++){
                if(installDevices.get(index).getScore() > bestScore){
                    bestScore = installDevices.get(index).getScore();
                    bestIndex = index;
                }
            }

            InstallDeviceData selectDevice = installDevices.get(bestIndex);
            adapter.selectedDevice = selectDevice;

            adapter.addDevices(installDevices);
        }

        // The adapter is attached last, once its initial data is in place.
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == com.talvatia.smarthome.R.id.add_new_install) {
                // The dialog gets the stored company id and serial number; onSubmit runs with the
                // device the dialog produced.
                InstallResultDialog dialog = new InstallResultDialog(this, companyId, serialNumber) {
                    @Override
                    public void onSubmit(InstallDeviceData deviceBean) {
                        adapter.clearDevices();

                        // Starts from the current list, creating one when ActivityStack holds
                        // none.
                        installDevices = ActivityStack.getInstallDtatas();
                        if(installDevices == null){
                            installDevices = new ArrayList<>();
                        }
                        // The new device is named with a string resource plus its one-based
                        // position: with two devices already listed, the suffix is 3.
                        int number = installDevices.size() + 1;
                        deviceBean.setSelectName(InstallSelectActivity.this.getString(com.talvatia.smarthome.R.string.chazuo) + number);
                        installDevices.add(deviceBean);
                        adapter.addDevices(installDevices);

                        // Reset before the search so the previous submit's best does not carry
                        // over.
                        maxScore = 0;
                        maxScoreIndex = 0;
                        for (int index = 0; index < installDevices.size(); index++){
                            if(installDevices.get(index).getScore() > maxScore){
                                maxScoreIndex = index;
                                maxScore = installDevices.get(index).getScore();
                            }
                        }

                        InstallDeviceData selectDevice = installDevices.get(maxScoreIndex);
                        adapter.selectedDevice = selectDevice;

                        adapter.notifyDataSetChanged();

                        // The same device is also appended to the stored history list when one
                        // exists, and the list is written back.
                        List<InstallDeviceData> name = installListCache.getList(
                                listKey, InstallDeviceData.class
                        );

                        if (
                                name != null
                        ) {
                            name.add(deviceBean);
                        }

                        installListCache.putList(listKey, name);

                        // Saving the list to ActivityStack lets the current mode and later reloads
                        // see the new device.
                        ActivityStack.setInstallDtatas(installDevices);
                    }
                };
                dialog.show();
        }
    }

}
