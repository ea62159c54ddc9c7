/*
 * Sends username and password as a form POST to the login address on a background thread. The
 * result is read from a custom response header and mapped to a State, which onPostExecute passes
 * to the listener on the UI thread. Fehlermeldung and sessionCookie are written during the
 * background work and read afterwards in onPostExecute. Each instance serves exactly one attempt,
 * started through verifyLogin.
 */
package de.minobex.farbstoffsortiment.login;

import android.os.AsyncTask;
import android.util.Log;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.cookie.Cookie;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

public class LoginAsyncTask extends AsyncTask<Void, Void, State>
{
   /**
    * The session cookie is matched against this name ignoring case.
    */
   protected static final String SESSIONCOOKIE_NAME = "DomAuthSessId";
   /**
    * The server reports the login result in this response header as a number, not as the HTTP
    * status line.
    */
   protected static final String HEADER_FIELD_STATUSCODE = "HTTP-AUTHENTIFICATION";
   protected HttpPost httpPost;
   protected DefaultHttpClient httpClient;
   protected HttpResponse response;
   /**
    * Set on every outcome and passed unchanged to the listener. It is "" only after a successful
    * login.
    */
   public String Fehlermeldung;

   protected Cookie sessionCookie = null;
   private OnLoginListener listener;

   protected String username;
   protected String password;

   private String connectionUrl;

   public LoginAsyncTask( String url, OnLoginListener listener )
   {
      super();
      this.listener = listener;
      connectionUrl = url;
   }

   /**
    * Empty username or password is reported as wrong credentials synchronously on the calling
    * thread, without any network call. Both arguments must be non-null, since length() is called
    * on them.
    */
   public void verifyLogin( String username, String password )
   {
      if ( ( username.length() == 0 ) || ( password.length() == 0 ) )
      {
         this.Fehlermeldung = "LoginAsyncTask->verifyLogin: username or password empty";
         this.listener.onLoginWrongCredentials( Fehlermeldung );
      }
      else
      {
         this.username = username;
         this.password = password;
         // An AsyncTask can be executed only once, which is why UserManager creates a new task for
         // every attempt.
         this.execute();
      }
   }

   @Override
   protected State doInBackground( Void... v )
   {
      int loginStatus;
      try
      {
         performPostRequest();
         loginStatus = getLoginStatusCode();

         switch( loginStatus )
         {
            case 200:
               // Code 200 counts as a success only when the session cookie was set. Without it,
               // the attempt is reported as a locked user.
               if ( hasSessionCookie() )
               {
                  this.Fehlermeldung = "";
                  return State.LOGIN_SUCCESSFUL;
               }
               else
               {
                  this.Fehlermeldung = "LoginAsyncTask->doInBackground->No SessionCookie, LOCKED_USER ???";
                  return State.LOGIN_LOCKED_USER;
               }

            case 401:
               this.Fehlermeldung = "LoginAsyncTask->doInBackground->WRONG_CREDENTIALS";
               return State.LOGIN_WRONG_CREDENTIALS;

            case 403:
               this.Fehlermeldung = "LoginAsyncTask->doInBackground->LOCKED_USER";
               return State.LOGIN_LOCKED_USER;

            // Any other code, such as 500, is reported as wrong credentials, not as a connection
            // problem.
            default:
               this.Fehlermeldung = "LoginAsyncTask->doInBackground->default, WRONG_CREDENTIALS ???";
               return State.LOGIN_WRONG_CREDENTIALS;

         }
      }
      catch( IOException e )
      {
         Log.e( "-->LIAT_doInBackground", e.getMessage() );
         this.Fehlermeldung = String.format( "LoginAsyncTask->doInBackground->Exception: %s", e.getMessage() );
         return State.CONNECTION_FAILED;
      }
   }

   protected void performPostRequest() throws IOException
   {
      DefaultHttpClient client;
      client = new DefaultHttpClient();

      // Redirects are followed, so the header and cookies are read from the final response.
      HttpClientParams.setRedirecting( client.getParams(), true );

      // The client is kept in a field because hasSessionCookie later reads its cookie store.
      httpClient = client;
      initHttpPost();
      response = httpClient.execute( httpPost );
   }

   protected void initHttpPost() throws UnsupportedEncodingException
   {
      List<BasicNameValuePair> nameValuePairs = new ArrayList<BasicNameValuePair>();
      nameValuePairs.add( new BasicNameValuePair( "Username", username ) );
      nameValuePairs.add( new BasicNameValuePair( "Password", password ) );

      // The form fields are named "Username" and "Password" and are URL-encoded by
      // UrlEncodedFormEntity.
      httpPost = new HttpPost( getBaseUrl() );
      httpPost.setEntity( new UrlEncodedFormEntity( nameValuePairs ) );
   }

   private String getBaseUrl()
   {
      String url;
      // Cuts the address at the first backslash and then at the first "&". For example, "a&b\\c"
      // becomes "a&b" and then "a". The field connectionUrl keeps the value after the backslash
      // cut.
      connectionUrl = connectionUrl.replace( "\\","@@");
      connectionUrl = (connectionUrl.split( "@@" ))[0];
      url = (connectionUrl.split( "&" ))[0];
      return ( url );
   }

   private int getLoginStatusCode() throws IOException
   {
      try
      {
         // getFirstHeader returns null when the header is absent, and the broad catch below turns
         // that, like a parse failure, into an IOException.
         return Integer.parseInt( response.getFirstHeader( HEADER_FIELD_STATUSCODE ).getValue() );
      }
      catch( Exception e )
      {
         Log.e( "LIAT_getLoginStatusCode", String.valueOf( e.getMessage() ) );
         throw new IOException( String.format( "LIAT_getLoginStatusCode (%s)", e.getMessage() ) );
      }
   }

   private boolean hasSessionCookie()
   {
      // Only the first cookie whose name matches is kept. It is stored in sessionCookie for
      // onPostExecute.
      List<Cookie> cookies = httpClient.getCookieStore().getCookies();
      sessionCookie = null;
      for ( Cookie cookie : cookies )
      {
         if ( cookie.getName().equalsIgnoreCase( SESSIONCOOKIE_NAME ) )
         {
            sessionCookie = cookie;
            break;
         }
      }
      return sessionCookie != null;
   }

   @Override
   protected void onPostExecute( State singleState )
   {
      super.onPostExecute( singleState );

      // Runs on the UI thread and calls exactly one listener method for each attempt.
      switch( singleState )
      {
         case LOGIN_SUCCESSFUL:
            this.listener.onLoginSuccess( sessionCookie );
            break;

         case LOGIN_WRONG_CREDENTIALS:
            this.listener.onLoginWrongCredentials( Fehlermeldung );
            break;

         case LOGIN_LOCKED_USER:
            this.listener.onLoginCredentialsBlocked( Fehlermeldung );
            break;

         case CONNECTION_FAILED:
            this.listener.onConnectionFailed( Fehlermeldung );
            break;
      }
   }
}
