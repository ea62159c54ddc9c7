/*
 * Login screen. Its texts come from UpdateStorage labels in the current language, and its
 * credentials go to UserManager, with this activity receiving the results as OnLoginListener. A
 * successful login stores the credentials, starts UpdateActivity and finishes this screen. A
 * connection failure makes the activity call Anmelden again, so UserManager tries its next address
 * variant; onURLVariationenAusprobiert ends that loop with an error dialog. UpdateStorage is
 * cleaned up in onPause and finish and rebuilt in onResume. A caller can start the screen with an
 * errorMessage extra to show a login error at once.
 */
package de.minobex.farbstoffsortiment.login;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import de.minobex.farbstoffsortiment.GlobalData;
import de.minobex.farbstoffsortiment.KalkulationTaschenrechner.KTRActivity;
import de.minobex.farbstoffsortiment.R;
import de.minobex.farbstoffsortiment.updater.UpdateActivity;
import de.minobex.farbstoffsortiment.updater.UpdateStorage;
import de.minobex.farbstoffsortiment.updater.parsers.BeschriftungParser;

import org.apache.http.cookie.Cookie;

public class LoginActivity extends Activity implements View.OnClickListener, OnLoginListener
{
   private final static String TAG = "LoginActivity";

   private UserManager userManager;

   /**
    * Intent extra key. Only the two values below produce a dialog in onCreate; any other value is
    * ignored.
    */
   public static final String ERROR_INTENT_MESSAGE = "errorMessage";
   public static final String LOGIN_INTENT_WRONG_PW_USER_ERROR = "wrongCredentials";
   public static final String LOGIN_INTENT_BLOCKED_ERROR = "userBlocked";

   protected AlertDialog loginErrorDialog;
   /**
    * Holds the message of the last connection failure. onConnectionFailed writes it and
    * onURLVariationenAusprobiert shows it once every address variant has failed.
    */
   public String FehlermeldungConnectionFailed;


   /**
    * Source of all label texts on this screen. It is replaced in onResume and cleaned up in
    * onPause and finish.
    */
   private UpdateStorage updateStorage;

   /**
    * Read once in onCreate. Label lookups, button texts and the dialog title all select by this
    * value, so a later language change takes effect only when the activity is created again.
    */
   private String current_language;

   @Override
   protected void onCreate( Bundle savedInstanceState )
   {
      String fehlermeldung;

      super.onCreate( savedInstanceState );
      setContentView( R.layout.activity_login );

      findViewById( R.id.language_menu ).setVisibility( View.GONE );

      EditText usernameEditText = (EditText) findViewById( R.id.edit_user );
      usernameEditText.setInputType( InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS );

      GlobalData globalData = (GlobalData) getApplicationContext();

      this.current_language = GlobalData.getCurrentLanguage();

      this.updateStorage = new UpdateStorage( getApplicationContext() );

      userManager = new UserManager( this );

      // These calls need current_language and updateStorage, because they look up label texts, so
      // they must stay after both assignments.
      fillBreadcrumbBar();
      fillContentViews();
      initSubmitButton();

      Intent intent = getIntent();
      if ( intent != null )
      {
         fehlermeldung = intent.getStringExtra( ERROR_INTENT_MESSAGE );
         if ( fehlermeldung != null )
         {
            // The dialog text joins the localized label with the raw extra value, for example the
            // label text followed by "(LogInActivity->onCreate: userBlocked)".
            if ( fehlermeldung.equals( LOGIN_INTENT_BLOCKED_ERROR ) )
            {
               showErrorDialog( String.format( "%s (LogInActivity->onCreate: %s)",
                  getLocalTextFromKey( "AnmeldungFehler_KontoGesperrt" ), fehlermeldung ) );
            }
            else if ( fehlermeldung.equals( LOGIN_INTENT_WRONG_PW_USER_ERROR ) )
            {
               showErrorDialog( String.format( "%s (LogInActivity->onCreate: %s)",
                  getLocalTextFromKey( "AnmeldungFehler_NamePWFalsch" ), fehlermeldung ) );
            }
         }
      }
   }

   private void fillBreadcrumbBar()
   {
      LinearLayout breadcrumb_bar = (LinearLayout) findViewById( R.id.breadcrumb_bar );
      TextView breadcrumb_item = (TextView) getLayoutInflater().inflate( R.layout.breadcrumb_item, null );
      breadcrumb_item.setText( "Login" );
      breadcrumb_item.setEnabled( false );
      breadcrumb_bar.addView( breadcrumb_item );
   }

   private void fillContentViews()
   {
      setTextViewContentFromBeschriftung( R.id.main_text, "AnmeldungErklaerung" );
      setTextViewContentFromBeschriftung( R.id.txt_user, "AnmeldungNutzername" );
      setTextViewContentFromBeschriftung( R.id.txt_pass, "AnmeldungLosung" );
   }

