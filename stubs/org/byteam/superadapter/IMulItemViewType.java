// Stand-in for org.byteam.superadapter.IMulItemViewType (SuperAdapter library): per-row view type and layout.
package org.byteam.superadapter;

/**
 * Lets one adapter show rows of several layouts: the type of each row and the layout of each type.
 */
public interface IMulItemViewType<T> {

    int getViewTypeCount();

    int getItemViewType(int position, T item);

    int getLayoutId(int viewType);
}
