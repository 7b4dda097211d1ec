/*
 * Turns one status code into an optional last row of a list, showing a normal hint, a loading
 * indicator or a no-more-data hint. The status is reported both as the trailing count (one row or
 * none) and as the body view type. The base adapter therefore routes that row to
 * createItemViewHolder, which inflates the matching footer layout. Header and footer counts and
 * binding are left to subclasses.
 */
package com.talvatia.smarthome.base.wss.common.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.talvatia.smarthome.R;
import com.talvatia.smarthome.base.wss.common.base.BaseViewHolder;
import com.talvatia.smarthome.base.wss.common.widget.ITextView;

public abstract class FooterStatusRecyclerViewAdapter extends HeaderFooterRecyclerViewAdapter {

    // -1 hides the footer; 0 normal, 1 loading, 2 no more data
    private int footerStatus = -1;

    @Override
    protected final int getTrailingCount() {
        // For example, status 1 gives one trailing row of type 10000000 + 1, and
        // createItemViewHolder then receives 1 and inflates the loading layout; status -1 gives no
        // row at all.
        return footerStatus == -1 ? 0 : 1;
    }

    @Override
    protected final RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        return createFooterView(parent,viewType);
    }

    /**
     * Types 0 and 2 share the tip layout and differ only in the hint text, while type 1 uses the
     * loading layout.
     */
    private static BaseViewHolder createFooterView(ViewGroup parent,int viewType){
        View view = null;
        try {
            switch (viewType){
                case 0:
                    view = LayoutInflater.from(parent.getContext()).inflate(R.layout.footer_tip, parent, false);
                    ((ITextView)view.findViewById(R.id.tv_footer_hint)).setText(R.string.footer_normal);
                    break;
                case 1:
                    view = LayoutInflater.from(parent.getContext()).inflate(R.layout.footer_status_loading, parent, false);
                    break;
                case 2:
                    view = LayoutInflater.from(parent.getContext()).inflate(R.layout.footer_tip, parent, false);
                    ((ITextView)view.findViewById(R.id.tv_footer_hint)).setText(R.string.footer_no_more);
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            // a failed inflation leaves the view as it is
        }

        return new BaseViewHolder(view);

    }

    @Override
    protected final int getBodyViewType() {
        return footerStatus;
    }
}
