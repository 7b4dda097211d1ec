// Stand-in for org.byteam.superadapter.IViewBindData (SuperAdapter library): the row-binding callback.
package org.byteam.superadapter;

/**
 * Binds one item into its row. Declared over the holder type, as in the library, so that a raw
 * {@code new SuperAdapter(...)} may override it as {@code onBind(Object, int, int, Object)}.
 */
public interface IViewBindData<T, VH> {

    void onBind(VH holder, int viewType, int layoutPosition, T item);
}
