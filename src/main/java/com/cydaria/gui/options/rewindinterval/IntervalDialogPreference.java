/*
 * Edits an integer setting in a dialog holding a number picker. The starting value and unit come
 * from styled attributes, with defaults of 60 and " sec". When the dialog closes without the
 * negative button, the picker value is stored, raised to minValue if it is lower, and passed to
 * the change listener. The summary shows either the text given to setSummary or a generated "value
 * unit (min - max)", e.g. "60 sec (10 - 600)".
 */
package com.cydaria.gui.options.rewindinterval;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.TypedArray;
import android.preference.DialogPreference;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.cydaria.R;
import com.cydaria.components.NumberPicker;

public class IntervalDialogPreference extends DialogPreference {
	private Context _context;
	private NumberPicker picker;
	private String unit;
	private int minValue = 10;
	private int maxValue = 600;
	private int value;
	private CharSequence summaryText;
	/**
	 * Cleared only by a negative click and reset after each close, so every other way of closing
	 * counts as accepting.
	 */
	private boolean positiveClicked = true;

	public IntervalDialogPreference(Context context) {
		this(context, null);
	}

	public IntervalDialogPreference(Context context, AttributeSet attrs) {
		this(context, attrs, android.R.attr.dialogPreferenceStyle);
	}

	public IntervalDialogPreference(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		final TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, R.styleable.IntervalDialogPreference, 0, 0);
		try {
			// The TypedArray is recycled in finally even if reading throws.
			unit = typedArray.getString(1);
			unit = unit != null ? unit : " sec";
			value = typedArray.getInteger(0, 60);
		} finally {
			typedArray.recycle();
		}
		this._context = context;
	}

	public void setMinValue(int minValue) {
		this.minValue = minValue;
	}

	public void setValue(int value) {
		this.value = value;
		updateSummary();
	}

	public int getValue() {
		return value;
	}

	public String getUnit() {
		return unit;
	}

	@Override
	protected void onDialogClosed(boolean positiveResult) {
		if (positiveResult || positiveClicked) {
			if (picker != null) {
				int current = picker.getCurrent();
				// The picker range starts at 0, so values below minValue can be picked and are
				// clamped here, e.g. 5 with a minimum of 10 is stored as 10.
				setValue(current < minValue ? minValue : current);
				callChangeListener(getValue());
			}
		}

		positiveClicked = true;
	}

	@Override
	public void setSummary(CharSequence summary) {
		summaryText = summary;
		updateSummary();
	}

	@Override
	public void setTitle(CharSequence title) {
		super.setTitle(title);
		// Keeps the dialog header the same as the preference title.
		super.setDialogTitle(title);
	}

	private void updateSummary() {
		if (summaryText != null) {
			super.setSummary(summaryText);
		} else {
			super.setSummary("" + value + getUnit() + " (" + minValue + " - " + maxValue + ")");
		}
	}

	@Override
	protected View onCreateDialogView() {
		LinearLayout layout = new LinearLayout(_context);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setGravity(Gravity.CENTER_HORIZONTAL);
		// A new picker is built each time the dialog opens and kept in the field so onDialogClosed
		// can read its final value.
		picker = new NumberPicker(_context);
		picker.setRange(0, maxValue);
		picker.setCurrent(value);
		layout.addView(picker);
		picker.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
		picker.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
		layout.setLayoutParams(new ViewGroup.LayoutParams(120, ViewGroup.LayoutParams.MATCH_PARENT));
		return layout;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (DialogInterface.BUTTON_NEGATIVE == which) {
			positiveClicked = false;
		}
	}
}
