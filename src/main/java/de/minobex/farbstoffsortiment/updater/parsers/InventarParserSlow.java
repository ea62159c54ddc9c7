/*
 * Reads a plist menu structure from local storage and writes it into the database through
 * MenuStorage, either into the regular tables or, after clearing them, into the update tables.
 * parse loads the whole catalog with PlistHandler. saveMenu then stores the "Start" page as a menu
 * and hands it to saveMenuItems. saveMenuItems stores each content item and calls saveMenu again
 * for click targets the storage does not yet return, so the walk follows the menu tree depth
 * first. Every insert reads useUpdateTable, so the flag must be set before parse runs.
 */
package de.minobex.farbstoffsortiment.updater.parsers;

import android.content.Context;
import android.database.SQLException;
import android.util.Log;

import de.minobex.farbstoffsortiment.GlobalData;
import de.minobex.farbstoffsortiment.db.MenuStorage;
import de.minobex.farbstoffsortiment.objects.ClickText;
import de.minobex.farbstoffsortiment.objects.InfoText;
import de.minobex.farbstoffsortiment.objects.LocalizedTextObject;
import de.minobex.farbstoffsortiment.objects.Page;
import de.minobex.farbstoffsortiment.objects.Title;
import de.minobex.farbstoffsortiment.plist_loader.PlistHandler;
import de.minobex.farbstoffsortiment.plist_loader.utils.PageContentItem;

/**
 * Parse from local catalog files
 */
public class InventarParserSlow {

    private static final String TAG = InventarParserSlow.class.getSimpleName();

    private Context context;
    private GlobalData data;

    /**
     * Boxed flag, false by default; parse unboxes it, so it must not be null when parse runs.
     */
    private Boolean useUpdateTable;

    private MenuStorage menuStorage;
    /**
     * @param context         Context if needed
     * @param menuStorage
     *         Local database storage helper
     */
    public InventarParserSlow (Context context,
                               MenuStorage menuStorage)
    {
        super ();
        this.context = context;
        this.data = new GlobalData ();

        this.useUpdateTable = false;

        this.menuStorage = menuStorage;
    }

    /**
     * Should parse to update tables
     * @param value Set to true to parse to update tables
     */
    public void useUpdateTable (Boolean value)
    {
        this.useUpdateTable = value;
    }

    /**
     * Sets the centralized SQL Helper object
     */
    public void setMenuStorage (MenuStorage storage)
    {
        this.menuStorage = storage;
    }

    /**
     * Parse the catalog and save to database
     * @param inventarLocalPath
     *              The local root path of the plist menu structure
     */
    public void parse (String inventarLocalPath)
    {
        // The update tables are emptied before the catalog is loaded, so if loading then fails
        // they are left empty.
        if (useUpdateTable) {
            Log.w (TAG, "Clearing Update tables.");
            menuStorage.resetUpdateTables();
        }
        PlistHandler plistHandler = new PlistHandler (context);

        try
        {
            // Any failure here, errors included, is rethrown unchecked with the original as cause,
            // and no menu row has been inserted yet.
            plistHandler.loadPlistFromFilesystem (inventarLocalPath);
        }catch (Throwable tr ){
            Log.e("NORA", "Crash", tr);
            throw new RuntimeException (tr);
        }

        // The walk starts at the page named Start; every other stored page is reached from it
        // through click targets.
        saveMenu (menuStorage, plistHandler, "Start");

    }

    /**
     * Create root menu and index menu items
     */
    private void saveMenu (
            MenuStorage storage,
            PlistHandler plistHandler,
            String menuPagename
    ) {

        Page page = plistHandler.getPage (menuPagename);

        // One Menu row per page, keyed by the page name; its items are then stored with that same
        // name as parent_id.
        MenuStorage.Menu row = new MenuStorage.Menu();
        row.id = page.getName ();
        storage.insertMenu (useUpdateTable, row);
        saveMenuItems (storage, plistHandler, menuPagename);

        page.getName ();
    }


