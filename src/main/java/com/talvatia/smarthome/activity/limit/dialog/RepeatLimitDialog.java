/*
 * Shows a bottom-anchored, full-width list dialog whose rows come from a RepeatOldAdapter fed two
 * values, 0 and 1, with the row at selectedIndex marked as chosen. Picking a row hands the
 * adapter's value to the subclass through onDaySelected and then closes the dialog; the wheel and
 * click listener methods do nothing.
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

public abstract class RepeatLimitDialog extends Dialog implements View.OnClickListener,
        OnItemSelectedListener {

    Context context;
    int selectedIndex;

    public RepeatLimitDialog(
            Context context,
            int selectedIndex
    ) {
        // Applies the CustomDialog style; the view is built inside the private constructor, so it
        // is ready as soon as construction returns.
        this(context, R.style.CustomDialog, selectedIndex);
    }

    private RepeatLimitDialog(
            Context context,
            int resId,
            int selectedIndex
    ) {
        super(context, resId);
        this.context = context;
        this.selectedIndex = selectedIndex;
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
        // The subclass callback runs before dismiss, so it sees the dialog still showing.
        RepeatOldAdapter adapter = new RepeatOldAdapter(context, day -> {
            onDaySelected(day);
            dismiss();
        });
        List<Integer> list = new ArrayList<>();
        // The bound is inclusive, giving two entries: 0 and 1.
        for (int i = 0; i <= 1; i++) list.add(i);
        adapter.addWeeks(list);
        // Set before setAdapter so the first bind already marks the preselected row.
        adapter.selectedPosition = selectedIndex;
        recycleview.setAdapter(adapter);
    }


    public abstract void onDaySelected(int day);


    @Override
    public final void onItemSelected(WheelPicker picker, int position) {

    }

    @Override
    public void onClick(View view) {
    }
}
