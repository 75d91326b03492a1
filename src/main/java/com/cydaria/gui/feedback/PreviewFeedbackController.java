/*
 * Displays, in a PreviewTextView, the text that FeedbackController stores under the
 * FEEDBACK_STRING extra of the intent that starts this activity.
 */
package com.cydaria.gui.feedback;

import android.content.Intent;
import android.os.Bundle;

import com.cydaria.BaseActivity;

public class PreviewFeedbackController extends BaseActivity {

    private PreviewTextView previewView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        previewView = new PreviewTextView(this);
        
        Intent i = getIntent();
		String previewText = i.getStringExtra("FEEDBACK_STRING");
		previewView.setText(previewText);
        
		setContentView(previewView);
		
	}

}
