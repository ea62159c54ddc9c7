/*
 * Outcome of one login attempt: doInBackground returns it and onPostExecute dispatches it.
 */
package de.minobex.farbstoffsortiment.login;

enum State
{
   CONNECTION_FAILED,LOGIN_SUCCESSFUL,LOGIN_WRONG_CREDENTIALS,LOGIN_LOCKED_USER;
}
