/*
 * Callbacks through which LoginAsyncTask and UserManager report the outcome of a login attempt.
 * onURLVariationenAusprobiert means every address variant has been tried.
 */
package de.minobex.farbstoffsortiment.login;

import org.apache.http.cookie.Cookie;

public interface OnLoginListener
{
   public void onConnectionFailed( String Fehlermeldung );

   public void onLoginSuccess( Cookie sessionCookie );

   public void onLoginWrongCredentials( String Fehlermeldung );

   public void onLoginCredentialsBlocked( String Fehlermeldung );

   public void onURLVariationenAusprobiert();
}
