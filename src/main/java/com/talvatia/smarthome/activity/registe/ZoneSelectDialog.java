/*
 * Address picker used by registration. It opens AddressSelectDialog on the given zone ids and,
 * when a province, city and county are chosen, replaces RegisterActivity.addressMap with one
 * id-and-name map per level plus an empty Info. It then shows the picked names in the zone field,
 * and the handler's register step sends this map in place of its defaults.
 */
package com.talvatia.smarthome.activity.registe;

import android.content.Context;

import com.talvatia.smarthome.dialog.AddressSelectDialog;

import java.util.HashMap;
import java.util.Map;

final class ZoneSelectDialog extends AddressSelectDialog {

    private final RegisterActivity registerActivity;

    ZoneSelectDialog(RegisterActivity registerActivity, Context contextRef, String provinceId, String cityId, String countyId) {
        super(contextRef, provinceId, cityId, countyId);
        this.registerActivity=registerActivity;
    }

    @Override
    public final void onAddressSelected(String province, String city, String county, String zoneLv1Id, String zoneLv2Id, String zoneLv3Id) {

        Map zoneLv1Data = new HashMap();
        zoneLv1Data.put("Id", zoneLv1Id);
        zoneLv1Data.put("Name", province);

        Map zoneLv2Data = new HashMap();
        zoneLv2Data.put("Id", zoneLv2Id);
        zoneLv2Data.put("Name", city);

        Map zoneLv3Data = new HashMap();
        zoneLv3Data.put("Id", zoneLv3Id);
        zoneLv3Data.put("Name", county);

        registerActivity.addressMap = new HashMap();
        registerActivity.addressMap.put("RegionLv1", zoneLv1Data);
        registerActivity.addressMap.put("RegionLv2", zoneLv2Data);
        registerActivity.addressMap.put("RegionLv3", zoneLv3Data);
        registerActivity.addressMap.put("Info", "");

        // The names are joined with no separator.
        registerActivity.zoneTv.setText(province + city + county);
    }

}
