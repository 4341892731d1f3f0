/*
 * Shows a title, a message and two buttons whose texts come from the setters. The texts are
 * applied in onCreate, which runs on the first show, so setters called after that change nothing
 * on screen. Button taps go to the listener when one is set, and otherwise just close the dialog.
 */
package com.callanix.android.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.callanix.android.R;

/**
 * 白底提示框: 标题、内容、确定与取消按钮
 */
public class TransparentWhiteDialog extends Dialog implements View.OnClickListener {
	private String title, message, positiveStr = "确定", negativeStr = "取消";
	private ClickListenerInterface clickListenerInterface;

	public interface ClickListenerInterface {
		void doConfirm();

		void doCancel();
	}

	public TransparentWhiteDialog(Context context) {
		super(context);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This has to come before setContentView, or the window feature request throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.transparent_white_dialog);
		((TextView) findViewById(R.id.tv_dialog_title)).setText(title);
		((TextView) findViewById(R.id.tv_dialog_message)).setText(message);
		Button positive = (Button) findViewById(R.id.btn_dialog_positive);
		Button negative = (Button) findViewById(R.id.btn_dialog_negative);
		positive.setText(positiveStr);
		negative.setText(negativeStr);
		positive.setOnClickListener(this);
		negative.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Without a listener either button only dismisses the dialog. With a listener the dialog
		// stays open, and the listener decides whether to dismiss it.
		if (clickListenerInterface == null) {
			dismiss();
		} else if (v.getId() == R.id.btn_dialog_positive) {
			clickListenerInterface.doConfirm();
		} else {
			clickListenerInterface.doCancel();
		}
	}

	/**
	 * This overloads Dialog.setTitle(CharSequence). A String argument picks this version, which
	 * only stores the text for the layout's own title view.
	 */
	public void setTitle(String title) {
		this.title = title;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public void setPositiveStr(String positiveStr) {
		this.positiveStr = positiveStr;
	}

	public void setNegativeStr(String negativeStr) {
		this.negativeStr = negativeStr;
	}

	public void setClicklistener(ClickListenerInterface clickListenerInterface) {
		this.clickListenerInterface = clickListenerInterface;
	}
}
