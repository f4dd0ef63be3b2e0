/*
 * Shows the seconds left on a text view and keeps it disabled, then puts back a retry label and
 * re-enables it.
 */
package com.galsatix.oa.utils;

import android.os.CountDownTimer;
import android.widget.TextView;

/**
 * Counts down on a button and keeps it from being pressed until the time is up.
 */
public class CountDownTimerUtils extends CountDownTimer {

    private final TextView mTextView;

    public CountDownTimerUtils(TextView textView, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        mTextView = textView;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Disabled on every tick, not just the first.
        mTextView.setEnabled(false);
        // Integer division truncates, so 59 999 ms left shows 59.
        mTextView.setText(millisUntilFinished / 1000 + "s后重新获取");
    }

    @Override
    public void onFinish() {
        mTextView.setText("重新获取");
        mTextView.setEnabled(true);
    }
}
