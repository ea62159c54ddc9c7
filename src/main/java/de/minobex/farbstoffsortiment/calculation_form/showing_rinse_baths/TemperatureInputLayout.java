/*
 * Shows one rinse bath as a caption, a temperature field and a unit label, each looked up by id on
 * every access. A temperature of zero or less shows as an empty field, and others are formatted
 * for the language. The text is read back raw. setAllowedTemperatures fits the field with a key
 * filter and a range checker.
 */
package de.minobex.farbstoffsortiment.calculation_form.showing_rinse_baths;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import de.minobex.farbstoffsortiment.GlobalData;
import de.minobex.farbstoffsortiment.R;
import de.minobex.farbstoffsortiment.calculation_form.MyDigitsKeyListener;
import de.minobex.farbstoffsortiment.calculation_form.NumberFormatter;
import de.minobex.farbstoffsortiment.calculation_form.ValidateInputOnEditorActionListener;

public class TemperatureInputLayout extends LinearLayout {
	/**
	 * Built once in the constructor from the language GlobalData reports at that moment, and never
	 * rebuilt afterwards.
	 */
	private NumberFormatter numberFormatter;
	private final int GRAVITY = 16;

	/**
	 * Only this constructor, for creating a row in code, inflates the row layout into itself; the
	 * XML constructors rely on the children the XML supplies.
	 */
	public TemperatureInputLayout(Context context) {
		super(context);
		init();
		inflateLayout(context);
	}

	public TemperatureInputLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public TemperatureInputLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		numberFormatter = new NumberFormatter(GlobalData.getCurrentLanguage());
	}

	private void inflateLayout(Context context) {
		LayoutInflater.from(context).inflate(R.layout.view_temperature_input, this, true);
	}

	public void setDescription(String description) {
		getDescriptionView().setText(description);
	}

	public String getDescription() {
		return getDescriptionView().getText().toString();
	}

	/**
	 * Example: 0 or -5 clears the field, while 60 is shown as decimalToDisplayableString formats
	 * it.
	 */
	public void setTemperature(int temperature) {
		if (temperature <= 0) {
			getTemperatureView().setText("");
		} else {
			String temperatureString = numberFormatter.decimalToDisplayableString(temperature);
			getTemperatureView().setText(temperatureString);
		}
	}

	/**
	 * Returns the displayed text unparsed, so the result may be empty.
	 */
	public String getTemperature() {
		return getTemperatureView().getText().toString();
	}

	public void setUnit(String unit) {
		getUnitView().setText(unit);
	}

	public String getUnit() {
		return getUnitView().getText().toString();
	}

	/**
	 * Calling this again replaces the earlier listeners, because the field keeps only one of each
	 * kind.
	 */
	public void setAllowedTemperatures(int minimumValue, int maximumValue) {
		addKeyInputRestrictionListener();
		addInputValidationListeners(minimumValue, maximumValue);
	}

	private void addKeyInputRestrictionListener() {
		getTemperatureView().setKeyListener(new MyDigitsKeyListener(false, true));
	}

	/**
	 * A single listener object handles both focus changes and editor actions, so leaving the field
	 * and pressing the action key check the same range.
	 */
	public void addInputValidationListeners(int minimumValue, int maximumValue) {
		ValidateInputOnEditorActionListener actionListener = new ValidateInputOnEditorActionListener(
				getContext(), minimumValue, maximumValue);
		getTemperatureView().setOnFocusChangeListener(actionListener);
		getTemperatureView().setOnEditorActionListener(actionListener);
	}

	private TextView getDescriptionView() {
		return (TextView) findViewById(R.id.temperature_title);
	}

	private EditText getTemperatureView() {
		return (EditText) findViewById(R.id.temperature_input);
	}

	private TextView getUnitView() {
		return (TextView) findViewById(R.id.unit);
	}
}
