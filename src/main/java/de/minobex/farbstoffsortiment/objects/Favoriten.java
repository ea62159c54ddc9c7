/*
 * Shows a table of saved favorite pages above the footer, where each entry can be opened, moved up
 * or deleted, and the current page can be added. The constructor loads the entries, sizes and
 * places the table, creates the four shared click listeners and then builds the rows.
 * EinAusblenden toggles visibility and reloads only when the page address has changed. Each change
 * to the list is written back through EintraegeMerken and followed by a full rebuild in
 * ZeilenAnpassen. AktAdresse, AktTitel, IstNieFavorit, TitelIstLeer and AktSeiteIstSchonDabei
 * together decide whether the row for adding the current page appears.
 */
package de.minobex.farbstoffsortiment.objects;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;

import de.minobex.farbstoffsortiment.GlobalData;
import de.minobex.farbstoffsortiment.R;
import de.minobex.farbstoffsortiment.util.Farbschema;
import de.ce.bibliothek.CESystem;
import de.ce.bibliothek.CETextverarbeitung;
import de.ce.konstanten.CEAusrichtung;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

// '''Programm'''
// Wenn man über den Knopf in der Fußleiste die Favoritenleiste aufruft, wird sie oberhalb eingeblendet, damit sie nicht überdeckt wird.
// Sie bezieht sich immer auf die Seite, auf der dieser Knopf gedrückt wurde. Sie zeigt immer alle vorhandenen Favoriten, außerdem
// den Knopf, um die aktuelle Seite als Favorit hinzuzufügen. Ist die aktuelle Seite unter den hinzugehörigen Favoriten aber schon
// enhalten, dann wird dieser Knopf ausgeblendet.
// Bei allen Favoriten wird rechts über einen Knopf die Möglichkeit angeboten, sie wieder zu löschen. Daneben steht ein Knopf zum Hochschieben,
// mit dem der Platz des Favoriten mit dem darüber getauscht wird. In der ersten Zeile bleibt dieser Platz leer und dient nur als Platzhalter,
// damit die Knöpfe noch senkrecht untereinander stehen.
//
// '''Abhängigkeiten'''
// Nutzt Klassen: GlobalData, Farbschema, CETextverarbeitung, CESystem
// Nutzt andere Objekte dieser Assembly: Navigationshelfer


public class Favoriten extends TableLayout {
    private static final String TAG = "Bildleiste";

    private Context Kontext;
    private GlobalData GlobaleDaten;
    private int Bildschirmbreite;
    private int Bildschirmhoehe;
    /**
     * Separates whole entries in the stored preference string; titles have this character replaced
     * by a space so splitting stays correct.
     */
    final String Eintragstrenner = "|";
    private int Breite;
    private int Zeilenhoehe;
    private int Knopfbreite;
    private String AktAdresse;
    private boolean IstNieFavorit;
    private String AktTitel;
    private boolean TitelIstLeer;
    private boolean GeraetIstTablet;
    private boolean AktSeiteIstSchonDabei;
    /**
     * If the current address contains any of these substrings, the add row is never offered for
     * that page.
     */
    final String[] NieFavoritenAdressen = new String[]{
            "Start", "SpezialfunktionFuerProjekt(Suche,", "SpezialfunktionFuerProjekt(KalkulationTaschenrechner,"
    };

    /**
     * Kontext must be an Activity, because it is cast to one for the tablet check and the dp
     * conversions. It must also be a Navigationshelfer, because it is cast to one when an entry is
     * opened.
     */
    public Favoriten(Context kontext, GlobalData globaledaten, String aktadresse, String akttitel, int zeilenhoehe, int bildschirmbreite, int bildschirmhoehe) {
        super(kontext);
        Kontext = kontext;
        GlobaleDaten = globaledaten;
        AktAdresse = aktadresse;
        // Substring test, so any address that merely contains one of the listed texts also counts
        // as never-favorite.
        IstNieFavorit = CETextverarbeitung.TextEnthaeltEinenVon(AktAdresse, NieFavoritenAdressen);
        AktTitel = akttitel;
        // akttitel must not be null, since equals is called on it.
        TitelIstLeer = akttitel.equals("");
        Zeilenhoehe = zeilenhoehe;
        Knopfbreite = Zeilenhoehe; // Knopfbreite = Zeilenhoehe
        Bildschirmbreite = bildschirmbreite;
        Bildschirmhoehe = bildschirmhoehe;

        // Misc
        GeraetIstTablet = CESystem.GeraetIstTablet((Activity) Kontext);

        // Order matters: loading sets the entry count and AktSeiteIstSchonDabei, which the sizing
        // needs, and the listeners must exist before ZeilenBauen attaches them to buttons.
        EintraegeHolen();
        GestaltungAnpassen();
        FunktionsaufrufeVorbereiten();
        ZeilenBauen();
    }

