/*
 * Horizontal RecyclerView strip that can loop endlessly and scroll itself on a timer. The
 * constructor installs a horizontal LinearLayoutManager and turns off nested scrolling. Looping
 * relies on an adapter that reports three copies of its data: setZirkulaer starts in the middle
 * copy, and a scroll listener jumps back by about one copy whenever the view nears either end.
 * setAutoScroll drives smoothScrollBy through a Handler that reposts itself as long as the
 * interval and the step width both stay non-zero.
 */
package de.minobex.farbstoffsortiment.objects;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class Bildleiste extends RecyclerView {

    private final static String TAG = Bildleiste.class.getSimpleName();

    private Activity Reaktor;
    private String Bezeichnung;
    private int Position;
    private LinearLayoutManager Verwaltung;
    private boolean Zirkularanzeige;
    private int AutoScrollMitAbstandInMiliSekunden;
    private int AutoScrollDx;
    private Handler AutoScrollHandler;
    private Runnable AutoScrollZeitgeber;
    /**
     * Guard shared by the looping listener: it is cleared around each jump and set again right
     * after it.
     */
    boolean loading = true;

    public Bildleiste(Context kontext, String bez) {
        super(kontext);
        Bezeichnung = bez;
        Verwaltung = new LinearLayoutManager( kontext,
                                              HORIZONTAL,
                                              false );
        setNestedScrollingEnabled( false );
        setLayoutManager( Verwaltung );
    }

    public String getBezeichnung() { return Bezeichnung; }
    public void setPosition( int position ) { Position = position; }
    public int getPosition() { return Position; }
    public LinearLayoutManager getVerwaltung() { return Verwaltung; }

    /**
     * Needs the adapter to be set first, since it reads getAdapter().getItemCount(); each call
     * adds another scroll listener and none is removed.
     */
    public void setZirkulaer( boolean zirkulaer ) {
        Zirkularanzeige = zirkulaer;
        if ( zirkulaer ) {
            // With an adapter that reports three copies, this is the size of one copy: 5 items
            // give a count of 15 and AnzahlElemente 5, so the strip starts at position 5, the
            // first item of the middle copy.
            int AnzahlElemente = getAdapter().getItemCount() / 3;
            getVerwaltung().scrollToPosition( AnzahlElemente );
            addOnScrollListener( new OnScrollListener() {
                @Override public void onScrolled( RecyclerView bildleiste, int dx, int dy ) {
                    super.onScrolled( bildleiste,
                                      dx,
                                      dy );
                    LinearLayoutManager verwaltung = ( (Bildleiste) bildleiste ).getVerwaltung();
                    int BildOben = verwaltung.findFirstCompletelyVisibleItemPosition();
                    int BildUnten = verwaltung.findLastCompletelyVisibleItemPosition();
                    if (dx > 0) { // scrollt nach links
                        if ( loading ) {
                            loading = false;
                            // Past the middle copy, jump back by one copy plus one: with 5 items,
                            // a first fully visible position of 11 exceeds 10 and moves to 11 - 5
                            // - 1 = 5.
                            if ( BildOben > 2 * AnzahlElemente )
                                verwaltung.scrollToPosition( BildOben - AnzahlElemente - 1 );
                            loading = true;
                        }
                    } else if (dx < 0) { // scrollt nach rechts
                        if ( loading ) {
                            loading = false;
                            // Before the middle copy, jump forward: with 5 items, a last fully
                            // visible position of 4 moves to 4 + 5 + 1 = 10; if no item is fully
                            // visible, -1 also passes the test and moves to 5.
                            if ( BildUnten < AnzahlElemente )
                                verwaltung.scrollToPosition( BildUnten + AnzahlElemente + 1 );
                            loading = true;
                        }
                    }
                }
            } );
        } else
            addOnScrollListener( new OnScrollListener() {
                // The non-looping listener only delegates to the base class and changes nothing.
                @Override public void onScrolled( RecyclerView bildleiste, int dx, int dy ) {
                    super.onScrolled( bildleiste, dx, dy );
                }
            } );
    }
    public boolean getZirkulaer() { return Zirkularanzeige; }

    /**
     * Starts repeated smoothScrollBy steps of rollbreite pixels every zeitabstandInMiliSekunden ms
     * when the interval is positive and the width non-zero; otherwise it drops the handler and
     * runnable. With loeschebeiBeruehrung, the first drag zeroes both values, so the next tick
     * does not repost. Handler() binds to the calling thread's Looper, so call this from a thread
     * that has one, such as the UI thread.
     */
    public void setAutoScroll( int zeitabstandInMiliSekunden,
                               int rollbreite,
                               boolean loeschebeiBeruehrung ) {
        AutoScrollMitAbstandInMiliSekunden = zeitabstandInMiliSekunden;
        AutoScrollDx = rollbreite;
        if ( ( AutoScrollMitAbstandInMiliSekunden > 0 ) && ( AutoScrollDx != 0 ) ) {
            AutoScrollHandler = new Handler();
            AutoScrollZeitgeber = new Runnable() { public void run () { AutoScroll(); } };
            if ( loeschebeiBeruehrung )
                addOnScrollListener( new OnScrollListener() {
                    @Override public void onScrollStateChanged( RecyclerView recyclerView, int newState ) {
                        super.onScrollStateChanged( recyclerView, newState );
                        if ( newState == SCROLL_STATE_DRAGGING ) {
                            AutoScrollMitAbstandInMiliSekunden = 0;
                            AutoScrollDx = 0;
                        }
                    }
                } );
            // The first step runs at once; later steps come from postDelayed in AutoScroll.
            AutoScroll();
        } else {
            if ( AutoScrollHandler != null )
                AutoScrollHandler = null;
            if ( AutoScrollZeitgeber != null )
                AutoScrollZeitgeber = null;
        }
    }

    /**
     * Scrolls one step, then reposts itself only while both values are still set, so zeroing
     * either one ends the loop after the current step.
     */
    private void AutoScroll() {
        smoothScrollBy( AutoScrollDx, 0 );
        if ( ( AutoScrollMitAbstandInMiliSekunden > 0 ) &&
             ( AutoScrollDx != 0 ) )
            AutoScrollHandler.postDelayed( AutoScrollZeitgeber, AutoScrollMitAbstandInMiliSekunden );
    }
    /**
     * False once a drag has cancelled the loop or after setAutoScroll was called with a zero
     * value.
     */
    public boolean getAutoScroll() {
        return ( ( AutoScrollMitAbstandInMiliSekunden > 0 ) &&
                 ( AutoScrollDx != 0 ) );
    }
    public void setOnBClickListener( Activity reaktor ) {
        Reaktor = reaktor;
    }
}
