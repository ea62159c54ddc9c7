/*
 * A link span that draws like a normal URLSpan but turns off the underline after the superclass
 * sets up the paint.
 */
package de.minobex.farbstoffsortiment.sign_up;

import android.text.TextPaint;
import android.text.style.URLSpan;

public class URLSpanNoUnderline extends URLSpan {
    public URLSpanNoUnderline(String url) {
        super(url);
    }
    public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        ds.setUnderlineText(false);
    }

}
