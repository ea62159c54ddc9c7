/*
 * Keeps a list of dye input rows in a container in step with a whole number typed into another
 * field. setContainerView must run first: it finds the container and builds one row per counted
 * dye. After that, onCountChanged adds or drops rows at the end, and the two setters rewrite the
 * numbered captions or the unit on every row. Each row gets fixed price and concentration ranges
 * when it is made.
 */
package de.minobex.farbstoffsortiment.calculation_form.showing_dyes;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import de.minobex.farbstoffsortiment.R;
import de.minobex.farbstoffsortiment.calculation_form.OnRinseBathsChangedListener;

public class DyeFieldsController implements
		OnRinseBathsChangedListener {
	private LinearLayout container;
	private Activity activity;
	private int idOfViewWithCount;
	private String descriptionString;
	private String unitText;

	/**
	 * The caption template starts as the dye string resource, while unitText stays null until
	 * setUnitText is called.
	 */
	public DyeFieldsController(Activity activity, int idOfViewWithCount) {
		this.activity = activity;
		this.idOfViewWithCount = idOfViewWithCount;
		descriptionString = activity.getString(R.string.dyeString);
	}

	public void setContainerView(int containerViewId) {
		findContainer(containerViewId);
		inflateViewsFromCountView();
	}

	private void findContainer(int containerViewId) {
		container = (LinearLayout) activity.findViewById(containerViewId);
	}

	/**
	 * Rebuilds every row from scratch, so any values typed into existing rows are lost.
	 */
	public void inflateViewsFromCountView() {
		int currentCount = getCurrentCountFromView();
		container.removeAllViews();
		addCountViewsAndUpdateDescriptions(currentCount);
	}

	private int getCurrentCountFromView() {
		EditText editText = (EditText) activity.findViewById(idOfViewWithCount);
		// Integer.valueOf throws NumberFormatException if the count field is empty or holds
		// anything but a whole number.
		int count = Integer.valueOf(editText.getText().toString());
		return count;
	}

	private void addCountViewsAndUpdateDescriptions(int count) {
		// Runs count times, so a count of zero or less adds no rows but still renumbers the
		// existing ones.
		for (int i = 1; i <= count; i++) {
			View newLayout = inflateDyeInputLayout();
			container.addView(newLayout);
		}
		updateDescriptions();
	}

	/**
	 * Inflated with a null parent, so the root of view_dye_input must be a DyeInputLayout for the
	 * cast to hold; the caller attaches the row. Prices are checked against 0 to 50 and
	 * concentrations against 0 to 20.
	 */
	protected View inflateDyeInputLayout() {
		DyeInputLayout view = (DyeInputLayout) activity.getLayoutInflater().inflate(
				R.layout.view_dye_input, null);
		view.setAllowedPrices(0, 50);
		view.setAllowedConcentrations(0, 20);
		view.setUnit(unitText);
		return view;
	}

	private void updateDescriptions() {
		for (int i = 0; i < container.getChildCount(); i++) {
			DyeInputLayout dyeView = (DyeInputLayout) container.getChildAt(i);
			// "<n>" is replaced by the 1-based position of the field
			String description = descriptionString.replace("<n>",
					String.valueOf(i + 1));
			dyeView.setDescription(description);
		}
	}

	private void updateUnits() {
		for (int i = 0; i < container.getChildCount(); i++) {
			DyeInputLayout dyeView = (DyeInputLayout) container.getChildAt(i);
			dyeView.setUnit(unitText);
		}
	}

	/**
	 * Needs setContainerView to have run, since container is null before. Example: going from 3 to
	 * 5 rows appends 2 and renumbers all 5; going from 5 to 2 removes the children at positions 2
	 * to 4. Removing only from the tail keeps the remaining captions right, so no renumbering is
	 * needed then.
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
	 * Rows created later also get this unit, because inflateDyeInputLayout reads the field.
	 */
	public void setUnitText(String unitText) {
		this.unitText = unitText;
		updateUnits();
	}
}
