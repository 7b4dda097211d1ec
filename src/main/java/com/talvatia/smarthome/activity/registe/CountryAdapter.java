/*
 * Country spinner adapter: the closed spinner renders items with the layout given as resource,
 * while each drop-down row is built from my_spinner_item and labelled from the countries list at
 * the same position.
 */
package com.talvatia.smarthome.activity.registe;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.talvatia.smarthome.R;

import java.util.List;

final class CountryAdapter extends ArrayAdapter<String> {

    private final RegisterActivity registerActivity;
    private final List countries;

    /**
     * Callers must pass a countries list at least as long as objects, since drop-down positions
     * index it directly.
     */
    CountryAdapter(RegisterActivity registerActivity, Context context, int resource, List objects, List countries) {
        super(context, resource, objects);
        this.registerActivity = registerActivity;
        this.countries = countries;
    }

    @Override
    public final View getDropDownView(int position, View convertView, ViewGroup parent) {

        if ((convertView == null)) {
            convertView = registerActivity.getLayoutInflater().inflate(R.layout.my_spinner_item, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.spinnerTextView)).setText((String) countries.get(position));
        return convertView;
    }
}
