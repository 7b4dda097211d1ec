/*
 * Backs a RecyclerView of picked pictures held in the public list, adding one trailing add cell
 * while the list holds fewer than selectMax. The adapter only shows cells and reports taps as
 * (type, position) to the listener. Changes to list or selectMax appear only after the owner calls
 * a notify method.
 */
package com.talvatia.smarthome.tool;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.talvatia.smarthome.R;
import com.talvatia.smarthome.base.wss.common.utils.ImageLoader;
import com.talvatia.smarthome.picture.ucrop.model.ImageItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid of picked pictures followed by an "add" cell while fewer than selectMax are picked.
 * Tapping the add cell reports type 0, a picture's delete mark reports type 1 with its position.
 */
public class GridImageAdapter extends RecyclerView.Adapter<GridImageAdapter.ViewHolder> {

    public interface OnItemActionListener {
        void onItemAction(int type, int position);
    }

    /**
     * A list longer than this cap is not trimmed; it only hides the add cell.
     */
    public int selectMax = 9;
    public List<ImageItem> list = new ArrayList<>();
    private final LayoutInflater inflater;
    private final OnItemActionListener listener;

    public GridImageAdapter(Context context, OnItemActionListener listener) {
        this.inflater = LayoutInflater.from(context);
        this.listener = listener;
    }

    /**
     * The add cell sits right after the last picture; once selectMax is reached, no bound position
     * equals list.size().
     */
    private boolean isAddCell(int position) {
        return position == list.size();
    }

    @Override
    public int getItemCount() {
        // Example: 3 pictures with selectMax 9 give 4 cells; 9 pictures give 9, and the add cell
        // is gone.
        return list.size() < selectMax ? list.size() + 1 : list.size();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(inflater.inflate(R.layout.layout_grid_image_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
        // Holders are reused for both kinds of cell, so each branch resets the visibility and
        // click listener the other one sets.
        if (isAddCell(position)) {
            holder.image.setImageResource(R.drawable.input_add_default);
            holder.delete.setVisibility(View.GONE);
            holder.image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemAction(0, holder.getAdapterPosition());
                    }
                }
            });
        } else {
            ImageLoader.loadImage(holder.image, list.get(position).getPath());
            holder.delete.setVisibility(View.VISIBLE);
            // Clears the add cell's listener that a reused holder may still carry, so tapping a
            // picture reports nothing.
            holder.image.setOnClickListener(null);
            holder.delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The index is read at click time rather than at bind time, so after earlier
                    // deletes it still names this picture; NO_POSITION, seen while a layout is
                    // pending, is ignored.
                    int index = holder.getAdapterPosition();
                    if (listener != null && index != RecyclerView.NO_POSITION) {
                        listener.onItemAction(1, index);
                    }
                }
            });
        }
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView image;
        ImageView delete;

        ViewHolder(View view) {
            super(view);
            image = view.findViewById(R.id.iv_grid_image);
            delete = view.findViewById(R.id.iv_grid_delete);
        }
    }
}
