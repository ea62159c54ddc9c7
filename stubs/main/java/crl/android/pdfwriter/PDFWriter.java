// Stand-in for the PDF writer crl.android.pdfwriter.PDFWriter (not obtainable): writes a minimal PDF 1.4 with pages, Type1 text and RGB images.
package crl.android.pdfwriter;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Locale;
import java.util.zip.DeflaterOutputStream;

/**
 * Baut das PDF als Text, in dem jedes Zeichen ein Byte ist (ISO-8859-1); Koordinaten in Punkt, vom unteren Rand aus
 */
public class PDFWriter {
    private final int Breite, Hoehe;
    private final ArrayList<StringBuilder> Seiten = new ArrayList<>();
    /** Schriften und Bilder; ihre Objektnummer ist der Index + 3 */
    private final ArrayList<String> Ressourcen = new ArrayList<>();
    private final StringBuilder Schriftnamen = new StringBuilder(), Bildnamen = new StringBuilder();
    private String Schrift;

    public PDFWriter(int pageWidth, int pageHeight) {
        Breite = pageWidth;
        Hoehe = pageHeight;
        newPage();
        setFont("Type1", "Helvetica", "WinAnsiEncoding");
    }

    public void newPage() {
        Seiten.add(new StringBuilder());
    }

    public void setFont(String subType, String baseFont, String encoding) {
        String Objekt = String.format("<< /Type /Font /Subtype /%s /BaseFont /%s /Encoding /%s >>", subType, baseFont, encoding);
        int Nr = Ressourcen.indexOf(Objekt) + 3;
        if (Nr < 3) {
            Ressourcen.add(Objekt);
            Nr = Ressourcen.size() + 2;
            Schriftnamen.append(String.format(" /F%d %d 0 R", Nr, Nr));
        }
        Schrift = "/F" + Nr;
    }

    public void addText(int leftPosition, int topPositionFromBottom, int fontSize, String text) {
        String Text = text.replace("\\", "\\\\").replace("(", "\\(").replace(")", "\\)");
        Seiten.get(Seiten.size() - 1).append(String.format("BT %s %d Tf %d %d Td (%s) Tj ET\n", Schrift, fontSize, leftPosition, topPositionFromBottom, Text));
    }

    /**
     * Das Bild wird in das Feld width x height eingepasst, ohne sein Seitenverhaeltnis zu aendern; Transparenz wird auf Weiss gelegt
     */
    public void addImageKeepRatio(int fromLeft, int fromBottom, int width, int height, Bitmap bitmap) {
        int b = bitmap.getWidth(), h = bitmap.getHeight();
        int[] Pixel = new int[b * h];
        bitmap.getPixels(Pixel, 0, b, 0, 0, b, h);
        ByteArrayOutputStream Daten = new ByteArrayOutputStream();
        try (DeflaterOutputStream Packer = new DeflaterOutputStream(Daten)) {
            for (int p : Pixel)
                for (int Verschiebung = 16; Verschiebung >= 0; Verschiebung -= 8)
                    Packer.write((((p >> Verschiebung) & 255) * (p >>> 24) + 255 * (255 - (p >>> 24))) / 255);
        } catch (IOException e) {
            return;
        }
        Ressourcen.add(String.format("<< /Type /XObject /Subtype /Image /Width %d /Height %d /ColorSpace /DeviceRGB /BitsPerComponent 8 /Filter /FlateDecode /Length %d >>\nstream\n%s\nendstream",
                b, h, Daten.size(), new String(Daten.toByteArray(), StandardCharsets.ISO_8859_1)));
        int Nr = Ressourcen.size() + 2;
        Bildnamen.append(String.format(" /I%d %d 0 R", Nr, Nr));
        float Faktor = Math.min((float) width / b, (float) height / h);
        Seiten.get(Seiten.size() - 1).append(String.format(Locale.ROOT, "q %.3f 0 0 %.3f %d %d cm /I%d Do Q\n", b * Faktor, h * Faktor, fromLeft, fromBottom, Nr));
    }

    public String asString() {
        ArrayList<String> Objekte = new ArrayList<>();
        StringBuilder Kinder = new StringBuilder();
        int ErsteSeite = Ressourcen.size() + 3;
        for (int i = 0; i < Seiten.size(); i++) Kinder.append(String.format(" %d 0 R", ErsteSeite + 2 * i));
        Objekte.add("<< /Type /Catalog /Pages 2 0 R >>");
        Objekte.add(String.format("<< /Type /Pages /Kids [%s ] /Count %d >>", Kinder, Seiten.size()));
        Objekte.addAll(Ressourcen);
        for (int i = 0; i < Seiten.size(); i++) {
            Objekte.add(String.format("<< /Type /Page /Parent 2 0 R /MediaBox [0 0 %d %d] /Resources << /Font <<%s >> /XObject <<%s >> >> /Contents %d 0 R >>",
                    Breite, Hoehe, Schriftnamen, Bildnamen, ErsteSeite + 2 * i + 1));
            Objekte.add(String.format("<< /Length %d >>\nstream\n%s\nendstream", Seiten.get(i).length(), Seiten.get(i)));
        }
        StringBuilder Pdf = new StringBuilder("%PDF-1.4\n");
        StringBuilder Verweise = new StringBuilder(String.format("xref\n0 %d\n0000000000 65535 f \n", Objekte.size() + 1));
        for (int i = 0; i < Objekte.size(); i++) {
            Verweise.append(String.format("%010d 00000 n \n", Pdf.length()));
            Pdf.append(i + 1).append(" 0 obj\n").append(Objekte.get(i)).append("\nendobj\n");
        }
        int Start = Pdf.length();
        return Pdf.append(Verweise).append(String.format("trailer\n<< /Size %d /Root 1 0 R >>\nstartxref\n%d\n%%%%EOF\n", Objekte.size() + 1, Start)).toString();
    }
}
