package com.talvatia.smarthome.base.wss.common.bean;

import lombok.Data;

/**
 * The title of one tab page, handed to its fragment through BaseFragment.setTabTitle.
 */
@Data
public class HorizontalTabTitle {

    private CharSequence title;
}
