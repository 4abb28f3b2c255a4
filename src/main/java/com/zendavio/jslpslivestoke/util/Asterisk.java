/*
 * Masks a password field. The text returned has the source's length but answers '*' for every
 * index, so input of any length shows as that many asterisks.
 */
package com.zendavio.jslpslivestoke.util;

import android.text.method.PasswordTransformationMethod;
import android.view.View;

/** Shows each character of the password as '*'. */
public class Asterisk extends PasswordTransformationMethod {

    @Override
    public CharSequence getTransformation(CharSequence source, View view) {
        return new CharSequence() {
            public char charAt(int index) {
                return '*';
            }

            public int length() {
                return source.length();
            }

            public CharSequence subSequence(int start, int end) {
                return source.subSequence(start, end);
            }
        };
    }
}
