/*
 * Copies the menu tree from a PlistHandler into the application's MenuStorage on a background
 * thread, starting at the page "Start". saveMenu stores one Menu row for a page, then
 * saveMenuItems stores one item row per content entry of that page. A click-target item whose
 * target is not yet found in storage is followed recursively, so pages are walked depth-first and
 * a page already present is not descended into again. The result is delivered on the main thread
 * to the listener, which has to be set before the task runs for it to receive the result.
 */
package de.minobex.farbstoffsortiment;

import android.content.Context;
import android.database.SQLException;
import android.os.AsyncTask;
import android.util.Log;

import de.minobex.farbstoffsortiment.db.MenuStorage;
import de.minobex.farbstoffsortiment.objects.ClickText;
import de.minobex.farbstoffsortiment.objects.InfoText;
import de.minobex.farbstoffsortiment.objects.LocalizedTextObject;
import de.minobex.farbstoffsortiment.objects.Page;
import de.minobex.farbstoffsortiment.objects.Title;
import de.minobex.farbstoffsortiment.plist_loader.PlistHandler;
import de.minobex.farbstoffsortiment.plist_loader.utils.PageContentItem;

/**
 * Reads all Menu content from a PlistHandler
 */

public class GenerateMenuFromPlistTask extends AsyncTask<PlistHandler, Void, Boolean> {

  public static final String TAG = GenerateMenuFromPlistTask.class.getSimpleName();
  /**
   * May stay null, in which case the result is simply dropped.
   */
  private OnCompleteListener<Boolean> listener;
  /**
   * Used only to reach the GlobalData application object that holds the MenuStorage.
   */
  private Context context;

  public GenerateMenuFromPlistTask(Context applicationContext) {
    this.context = applicationContext;
  }

  public void setOnLoadingCompleteListener(OnCompleteListener<Boolean> listener) {
    this.listener = listener;
  }

  @Override
  protected void onPostExecute(Boolean successfull) {
    super.onPostExecute(successfull);
    if (listener != null) {
      // Runs on the main thread with the value returned by doInBackground.
      listener.onComplete(successfull);
    }
  }

  @Override
  protected Boolean doInBackground(PlistHandler... params) {
    // Read the menu tree from plist
    PlistHandler plistHandler = params[0];
    // The context's application object must be GlobalData, or this cast fails.
    MenuStorage menuStorage = ((GlobalData)context.getApplicationContext()).getMenuStorage();
    // The tree root is fixed as "Start"; if the handler has no such page, nothing is stored.
    saveMenu(menuStorage, plistHandler, "Start");
    // Always reports success: a missing root page and SQL failures on single items do not change
    // this value.
    return true;
  }

  private void saveMenu(MenuStorage menuStorage, PlistHandler plistHandler, String pageName){
    Page page = plistHandler.getPage(pageName);
    // An unknown page name ends this branch of the walk silently.
    if (page == null)
      return;
    MenuStorage.Menu newMenuObject = new MenuStorage.Menu();

    newMenuObject.id = page.getName();
    // The page row is stored before its items are walked. The recursion check in saveMenuItems
    // queries menuStorage by target name, so this order decides what that check sees for items
    // that point back to this page.
    menuStorage.insertMenu(newMenuObject); // Then create it
    saveMenuItems(menuStorage, plistHandler, pageName); // Then copy it's items
  }

  /**
   * Reads a single page and saves it's child-items.
   * The first .plist page must be "Start"
   * @param menuStorage Table of all existing menu pages
   * @param plistHandler all page content from .plist
   * @param pageName name of the current page to save
   */
  private void saveMenuItems(MenuStorage menuStorage, PlistHandler plistHandler, String pageName) {
    // The 1-based counter serves as the default position. ClickText and Title replace it with
    // their own position; InfoText and unknown entries keep it, so the third entry defaults to
    // "3".
    int i = 0;

    Page page = plistHandler.getPage(pageName);
    if(page == null)
      return;

    for (PageContentItem contentItem : page.getContent()) {
      // Create view of current content item
      i++;
      MenuStorage.MenuViewItem newMenuObject = new MenuStorage.MenuViewItem();
      newMenuObject.parent_id = page.getName();
      newMenuObject.position = Integer.toString(i);
      if (contentItem instanceof LocalizedTextObject) {
        // Only the three languages Deutsch, Englisch and Franzoesisch are copied; other language
        // texts are not stored.
        newMenuObject.name_de = ((LocalizedTextObject) contentItem).getTextForLanguage("Deutsch");
        newMenuObject.name_en = ((LocalizedTextObject) contentItem).getTextForLanguage("Englisch");
        newMenuObject.name_fr = ((LocalizedTextObject) contentItem).getTextForLanguage("Franzoesisch");
      }

      // Handle type specific content
      if (contentItem instanceof ClickText) {
        newMenuObject.id = ((ClickText) contentItem).getName();
        // A function takes precedence over a target, so an item carrying both is stored as
        // CLICK_FUNCTION and never descended into.
        if (((ClickText) contentItem).getFunction() != null) {
          newMenuObject.type = MenuStorage.MenuViewItem.CLICK_FUNCTION;
          newMenuObject.target = ((ClickText) contentItem).getFunction();
        } else {
          newMenuObject.type = MenuStorage.MenuViewItem.CLICK_TARGET;
          newMenuObject.target = ((ClickText) contentItem).getTarget();
        }
        newMenuObject.position = String.valueOf(((ClickText) contentItem).getPosition());

        try {
          // A failed insert is only logged; the walk continues, and the recursion check below
          // still runs for this item.
          menuStorage.insertItem(newMenuObject); // Then create it
        } catch (SQLException ex){ Log.e(TAG, ex.getMessage()); }

        Log.i(TAG, "New menu item: " + newMenuObject.id);
        // And then copy the next layer of items, except if it's a function button
        if (newMenuObject.type == MenuStorage.MenuViewItem.CLICK_TARGET && menuStorage.get(newMenuObject.target) == null) {
          saveMenu(menuStorage, plistHandler, newMenuObject.target);
        } else {
          Log.i(TAG, "Item " + newMenuObject.target + " already indexed.");
        }
      } else if (contentItem instanceof Title) {
        Log.i(TAG, "Found Title field: " + newMenuObject.name_de);
        newMenuObject.id = ((Title) contentItem).getName();
        newMenuObject.type = MenuStorage.MenuViewItem.TITLE;
        // Titles lead nowhere, so they get an empty target instead of null.
        newMenuObject.target = "";
        newMenuObject.position = String.valueOf(((Title) contentItem).getPosition());
        try {
          menuStorage.insertItem(newMenuObject); // Then create it
        } catch (SQLException ex){ Log.e(TAG, ex.getMessage()); }
      } else if (contentItem instanceof InfoText) {
        Log.w(TAG, "Found InfoText: " + newMenuObject.name_de);
        newMenuObject.id = ((InfoText) contentItem).getName();
        // InfoText uses a literal type string; its target stays unset and its position keeps the
        // counter value.
        newMenuObject.type = "type_text_info";
        try {
          menuStorage.insertItem(newMenuObject); // Then create it
        } catch (SQLException ex){ Log.e(TAG, ex.getMessage()); }
      } else {
        // Unknown entries are not stored, but they have already advanced the position counter.
        Log.e(TAG, "Unknown content type: " + contentItem.getClass().getSimpleName());
      }
    }
  }

}
