/*
 * Builds one link button from a plist dictionary. Its "Text" entry gives the label, either as one
 * string for all languages or as a dictionary of per-language strings, and its "Ziel" entry gives
 * the target. The constructor parses the dictionary, and createButtonInto then creates the Button
 * and adds it to a layout. setOnClickListener attaches the listener and stores the target as the
 * button's tag; it uses the button made by createButtonInto, so it must come after it.
 */
package de.minobex.farbstoffsortiment.plist_loader;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.dd.plist.NSDictionary;
import com.dd.plist.NSObject;
import com.dd.plist.NSString;

import de.minobex.farbstoffsortiment.R;

import java.util.HashMap;
import java.util.Map;

public class ButtonControler {

    private static final String TAG = "ButtonControler";
    private static final String LINK_TEXT_TAG = "Text";
    private static final String LINK_TARGET_TAG = "Ziel";
    /**
     * Map key under which a label given as one plain string is stored, in place of a language
     * name.
     */
    private static final String ALL_LANGUAGE = "all_language";

    private Map<String, String> languageButtonText;
    private String target;
    private String name;
    private Button button;

    public ButtonControler(String name, NSDictionary dict) {
        this.name = name;
        this.languageButtonText = new HashMap<>();
        loadParams(dict);
    }

    private void loadParams(NSDictionary dict) {
        // Keys other than "Text" and "Ziel" are ignored, and a "Ziel" value that is not a string
        // leaves target null.
        for (Map.Entry<String, NSObject> sub : dict.entrySet()) {
            NSObject nsObject = sub.getValue();
            String nsObjectKey = sub.getKey();
            if (nsObjectKey.equals(LINK_TEXT_TAG)) {
                loadButtonTextFromValue(nsObject);
            } else if (nsObjectKey.equals(LINK_TARGET_TAG)) {
                target = getStringFromNSObject(nsObject);
            }
        }
    }

    private void loadButtonTextFromValue(NSObject textValue) {
        // The exact class is compared, so only NSDictionary and NSString themselves match. Any
        // other value only logs an error and leaves the label map unchanged.
        if (textValue.getClass().equals(NSDictionary.class)) {
            Map<String, NSObject> textObject = (NSDictionary) textValue;
            parseButtonTextPerLanguage(textObject);
        } else if (textValue.getClass().equals(NSString.class)) {
            CharSequence nsText = textValue.toString();
            languageButtonText.put(ALL_LANGUAGE, (String) nsText);
        } else {
            Log.e(TAG, "Error loading ButtonText");
        }
    }

    public void createButtonInto(ViewGroup anchor) {
        button = new Button(anchor.getContext());
        button.setText(getText());
        button.setBackgroundResource(R.drawable.red_botton_shape);
        button.setTextColor(anchor.getResources().getColor(R.color.white));
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        anchor.addView(button, params);
    }

    private void parseButtonTextPerLanguage(Map<String, NSObject> text) {
        for (Map.Entry<String, NSObject> textElement : text.entrySet()) {
            // Non-string values are stored as null, which getButtonTextForLanguage treats as
            // missing and answers with the language-independent label.
            languageButtonText.put(textElement.getKey(), getStringFromNSObject(textElement.getValue()));
        }
    }

    private String getStringFromNSObject(NSObject nsObject) {
        if (isNSString(nsObject)) {
            String nsString = ((NSString) nsObject).getContent();
            return nsString;
        } else return null;
    }

    private boolean isNSString(NSObject nsObject) {
        if (nsObject.getClass().equals(NSString.class)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Always asks for the "Deutsch" entry, which falls back to the language-independent label, or
     * gives null if neither exists.
     */
    public String getText() {
        return getButtonTextForLanguage("Deutsch");
    }

    public String getButtonTextForLanguage(String lang) {
        String text = languageButtonText.get(lang);
        if (text != null) {
            return text;
        } else {
            // fall back to the language-independent text
            text = languageButtonText.get(ALL_LANGUAGE);
            return text;
        }
    }

    public String getTarget() {
        return target;
    }

    public void setOnClickListener(View.OnClickListener onClickListener) {
        button.setOnClickListener(onClickListener);
        // The target travels with the button as its tag, so one shared listener can read which
        // link was clicked.
        button.setTag(this.target);
    }
}
