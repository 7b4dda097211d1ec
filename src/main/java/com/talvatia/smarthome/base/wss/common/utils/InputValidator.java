/*
 * Checks that the phone and password fields are not blank, showing a toast hint when one is, and
 * estimates the display width of a string.
 */
package com.talvatia.smarthome.base.wss.common.utils;

import android.content.Context;
import android.text.TextUtils;
import android.widget.EditText;

import com.talvatia.smarthome.R;

public final class InputValidator {

    //校验手机号码，参数传进来的是输入框的控件
    public static boolean checkPhoneNumber(Context context, EditText editText) {
        // Because the text is trimmed first, a field holding only spaces fails, and a null
        // EditText also fails because it reads as empty.
        if (TextUtils.isEmpty(EditTextUtils.getTextTrimmed(editText))) {
            DialogUtils.showShortToast(context, context.getString(R.string.phone_number_is_empty_hint));
            return false;
        }

        return true;
    }

    //校验密码，参数传进来的是输入框的控件
    public static boolean checkPassword(Context context, EditText editText) {
        if (TextUtils.isEmpty(EditTextUtils.getTextTrimmed(editText))) {
            DialogUtils.showShortToast(context, context.getString(R.string.password_is_empty_hint));
            return false;
        }

        return true;
    }

    // 计算文字的显示宽度：单字节字符计1，其他字符计3
    public static int getDisplayWidth(String name) {
        int displayWidth = 0;
        if (name != null) {
            char[] arrChar = name.toCharArray();
            for (int i = 0; i < arrChar.length; i++) {
                // getBytes uses the platform default charset, UTF-8 on Android, so an ASCII char
                // counts 1 and any other char counts 3; for example "ab中" gives 1 + 1 + 3 = 5, and
                // null gives 0.
                int tmpLength = String.valueOf(arrChar[i]).getBytes().length == 1 ? 1 : 3;
                displayWidth += tmpLength;
            }
        }

        return displayWidth;
    }
}
