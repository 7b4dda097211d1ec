/*
 * Shows a list of PingUrlData entries, one row per entry with its name, its address and a delete
 * icon. Rows are inflated from the ping item layout into APViewHolder, which looks up the four
 * views once, so binding only sets text and visibility. Entries of type 1 hide the delete icon.
 */
package com.talvatia.smarthome.base.wss.common.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talvatia.smarthome.R;
import com.talvatia.smarthome.base.wss.common.base.BaseViewHolder;
import com.talvatia.smarthome.base.wss.common.model.PingUrlData;

import java.util.List;

public class PingAdapter extends RecyclerView.Adapter {

    List<PingUrlData> pingUrls;

    /**
     * Used for inflation instead of the parent's context, so it must be set before the first row
     * is created.
     */
    Context context;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        view = LayoutInflater.from(context).inflate(R.layout.layout_ping_item,parent,false);
        return new APViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewholder, int i) {
        APViewHolder holder = (APViewHolder) viewholder;
        PingUrlData purl =  pingUrls.get(i);
        // A null entry is skipped, so a recycled holder keeps whatever the previous row left in
        // its views.
        if(purl!=null){
            String nameStr = purl.getBakName();
            String urlStr = purl.getUrl();

            holder.nameText.setText(nameStr);
            holder.urlText.setText(urlStr);
            holder.urlLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });

            // Visibility is set in both branches because holders are recycled; setting it only for
            // type 1 would leave the icon hidden on later rows.
            if(purl.getType()==1)
                holder.deleteIcon.setVisibility(View.GONE);
            else
                holder.deleteIcon.setVisibility(View.VISIBLE);

            holder.deleteIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so no rows are shown.
        return pingUrls == null?0:pingUrls.size();
    }

    public class APViewHolder extends BaseViewHolder {
        TextView nameText;
        TextView urlText;
        LinearLayout urlLayout;
        ImageView deleteIcon;

        public APViewHolder(View itemView) {
            super(itemView);
            nameText = (TextView) itemView.findViewById(R.id.ping_namestr_tv);
            urlText = (TextView) itemView.findViewById(R.id.ping_url_tv);
            urlLayout = (LinearLayout) itemView.findViewById(R.id.url_layout);
            deleteIcon = (ImageView) itemView.findViewById(R.id.delete_iv);
        }
    }
}
