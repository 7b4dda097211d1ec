// Stand-in for org.byteam.superadapter.SuperAdapter (SuperAdapter library): a RecyclerView adapter over a list.
package org.byteam.superadapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the items of a list in a RecyclerView: each row is inflated from the adapter's layout (or,
 * with an {@link IMulItemViewType}, from the layout of the row's view type) and handed with its item
 * to {@code onBind}. The adapter works on the caller's list itself, not a copy, so changes the
 * caller makes to that list show after {@code notifyDataSetChanged()}.
 */
public abstract class SuperAdapter<T> extends RecyclerView.Adapter<SuperViewHolder>
        implements IViewBindData<T, SuperViewHolder> {

    private List<T> mData;
    private final int mLayoutResId;
    private final IMulItemViewType<T> mMulItemViewType;

    /**
     * @param context unused: rows are inflated with the RecyclerView's own context
     * @param items   the list to show; null shows nothing
     */
    public SuperAdapter(Context context, List<T> items, int layoutResId) {
        mData = items == null ? new ArrayList<T>() : items;
        mLayoutResId = layoutResId;
        mMulItemViewType = null;
    }

    public SuperAdapter(Context context, List<T> items, IMulItemViewType<T> mulItemViewType) {
        mData = items == null ? new ArrayList<T>() : items;
        mLayoutResId = 0;
        mMulItemViewType = mulItemViewType;
    }

    /**
     * Binds one row; subclasses override this. It is declared here as well as in
     * {@link IViewBindData} so that the three forms the code overrides all compile and are called:
     * {@code onBind(SuperViewHolder, int, int, T)}, and on a raw SuperAdapter both
     * {@code onBind(SuperViewHolder, int, int, Object)} and {@code onBind(Object, int, int, Object)}.
     * Left unoverridden, the row stays as inflated.
     */
    @Override
    public void onBind(SuperViewHolder holder, int viewType, int layoutPosition, T item) {
    }

    /** Shows this list from now on (the list itself, not a copy); null shows nothing. */
    public void setData(List<T> items) {
        mData = items == null ? new ArrayList<T>() : items;
        notifyDataSetChanged();
    }

    /** Empties the shown list (the caller's list, when the adapter was given one) and redraws. */
    public void clear() {
        mData.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (mMulItemViewType != null) {
            return mMulItemViewType.getItemViewType(position, mData.get(position));
        }
        return 0;
    }

    @Override
    public SuperViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int layoutId = mMulItemViewType != null ? mMulItemViewType.getLayoutId(viewType) : mLayoutResId;
        View itemView = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
        return new SuperViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(SuperViewHolder holder, int position) {
        // Called through the interface, whose erased form (Object, int, int, Object) reaches every
        // override form, including the one a raw subclass declares with Object parameters.
        IViewBindData<T, SuperViewHolder> binder = this;
        binder.onBind(holder, holder.getItemViewType(), position, mData.get(position));
    }
}
