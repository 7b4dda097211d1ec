/*
 * Shows a centered, full-width dialog that lists company names, one row for each entry in the list
 * it is given. When a row is tapped, the dialog passes that row's id and name to the subclass and
 * then closes. All setup happens in the public constructor, so the list must be supplied when the
 * dialog is created.
 */
package com.talvatia.smarthome.activity.newisntall.select;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talvatia.smarthome.R;
import com.talvatia.smarthome.model.CompanyData;

import java.util.List;

import org.byteam.superadapter.SuperAdapter;
import org.byteam.superadapter.SuperViewHolder;

public abstract class CompanySelectDialog extends Dialog {
    List<CompanyData.CompanyListBean> companies;
    Context context;

    /**
     * Called from a row's click listener with that company's id and name. The dialog dismisses
     * itself right after this returns, so implementations do not need to close it.
     */
    public abstract void onItemSelected(String id, String name);

    public CompanySelectDialog(Context context, List<CompanyData.CompanyListBean> data) {
        // Runs the private constructor first so the dialog gets the CustomDialog theme before its
        // content view is set.
        this(context, R.style.CustomDialog);
        this.context = context;
        this.companies = data;
        setContentView(R.layout.dialog_type_select);
        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        window.setWindowAnimations(R.style.CustomDialog);
        // Width fills the screen while height follows the list, so a short list gives a short
        // dialog.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        RecyclerView recycleview = (RecyclerView) findViewById(R.id.recycleview);
        SuperAdapter<CompanyData.CompanyListBean> adapter = new SuperAdapter<CompanyData.CompanyListBean>(this.context, this.companies, R.layout.layout_text_item) {
            public void onBind(SuperViewHolder viewHolder, int viewType, int layoutPosition, final CompanyData.CompanyListBean item) {
                viewHolder.setText(R.id.model_text_tv, item.getName());
                viewHolder.setOnClickListener(R.id.ll_item, new View.OnClickListener() {
                    public void onClick(View view) {
                        // The callback runs before dismiss, so an implementation can still read
                        // the dialog's state while it handles the choice.
                        CompanySelectDialog.this.onItemSelected(item.getId(), item.getName());
                        CompanySelectDialog.this.dismiss();
                    }
                });
            }
        };
        recycleview.setLayoutManager(new LinearLayoutManager(this.context));
        recycleview.setAdapter(adapter);
    }

    private CompanySelectDialog(Context context, int themeResId) {
        super(context, themeResId);
    }
}
