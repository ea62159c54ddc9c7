/*
 * Stores login credentials in private SharedPreferences, starts login attempts and opens browser
 * pages for registration, profile and password help. The login address comes from the
 * "AdresseAnmeldung" label in GlobalData. The static fields URLAnmeldung and URLAnmeldungVariante
 * are shared by all instances and carry the retry state from one loginApplication call to the
 * next. ProzedereVonVorn resets that state to start over with the unchanged address. The
 * preference keys are read from resources into static fields by every constructor call.
 */
package de.minobex.farbstoffsortiment.login;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.util.Log;

import de.minobex.farbstoffsortiment.GlobalData;
import de.minobex.farbstoffsortiment.R;

public class UserManager
{
   /**
    * Static, yet assigned anew by each constructor call. All instances therefore use the same
    * resource-based keys.
    */
   private static String KEY_PREF_SHAREDPREFERENCES;
   private static String KEY_PREF_USERNAME;
   private static String KEY_PREF_PASSWORD;

   /**
    * Retry state shared between calls: the address used last and the index of the next variant to
    * try.
    */
   private static String URLAnmeldung = "";
   private static int URLAnmeldungVariante = 0;
   private static String[] URLAnmeldungVarSuche = {"www.", "solutions."};
   private static String[] URLAnmeldungVarErsetze = {"solutions.", "www."};

   protected SharedPreferences sharedPreferences;
   private Context context;

   public UserManager( Context context )
   {
      this.context = context;
      KEY_PREF_SHAREDPREFERENCES = context.getResources().getString( R.string.schluessel_sharedpreferences );
      KEY_PREF_USERNAME = context.getResources().getString( R.string.schluessel_username );
      KEY_PREF_PASSWORD = context.getResources().getString( R.string.schluessel_password );

      sharedPreferences = context.getSharedPreferences( KEY_PREF_SHAREDPREFERENCES, Context.MODE_PRIVATE );
   }

   public void ProzedereVonVorn()
   {
      URLAnmeldung = "";
      URLAnmeldungVariante = 0;
   }

   public String getUserName()
   {
      return sharedPreferences.getString( KEY_PREF_USERNAME, "" );
   }

   protected String getUserPassword()
   {
      return sharedPreferences.getString( KEY_PREF_PASSWORD, "" );
   }

   public boolean isUserLoggedIn()
   {
      // Only the stored username is checked. A stored empty password still counts as logged in.
      return ( !"".equals( getUserName() ) );
   }

   protected void persistUserCredentials( String username, String password )
   {
      // apply writes to disk asynchronously. The values can be read back at once through the same
      // SharedPreferences.
      sharedPreferences.edit()
         .putString( KEY_PREF_USERNAME, username )
         .putString( KEY_PREF_PASSWORD, password )
         .apply();
   }

   public void resetPersistedUser()
   {
      sharedPreferences.edit()
         .putString( KEY_PREF_USERNAME, "" )
         .putString( KEY_PREF_PASSWORD, "" )
         .apply();
   }

   public void loginNotesServerCurrentUser( OnLoginListener onLoginReceiver )
   {
      loginApplication( getUserName(), getUserPassword(), onLoginReceiver );
   }

   /**
    * The first call after a reset uses the address as it stands. Each later call, driven by
    * LoginActivity.onConnectionFailed, tries the next variant. Once no variant applies, the state
    * is reset and onURLVariationenAusprobiert is called instead of starting a task.
    */
   public void loginApplication( String username, String password, OnLoginListener onLoginReceiver )
   {
      if ( URLAnmeldung != "" )
      {
         do
         {
            // The original address is reloaded on each pass, so a substitution always starts from
            // the unchanged text and substitutions never stack.
            URLAnmeldung = (((GlobalData) context.getApplicationContext()).getBeschriftung( "AdresseAnmeldung" ).getFormattedString());
            if ( URLAnmeldung.indexOf( URLAnmeldungVarSuche[URLAnmeldungVariante] ) > -1 )
            {
               URLAnmeldung = URLAnmeldung.replace( URLAnmeldungVarSuche[URLAnmeldungVariante], URLAnmeldungVarErsetze[URLAnmeldungVariante] );
               URLAnmeldungVariante++;
               break;
            }
            // When the current search string is not in the address, the loop moves on. With
            // neither string present, the index goes from 0 to 1 to 2, and the reset and callback
            // follow within the same call.
            URLAnmeldungVariante++;
            if ( URLAnmeldungVariante > URLAnmeldungVarSuche.length - 1 )
            {
               URLAnmeldung = "";
               URLAnmeldungVariante = 0;
               onLoginReceiver.onURLVariationenAusprobiert();
               return;
            }
         }
         while( URLAnmeldungVariante < URLAnmeldungVarSuche.length );
      }
      else
      {
         URLAnmeldung = (((GlobalData) context.getApplicationContext()).getBeschriftung( "AdresseAnmeldung" ).getFormattedString());
      }
      Log.i( "UserManager_loginApp",String.format( "Versuch mit %s",URLAnmeldung ) );
      // A new task is created for each attempt, because an AsyncTask runs only once.
      LoginAsyncTask loginTask = new LoginAsyncTask( URLAnmeldung, onLoginReceiver );
      loginTask.verifyLogin( username, password );
   }

