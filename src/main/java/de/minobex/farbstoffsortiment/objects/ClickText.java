/*
 * Single-line button showing a localized text, either placed straight into a parent layout or
 * supplied as a list cell. toScreen and inflateForAdapter build a new Button, updateViewContent
 * reuses a given one, and all three style it through setButtonText using the current language and
 * the italic flag. A listener can be attached only after one of them has created the button; a
 * click then hands this ClickText to that listener.
 */
package de.minobex.farbstoffsortiment.objects;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import de.minobex.farbstoffsortiment.GlobalData;
import de.minobex.farbstoffsortiment.R;
import de.minobex.farbstoffsortiment.plist_loader.utils.PageContentItem;
import de.minobex.farbstoffsortiment.util.OnBClickListener;

/**
 * The ClickText class is an object which should be in a interface
 * and can click. The ClickText is an object which consists only
 * of a text shown on a button.
 * It has these attributes:
 * @name (String; key)
 * @text(String; value)
 * @target(String: target filename) ( Optional)
 * @function(String: target function) (Optional)
 *
 * This Object use the @listener
 */
public class ClickText extends LocalizedTextObject implements PageContentItem, View.OnClickListener {

    private ViewGroup parent;

    private Context context;
    private Integer position;
    private String name;
    private Button button;
    private Boolean isItalic;
    private OnBClickListener listener;

    private GlobalData globalData;

    private String target;
    private String function;


    public ClickText (String name) {
        this.name = name;
        this.isItalic = false;
    }

    public Boolean getItalic() {return isItalic;}

    public void setItalic(Boolean italic) { this.isItalic = italic; }

    public String getName () { return name; }

    public void setTarget(String target) { this.target = target; }

    public String getTarget() { return target; }

    public void setFunction(String function) { this.function = function; }

    public String getFunction() { return function; }

    @Override
    public void setPosition(final Integer position) {
        this.position = position;
    }

    @Override
    public int getPosition() {
        // Unboxes the Integer, so calling it before setPosition throws a NullPointerException.
        return this.position;
    }

    @Override
    public View inflateForAdapter(Context context) {
        // The cast assumes the application class is GlobalData; otherwise it throws
        // ClassCastException.
        this.globalData = (GlobalData) context.getApplicationContext();
        this.context = context;

        createButton();
        setButtonText();
        button.setGravity(Gravity.LEFT);
        // In the adapter path the button takes neither focus nor clicks by itself.
        button.setFocusable(false);
        button.setClickable(false);

        return button;
    }

    @Override
    public View updateViewContent(View view) {
        this.context = view.getContext();
        // A recycled Button is restyled in place; any other view is replaced by a newly built
        // button.
        if(view instanceof Button) {
            button = (Button) view;
        } else {
            button = (Button) inflateForAdapter(this.context);
        }

        globalData = (GlobalData) this.context.getApplicationContext();
        setButtonText();
        button.setFocusable(false);
        button.setClickable(false);

        return button;
    }

    @Override
    public void toScreen(ViewGroup parent) {
        this.context = parent.getContext();

        // Kept for addButtonToScreen and removeFromScreen.
        this.parent = parent;
        globalData = (GlobalData) context.getApplicationContext();
        createButton();
        setButtonText();
        addButtonToScreen();
    }

    private void createButton() {
        button = new Button(this.context);
        button.setGravity(Gravity.LEFT);
    }

    private void setButtonText(){
        // The text is the LocalizedTextObject entry for the global current language.
        String text = getTextForLanguage(GlobalData.getCurrentLanguage());

        button.setSingleLine(true);
        button.setMaxLines(1);
        button.setEllipsize(TextUtils.TruncateAt.END);
        button.setTextColor(context.getResources().getColorStateList(R.color.btn_red_color_selector));
        button.setBackgroundResource(R.drawable.red_botton_shape);
        // Resets to normal first, so a reused button does not keep an earlier italic face.
        button.setTypeface(null, Typeface.NORMAL);
        if(isItalic){
            Typeface type = Typeface.createFromAsset(context.getAssets(),"fonts/Roboto-Italic.ttf");
            button.setTypeface(type, Typeface.ITALIC);
        }
        button.setText(text);
    }

    private void addButtonToScreen(){
        parent.addView(button);
    }

    /**
     * Before toScreen, inflateForAdapter or updateViewContent, button is null: the call only logs
     * an error and the listener is not kept. Setting a click listener on an Android View makes it
     * clickable again, even after the adapter path disabled that.
     */
    public void setOnClickListener(OnBClickListener listener) {
        if(button != null) {
            this.listener = listener;
            button.setOnClickListener(this);
        } else {
            Log.e(ClickText.class.getName(), "ClickText not added to view stack.");
        }
    }

    @Override
    public void onClick(View view) {
        // The listener receives this ClickText, not the pressed view.
        this.listener.onClick(this);
    }

    @Override
    public void removeFromScreen() {
        // Clears every child of the parent, not only this button.
        parent.removeAllViews();
    }
}
