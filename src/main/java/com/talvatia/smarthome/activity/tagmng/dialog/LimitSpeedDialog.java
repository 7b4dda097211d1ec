/*
 * A centered dialog with a two-entry spinner, no limit and limit speed, plus a text field that is
 * visible only for the second entry. Picking an entry sets selectedType. The commit button stores
 * limitText and then hands selectedType, 0 or 1, to the abstract onLimitSelected that callers
 * implement.
 */
package com.talvatia.smarthome.activity.tagmng.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.zxing.view.SpinnerHelper;
import com.talvatia.smarthome.R;

import java.util.ArrayList;
import java.util.List;

public abstract class LimitSpeedDialog extends Dialog {

    String limitText;
    Activity activity;
    /**
     * 0 means no limit and 1 means limit; it stays 0 until the spinner listener runs.
     */
    int selectedType;

    public LimitSpeedDialog(Activity activity) {
        this(activity, R.style.custom_dialog2);
    }

    private LimitSpeedDialog(Activity activity, int themeRes) {
        super(activity, themeRes);

        this.activity = activity;
        setContentView(R.layout.dialog_limit_speed);

        Window window = getWindow();
        window.setGravity(Gravity.CENTER);

        Spinner spinner = window.findViewById(R.id.spinner);
        TextView commit = window.findViewById(R.id.tv_commit);
        final EditText limitEdit = window.findViewById(R.id.et_limit_value);


        List<String> types = new ArrayList<>();
        types.add(activity.getString(R.string.no_limit));
        types.add(activity.getString(R.string.limit_speed));

        SpinnerHelper.setupSpinner(activity, spinner, types, new SpinnerHelper.SpinnerItemListener() {
            @Override
            public void onSelect(int value) {
                // The value is the index into types, so 0 is the no_limit entry and any other
                // index counts as type 1.
                if (value == 0) {
                    selectedType = 0;
                    limitEdit.setVisibility(View.GONE);
                } else {
                    selectedType = 1;
                    limitEdit.setVisibility(View.VISIBLE);
                }
            }
        });

        commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (selectedType == 0) {
                    limitText = LimitSpeedDialog.this.activity.getString(R.string.no_limit);
                } else {
                    // Surrounding whitespace is dropped, so an input of " 512 " is stored as
                    // "512".
                    limitText = limitEdit.getText().toString().trim();
                }

                onLimitSelected(selectedType);
            }
        });

    }

    public abstract void onLimitSelected(int type);

}
