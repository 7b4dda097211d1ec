/*
 * Sets up a spinner with a custom string adapter. The closed view uses my_spinner_view_black, and
 * drop-down rows are inflated from my_spinner_item. On each selection the chosen string is written
 * into the closed view's text1 and the index is passed to the caller's listener.
 */
package com.google.zxing.view;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import com.talvatia.smarthome.R;

import java.util.List;

public final class SpinnerHelper {

    public interface SpinnerItemListener {

        public abstract void onSelect(int i);
    }


    public static void setupSpinner(Activity activity, Spinner spinner, List<String> items, final SpinnerItemListener listener) {
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(activity, R.layout.my_spinner_view_black, items) {

            @Override
            public final View getDropDownView(int position, View convertView, ViewGroup parent) {
                // Recycled rows are reused, and only a fresh row is inflated; every row's text is
                // reset from items by position.
                if (convertView == null) {
                    convertView = activity.getLayoutInflater().inflate(R.layout.my_spinner_item, parent, false);
                }
                ((TextView) convertView.findViewById(R.id.spinnerTextView)).setText((CharSequence) items.get(position));
                return convertView;
            }

        };
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public final void onItemSelected(AdapterView<?> adapterview, View view,int position, long idx) {
                ((TextView) view.findViewById(android.R.id.text1)).setText((CharSequence) items.get(position));
                // Receives the adapter position, which is also the index into items.
                listener.onSelect(position);
            }

            @Override
            public final void onNothingSelected(AdapterView<?> adapterview) {
            }

        });
        // The adapter is set after the listener, so the listener is in place for any selection
        // made when the adapter is attached.
        spinner.setAdapter(adapter);
    }

}
