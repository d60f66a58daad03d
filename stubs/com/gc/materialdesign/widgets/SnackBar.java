/*
 * Stand-in for the Material Design library's SnackBar, which no registry here serves: a dialog at
 * the bottom of the screen with a message and an action button (android.R.id.button1). The action
 * runs its listener and closes the bar; the bar closes by itself after the dismiss timer.
 */
package com.gc.materialdesign.widgets;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class SnackBar extends Dialog {

	private int dismissTimer = 3500;
	private final Handler handler = new Handler();
	private final Runnable dismissRunnable = new Runnable() {
		@Override
		public void run() {
			dismiss();
		}
	};

	public SnackBar(Activity activity, String text, String buttonText, final View.OnClickListener onClickListener) {
		super(activity);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		LinearLayout layout = new LinearLayout(activity);
		TextView message = new TextView(activity);
		message.setText(text);
		layout.addView(message, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		Button button = new Button(activity);
		button.setId(android.R.id.button1);
		button.setText(buttonText);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onClickListener.onClick(v);
				dismiss();
			}
		});
		layout.addView(button);
		setContentView(layout);
		getWindow().setGravity(Gravity.BOTTOM);
	}

	public void setDismissTimer(int time) {
		dismissTimer = time;
	}

	@Override
	public void show() {
		super.show();
		handler.postDelayed(dismissRunnable, dismissTimer);
	}
}
