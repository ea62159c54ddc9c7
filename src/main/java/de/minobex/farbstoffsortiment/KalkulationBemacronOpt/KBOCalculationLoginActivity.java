/*
 * Shows a password screen whose title, labels and error texts are looked up by key in
 * UpdateStorage. On submit, the entered text is compared with the stored Kennwort constant. A
 * match records the login in GlobalData, starts KBOActivity and closes this screen; any other
 * input opens an error alert and leaves the screen open.
 */
package de.minobex.farbstoffsortiment.KalkulationBemacronOpt;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import de.minobex.farbstoffsortiment.GlobalData;
import de.minobex.farbstoffsortiment.R;
import de.minobex.farbstoffsortiment.updater.UpdateStorage;
import de.minobex.farbstoffsortiment.updater.parsers.BeschriftungParser;

import java.util.List;

public class KBOCalculationLoginActivity extends Activity {

	@SuppressWarnings("unused")
	private static final String TAG = "KBOCalculationLoginActivity";

	private GlobalData data;
	private UpdateStorage us;
	private String current_language;

	private TextView titleView;
	private TextView mainTextView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_kalk_login);

		// Must run before the labels below, since they are all read through us.
		initData();
		
		findViewById(R.id.language_menu).setVisibility(View.GONE);
		
		mainTextView = (TextView) findViewById(R.id.main_text);
		mainTextView.setText(getLocalTextForKey("Kennworteingabe_KennwortBeschriftung"));
		
		initTitleInBreadcrumbBar();
		
		TextView txv = (TextView) this.findViewById(R.id.txt_pass);
		txv.setText(this.getLocalTextForKey("AnmeldungLosung"));
		
		Button btn = (Button) this.findViewById(R.id.login_submit);
		btn.setText(this.getLocalTextForKey("AnmeldungKnopf"));

		btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				EditText edtPass = (EditText) findViewById(R.id.edit_pass);
				String enteredPass = edtPass.getText().toString();
				checkLogin(enteredPass);
			}
		});
	}

	private void initTitleInBreadcrumbBar() {
		LinearLayout breadcrumb_l = (LinearLayout) this.findViewById(R.id.breadcrumb_bar);		
		// Disabled so the title entry in the breadcrumb bar cannot be clicked.
		titleView = (TextView) getLayoutInflater().inflate(R.layout.breadcrumb_item, null);
		titleView.setText(getLocalTextForKey("Kennworteingabe_Titel"));
		titleView.setEnabled(false);
		breadcrumb_l.addView(titleView);
	}
	
	private void initData() {
		// The application context must be GlobalData, or this cast throws.
		data = (GlobalData) getApplicationContext();
		us = new UpdateStorage(this.getApplicationContext());
		current_language = GlobalData.getCurrentLanguage();
	}

	private void checkLogin(String enteredPass) {
		List<?> rawdata = us.getCalculationConstants(
				new String[] {"Kennwort"});
		// The first returned row must exist and hold the password as a String at index 2, or get
		// or the cast throws.
		List<?> dataItem = (List<?>) rawdata.get(0);
		String pass = (String) dataItem.get(2);
		// Exact, case-sensitive comparison without trimming, so a trailing space fails.
		if (enteredPass.equals(pass)) {
			data.saveCalculationFormLoginSuccessfull();
			Intent i = new Intent(this.getApplicationContext(), KBOActivity.class);
			startActivity(i);
			// Finishing removes the login screen, so going back from KBOActivity does not return
			// here.
			finish();
		} else {
			showLoginErrorAllert();
		}		
	}

	private void showLoginErrorAllert() {
		String title = getLocalTextForKey("Kennworteingabe_FehlerTitel");
		String message = getLocalTextForKey("Kennworteingabe_FehlerKennwortFalsch");

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(title);
		builder.setMessage(message);
		builder.setCancelable(true);
		builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				dialog.cancel();
			}
		});
		AlertDialog alert1 = builder.create();
		alert1.show();
	}
	
	private String getLocalTextForKey(String key) {
		BeschriftungParser.Beschriftung item = us.getBeschriftung(key);	
		String txt = item.get(GlobalData.getCurrentLanguage());
		// An empty localized text falls back to the entry's string field; txt must not be null.
		if (txt.equals("")) {
			return item.string;
		} else {
			return txt;
		}
	}	
	
    public void onHomeClick(View view) {
        // Closes the screen without logging in.
        finish();
    }
}
