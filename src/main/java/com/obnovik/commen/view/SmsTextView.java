/*
 * Counts down once a second from maxTime on a Timer thread, and a main-thread Handler shows the
 * remaining seconds. Clicks stay blocked until the count ends and the label is restored.
 * currentTime is written by the timer thread and read by the handler.
 */
package com.obnovik.commen.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import java.util.Timer;
import java.util.TimerTask;

public class SmsTextView extends AppCompatTextView {

    private Timer timer;
    private TimerTask task;
    private int maxTime = 60;
    private int currentTime = 60;

    public SmsTextView(Context context) {
        super(context);
    }

    public SmsTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SmsTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Takes effect on the next startCountDown, which copies it into currentTime.
     */
    public void setMaxTime(int maxTime) {
        this.maxTime = maxTime;
    }

    public void startCountDown() {
        setClickable(false);
        currentTime = maxTime;
        timer = new Timer();
        task = new TimerTask() {
            @Override
            public void run() {
                currentTime--;
                mHandler.sendEmptyMessage(0);
            }
        };
        // The first tick runs at once, so with 60 the label reads 59 right after the start.
        timer.schedule(task, 0, 1000);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The screen is gone, so its count stops with it.
        if (timer != null) timer.cancel();
    }

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // A value of 1 already ends the count, so labels go from maxTime-1 down to 2; with 60
            // the reset comes about 58 seconds after the start.
            if (currentTime <= 1) {
                setClickable(true);
                currentTime = 0;
                setText("获取验证码");
                timer.cancel();
                task.cancel();
                timer = null;
                task = null;
            } else {
                setText("重新获取(" + currentTime + ")");
            }
        }
    };

}
