// Stand-in for the licensed radaee PDF SDK's viewer activity PDFViewAct (not obtainable); only the old MainActivity names it.
package com.radaee.reader;

import android.app.Activity;

public class PDFViewAct extends Activity {}
