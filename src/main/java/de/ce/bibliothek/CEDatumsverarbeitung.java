/*
 * Static helpers for month differences, the current calendar and week numbers.
 */
package de.ce.bibliothek;

import java.util.Calendar;
import java.util.Date;

/* Klassenbibliothek, die Werkzeuge für die Verarbeitung von
 * Datumswerten bereitstellt
 */

@SuppressWarnings("unused" )
public class CEDatumsverarbeitung {

public static int Monatsdifferenz(Date VON, Date BIS )
{
// The day of the month is ignored. For example, from month index 9 of one year to month index 0 of
// the next gives 12*1 + (0-9) = 3.
return( 12*( BIS.getYear()-VON.getYear() ) +( BIS.getMonth()-VON.getMonth() ) ) ;
}

public static Calendar Heute()
{
return Calendar.getInstance();
}

public static int Wochennummer( Calendar Tag )
{
// The week number follows the Calendar's first-day-of-week and minimal-days settings.
return Tag.get(Calendar.WEEK_OF_YEAR);
}
}
