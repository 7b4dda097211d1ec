package com.talvatia.smarthome.dialog;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.talvatia.cloudstub.CloudServer;
import com.talvatia.smarthome.Cloud;
import com.talvatia.smarthome.R;
import com.talvatia.smarthome.base.wss.common.widget.WheelPicker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/** The region picker loads the three levels from the cloud and hands the picked names and ids on. */
@RunWith(RobolectricTestRunner.class)
public class AddressSelectDialogTest {

    @Test
    public void picksProvinceCityAndDistrictFromTheCloud() throws Exception {
        CloudServer server = Cloud.start();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        String[] picked = new String[1];
        AddressSelectDialog dialog = new AddressSelectDialog(activity, "", "", "") {
            @Override
            public void onAddressSelected(String province, String city, String district,
                    String provinceId, String cityId, String districtId) {
                picked[0] = String.join(",", province, city, district, provinceId, cityId, districtId);
            }
        };
        dialog.show();
        Cloud.await(() -> "110101".equals(ReflectionHelpers.getField(dialog, "districtId")));

        WheelPicker provinces = dialog.findViewById(R.id.wp_province);
        dialog.onItemSelected(provinces, 1);
        Cloud.await(() -> "310101".equals(ReflectionHelpers.getField(dialog, "districtId")));
        dialog.findViewById(R.id.tv_comfirm).performClick();

        assertEquals("上海市,市辖区,黄浦区,310000,310100,310101", picked[0]);
        server.stop();
    }
}
