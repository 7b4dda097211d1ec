/*
 * Copies the country spinner's selection back into RegisterActivity. It sets the selected row's
 * text and, when the label list matches countryList in size, stores that entry's dialing code and
 * its Chinese or English name for the registration request.
 */
package com.talvatia.smarthome.activity.registe;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import java.util.List;

final class CountrySelectListener implements AdapterView.OnItemSelectedListener {

    private final RegisterActivity registerActivity;

    private final List countries;

    // 1 公司; 2 国家
    private final int selectionType;

    CountrySelectListener(RegisterActivity registerActivity, List countries) {
        this.registerActivity = registerActivity;
        this.countries = countries;
        // This is fixed at 2 here, so the company branch in onItemSelected never runs and
        // companyList is not read.
        this.selectionType = 2;
    }

    @Override
    public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        if (view == null) {
            return;
        }
        TextView textView = view.findViewById(android.R.id.text1);
        // Nothing is written unless countryList is non-null and the same size as countries.
        if ((null == countries) || (null == registerActivity.countryList)) {
            return;
        }

        textView.setText((String) countries.get(position));
        if ((selectionType == 1) && (countries.size() == registerActivity.companyList.size())) {
            registerActivity.companyId = registerActivity.companyList.get(position).getId();
        } else if ((countries.size() == registerActivity.countryList.size()) && (selectionType == 2)) {
            // The numeric code is turned into text; for example, 86 becomes "86".
            registerActivity.countryCode = registerActivity.countryList.get(position).getCode() + "";

            // The name follows the display language, matching the label language used in
            // RegisterActivity.loadData.
            if (RegisterActivity.isChineseLocale()) {
                registerActivity.countryName = registerActivity.countryList.get(position).getZh();
            } else {
                registerActivity.countryName = registerActivity.countryList.get(position).getEn();
            }
        }
    }

    @Override
    public final void onNothingSelected(AdapterView<?> parent) {
    }
}
