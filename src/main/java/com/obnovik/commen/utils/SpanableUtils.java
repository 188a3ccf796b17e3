/*
 * Wraps content in a SpannableString and colors characters i1 up to, but not including, i2 with
 * R.color.yellow from the application resources. SPAN_INCLUSIVE_INCLUSIVE makes text inserted at
 * either end of that range take the color too.
 */
package com.obnovik.commen.utils;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;

import com.obnovik.commen.BaseApplication;
import com.obnovik.commen.R;

public class SpanableUtils {
    public static SpannableString get(String content, int i1, int i2) {
        SpannableString msp = new SpannableString(content);
        msp.setSpan(new ForegroundColorSpan(BaseApplication.mInstance.getResources().getColor(R.color.yellow)), i1,i2, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        return  msp;
    }
}
