/*
 * TextWatcher for money input in one EditText. onTextChanged cuts digits beyond the allowed count
 * after the point and cuts a leading zero that is not followed by a point. It writes each
 * correction back with setText and moves the cursor. Text starting with a point only gets a toast.
 * afterTextChanged clears the field when it holds more than one point.
 */
package com.obnovik.commen.utils;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

public class MoneyTextWatcher implements TextWatcher {

    private EditText editText;
    //最大数字
    private double maxNum = 10000;
    //小数点后2位
    private int digits = 2;
    private double minNum = 0;
    private String toastMsg = null;//toast提示语
    public MoneyTextWatcher(EditText editText) {
        this.editText = editText;
    }
    public MoneyTextWatcher(EditText editText, String msg) {
        this.editText = editText;
        this.toastMsg = msg;
    }

    public void setMaxNum(double maxNum) {
        this.maxNum = maxNum;
    }

    public void setMin(double minNum) {
        this.minNum = minNum;
    }

    /**
     * Sets how many characters may follow the point in the truncation in onTextChanged; returns
     * this so it can be chained after the constructor.
     */
    public MoneyTextWatcher setDigits(int digits) {
        this.digits = digits;
        return this;
    }

    public void onTextChanged(CharSequence text, int start, int before, int count) {
        if(text.toString().startsWith(".")){
            ToastUtils.show("请输入正确的数字格式");
            return;
        }

        if(text.toString().contains(".")) {
            // Example with digits 2: "12.345" has length 6 and the point at index 2, so 6-1-2 = 3
            // digits follow the point. That exceeds 2, so the text is cut to subSequence(0, 2+2+1)
            // = "12.34".
            if (text.length() - 1 - text.toString().indexOf(".") > this.digits) {
                text = text.toString().subSequence(0, text.toString().indexOf(".") + digits + 1);
                // setText re-enters this watcher with the shortened text, which then passes the
                // check; the selection puts the cursor at the end.
                this.editText.setText(text);
                this.editText.setSelection(text.length());
            }
        }


        if(text.toString().trim().equals(".")) {

            text = "0" + text ;
            this.editText.setText(text);
            this.editText.setSelection(2);
        }

        // A leading 0 followed by anything but a point is cut to "0", so "05" becomes "0" while
        // "0.5" is kept.
        if(text.toString().startsWith("0") && text.toString().trim().length() > 1) {
            if(!text.toString().substring(1, 2).equals(".")) {
                this.editText.setText(text.subSequence(0, 1));
                this.editText.setSelection(1);
                return;
            }
        }

    }

    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

    }

    public void afterTextChanged(Editable editable) {
        if(editable.toString().startsWith(".")){
            ToastUtils.show("请输入正确的数字格式");
            return;
        }
        // indexOf and lastIndexOf differ only when two or more points are present; for example
        // "1.2." gives 1 and 3, so the whole field is cleared.
        if (editable.toString().indexOf(".") != editable.toString().lastIndexOf(".")){
            ToastUtils.show("请输入正确的数字格式");
            editText.setText("");
            return;
        }
        if (!StringUtils.isEmpty(toastMsg)){
            String text = editable.toString();
            if(editable.toString().startsWith(".")){
                ToastUtils.show("请输入正确的数字格式");
                editText.setText("");
                return;
            }
            if (StringUtils.isEmpty(text)){
                return;
            }
            if (text.contains("-")){

            }else {
                double input = Double.parseDouble(text);
            }

        }



    }


}