   /**
    * Öffnet eine neue Activity mit dem Browser und führt zur
    * "Neuer Nutzer registieren"-Seite
    *
    * @param context
    *           aufrufender Kontext
    */
   public static void loadRegisterActivity( final Context context )
   {
      Intent intent;
      String current_language;

      intent = new Intent( Intent.ACTION_VIEW );
      current_language = GlobalData.getCurrentLanguage();
      // Only "Deutsch" and "Englisch" are recognized here. Every other language gets the French
      // page.
      if ( current_language.equals( "Deutsch" ) )
      {
         intent.setData( Uri.parse( context.getResources().getString( R.string.register_url_de ) ) );
      }
      else if ( current_language.equals( "Englisch" ) )
      {
         intent.setData( Uri.parse( context.getResources().getString( R.string.register_url_en ) ) );
      }
      else
      {
         intent.setData( Uri.parse( context.getResources().getString( R.string.register_url_fr ) ) );
      }

      context.startActivity( intent );
   }

   /**
    * Öffnet eine neue Activity mit dem Browser und führt direkt zur
    * Profilverwaltung
    *
    * @param context
    *           aufrufender Kontext
    */
   public static void loadUserManagementActivity( final Context context )
   {
      Intent intent;
      String current_language;
      String url_profil_edit;

      intent = new Intent( Intent.ACTION_VIEW );
      current_language = GlobalData.getCurrentLanguage();
      // The profile page is the trimmed login address followed by a language-specific path from
      // resources.
      url_profil_edit = getLoginUrl( context );
      if ( current_language.equals( "Deutsch" ) )
      {
         url_profil_edit += context.getResources().getString( R.string.profil_edit_sub_url_de );
      }
      else if ( current_language.equals( "Englisch" ) )
      {
         url_profil_edit += context.getResources().getString( R.string.profil_edit_sub_url_en );
      }
      else
      {
         url_profil_edit += context.getResources().getString( R.string.profil_edit_sub_url_fr );
      }

      intent.setData( Uri.parse( url_profil_edit ) );

      context.startActivity( intent );
   }

   /**
    * Öffnet eine neue Activity mit dem Browser und führt zur
    * "Passwort vergessen"-Seite
    *
    * @param context
    *           aufrufender Kontext
    */
   public static void loadPasswordForgottenActivity( final Context context )
   {
      Intent intent;
      String current_language;

      intent = new Intent( Intent.ACTION_VIEW );
      current_language = GlobalData.getCurrentLanguage();

      if ( current_language.equals( "Deutsch" ) )
      {
         intent.setData( Uri.parse( context.getResources().getString( R.string.password_forgot_url_de ) ) );
      }
      else if ( current_language.equals( "Englisch" ) )
      {
         intent.setData( Uri.parse( context.getResources().getString( R.string.password_forgot_url_en ) ) );
      }
      else
      {
         intent.setData( Uri.parse( context.getResources().getString( R.string.password_forgot_url_fr ) ) );
      }

      context.startActivity( intent );
   }

   /**
    * Trims the address the same way as LoginAsyncTask.getBaseUrl: first at a backslash, then at
    * "&".
    */
   private static String getLoginUrl( Context context )
   {
      String url;

      url = ((GlobalData) context.getApplicationContext()).getBeschriftung( "AdresseAnmeldung" ).getFormattedString();
      url = url.replace( "\\","@@");
      url = (url.split( "@@" ))[0];
      url = (url.split( "&" ))[0];

      return(url);
   }
}
