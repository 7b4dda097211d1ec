/*
 * Splits a RecyclerView's rows into header, footer and body bands, each with its own block of
 * view-type numbers. This lets onCreateViewHolder tell the bands apart by range alone.
 * getItemCount asks subclasses for the three counts and caches them in fields. getItemViewType and
 * onBindViewHolder read those cached values, so they rely on getItemCount having run since the
 * counts last changed.
 */
package com.talvatia.smarthome.base.wss.common.adapter;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * You can use RecyclerView to add footer and header.
 * 使用recyclerView实现header和footer的简单方法
 */
public abstract class HeaderFooterRecyclerViewAdapter<VH extends RecyclerView.ViewHolder>
        extends RecyclerView.Adapter<VH> {

    /**
     * Cached by getItemCount from getTrailingCount; holds the number of body rows, which come
     * after the headers and footers.
     */
    private int dataCount;
    private int headerCount;
    private int footerCount;

    /**
     * Inflate and return the appropriate <code>ViewHolder<code/> for header, main and footer.
     */
    protected abstract VH createHeaderViewHolder(ViewGroup parent);
    protected abstract VH createItemViewHolder(ViewGroup parent, int viewType);
    protected abstract VH createFooterViewHolder(ViewGroup parent);


    /**
     * Return the total number of trailing view.
     * If you don't need the footer, return 0.
     */
    protected abstract int getTrailingCount();

    /**
     * Return the total number of header view.
     */
    protected abstract int getHeaderCount();

    /**
     * Return the number of footer view.
     */
    protected abstract int getFooterCount();

    /**
     * Bind values to views at the appropriate <code>ViewHolder<code/>.
     */
    protected abstract void bindHeaderViewHolder(VH holder);
    protected abstract void bindItemViewHolder(VH holder, int position);


    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType >= HEADER_VIEW_TYPE_START && viewType < HEADER_VIEW_TYPE_END) {
            return createHeaderViewHolder(parent);
        } else if (viewType >= MAIN_VIEW_TYPE_START && viewType < MAIN_VIEW_TYPE_END) {
            return createItemViewHolder(parent, viewType - MAIN_VIEW_TYPE_START);
        } else if (viewType >= FOOTER_VIEW_TYPE_START && viewType < FOOTER_VIEW_TYPE_END) {
            return createFooterViewHolder(parent);
        } else {
            throw new IllegalStateException();
        }
    }


    /**
     * For example, 1 header, 0 footers and 1 trailing row give 2 rows: position 0 is the header
     * and position 1 is body.
     */
    @Override
    public final int getItemCount() {
        headerCount = getHeaderCount();
        footerCount = getFooterCount();
        dataCount = getTrailingCount();
        return headerCount + footerCount + dataCount;
    }

    @Override
    public void onBindViewHolder(final VH holder, final int position) {
        if (headerCount > 0 && position < headerCount) {
            bindHeaderViewHolder(holder);
        }else if (footerCount > 0 && position - headerCount < footerCount) {
            bindItemViewHolder(holder, position - headerCount);
        }

    }

    @Override
    public final int getItemViewType(int position) {
        // Headers take positions 0 to headerCount-1, footers the next footerCount positions, and
        // everything after is body. A body type of 2 becomes 10000002, and onCreateViewHolder
        // subtracts the start to pass 2 back.
        if (headerCount > 0 && position < headerCount) {
            return HEADER_VIEW_TYPE_START + checkViewType(0);
        } else if (footerCount > 0 && position - headerCount < footerCount) {
            return FOOTER_VIEW_TYPE_START + checkViewType(0);
        } else {
            return MAIN_VIEW_TYPE_START + checkViewType(getBodyViewType());
        }
    }

    protected int getBodyViewType() {
        return 0;
    }


    /**
     * Each band spans ten million type numbers, and an offset must stay inside that width, which
     * checkViewType enforces.
     */
    private static final int HEADER_VIEW_TYPE_START = 0;
    private static final int HEADER_VIEW_TYPE_END = 10000000;
    private static final int MAIN_VIEW_TYPE_START = 10000000;
    private static final int MAIN_VIEW_TYPE_END = 20000000;
    private static final int FOOTER_VIEW_TYPE_START = 20000000;
    private static final int FOOTER_VIEW_TYPE_END = 30000000;


    /**
     * Offsets below 0, or at or above 10000000, throw IllegalStateException, so a body type such
     * as -1 fails here rather than landing in another band.
     */
    private static int checkViewType(int viewType) {
        if (viewType < HEADER_VIEW_TYPE_START || viewType >= HEADER_VIEW_TYPE_END) {
            throw new IllegalStateException("viewType must be between " + HEADER_VIEW_TYPE_START + " and " + HEADER_VIEW_TYPE_END);
        }
        return viewType;
    }
}
