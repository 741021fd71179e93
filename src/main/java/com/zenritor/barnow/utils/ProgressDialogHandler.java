package com.zenritor.barnow.utils;

import android.app.ProgressDialog;
import android.content.Context;

import com.zenritor.barnow.R;

public class ProgressDialogHandler {

	private Context context;
	private ProgressDialog mProgressDialog;

	public ProgressDialogHandler(Context context) {
		this.context = context;

		mProgressDialog = new ProgressDialog(context);
	}

	public void showDialog() {
		// Each call closes the dialog the field holds, then creates and shows a new one in its
		// place, so dismissDialog always reaches the one on screen.
		mProgressDialog.dismiss();
		mProgressDialog = ProgressDialog.show(context, "", context
				.getResources().getString(R.string.please_wait));
		setmProgressDialog(mProgressDialog);
	}

	public void dismissDialog(){
		// Dismisses whichever dialog the field holds now; before any showDialog call that is the
		// one built in the constructor.
		getmProgressDialog().dismiss();
	}
	public ProgressDialog getmProgressDialog() {
		return mProgressDialog;
	}

	public void setmProgressDialog(ProgressDialog mProgressDialog) {
		this.mProgressDialog = mProgressDialog;
	}

}
