/*
 * Masks password text by showing every character as a bullet while keeping the length.
 * getTransformation wraps the source in MaskedCharSequence, which keeps a reference to the text
 * and reads its length on each call, so edits show at once. subSequence still returns the
 * underlying characters.
 */
package com.talvatia.smarthome.activity.login;

import android.text.method.PasswordTransformationMethod;
import android.view.View;

/**
 * 密码转换器，显示小黑点
 */
public final class PasswordMaskTransformation extends PasswordTransformationMethod {
    @Override
    public CharSequence getTransformation(CharSequence source, View view) {
        return new MaskedCharSequence(source);
    }

    private final class MaskedCharSequence implements CharSequence {
        private CharSequence text;

        public MaskedCharSequence(CharSequence source) {
            text = source;
        }

        @Override
        public int length() {
            return text.length();
        }

        @Override
        public CharSequence subSequence(int start, int end) {
            return text.subSequence(start, end);
        }

        @Override
        public char charAt(int index) {
            return '\u2022';
        }
    }
}
