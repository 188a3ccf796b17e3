package com.obnovik.commen.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.obnovik.commen.utils.SpanableUtils;
import com.obnovik.commen.utils.TimeUtils;

import java.util.Timer;
import java.util.TimerTask;

public class CountDownTextView extends AppCompatTextView {

    private long currentTime = 0;
    private Timer timer;

    public CountDownTextView(Context context) {
        super(context);
    }

    public CountDownTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CountDownTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * time is in milliseconds. The first tick runs at once, so 60000 shows 59000 first. Each call
     * cancels the Timer of the call before; the count stops at zero.
     */
    public void startCountDown(long time) {
        this.currentTime = time;
        if (timer != null) timer.cancel();
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                currentTime -= 1000;
                if (currentTime <= 0) {
                    currentTime = 0;
                    cancel();
                }
                mHandler.sendEmptyMessage(0);
            }
        }, 0, 1000);

    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The screen is gone, so its count stops with it.
        if (timer != null) timer.cancel();
    }

    /**
     * The Timer thread cannot touch the view, so it only posts a message. The text is set on the
     * thread this Handler was created on.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            String time = "请在" + TimeUtils.getHourMinSec(currentTime) + "内提交完成任务";
            setText(SpanableUtils.get(time, 2, 10));
        }
    };
}
