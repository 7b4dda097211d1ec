/*
 * Shows the same bottom-anchored list layout as the repeat limit dialog, but fills the
 * RepeatOldAdapter with eight values and marks no row as preselected. A tap passes the adapter's
 * value to the subclass through onOptionSelected and dismisses the dialog; the wheel and click
 * listener hooks are empty.
 */
package com.talvatia.smarthome.activity.limit.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talvatia.smarthome.R;
import com.talvatia.smarthome.activity.limit.adapter.RepeatOldAdapter;
import com.talvatia.smarthome.base.wss.common.widget.OnItemSelectedListener;
import com.talvatia.smarthome.base.wss.common.widget.WheelPicker;

import java.util.ArrayList;
import java.util.List;

public abstract class RepeatOptionDialog extends Dialog implements View.OnClickListener,
        OnItemSelectedListener {

    Context context;

    public RepeatOptionDialog(
            Context context
    ) {
        // Every instance uses the CustomDialog style; the list is set up during construction.
        this(context, R.style.CustomDialog);
    }

    private RepeatOptionDialog(
            Context context,
            int resId
    ) {
        super(context, resId);
        this.context = context;
        initView();
    }

    private void initView() {
        setContentView(R.layout.layout_repeat_limit_lib);
        Window mWindow = getWindow();
        mWindow.setGravity(Gravity.BOTTOM);
        mWindow.setWindowAnimations(R.style.CustomDialog);
        mWindow.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);

        RecyclerView recycleview = findViewById(R.id.recycleview);
        recycleview.setLayoutManager(new LinearLayoutManager(context));
        // Runs the subclass callback first, then dismiss, for each tap on a row.
        RepeatOldAdapter adapter = new RepeatOldAdapter(context, option -> {
            onOptionSelected(option);
            dismiss();
        });

        List<Integer> list = new ArrayList<>();
        // Inclusive bound: values 0 through 7, eight rows in all.
        for (int i = 0; i <= 7; i++) list.add(i);
        adapter.addWeeks(list);
        // The adapter's selectedPosition is not set here, so the adapter's own default applies.
        recycleview.setAdapter(adapter);
    }


    public abstract void onOptionSelected(int option);


    @Override
    public final void onItemSelected(WheelPicker picker, int position) {

    }

    @Override
    public void onClick(View view) {
    }
}
