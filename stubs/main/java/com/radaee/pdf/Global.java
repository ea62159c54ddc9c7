// Stand-in for the licensed radaee PDF SDK's Global (not obtainable): the licence fields are only read by the app, Init does nothing, PDFBox needs no set-up.
package com.radaee.pdf;

import android.app.Activity;

public class Global {
    public static int mLicenseType;
    public static String mCompany, mEmail, mKey;
    public static boolean rtol;

    public static void Init(Activity act) {}

    public static void Init(Activity act, int license_type, String company_name, String mail, String serial) {}
}
