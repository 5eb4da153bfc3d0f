/*
 * Shows a money amount formatted by CommonUtils.formatMoney, with "¥" in front if asked, and
 * counts up to new values. setCurrencyValue works out a per-tick step from the previous target to
 * the new one. The updater runnable then adds that step every 24 ms on the Handler until the step
 * counter reaches zero, and finally prints the exact target.
 */
package com.talvatia.merchant.platform.widget;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.TextView;

import com.talvatia.merchant.platform.utils.AppLog;
import com.talvatia.merchant.platform.utils.CommonUtils;

/**
 * 数值显示TextView
 */
public class CurrencyTextView extends TextView {
	/**
	 * Ticks left in the current animation. setCurrencyValue divides by the current value, so a
	 * value that arrives mid-animation finishes within the ticks still left.
	 */
	private float remainingSteps = 41f;
	private double displayValue;
	private double currencyValue;
	private double step;
	private double lastValue;
	private double delay;
	private boolean showSymbol;

	private Handler handler = new Handler();

	Runnable updater = new Runnable() {
		@Override
		public void run() {

			displayValue += step;
			remainingSteps--;

			// On the last tick the exact target is shown, so rounding errors built up in
			// displayValue never show.
			if (remainingSteps == 0) {
				handler.removeCallbacks(this);
				setDisplayText(currencyValue + "");
				displayValue = 0;
				remainingSteps = 11;
			} else {
				setDisplayText(displayValue + "");
				handler.postDelayed(this, (long) delay);
			}
		}
	};

	public CurrencyTextView(Context context) {
		super(context);
	}

	public CurrencyTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	private void setLastValue(double lastValue) {
		this.lastValue = lastValue;
	}

	private void setDisplayText(String times) {
		// Throws NumberFormatException for text that is not a number, both here and in
		// setCurrencyValue.
		double f = Double.parseDouble(times);
		String str = CommonUtils.formatMoney(f) ;
		if(showSymbol){
			str = "¥" + str;
		}
		setText(str);
	}

	/**
	 * 上一次设置的数值
	 * @return
	 */
	public double getLastValue() {
		return this.lastValue;
	}

	public void setCurrencyValue(String value) {
		AppLog.info("dev", "CurrencyTextView---->setValue---->value ===" + value);
		currencyValue = Double.parseDouble(value);
		double lastValue = getLastValue();
		// Stored before the under-50 check, so a small value also becomes the start point of the
		// next animation.
		setLastValue(currencyValue);

		// 小于50直接显示，不做滚动动画
		if (currencyValue < 50) {
			handler.removeCallbacks(updater);
			setDisplayText(value);
			return;
		}

		if (lastValue == 0) {
			displayValue = 0;
		} else {
			displayValue = lastValue;
			AppLog.info("dev", "else==displayValue====" + displayValue + "==currencyValue ===" + currencyValue);
			// When the value equals the previous target, nothing changes. Any animation still
			// running goes on.
			if (currencyValue == displayValue) {
				return;
			}
		}

		// For example, going from 0 to 410 over 41 ticks gives a step of 10. At 24 ms per tick
		// this is about one second.
		step = (currencyValue - displayValue) / remainingSteps;
		delay = 24;

		handler.removeCallbacks(updater);
		handler.postDelayed(updater, 0);
	}

	public void setShowSymbol(boolean showSymbol) {
		this.showSymbol = showSymbol;
	}

}
