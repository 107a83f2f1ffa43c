/*
 * Masks by wrapping the text: length and subsequences follow the source, so cursor and selection
 * positions stay valid, while reading any character gives '*'.
 */
package com.telmelia.changepasswordapp.MyPassWordPattern;

import android.text.method.PasswordTransformationMethod;
import android.view.View;

// Shows every typed character of a password field as '*' at once.
public class MyPassWordPattern extends PasswordTransformationMethod {

    @Override
    public CharSequence getTransformation(CharSequence source, View view) {
        return new PasswordCharSequence(source);
    }

    private static class PasswordCharSequence implements CharSequence {

        private CharSequence source;

        PasswordCharSequence(CharSequence source) {
            this.source = source;
        }

        @Override
        public char charAt(int index) {
            return '*';
        }

        @Override
        public int length() {
            return source.length();
        }

        @Override
        public CharSequence subSequence(int start, int end) {
            // A subrange stays masked: subSequence(1, 3) of "Ab1@" has length 2 and reads "**".
            return new PasswordCharSequence(source.subSequence(start, end));
        }
    }
}
