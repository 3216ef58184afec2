/*
 * TextView that shows a countdown using a caller-supplied format with one integer argument.
 * setCountDown replaces any running timer and starts a new one lasting count × interval
 * milliseconds. The text updates on each tick and shows 0 on finish, before the optional listener
 * runs. Detaching the view from its window cancels the timer.
 */
package com.pelrolio.library.widgets.timer;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 倒计时文字：按格式显示剩余秒数，结束时回调
 */
public class CountDownButton extends TextView {
    private CountDownTimer timer;
    private onFinishListener listener;

    public interface onFinishListener {
        void onFinish();
    }

    public CountDownButton(Context context) {
        super(context);
    }

    public CountDownButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnFinishListener(onFinishListener listener) {
        this.listener = listener;
    }

    public void setCountDown(int count, long interval, final String format) {
        if (timer != null) {
            // Canceling first stops an earlier countdown from writing text after the new one
            // starts.
            timer.cancel();
        }
        // count is widened to long before the multiplication, so 60 × 1000 gives 60000 ms with no
        // int overflow.
        timer = new CountDownTimer(count * interval, interval) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Rounds the remaining time up to whole intervals; for example, 59500 ms with a
                // 1000 ms interval shows 60.
                setText(String.format(format, (millisUntilFinished + interval - 1) / interval));
            }

            @Override
            public void onFinish() {
                setText(String.format(format, 0));
                if (listener != null) {
                    listener.onFinish();
                }
            }
        }.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops ticks once the view has left its window, so neither the text nor the listener is
        // updated afterwards.
        if (timer != null) {
            timer.cancel();
        }
    }
}
