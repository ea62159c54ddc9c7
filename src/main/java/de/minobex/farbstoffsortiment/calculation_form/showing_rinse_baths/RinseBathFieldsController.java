/*
 * Keeps a list of rinse bath temperature rows in a container in step with a whole number typed
 * into another field. setContainerView must run first: it finds the container and builds one row
 * per counted bath. After that, onCountChanged adds or drops rows at the end, and the setters
 * rewrite numbered captions or the unit on every row. Each row accepts temperatures checked
 * against 20 to 100.
 */
package de.minobex.farbstoffsortiment.calculation_form.showing_rinse_baths;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import de.minobex.farbstoffsortiment.R;
import de.minobex.farbstoffsortiment.calculation_form.OnRinseBathsChangedListener;

public class RinseBathFieldsController implements OnRinseBathsChangedListener {
	private LinearLayout container;
	private Activity activity;
	private int idOfViewWithCount;
	private String unitText;
	private String descriptionString;

	/**
	 * Both the unit and the caption template start from string resources, so rows show a unit even
	 * before setUnitText is called.
	 */
	public RinseBathFieldsController(Activity activity, int idOfViewWithCount) {
		this.activity = activity;
		this.idOfViewWithCount = idOfViewWithCount;
		unitText = activity.getString(R.string.degrees);
		descriptionString = activity.getString(R.string.rinseBathString);
	}

	public void setContainerView(int containerViewId) {
		findContainer(containerViewId);
		inflateViewsFromCountView();
	}

	private void findContainer(int containerViewId) {
		container = (LinearLayout) activity.findViewById(containerViewId);
	}

	/**
	 * Rebuilds every row from scratch, so temperatures already typed in are lost.
	 */
	public void inflateViewsFromCountView() {
		int currentCount = getCurrentCountFromView();
		container.removeAllViews();
		addCountViewsAndUpdateDescriptions(currentCount);
	}

	private int getCurrentCountFromView() {
		EditText editText = (EditText) activity.findViewById(idOfViewWithCount);
		// Integer.valueOf throws NumberFormatException if the count field is empty or not a whole
		// number.
		int count = Integer.valueOf(editText.getText().toString());
		return count;
	}

	private void addCountViewsAndUpdateDescriptions(int count) {
		for (int i = 1; i <= count; i++) {
			View newLayout = inflateTemperatureInputLayout();
			container.addView(newLayout);
		}
		updateDescriptions();
	}

	/**
	 * Inflated with a null parent, so the root of view_temperature_input must be a
	 * TemperatureInputLayout for the cast to hold.
	 */
	protected View inflateTemperatureInputLayout() {
		TemperatureInputLayout view = (TemperatureInputLayout) activity.getLayoutInflater()
				.inflate(R.layout.view_temperature_input, null);
		view.setAllowedTemperatures(20, 100);
		view.setUnit(unitText);
		return view;
	}

	private void updateDescriptions() {
		for (int i = 0; i < container.getChildCount(); i++) {
			TemperatureInputLayout temperatureView = (TemperatureInputLayout) container
					.getChildAt(i);
			// "<n>" is replaced by the 1-based position of the field
			String description = descriptionString.replace("<n>",
					String.valueOf(i + 1));
			temperatureView.setDescription(description);
		}
	}

	private void updateUnits() {
		for (int i = 0; i < container.getChildCount(); i++) {
			TemperatureInputLayout temperatureView = (TemperatureInputLayout) container
					.getChildAt(i);
			temperatureView.setUnit(unitText);
		}
	}

	/**
	 * Needs setContainerView to have run, since container is null before. Example: going from 2 to
	 * 4 rows appends 2 and renumbers all; going from 4 to 1 removes the children at positions 1 to
	 * 3, leaving the first caption unchanged.
	 */
	@Override
	public void onCountChanged(int newCount) {
		int oldCount = container.getChildCount();
		if (oldCount < newCount) {
			addCountViewsAndUpdateDescriptions(newCount - oldCount);
		} else if (oldCount > newCount) {
			container.removeViews(newCount, oldCount - newCount);
		}
	}

	public void setDescriptionString(String descriptionString) {
		this.descriptionString = descriptionString;
		updateDescriptions();
	}

	/**
	 * Rows added later also pick up this unit, since inflateTemperatureInputLayout reads the
	 * field.
	 */
	public void setUnitText(String unitText) {
		this.unitText = unitText;
		updateUnits();
	}

}