    /**
     * Derives the table height from the number of rows, one per entry plus one for the add row
     * when it will be shown. Places the table so that its bottom edge sits one row height plus the
     * side gap above the screen bottom.
     */
    private void GestaltungAnpassen() {
        // '''Programm'''
        // Wichtige Gestaltungen für die Favoritenleiste werden immer übereinstimmend angepasst.
        // Positionierung der Ecken ergibt Höhe abhängig von Bildschirmhöhe
        int ZaehlerEintraege = Eintraege.size();
        if (!AktSeiteIstSchonDabei && !IstNieFavorit && !TitelIstLeer) ZaehlerEintraege += 1; // Eintrag für die aktuelle Seite
        int Seitenabstand = CESystem.DpInPixel((Activity) Kontext, 1); // immer 1 dp zum Bildschirmrand

        int Linksrand;
        if (GeraetIstTablet) {
            // On tablets the table is inset by one button width on each side; on phones only by
            // the 1 dp gap.
            Linksrand = Knopfbreite;
        } else {
            Linksrand = Seitenabstand;
        }

        Breite = Bildschirmbreite - 2 * Linksrand;


        // '''Gestaltung'''
        RelativeLayout.LayoutParams Abmessungen = new RelativeLayout.LayoutParams(Breite, ZaehlerEintraege * Zeilenhoehe);
        // Example: Bildschirmhoehe 1000, Zeilenhoehe 100, 3 entries plus the add row gives 4 rows
        // and height 400. The top margin is 1000 - 5*100 - 3 = 497 with a 3 px gap, so the table
        // ends 103 px above the bottom, leaving room for one row below it.
        Abmessungen.setMargins(Linksrand, Bildschirmhoehe - (ZaehlerEintraege + 1) * Zeilenhoehe - Seitenabstand, Linksrand, Zeilenhoehe + Seitenabstand);
        setLayoutParams(Abmessungen);

        setBackgroundColor(Farbschema.Menuefarbe());
    }

