package de.minobex.farbstoffsortiment.objects;

import de.minobex.farbstoffsortiment.plist_loader.utils.PageContentItem;

import java.util.List;

/**
 * Named page holding its content items.
 */
public class Page implements ContainerItem {

    private String name;
    private List<PageContentItem> contentList;

    /**
     * PageObject, der die Seite darstellt
     *
     * @param name Name der Seite
     * @param content Inhalt der Seite
     */
    public Page(String name, List<PageContentItem> content) {
        this.name = name;
        // Keeps the given list itself, so later changes to it show in getContent.
        this.contentList = content;
    }

    @Override
    public String getName() {
        return name;
    }

    public List<PageContentItem> getContent() {
        return contentList;
    }

    @Override
    public String toString() {
        return getName();
    }

}
