/*
 * Shows the details of one stored speed test result. The record's id arrives as an intent extra,
 * and the record is loaded from the speed result cache's dao. Its fields are written into text
 * views found in the activity_test_speed_detail layout. The screen's presenter is a
 * SpeedDetailPresenterProvider whose model has no members of its own.
 */
package com.talvatia.smarthome.activity.speeddetail;

import android.widget.ImageView;
import android.widget.TextView;

import com.talvatia.smarthome.R;
import com.talvatia.smarthome.activity.speeddetail.contract.SpeedDetailViewContract;
import com.talvatia.smarthome.base.wss.common.base.ActionBarActivity;
import com.talvatia.smarthome.base.wss.common.base.mvp.BasePresenter;
import com.talvatia.smarthome.cache.store.SpeedCacheHolder;
import com.talvatia.smarthome.cache.store.SpeedResultCache;
import com.talvatia.smarthome.model.SpeedResultData;

public class SpeedDetailActivity extends ActionBarActivity implements SpeedDetailViewContract {
    ImageView airplaneView;

    TextView qualityView;

    TextView macView;

    TextView uploadView;

    TextView downloadView;

    TextView delayView;

    TextView phoneNameView;

    TextView ipView;

    TextView ssidView;

    TextView companyView;

    private SpeedResultCache dataManager;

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
        return R.layout.activity_test_speed_detail;
    }

    @Override
    protected final void loadData() {
        // Views are looked up here in loadData rather than in initViews, which is empty, so every
        // later step in this method can use them.
        airplaneView = findViewById(R.id.iv_airplane);
        qualityView = findViewById(R.id.tv_quality);
        macView = findViewById(R.id.tv_mac);
        uploadView = findViewById(R.id.tv_upload);
        downloadView = findViewById(R.id.tv_down_load);
        delayView = findViewById(R.id.tv_delay);
        phoneNameView = findViewById(R.id.tv_phone_name);
        ipView = findViewById(R.id.tv_ip);
        ssidView = findViewById(R.id.tv_ssid_name);
        companyView = findViewById(R.id.tv_company);

        setCenterTitleRes(R.string.test_detail);

        // Each call builds a new SpeedCacheHolder and takes its cache; the list screen reaches the
        // same records the same way.
        dataManager = new SpeedCacheHolder().getCache();

        // SpeedListActivity puts this id under the key "id"; if the extra is missing, id is 0 and
        // that value is passed to the dao as is.
        long id = getIntent().getLongExtra("id", 0);

        SpeedResultData data = dataManager.dao.load(id);

        // When no record matches the id, nothing is written, so every view keeps the text it has
        // in the layout.
        if (data != null) {
            companyView.setText(data.getCompany());
            // Concatenating with an empty string turns the numeric delay and rates into text; for
            // example, a delay of 35 shows as "35".
            delayView.setText(data.getDelay() + "");
            downloadView.setText(data.getDownRate() + "");
            uploadView.setText(data.getUpRate() + "");
            ipView.setText("IP：" + data.getIp());
            macView.setText("MAC：" + data.getMac());
            phoneNameView.setText("Device：" + data.getPhoneName());
            ssidView.setText(data.getSsid());
        }


    }

    @Override
    protected final BasePresenter createPresenter() {
        // The provider keeps this activity and supplies a SpeedDetailPresenter as its model.
        return new SpeedDetailPresenterProvider(this);
    }

}