   private void initSubmitButton()
   {
      Button submitButton = (Button) findViewById( R.id.login_submit );
      Button forgetPasswordButton = (Button) findViewById( R.id.password_forgot_submit );
      Button manageUserDataButton = (Button) findViewById( R.id.manage_userdata_submit );

      setTextViewContentFromBeschriftung( R.id.login_submit, "AnmeldungKnopf" );

      setTextForPasswordForgetButton( forgetPasswordButton );

      setTextForManageUserDataButton( manageUserDataButton );

      submitButton.setOnClickListener( this );
      forgetPasswordButton.setOnClickListener( this );
      manageUserDataButton.setOnClickListener( this );
   }

   private void setTextViewContentFromBeschriftung( int id, String key )
   {
      TextView view = (TextView) findViewById( id );
      view.setText( getLocalTextFromKey( key ) );
   }

   private void setTextForPasswordForgetButton( Button forget_pw_button )
   {
      // German is set first so that a null language still shows German. Any non-null language
      // other than the three named ones gets the English text.
      forget_pw_button.setText( getResources().getString( R.string.btn_text_pw_forgot_de ) );

      if ( this.current_language != null )
      {
         if ( this.current_language.equals( "Deutsch" ) )
         {
            forget_pw_button.setText( getResources().getString( R.string.btn_text_pw_forgot_de ) );
         }
         else if ( this.current_language.equals( "Franzoesisch" ) )
         {
            forget_pw_button.setText( getResources().getString( R.string.btn_text_pw_forgot_fr ) );
         }
         else if ( this.current_language.equals( "Spanisch" ) )
         {
            forget_pw_button.setText( getResources().getString( R.string.btn_text_pw_forgot_es ) );
         }
         else
         {
            forget_pw_button.setText( getResources().getString( R.string.btn_text_pw_forgot_en ) );
         }
      }
   }

   private void setTextForManageUserDataButton( Button manage_userdata_button )
   {
      // Uses the same fallback as the password button: German for null, English for unknown
      // languages.
      manage_userdata_button.setText( getResources().getString( R.string.btn_text_user_mgn_de ) );

      if ( this.current_language != null )
      {
         if ( this.current_language.equals( "Deutsch" ) )
         {
            manage_userdata_button.setText( getResources().getString( R.string.btn_text_user_mgn_de ) );
         }
         else if ( this.current_language.equals( "Franzoesisch" ) )
         {
            manage_userdata_button.setText( getResources().getString( R.string.btn_text_user_mgn_fr ) );
         }
         else if ( this.current_language.equals( "Spanisch" ) )
         {
            manage_userdata_button.setText( getResources().getString( R.string.btn_text_user_mgn_es ) );
         }
         else
         {
            manage_userdata_button.setText( getResources().getString( R.string.btn_text_user_mgn_en ) );
         }
      }
   }

   /**
    * Returns "wrong key" when no label exists for the key. Otherwise it returns the text for
    * current_language, and falls back to the label's string field when that text is "". For
    * example, with "Franzoesisch" and an empty French entry, the string field is used.
    */
   private String getLocalTextFromKey( String key )
   {
      BeschriftungParser.Beschriftung beschriftung = updateStorage.getBeschriftung( key );
      String sprachtext;

      if ( beschriftung.isEmpty() )
      {
         Log.d( TAG, "get text from db with key: " + key );
         return ("wrong key");
      }
      else
      {
         sprachtext = !beschriftung.get( this.current_language ).equals( "" ) ? beschriftung.get( this.current_language ) : beschriftung.string;
         return sprachtext;
      }
   }


   @Override
   public void onClick( View v )
   {
      switch( v.getId() )
      {
         case R.id.login_submit:
            // Resetting the variant state first means every button press starts again with the
            // unchanged login address, however earlier attempts ended.
            userManager.ProzedereVonVorn();
            Anmelden();
            break;

         case R.id.password_forgot_submit:
            // Both links open a browser page through static UserManager helpers. No login state is
            // involved.
            UserManager.loadPasswordForgottenActivity( this );
            break;

         case R.id.manage_userdata_submit:
            UserManager.loadUserManagementActivity( this );
            break;
      }
   }

   /**
    * Reads both fields anew on each call, so a retry after a connection failure sends whatever the
    * fields hold at that moment. The result arrives later through the OnLoginListener callbacks on
    * this activity.
    */
   private void Anmelden()
   {
      String username = ((EditText) findViewById( R.id.edit_user )).getText().toString();
      String password = ((EditText) findViewById( R.id.edit_pass )).getText().toString();
      userManager.loginApplication( username, password, this );
   }

   @Override
   public void onLoginCredentialsBlocked( String Fehlermeldung )
   {
      String nachricht;
      nachricht = String.format( "%s (%s)", getLocalTextFromKey( "AnmeldungFehler_KontoGesperrt" ), Fehlermeldung );
      showErrorDialog( nachricht );
      Log.i( TAG, "Login error; " + nachricht );
   }

