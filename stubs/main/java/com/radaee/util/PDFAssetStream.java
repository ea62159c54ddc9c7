// Stand-in for the licensed radaee PDF SDK's PDFAssetStream (not obtainable): reads an asset into memory for Document.OpenStream.
package com.radaee.util;

import android.content.res.AssetManager;

import java.io.IOException;
import java.io.InputStream;

public class PDFAssetStream {
    public byte[] Daten;

    public boolean open(AssetManager assets, String path) {
        try (InputStream Strom = assets.open(path)) {
            Daten = Strom.readAllBytes();
        } catch (IOException e) {
            Daten = null;
        }
        return Daten != null;
    }

    public void close() { Daten = null; }
}
