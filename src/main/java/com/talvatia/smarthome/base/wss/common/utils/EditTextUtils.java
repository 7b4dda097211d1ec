/*
 * Helpers for reading and positioning the text of an EditText that tolerate a null field.
 */
package com.talvatia.smarthome.base.wss.common.utils;

import android.widget.EditText;

public final class EditTextUtils {

    public static int defaultValue = -1;

    public static String getTextTrimmed(EditText editText) {
        // A null field reads as empty, so callers treat it like blank input.
        if (editText == null) {
            return "";
        }

        return editText.getText().toString().trim();
    }

    //移动光标到输入框到最后
    public static void moveCursorToEnd(EditText editText) {
        if (editText != null) {
            // A selection at the text length collapses to a cursor after the last character.
            editText.setSelection(editText.getText().length());
        }
    }
}