    /**
     * Saves menu items, recurses if necessary
     */
    private void saveMenuItems (
            MenuStorage storage,
            PlistHandler plistHandler,
            String pageNameItems
    ) {

        Page page = plistHandler.getPage (pageNameItems);

        // A name with no page, such as a click target the catalog lacks, stores no items.
        if (page == null)
        {
            return;
        }
        // The counter gives a 1-based fallback position, so the third item gets "3"; click and
        // title items replace it with their own position, while info texts keep it.
        int fieldCount=0;

        for (PageContentItem page_item : page.getContent()) {
            fieldCount++;
            MenuStorage.MenuViewItem row = new MenuStorage.MenuViewItem();
            row.parent_id = page.getName();
            row.position = Integer.toString(fieldCount);

            // Names are filled for any localized item before the type branches run, so the insert
            // below carries them.
            if (page_item instanceof LocalizedTextObject) {
                LocalizedTextObject menuItemText = (LocalizedTextObject) page_item;
                row.name_de = menuItemText.getTextForLanguage("Deutsch");
                row.name_en = menuItemText.getTextForLanguage("Englisch");
                row.name_fr = menuItemText.getTextForLanguage("Franzoesisch");
                row.name_es = menuItemText.getTextForLanguage("Spanisch");
            }

            if (page_item instanceof ClickText) {
                ClickText clickText = (ClickText) page_item;

                row.id = clickText.getName();

                // A function takes priority over a target: a click item with both is stored as
                // CLICK_FUNCTION and never leads to recursion.
                if (clickText.getFunction () != null)
                {
                    row.type = MenuStorage.MenuViewItem.CLICK_FUNCTION;
                    row.target = clickText.getFunction();
                }else{
                    row.type = MenuStorage.MenuViewItem.CLICK_TARGET;
                    row.target = clickText.getTarget ();
                }

                row.position = String.valueOf(clickText.getPosition ());

                try {
                    // Like the title and info inserts, click items honour the useUpdateTable flag.
                    storage.insertItem(useUpdateTable, row);
                }catch (SQLException e){
                    // A failed insert is only logged; the loop goes on, and the item's target is
                    // still visited below.
                    Log.e(TAG, e.getMessage ());
                }
                String logMessage = "New menu item: " + row.id;
                Log.i(TAG, logMessage);

                // recurse
                if (row.type == MenuStorage.MenuViewItem.CLICK_TARGET && storage.get (row.target) == null) {
                    // A target that the storage already returns is not visited again, which is
                    // what stops the recursion when pages link back to each other.
                    saveMenu(storage, plistHandler, row.target);
                }else{
                    // Also reached for function items, where target holds the function rather than
                    // a page name.
                    Log.i(TAG, "Item " + row.target + " already indexed.");
                }

            }else if (page_item instanceof Title){
                Title title = (Title) page_item;
                // name_de is set only when the title is also a LocalizedTextObject.
                Log.i(TAG, "Found Title field: " + row.name_de);

                row.id = title.getName ();
                row.type = MenuStorage.MenuViewItem.TITLE;
                // Titles link nowhere, so an empty target is stored.
                row.target = "";
                row.position = String.valueOf(title.getPosition ());

                try {
                    storage.insertItem(useUpdateTable, row);
                } catch (SQLException e) {
                    Log.e(TAG, e.getMessage ());
                }

            }else if (page_item instanceof InfoText) {
                InfoText infoText = (InfoText) page_item;
                Log.w(TAG, "Found InfoText: " + row.name_de);

                row.id = infoText.getName ();
                // Info texts keep the counter position, and no target is assigned to them here.
                row.type = "type_text_info";

                try {
                    storage.insertItem(useUpdateTable, row);
                } catch (SQLException e) {
                    Log.e(TAG, e.getMessage ());
                }

            }else{
                // Unrecognised items are logged and not stored, but they still advance the
                // position counter.
                Log.e(TAG, "Unknown content type: " + page_item.getClass().getSimpleName());
            }
        }
    }
}
