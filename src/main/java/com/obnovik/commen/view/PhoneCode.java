/*
 * Collects a six-character code into six boxes from one hidden EditText. Each change to the field
 * is moved into the codes list and the field is emptied, so the list is the only record of input.
 * A delete key press pops the last entry. Every change goes through showCode, which redraws the
 * boxes, notifies the listener and then recolours the borders.
 */
package com.obnovik.commen.view;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obnovik.commen.R;
import com.obnovik.commen.utils.KeyBoardUtils;

import java.util.ArrayList;
import java.util.List;

public class PhoneCode extends RelativeLayout {
    private InputMethodManager imm;
    private Context context;
    private TextView tv_code1, tv_code2, tv_code3, tv_code4, tv_code5, tv_code6;
    private EditText et_code;
    /**
     * Capacity of codes and the count that triggers onSucess; showCode and setColor are written
     * for exactly six boxes.
     */
    private static final int MAX_NUM = 6;
    /**
     * Entered characters in entry order; getPhoneCode joins them and the boxes mirror them by
     * index.
     */
    private List<String> codes = new ArrayList<>();
    private OnInputListener onInputListener;

    public PhoneCode(Context context) {
        super(context);
        this.context = context;
        loadView();
    }

    public PhoneCode(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        loadView();
    }

    private void loadView() {
        imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflating with this view as root attaches the layout. initView must run after it, and
        // initEvent after initView, because initEvent uses et_code.
        View view = inflater.inflate(R.layout.phone_code, this);
        initView(view);
        initEvent();

    }

    private void initView(View view) {
        tv_code1 = (TextView) view.findViewById(R.id.tv_code1);
        tv_code2 = (TextView) view.findViewById(R.id.tv_code2);
        tv_code3 = (TextView) view.findViewById(R.id.tv_code3);
        tv_code4 = (TextView) view.findViewById(R.id.tv_code4);
        tv_code5 = (TextView) view.findViewById(R.id.tv_code5);
        tv_code6 = (TextView) view.findViewById(R.id.tv_code6);
        et_code = (EditText) view.findViewById(R.id.et_code);
    }


    public void requestEditFocus() {
        if(et_code != null){
            KeyBoardUtils.show(et_code);
        }
    }


    private void initEvent() {
        et_code.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (editable != null && editable.length() > 0) {
                    // Emptying the field runs this callback again with an empty editable, which
                    // the length check skips, so the field never builds up text of its own.
                    et_code.setText("");
                    String str = editable.toString();
                    // Pasted text is split into single characters
                    if (str.length() > 1) {
                        for (int i = 0; i < str.length(); i++) {
                            if (codes.size() < MAX_NUM) {
                                codes.add(str.substring(i, i + 1));
                            }
                        }
                        showCode();
                    } else {
                        // When six characters are already held, another single character is
                        // discarded with no redraw and no callback.
                        if (codes.size() < MAX_NUM) {
                            codes.add(editable.toString());
                            showCode();
                        }
                    }

                }

            }
        });
        et_code.setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
                // Only the key-down event removes a character, so one press deletes one. With an
                // empty list it returns false and the event passes on.
                if (keyCode == KeyEvent.KEYCODE_DEL && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                    if (codes.size() > 0) {
                        codes.remove(codes.size() - 1);
                        showCode();
                        return true;
                    }
                }
                return false;
            }
        });
    }

    private void showCode() {
        // Positions past the current count get empty strings, so deleting or clearing blanks those
        // boxes.
        String code1 = codes.size() >= 1 ? codes.get(0) : "";
        String code2 = codes.size() >= 2 ? codes.get(1) : "";
        String code3 = codes.size() >= 3 ? codes.get(2) : "";
        String code4 = codes.size() >= 4 ? codes.get(3) : "";
        String code5 = codes.size() >= 5 ? codes.get(4) : "";
        String code6 = codes.size() >= 6 ? codes.get(5) : "";
        tv_code1.setText(code1);
        tv_code2.setText(code2);
        tv_code3.setText(code3);
        tv_code4.setText(code4);
        tv_code5.setText(code5);
        tv_code6.setText(code6);
        // The listener runs before setColor, so during the callback the boxes show the new texts
        // with the old borders.
        callBack();
        setColor();
    }

    private void setColor() {
        tv_code1.setBackgroundResource(R.drawable.home_border1_rgb97);
        tv_code2.setBackgroundResource(R.drawable.home_border1_rgb97);
        tv_code3.setBackgroundResource(R.drawable.home_border1_rgb97);
        tv_code4.setBackgroundResource(R.drawable.home_border1_rgb97);
        tv_code5.setBackgroundResource(R.drawable.home_border1_rgb97);
        tv_code6.setBackgroundResource(R.drawable.home_border1_rgb97);
        // This check always passes because a size is never negative. Box n+1 turns yellow once n
        // characters exist, so three characters light boxes one to four: the filled boxes plus the
        // next one to fill.
        if (codes.size() >= 0) {
            tv_code1.setBackgroundResource(R.drawable.home_border1_yellow);
        }
        if (codes.size() >= 1) {
            tv_code2.setBackgroundResource(R.drawable.home_border1_yellow);
        }
        if (codes.size() >= 2) {
            tv_code3.setBackgroundResource(R.drawable.home_border1_yellow);
        }
        if (codes.size() >= 3) {
            tv_code4.setBackgroundResource(R.drawable.home_border1_yellow);
        }
        if (codes.size() >= 4) {
            tv_code5.setBackgroundResource(R.drawable.home_border1_yellow);
        }
        if (codes.size() >= 5) {
            tv_code6.setBackgroundResource(R.drawable.home_border1_yellow);
        }
    }

    private void callBack() {
        if (onInputListener == null) {
            return;
        }
        // Each redraw at six characters passes the joined code to onSucess, including a paste when
        // the boxes are already full. Every other count, zero after clearCode included, calls
        // onInput.
        if (codes.size() == MAX_NUM) {
            onInputListener.onSucess(getPhoneCode());
        } else {
            onInputListener.onInput();
        }
    }

    public void setOnInputListener(OnInputListener listener) {
        this.onInputListener = listener;
    }

    public void showSoftInput() {
        if (imm != null && et_code != null) {
            // The request is posted 200 ms later on et_code instead of being made at once; nothing
            // happens when imm or et_code is null.
            et_code.postDelayed(new Runnable() {
                @Override
                public void run() {
                    imm.showSoftInput(et_code, 0);
                }
            }, 200);
        }
    }

    public interface OnInputListener {
        void onSucess(String code);

        void onInput();

    }

    /**
     * Joins the characters in entry order and returns an empty string when nothing has been
     * entered.
     */
    public String getPhoneCode() {
        StringBuilder stringBuilder = new StringBuilder();
        for (String str : codes) {
            stringBuilder.append(str);
        }
        return stringBuilder.toString();

    }

    public void setErrorColor(){
        int color = Color.parseColor("#FF3D66");
    }

    public void clearCode() {
        // Redraws after clearing, so the listener gets onInput and only the first box stays
        // yellow.
        codes.clear();
        showCode();
    }

}
