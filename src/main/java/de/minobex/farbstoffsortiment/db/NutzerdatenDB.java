/*
 * Passes the name "Nutzerdaten" to the CEDatenbank constructor and adds nothing else.
 */
package de.minobex.farbstoffsortiment.db;

import android.content.Context;

import de.ce.bibliothek.CEDatenbank;

public class NutzerdatenDB extends CEDatenbank {

	public NutzerdatenDB(Context context) {
		super(context, "Nutzerdaten");
	}

}
