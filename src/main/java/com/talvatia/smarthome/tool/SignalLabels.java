package com.talvatia.smarthome.tool;

import android.content.Context;

import com.talvatia.smarthome.R;

/**
 * Labels of the radio settings shown in the wireless screens' spinners.
 */
public final class SignalLabels {

    private SignalLabels() {
    }

    /**
     * The channel bandwidth of a radio's Htmode: 1 20MHz, 2 40MHz, 3 20/40MHz, 4 80MHz,
     * 5 20/40/80MHz; any other value reads "Auto".
     */
    public static String getSignalLabel(Context context, int htMode) {
        switch (htMode) {
            case 1:
                return context.getString(R.string.ht_mode_20);
            case 2:
                return context.getString(R.string.ht_mode_40);
            case 3:
                return context.getString(R.string.ht_mode_20_40);
            case 4:
                return context.getString(R.string.ht_mode_80);
            case 5:
                return context.getString(R.string.ht_mode_20_40_80);
            default:
                return context.getString(R.string.auto);
        }
    }

    /**
     * The transmit power as a percentage, e.g. 60 gives "60%".
     */
    public static String getSignalPercentLabel(Context context, int percent) {
        return context.getString(R.string.signal_percent_label, percent);
    }
}
