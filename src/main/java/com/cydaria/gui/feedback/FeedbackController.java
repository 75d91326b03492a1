/*
 * Collects a feedback message from a form view and either opens a preview screen with it or checks
 * it and closes. Clicks on both the preview and send buttons reach one onClick, which reads the
 * message text first and then tells the buttons apart by identity. The preview path puts
 * "Message:" and a newline before the text and hands it to PreviewFeedbackController under the
 * extra key FEEDBACK_STRING. The send path passes the text through sendFeedback to
 * validateFeedback, which examines only the message and shows a toast when it is empty; the
 * activity finishes either way.
 */
package com.cydaria.gui.feedback;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.cydaria.BaseActivity;
import com.cydaria.ErrorLogger;
import com.cydaria.components.MessageToaster;
import com.cydaria.util.StringChecks;

import freemusic.player.R;

public class FeedbackController extends BaseActivity implements View.OnClickListener {

	private FeedbackFormView feedbackView;

	@Override
	protected void onCreate(Bundle inState) {
		super.onCreate(inState);

		setTitle(R.string.send_feedback);

		feedbackView = new FeedbackFormView(this);

		bindListeners();

		setContentView(feedbackView);

	}

	private void bindListeners() {

		feedbackView.getPreviewButton().setOnClickListener(this);
		feedbackView.getSendButton().setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		String Non_PreviewVersion ;

		Non_PreviewVersion =feedbackView.getMsg().getText().toString();

		if (v == feedbackView.getPreviewButton()) {

			StringBuffer previewText = new StringBuffer().append("Message:\n")
					.append(Non_PreviewVersion);

			Intent pfc = new Intent(this, PreviewFeedbackController.class);
			pfc.putExtra("FEEDBACK_STRING",
					previewText.toString());
			startActivity(pfc);

		} else if (v == feedbackView.getSendButton()) {

			sendFeedback(Non_PreviewVersion);
			finish();
		}
	}

	/**
	 * @param message
	 */
	private void sendFeedback(final String message) {
		validateFeedback(message, "", "", "", "", "", "", "");

	}

	/**
	 * Shows a notice when the message is empty.
	 *
	 * @param message
	 */
	private void validateFeedback(String message, String replyTo, String apiKey, String uniqueId, String android, String appName, String id, String portuguese) {

		try {

			if (StringChecks.isEmpty(message)) {

				showMessage(R.string.feedback_is_empty);

			}

		} catch (Exception e) {
			ErrorLogger.report(e);
			String stacktrace = Log.getStackTraceString(e);
			Log.e("LOG", stacktrace);
		}

	}

	/**
	 * @param msgIdres
	 */
	private void showMessage(final int msgIdres) {
		runOnUiThread(new Runnable() {

			@Override
			public void run() {

				MessageToaster.show(msgIdres, FeedbackController.this);
			}

		});
	}

}
