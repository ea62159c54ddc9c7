/*
 * A named PDF entry with a default file name and separate file names per language.
 */
package de.minobex.farbstoffsortiment.objects;

import java.util.HashMap;
import java.util.Map;

public class Pdf implements ContainerItem {

    private String name;
    private Map<String, String> localizedText;
    private String fileName;

    /**
     * Eintrag für eine PDF-Datei mit sprachabhängigen Dateinamen
     *
     * @param name Name des Eintrags
     */
    public Pdf(String name) {
        this.name = name;
        localizedText = new HashMap<>();
    }

    @Override
    public String getName() {
        return name;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFileName() {
        return fileName;
    }

    /**
     * A second file for the same language replaces the first one.
     */
    public void addLocalizedFile(String language, String fileName) {
        localizedText.put(language, fileName);
    }

    /**
     * Returns null for a language without an entry; unlike LocalizedTextObject, there is no
     * fallback to the default file name.
     */
    public String getFileForLanguage(String language) {
        return localizedText.get(language);
    }

}
