// Stand-in for the licensed radaee PDF SDK's PDFViewThumb (not obtainable): only its listener for tapped thumbnails.
package com.radaee.view;

public class PDFViewThumb {
    public interface PDFThumbListener {
        void OnPageClicked(int pageno);
    }
}
