/*
 * Shows one localized heading as a TextView, either added straight to a parent layout or handed to
 * an adapter as a row view. toScreen and inflateForAdapter build a fresh view, while
 * updateViewContent reuses a recycled TextView where it can. Every path ends in setText, which
 * reads the text for the current language from the inherited localized text. removeFromScreen uses
 * the parent stored by toScreen, so it must come after that call.
 */
package de.minobex.farbstoffsortiment.objects;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import de.minobex.farbstoffsortiment.GlobalData;
import de.minobex.farbstoffsortiment.R;
import de.minobex.farbstoffsortiment.plist_loader.utils.PageContentItem;

public class Title extends LocalizedTextObject implements PageContentItem{

    private ViewGroup parent;
    private TextView textView;
    private Context context;
    private GlobalData globalData;
    private Integer position;
    private String name;

    public Title(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    @Override
    public void toScreen(ViewGroup parent) {
        // Kept so that removeFromScreen can later detach the same view from the same layout.
        this.parent = parent;
        globalData = (GlobalData) parent.getContext().getApplicationContext();
        context = parent.getContext();
        createView();
        this.parent.addView(textView);
        setText();
    }

    private void createView() {
        textView = new TextView(context);
        textView.setBackgroundResource(R.drawable.red_botton_shape);
    }

    private void setText() {
        // The language is looked up on each call, so rebinding a row after the language changes
        // shows the new text.
        String textForCurrentLanguage = getTextForLanguage(GlobalData.getCurrentLanguage());
        textView.setText(textForCurrentLanguage);
        textView.setTextAppearance(context, R.style.TextBlack_Title);
    }

    @Override
    public void setPosition(Integer position) {
        this.position = position;
    }

    /**
     * Unboxes the stored Integer, so setPosition must have been called first.
     */
    @Override
    public int getPosition() {
        return this.position;
    }

    @Override
    public void removeFromScreen() {
        parent.removeView(textView);
    }

    @Override
    public View inflateForAdapter(Context context) {
        this.context = context;
        globalData = (GlobalData) context.getApplicationContext();
        createView();
        setText();
        textView.setGravity(Gravity.LEFT);
        textView.setFocusable(true);
        return textView;
    }

    @Override
    public View updateViewContent(View convertView) {
        context = convertView.getContext();
        // A recycled view of another type cannot be reused, so a new one is built;
        // inflateForAdapter already sets the text, and setText below sets it again.
        if (convertView instanceof TextView) {
            textView = (TextView) convertView;
        } else {
            textView = (TextView) inflateForAdapter(context);
        }
        globalData = (GlobalData) context.getApplicationContext();
        setText();
        textView.setFocusable(true);
        return textView;
    }
}