   @Override
   public void onLoginWrongCredentials( String Fehlermeldung )
   {
      String nachricht;
      nachricht = String.format( "%s (%s)", getLocalTextFromKey( "AnmeldungFehler_NamePWFalsch" ), Fehlermeldung );
      showErrorDialog( nachricht );
      Log.i( TAG, "Login error; " + nachricht );
   }

   @Override
   public void onLoginSuccess( Cookie cookie )
   {
      Log.i( TAG, "Login erfolgreich" );
      Toast.makeText( getApplicationContext(), "Login erfolgreich", Toast.LENGTH_SHORT ).show();
      // The credentials are read from the fields again when the login succeeds and are stored only
      // then, so failed attempts never overwrite stored values.
      String username = ((EditText) findViewById( R.id.edit_user )).getText().toString();
      String password = ((EditText) findViewById( R.id.edit_pass )).getText().toString();
      userManager.persistUserCredentials( username, password );
      // Starts UpdateActivity and finishes this screen, which also runs the storage cleanup in
      // finish.
      finishAndReopenUpdateActivity();
   }

   @Override
   public void onConnectionFailed( String Fehlermeldung )
   {
      // The message is kept but not shown. Calling Anmelden again makes UserManager move to its
      // next address variant, and the message appears only when onURLVariationenAusprobiert
      // reports that all variants have failed.
      FehlermeldungConnectionFailed = Fehlermeldung;
      Anmelden();
   }

   @Override
   public void onURLVariationenAusprobiert()
   {
      String nachricht;
      nachricht = String.format( "%s (%s)",
         getLocalTextFromKey( "AnmeldungFehler_AufrufGescheitert" ),
         FehlermeldungConnectionFailed );
      showErrorDialog( nachricht );
      Log.i( TAG, "Login error; " + nachricht );
   }

   private void showErrorDialog( String nachricht )
   {
      // The dialog is wrapped in the AboutDialog theme, and its OK label comes from the
      // "AlleSeiten_KnopfOK" entry.
      AlertDialog.Builder builder = new AlertDialog.Builder( new ContextThemeWrapper( this, R.style.AboutDialog ) );
      builder.setTitle( getTitleErrorDialog() );
      builder.setMessage( nachricht );
      builder.setCancelable( true );
      builder.setPositiveButton(
         getLocalTextFromKey( "AlleSeiten_KnopfOK" ),
         new DialogInterface.OnClickListener()
         {
            @Override
            public void onClick( DialogInterface dialog, int id )
            {
               dialog.cancel();
            }
         } );

      // Each call replaces this reference with the newest dialog. Earlier dialogs stay open until
      // the user dismisses them.
      loginErrorDialog = builder.create();
      loginErrorDialog.show();
   }

   private String getTitleErrorDialog()
   {
      String title = "Error";
      // A null language gives the German title. Any language other than the three named ones keeps
      // "Error".
      if ( ( this.current_language == null ) || this.current_language.equals( "Deutsch" ) )
      {
         title = "Fehler";
      }
      else if ( this.current_language.equals( "Franzoesisch" ) )
      {
         title = "Erreur";
      }
      else if ( this.current_language.equals( "Spanisch" ) )
      {
         title = "Error";
      }
      return title;
   }

   private void finishAndReopenUpdateActivity()
   {
      // The next activity is started before finish, so the task never goes without a visible
      // activity.
      startActivity( new Intent( getApplicationContext(), UpdateActivity.class ) );
      finish();
   }

   public void onHomeClick( View v )
   {
      finish();
   }

   @Override
   public void finish()
   {
      // Cleanup happens both here and in onPause. The guard only skips it while no storage exists.
      if ( this.updateStorage != null )
      {
         this.updateStorage.cleanup();
      }
      super.finish();
   }

   @Override
   public void onBackPressed()
   {
      // Back goes through the overridden finish, so the storage cleanup also runs when leaving by
      // back.
      finish();
   }

   public void onTaschenrechnerClick( View v )
   {
      Intent intent = new Intent( getApplicationContext(), KTRActivity.class );
      startActivity( intent );
   }

   @Override
   protected void onPause()
   {
      // The storage is released whenever the screen leaves the foreground. onResume provides a
      // fresh one before any later lookup.
      if ( this.updateStorage != null )
      {
         this.updateStorage.cleanup();
      }
      super.onPause();
   }

   @Override
   protected void onResume()
   {
      // Replaces the instance only when one exists. This also runs right after onCreate, so the
      // instance built there is replaced immediately.
      if ( this.updateStorage != null )
         this.updateStorage = new UpdateStorage( getApplicationContext() );
      super.onResume();
   }

   private void Sicherheitsanpassung()
   {
   }
}
