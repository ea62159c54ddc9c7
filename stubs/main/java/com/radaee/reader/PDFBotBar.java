// Stand-in for the licensed radaee PDF SDK's PDFBotBar (not obtainable): the given layout over the bottom edge of the parent, hidden until shown.
package com.radaee.reader;

import android.widget.RelativeLayout;

public class PDFBotBar extends PDFTopBar {
    public PDFBotBar(RelativeLayout parent, int layout, int type) {
        super(parent, layout, RelativeLayout.ALIGN_PARENT_BOTTOM);
    }
}
