/*
 * Shows one dye as a row of text views: caption, name, price, concentration and unit, each looked
 * up by id on every access. Values go in as numbers and come out as the raw displayed text. Prices
 * and concentrations of zero or less show as an empty field, and others are formatted for the
 * language. The range setters fit the price or concentration field with a key filter and a range
 * checker.
 */
package de.minobex.farbstoffsortiment.calculation_form.showing_dyes;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import de.minobex.farbstoffsortiment.GlobalData;
import de.minobex.farbstoffsortiment.R;
import de.minobex.farbstoffsortiment.calculation_form.MyDigitsKeyListener;
import de.minobex.farbstoffsortiment.calculation_form.NumberFormatter;
import de.minobex.farbstoffsortiment.calculation_form.ValidateInputOnEditorActionListener;

public class DyeInputLayout extends LinearLayout {

	/**
	 * Built once in the constructor from the language GlobalData reports at that moment, and never
	 * rebuilt afterwards.
	 */
	private NumberFormatter numberFormatter;

	/**
	 * The constructors taking an AttributeSet are the ones used when inflating from XML, and they
	 * inflate no children because the XML supplies them.
	 */
	public DyeInputLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public DyeInputLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	/**
	 * Only this constructor, meant for creating a row in code, inflates the row layout into
	 * itself.
	 */
	public DyeInputLayout(Context context) {
		super(context);
		init();
		inflateLayout(context);
	}

	private void init() {
		numberFormatter = new NumberFormatter(
				GlobalData.getCurrentLanguage());

	}

	private void inflateLayout(Context context) {
		LayoutInflater.from(context).inflate(R.layout.view_dye_input, this,
				true);
	}

	public void setDescription(String description) {
		TextView text = getDescriptionView();
		text.setText(description);
	}

	public String getDescription() {
		TextView text = getDescriptionView();
		return text.getText().toString();
	}

	public void setName(String name) {
		TextView text = getNameView();
		text.setText(name);
	}

	public String getName() {
		TextView text = getNameView();
		return text.getText().toString();
	}

	/**
	 * Example: a price of 0 or -1 clears the field, while 2.5 is shown as
	 * currencyToDisplayableString formats it.
	 */
	public void setPrice(float price) {
		if (price <= 0) {
			TextView priceView = getPriceView();
			priceView.setText("");
		} else {
			String priceString = numberFormatter
					.currencyToDisplayableString(price);
			TextView priceView = getPriceView();
			priceView.setText(priceString);
		}
	}

	/**
	 * Returns the text as shown, not a parsed number, so the result may be empty.
	 */
	public String getPrice() {
		TextView priceView = getPriceView();
		return priceView.getText().toString();
	}

	public void setConcentration(float concentration) {
		if (concentration <= 0) {
			TextView concentrationView = getConcentrationView();
			concentrationView.setText("");
		} else {
			String concentrationString = numberFormatter
					.decimalToDisplayableString(concentration);
			TextView concentrationView = getConcentrationView();
			concentrationView.setText(concentrationString);
		}
	}

	public String getConcentration() {
		TextView concentrationView = getConcentrationView();
		return concentrationView.getText().toString();
	}

	public void setUnit(String unit) {
		TextView unitView = getUnitView();
		unitView.setText(unit);
	}

	public String getUnit() {
		TextView unitView = getUnitView();
		return unitView.getText().toString();
	}

	/**
	 * Calling this again replaces the earlier listeners on the field, because each setter keeps a
	 * single listener.
	 */
	public void setAllowedConcentrations(int minimumValue, int maximumValue) {
		addKeyInputRestrictionListener(getConcentrationView());
		addInputValidationListeners(getConcentrationView(), minimumValue, maximumValue);
	}

	public void setAllowedPrices(int minimumValue, int maximumValue) {
		addKeyInputRestrictionListener(getPriceView());
		addInputValidationListeners(getPriceView(), minimumValue, maximumValue);
	}

	private void addKeyInputRestrictionListener(TextView textView) {
		textView.setKeyListener(new MyDigitsKeyListener(false, true));
	}

	/**
	 * A single listener object handles both focus changes and editor actions, so leaving the field
	 * and pressing the action key check the same minimum and maximum.
	 */
	public void addInputValidationListeners(TextView textView,
			int minimumValue, int maximumValue) {
		ValidateInputOnEditorActionListener actionListener = new ValidateInputOnEditorActionListener(
				getContext(), minimumValue, maximumValue);
		textView.setOnFocusChangeListener(actionListener);
		textView.setOnEditorActionListener(actionListener);
	}

	/**
	 * Every getter searches the children anew; if the inflated layout lacks the id, the result is
	 * null.
	 */
	private TextView getDescriptionView() {
		return (TextView) findViewById(R.id.dye_name_column_title_page3);
	}

	private TextView getNameView() {
		return (TextView) findViewById(R.id.name);
	}

	private TextView getPriceView() {
		return (TextView) findViewById(R.id.price);
	}

	private TextView getConcentrationView() {
		return (TextView) findViewById(R.id.concentration);
	}

	private TextView getUnitView() {
		return (TextView) findViewById(R.id.unit);
	}

}
