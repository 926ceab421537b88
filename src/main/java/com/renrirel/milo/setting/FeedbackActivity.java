/*
 * Collects a feedback message, sends it with FeedbackTask, and swaps the form for a result view
 * once the task reports success. onTextChanged keeps isTextLongEnough in step with the text length
 * and recolors the send button. sendFeedbackToServer goes on only when that flag is set and the
 * network check passes; it then registers this activity as the task's callback and shows a
 * progress dialog. The task answers through onSuccess or onFailure, and both close that dialog. A
 * failure and a missing network both lead to the same warning dialog.
 */
package com.renrirel.milo.setting;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import com.renrirel.cn.R;
import com.renrirel.milo.MLActivity;
import com.renrirel.milo.dialog.ProgressDialog;
import com.renrirel.milo.dialog.WarningDialog;
import com.renrirel.milo.network.callback.FeedbackCallback;
import com.renrirel.milo.network.helper.NetworkStatusUtils;
import com.renrirel.milo.network.tasks.FeedbackTask;

/**
 * This activity has three key elements: <br>
 * (1) Input edit text, user can input feedback message through soft keyboard.<br>
 * (2) Send feedback button, used for send message to servers.
 * (3) Feedback result view, used for show send result to users.
 */
public class FeedbackActivity extends MLActivity implements TextWatcher,
		FeedbackCallback {

	/**
	 * Written only by onTextChanged and read by sendFeedbackToServer; it starts false, so an
	 * untouched field cannot be sent.
	 */
	private boolean isTextLongEnough = false;
	/**
	 * Inclusive minimum: a 5-character message enables sending and a 4-character one does not.
	 */
	private final int minFeedbackLength = 5;

	private Button sendButton;
	private EditText feedbackEditText;
	private InputMethodManager inputMethodManager;
	/**
	 * Created anew for each send and null before the first one, which is why onFailure and
	 * onResume check it.
	 */
	private ProgressDialog progressDialog;
	
	/**
	 * Used both when the device is offline and when the task fails. The confirm button is hidden
	 * after show(), so only the other button remains, and FeedbackWarningListener ignores both
	 * results, so the form stays as it was.
	 */
	private void showNetworkErrorDialog() {
		WarningDialog warningDialog = new WarningDialog(this);
		warningDialog.setOnRequestResultListener(new FeedbackWarningListener(this));
		warningDialog.show();
		warningDialog.confirmButtonExist(false);
		warningDialog.setContentText("", getString(R.string.setting_feedback_network_error));
		warningDialog.setButtonText("", getString(R.string.setting_feedback_network_error_confirm));
	}

	@Override
	public void afterTextChanged(Editable editable) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	public void goBack(View view) {
		finish();
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_feedback);

		inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		sendButton = (Button) findViewById(R.id.feedback_send_button);
		feedbackEditText = (EditText) findViewById(R.id.feedback_edit_text);
		// Registering the activity as watcher sends every edit to onTextChanged, which is the only
		// place the send flag changes.
		feedbackEditText.addTextChangedListener(this);
	}

	@Override
	public void onFailure() {
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
		showNetworkErrorDialog();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
	}

	@Override
	public void onSuccess() {
		// Hides the input and send button, shows the result view, and closes the keyboard using
		// the edit text's window token.
		findViewById(R.id.feedback_edit_view).setVisibility(View.GONE);
		findViewById(R.id.feedback_send_button).setVisibility(View.GONE);
		findViewById(R.id.feedback_result_view).setVisibility(View.VISIBLE);
		inputMethodManager.hideSoftInputFromWindow(feedbackEditText.getWindowToken(), 0);
		progressDialog.dismiss();
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// For example, typing "hello" (5 characters) highlights the button and sets the flag;
		// deleting one character restores the default color and clears it.
		if (s.length() >= minFeedbackLength) {
			sendButton.setBackgroundResource(R.color.setting_feedback_send_button_changed);
			isTextLongEnough = true;
		} else {
			sendButton.setBackgroundResource(R.color.setting_feedback_send_button_default);
			isTextLongEnough = false;
		}
	}

	/**
	 * Taps with too little text do nothing and show no message. The progress dialog is created
	 * after the task starts, and the callback later dismisses it.
	 */
	public void sendFeedbackToServer(View view) {
		if (isTextLongEnough) {
			if (NetworkStatusUtils.networkStatusCheck(this)) {
				FeedbackTask feedbackTask = new FeedbackTask();
				feedbackTask.setOnNetworkFeedbackDelegate(this);
				feedbackTask.sendFeedback(this, feedbackEditText.getText().toString());
				progressDialog = new ProgressDialog(this);
				progressDialog.show();
			} else
				showNetworkErrorDialog();
		}
	}
}