    private void FunktionsaufrufeVorbereiten() {
        KnopfHinzufuegenReaktor = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KnopfHinzufuegen_Klick(v);
            }
        };
        KnopfAufrufenReaktor = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KnopfAufrufen_Klick(v);
            }
        };
        KnopfHochschiebenReaktor = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KnopfHochschieben_Klick(v);
            }
        };
        KnopfLoeschenReaktor = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KnopfLoeschen_Klick(v);
            }
        };
    }

    // Einblenden und Ausblenden
    public boolean eingeblendet() {
        return getVisibility() == VISIBLE;
    }

    /**
     * Acts as a toggle: a visible table is hidden, and a hidden one is shown. When the page
     * address differs from the last one, the entries are reloaded and the table is resized and
     * rebuilt first. For the same address the existing rows are reused.
     */
    public void EinAusblenden(String aktadresse, String akttitel) {
        if (eingeblendet()) {
            Ausblenden();
        } else {
            if (!AktAdresse.equals(aktadresse)) {

                AktAdresse = aktadresse;
                // TitelIstLeer is recomputed here from the new page's title.
                AktTitel = akttitel;
                TitelIstLeer = akttitel.equals("");
                IstNieFavorit = CETextverarbeitung.TextEnthaeltEinenVon(AktAdresse, NieFavoritenAdressen);
                EintraegeHolen();
                GestaltungAnpassen();
                ZeilenAnpassen();
            }
            setVisibility(VISIBLE);
        }
    }

    public void Ausblenden() {
        setVisibility(GONE);
    }

    // Speichern und Einlesen
    private ArrayList<Favorit> Eintraege;

    /**
     * Rebuilds Eintraege from the "Favoriten" preference and sets AktSeiteIstSchonDabei if any
     * stored address equals AktAdresse. An empty stored string yields an empty list.
     */
    private void EintraegeHolen() {
        String gespeichertefavoriten = GlobaleDaten.HolePreferenzen_String("Favoriten", "");

        AktSeiteIstSchonDabei = false;
        // Clears the existing list in place so that the same instance is refilled.
        if (Eintraege != null) Eintraege.removeAll(Eintraege);

        if (gespeichertefavoriten.equals("")) {
            if (Eintraege == null) Eintraege = new ArrayList<Favorit>(0); // sonst wird immer wieder die Leereliste erstellt
        } else {
            if (Eintraege == null)
                Eintraege = new ArrayList<Favorit>(CETextverarbeitung.TextEnthaeltWieOft(gespeichertefavoriten, Eintragstrenner) + 1);

            String[] ersteRunde = CETextverarbeitung.Teilen(gespeichertefavoriten, Eintragstrenner);
            for (int i = 0; i < ersteRunde.length; i++) {
                Eintraege.add(new Favorit(ersteRunde[i]));
                // Index i equals the position just added, since the list was emptied before this
                // loop.
                if (Eintraege.get(i).HoleAdresse().equals(AktAdresse)) AktSeiteIstSchonDabei = true;
            }
        }
    }

    // '''Programm'''
    // Alle Knöpfe einer Art teilen sich einen Listener. Der übergebene View v ist der gedrückte Knopf,
    // dessen Tag die Adresse des zugehörigen Favoriten enthält.
    private View.OnClickListener KnopfAufrufenReaktor;

    private void KnopfAufrufen_Klick(View v) {
        // The address comes from the view tag that ZeilenBauen set on the pressed button.
        EintragAufrufen((String) v.getTag(R.id.Zieladresse_String));
    }

    private void EintragAufrufen(String adresse) {
        ((Navigationshelfer) Kontext).NavigiereZu(adresse);
        Ausblenden();
    }

    private View.OnClickListener KnopfHinzufuegenReaktor;

    private void KnopfHinzufuegen_Klick(View v) {
        EintragHinzufuegen();
    }

    private void EintragHinzufuegen() {
        // A new entry gets order size+1, so it goes after the current last entry: with 3 entries
        // it gets 4.
        Eintraege.add(new Favorit(AktAdresse, AktTitel, Eintraege.size() + 1));
        EintraegeMerken();
        AktSeiteIstSchonDabei = true;
        // Rebuilding with AktSeiteIstSchonDabei true drops the add row and shows the new entry in
        // its place.
        ZeilenAnpassen();
    }

    private View.OnClickListener KnopfHochschiebenReaktor;

    private void KnopfHochschieben_Klick(View v) {
        EintragHochschieben((String) v.getTag(R.id.Zieladresse_String));
    }

    /**
     * Swaps the order numbers of the matching entry and the one above it, then sorts the list.
     * Example: orders 1,2,3, moving the third entry gives 1,3,2, and sorting places it second. The
     * first entry has nothing above it and keeps its number.
     */
    private void EintragHochschieben(String adresse) {
        for (int i = 0; i < Eintraege.size(); i++) {
            if (Eintraege.get(i).HoleAdresse().equals(adresse)) {
                if (i > 0) {
                    Eintraege.get(i).SetzeReihenfolge(Eintraege.get(i).HoleReihenfolge() - 1);
                    Eintraege.get(i - 1)
                            .SetzeReihenfolge(Eintraege.get(i - 1).HoleReihenfolge() + 1);
                }
            }
        }
        EintraegeSortieren();
        EintraegeMerken();
        ZeilenAnpassen();
    }

    private View.OnClickListener KnopfLoeschenReaktor;

    private void KnopfLoeschen_Klick(View v) {
        EintragLoeschen((String) v.getTag(R.id.Zieladresse_String));
    }

    /**
     * Removes every entry with the given address and moves each later entry up by one, so the
     * order stays contiguous: deleting the second of 1,2,3 leaves 1,2. AktSeiteIstSchonDabei is
     * recomputed from the entries that remain, so the add row can reappear.
     */
    private void EintragLoeschen(String adresse) {
        AktSeiteIstSchonDabei = false;
        boolean FavoritIstGeloescht = false;

        for (int i = 0; i < Eintraege.size(); i++) {
            if (Eintraege.get(i).HoleAdresse().equals(adresse)) {
                Eintraege.remove(i); // das Item raus
                // After remove, the next element has moved into index i, so stepping back keeps it
                // from being skipped.
                i--; // der Schleifenzähler muss manuell verkleinert werden;
                FavoritIstGeloescht = true; // die nachfolgenden Einträge rücken in der Reihenfolge auf
            } else {
                if (Eintraege.get(i).HoleAdresse().equals(AktAdresse)) AktSeiteIstSchonDabei = true;
                if (FavoritIstGeloescht) {
                    Eintraege.get(i).SetzeReihenfolge(Eintraege.get(i).HoleReihenfolge() - 1);
                }
            }
        }

        EintraegeMerken();
        // The row count has changed, so the height and position are recomputed before the rebuild.
        GestaltungAnpassen();
        ZeilenAnpassen();
    }

    private void EintraegeSortieren() {
        // Ascending by Reihenfolge, through the order difference computed in VergleicheMit.
        Comparator<Favorit> Sortierer = (l, u) -> l.VergleicheMit(u);

        Collections.sort(Eintraege, Sortierer);
    }

    /**
     * Stores all entries as "Adresse&Titel&Reihenfolge" joined by "|"; an empty list stores "",
     * which EintraegeHolen reads back as no favorites.
     */
    private void EintraegeMerken() {
        String[] Eintragstexte = new String[Eintraege.size()];

        for (int i = 0; i < Eintraege.size(); i++) {
            Eintragstexte[i] = Eintraege.get(i).Speichertext();
        }

        GlobaleDaten.SetzePreferenzen_String("Favoriten", String.join(Eintragstrenner, Eintragstexte));
    }

    /**
     * Builds a four-column table: a title spanning two columns, then the move-up and delete
     * buttons, and at the end an optional add row whose title spans three columns after the add
     * button.
     */
    private void ZeilenBauen() {
        TableLayout.LayoutParams ZeilenAbmessungen = new TableLayout.LayoutParams(Breite, Zeilenhoehe);

        TableRow.LayoutParams TrennerAbmessungen = new TableRow.LayoutParams(Knopfbreite, 1);
        // Column widths Knopfbreite, Breite-3*Knopfbreite, Knopfbreite and Knopfbreite add up to
        // Breite.
        TableRow.LayoutParams ZwischenraumAbmessungen = new TableRow.LayoutParams(Breite - 3 * Knopfbreite, 1);
        TableRow.LayoutParams KnopfAbmessungen = new TableRow.LayoutParams(Knopfbreite, Zeilenhoehe);
        TableRow.LayoutParams TitelAbmessungen = new TableRow.LayoutParams(Breite - 2 * Knopfbreite, Zeilenhoehe);
        TitelAbmessungen.span = 2;
        TableRow.LayoutParams NeuTitelAbmessungen = new TableRow.LayoutParams(Breite - 1 * Knopfbreite, Zeilenhoehe);
        NeuTitelAbmessungen.span = 3;
        TableRow.LayoutParams TrennlinieAbmessungen = new TableRow.LayoutParams(Breite, 1);
        TrennlinieAbmessungen.span = 4;

        // Oben ein Abstandhalter, dann die Favoriten, unten die Neuerfassung. Davor manchmal eine Trennlinie
        TableRow ErsteZeile = new TableRow(Kontext);
        ErsteZeile.setLayoutParams(new TableLayout.LayoutParams(Breite, 1));
        ErsteZeile.setBackgroundColor(Color.TRANSPARENT);
        {
            View ErsteLuecke = new View(Kontext);
            ErsteLuecke.setLayoutParams(TrennerAbmessungen);
            ErsteLuecke.setBackgroundColor(Color.TRANSPARENT);
            ErsteZeile.addView(ErsteLuecke);

            View ZweiteLuecke = new View(Kontext);
            ZweiteLuecke.setLayoutParams(ZwischenraumAbmessungen);
            ZweiteLuecke.setBackgroundColor(Color.TRANSPARENT);
            ErsteZeile.addView(ZweiteLuecke);

            View DritteLuecke = new View(Kontext);
            DritteLuecke.setLayoutParams(TrennerAbmessungen);
            DritteLuecke.setBackgroundColor(Color.TRANSPARENT);
            ErsteZeile.addView(DritteLuecke);

            View VierteLuecke = new View(Kontext);
            VierteLuecke.setLayoutParams(TrennerAbmessungen);
            VierteLuecke.setBackgroundColor(Color.TRANSPARENT);
            ErsteZeile.addView(VierteLuecke);
        }
        addView(ErsteZeile);

        for (int i = 0; i < Eintraege.size(); i++) {
            TableRow aktzeile = new TableRow(Kontext);
            aktzeile.setLayoutParams(ZeilenAbmessungen);

            Button KnopfFavorit = new Button(Kontext);
            KnopfFavorit.setLayoutParams(TitelAbmessungen);
            KnopfFavorit.setText(Eintraege.get(i).HoleTitel());
            KnopfFavorit.setTypeface(GlobaleDaten.SchriftStandard());
            KnopfFavorit.setGravity(CEAusrichtung.MitteLinks.Wert);
            // The font size is fitted to the title width, between 9 and 18 dp on phones and
            // between 18 and 36 dp on tablets.
            CETextverarbeitung.SchriftgroesseAnpassen(Kontext, KnopfFavorit, Breite - 2 * Knopfbreite, CESystem.DpInPixel((Activity) Kontext, (GeraetIstTablet) ? 9 * 2 : 9), CESystem.DpInPixel((Activity) Kontext, (GeraetIstTablet) ? 9 * 2 * 2 : 9 * 2), 2);
            KnopfFavorit.setBackgroundColor(Color.TRANSPARENT);
            KnopfFavorit.setOnClickListener(KnopfAufrufenReaktor);
            // The address travels in the tag, so one shared listener can serve every row.
            KnopfFavorit.setTag(R.id.Zieladresse_String, Eintraege.get(i).HoleAdresse());
            aktzeile.addView(KnopfFavorit);

            // The first entry cannot move up, so an empty view of the same size keeps the delete
            // buttons in one column.
            if (i > 0) {
                ImageView KnopfHoch = new ImageView(Kontext);
                KnopfHoch.setLayoutParams(KnopfAbmessungen);
                KnopfHoch.setBackgroundColor(Color.TRANSPARENT);
                KnopfHoch.setImageResource(R.drawable.knopfhoch);
                KnopfHoch.setOnClickListener(KnopfHochschiebenReaktor);
                KnopfHoch.setTag(R.id.Zieladresse_String, Eintraege.get(i).HoleAdresse());
                aktzeile.addView(KnopfHoch);
            } else {
                View Luecke = new View(Kontext);
                Luecke.setLayoutParams(KnopfAbmessungen);
                Luecke.setBackgroundColor(Color.TRANSPARENT);
                aktzeile.addView(Luecke);
            }

            ImageView KnopfLoeschen = new ImageView(Kontext);
            KnopfLoeschen.setLayoutParams(KnopfAbmessungen);
            KnopfLoeschen.setBackgroundColor(Color.TRANSPARENT);
            KnopfLoeschen.setImageResource(R.drawable.knopffavoritraus);
            KnopfLoeschen.setOnClickListener(KnopfLoeschenReaktor);
            KnopfLoeschen.setTag(R.id.Zieladresse_String, Eintraege.get(i).HoleAdresse());
            aktzeile.addView(KnopfLoeschen);

            addView(aktzeile);
        }

        // The same condition as in GestaltungAnpassen, so the row counted in the height is exactly
        // the row built here.
        if (!AktSeiteIstSchonDabei && !IstNieFavorit && !TitelIstLeer) {
            // A colored 1 px line, spanning all four columns, separates the add row from the
            // entries when there are any.
            if (Eintraege.size() > 0) {
                TableRow AktOben = new TableRow(Kontext);
                AktOben.setLayoutParams(new TableLayout.LayoutParams(Breite, 1));
                View AktLinie = new View(Kontext);
                AktLinie.setLayoutParams(TrennlinieAbmessungen);
                AktLinie.setBackgroundColor(Farbschema.VerweisfarbeMenue());
                AktOben.addView(AktLinie);
                addView(AktOben);
            }

            TableRow akteingabezeile = new TableRow(Kontext);
            akteingabezeile.setLayoutParams(ZeilenAbmessungen);

            ImageView KnopfHinzufuegen = new ImageView(Kontext);
            KnopfHinzufuegen.setLayoutParams(KnopfAbmessungen);
            KnopfHinzufuegen.setBackgroundColor(Color.TRANSPARENT);
            KnopfHinzufuegen.setImageResource(R.drawable.knopffavoritrein);
            KnopfHinzufuegen.setOnClickListener(KnopfHinzufuegenReaktor);
            KnopfHinzufuegen.setTag(R.id.Zieladresse_String, AktAdresse);
            akteingabezeile.addView(KnopfHinzufuegen);

            Button NeuAktTitel = new Button(Kontext);
            NeuAktTitel.setLayoutParams(NeuTitelAbmessungen);
            NeuAktTitel.setText(AktTitel);
            NeuAktTitel.setTypeface(GlobaleDaten.SchriftStandard());
            NeuAktTitel.setGravity(CEAusrichtung.MitteLinks.Wert);
            NeuAktTitel.setPadding(0, 0, 0, 0);
            CETextverarbeitung.SchriftgroesseAnpassen(Kontext, NeuAktTitel, Breite - 1 * Knopfbreite, CESystem.DpInPixel((Activity) Kontext, (GeraetIstTablet) ? 9 * 2 : 9), CESystem.DpInPixel((Activity) Kontext, (GeraetIstTablet) ? 9 * 2 * 2 : 9 * 2), 2);

            NeuAktTitel.setBackgroundColor(Color.TRANSPARENT);
            // Tapping either the title or the add button adds the current page.
            NeuAktTitel.setOnClickListener(KnopfHinzufuegenReaktor);
            NeuAktTitel.setTag(R.id.Zieladresse_String, AktAdresse);
            akteingabezeile.addView(NeuAktTitel);

            addView(akteingabezeile);
        }
    }

    private void ZeilenLoeschen() {
        removeAllViews();
    }

    /**
     * Every change rebuilds all rows from Eintraege instead of editing single rows.
     */
    private void ZeilenAnpassen() {
        ZeilenLoeschen();
        ZeilenBauen();
    }

    /**
     * One saved favorite with address, title and order number. The order number is used only to
     * sort entries; row positions come from the list order.
     */
    private class Favorit {
        final String Eigenschaftstrenner = "&";
        private String Adresse;
        private String Titel;
        private int Reihenfolge;

        // Liest einen Favoriten aus seinem gespeicherten Text "Adresse&Titel&Reihenfolge"
        public Favorit(String textausspeicher) {
            Adresse = CETextverarbeitung.ErsterWertVon(textausspeicher, Eigenschaftstrenner);
            Titel = CETextverarbeitung.ErsterWertVon(CETextverarbeitung.ZweiterWertVon(textausspeicher, Eigenschaftstrenner), Eigenschaftstrenner);
            // The last "&"-separated part must be an integer, otherwise parseInt throws
            // NumberFormatException.
            Reihenfolge = Integer.parseInt(CETextverarbeitung.LetzterWertVon(textausspeicher, Eigenschaftstrenner));
        }

        public Favorit(String aktadresse, String akttitel, int neuereihenfolge) {
            Adresse = aktadresse;
            // Both separators are replaced by spaces so that the stored text splits back into the
            // same three parts.
            Titel = akttitel.replace(Eigenschaftstrenner, " ").replace(Eintragstrenner, " ");
            Reihenfolge = neuereihenfolge;
        }

        public String Speichertext() {
            // Example: address "X", title "Blau" and order 2 give "X&Blau&2".
            return String.format("%s%s%s%s%s", Adresse, Eigenschaftstrenner, Titel, Eigenschaftstrenner, Reihenfolge);
        }

        public String HoleAdresse() {
            return Adresse;
        }

        public String HoleTitel() {
            return Titel;
        }

        public int HoleReihenfolge() {
            return Reihenfolge;
        }

        public void SetzeReihenfolge(int neuereihenfolge) {
            Reihenfolge = neuereihenfolge;
        }

        public int VergleicheMit(Favorit anderes) {
            // Negative when this entry comes before the other, zero on equal order.
            return Reihenfolge - anderes.Reihenfolge;
        }
    }
}
