/*
 * Collects candidate result points reported during decoding into the viewfinder's shared list. It
 * locks on the list itself so that other code synchronizing on it sees consistent contents.
 */
package com.google.zxing.view;

import com.google.zxing.ResultPoint;
import com.google.zxing.ResultPointCallback;

import java.util.List;

public final class ViewfinderResultPointCallback implements ResultPointCallback {

    private final ViewfinderView viewfinderView;

    public ViewfinderResultPointCallback(ViewfinderView viewfinderView) {
        this.viewfinderView = viewfinderView;
    }

    @Override
    public final void foundPossibleResultPoint(ResultPoint point) {
        List<ResultPoint> list = viewfinderView.b;
        synchronized (list) {
            list.add(point);
            int size = list.size();
            // Keep the list bounded by dropping the oldest points
            if (size > 20) {
                // Beyond 20 points it keeps only the newest 10; with 21 points, indices 0 to 10
                // (11 points) are removed.
                list.subList(0, size - 10).clear();
            }
        }
    }
}
