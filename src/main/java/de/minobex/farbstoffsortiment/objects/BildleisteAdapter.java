/*
 * Supplies the strip's cells from a list of Klickpunkt items and an optional parallel overlay
 * list. Each holder is a fresh RelativeLayout; binding clears it and stacks the item's view and,
 * if present, the overlay's view on top. In looping mode the adapter reports three times the item
 * count and maps each position back into the list, which lets the strip's scroll listener jump
 * between identical copies.
 */
package de.minobex.farbstoffsortiment.objects;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

public class BildleisteAdapter extends RecyclerView.Adapter<BildleisteAdapter.Klickpunktgruppe> {


    ///////////////////////////////////////////////
    // Kontext und Eingangsdaten
    ///////////////////////////////////////////////
    private Context Kontext;
    private ArrayList<Klickpunkt> Klickpunktmenge;
    /**
     * Overlay list read with the same index as Klickpunktmenge; it may be null or hold null
     * entries, but when present it needs at least as many entries.
     */
    private ArrayList<Klickpunkt> Auflagemenge;
    private boolean zirkulaer;


    ///////////////////////////////////////////////
    // Konstruktor
    ///////////////////////////////////////////////
    public BildleisteAdapter( Context kontext,
                              ArrayList<Klickpunkt> klickpunkte,
                              ArrayList<Klickpunkt> auflagen ) {
        Kontext = kontext;
        Klickpunktmenge = klickpunkte;
        Auflagemenge = auflagen;
        zirkulaer = false;
    }
    /**
     * Changes getItemCount, so it must already be true when Bildleiste.setZirkulaer(true) reads
     * the count; otherwise one copy is taken as a third of the plain list.
     */
    public void setZirkulaer( boolean zirkulaer ) { this.zirkulaer = zirkulaer; }
    public boolean getZirkulaer() { return zirkulaer; }


    ///////////////////////////////////////////////
    // initialisierende Methoden
    ///////////////////////////////////////////////
    @Override
    public Klickpunktgruppe onCreateViewHolder( ViewGroup viewGroup, int typ ) {
        RelativeLayout gruppenname = new RelativeLayout( Kontext );
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams( RelativeLayout.LayoutParams.WRAP_CONTENT,
                                                                              RelativeLayout.LayoutParams.WRAP_CONTENT );
        gruppenname.setLayoutParams( params );
        return ( new Klickpunktgruppe( gruppenname ) );
    }
    @Override
    public void onBindViewHolder( Klickpunktgruppe klickpunktgruppe, int position ) {
        // Maps the three copies back onto the list: with 4 items, positions 1, 5 and 9 all bind
        // item 1.
        if ( zirkulaer )
            position = position % Klickpunktmenge.size();
        // Old children are cleared first, so a recycled holder shows only the current item.
        klickpunktgruppe.getGruppe().removeAllViews();
        klickpunktgruppe.getGruppe().addView( Klickpunktmenge.get(position).inflateForAdapter( Kontext ) );
        if ( ( Auflagemenge != null ) && ( Auflagemenge.get(position) != null ) )
            klickpunktgruppe.getGruppe().addView( Auflagemenge.get(position).inflateForAdapter( Kontext ) );
    }
    @Override
    public int getItemCount() {
        // Looping triples the count, so 4 items report 12; an empty list reports 0 either way.
        return Klickpunktmenge.size() * ( zirkulaer ? 3 : 1 );
    }


    ///////////////////////////////////////////////
    // Klickpunktgruppe
    ///////////////////////////////////////////////
    public static class Klickpunktgruppe extends RecyclerView.ViewHolder {
        /**
         * Root view of the cell; every bind clears it and adds the item views.
         */
        private final RelativeLayout Gruppe;

        public Klickpunktgruppe( RelativeLayout layout ) {
            super( layout );
            Gruppe = layout;
        }

        public RelativeLayout getGruppe() {
            return Gruppe;
        }
    }
}
