package bpm.control;

import bpm.tool.Time;

import java.io.Serializable;
import java.util.Date;

/**
 * Ein Clock für Prozesse.<br>
 * Ein Clock-Objekt ermöglicht zu jedem Zeitpunkt ausgehend
 * von der Initialisierung des Objektes die Ermittlung der aktuellen
 * Zeit.<br>
 * Der Clock selber ist nicht Threadgesteuert.
 */
public class Clock implements Serializable {
    /** Serial UID */
    static final long serialVersionUID = 7666537731536208651L;

    /** Date für den Initialisierungszeitpunkt */
    protected Date init;

    /** Konstruktor. */
    public Clock() {
        init();
    }

    /** Initialisiert den Clock.<br>
     * Beinhaltet den Zeitpunkt ab Ausführung der Methode.
     */
    public void init() {
        init = new Date();
    }

    /** Gibt den Zeitpunkt der Initialisierung zurück.
     * @return Date
     */
    public Date getInit() {
        return init;
    }

    /** Gibt den aktuellen Zeitpunkt zurück.
     * @return Date
     */
    public Date getActual() {
        return new Date();
    }

    /** Gibt die ermittelte Zeit bezogen auf die Initialisierung in Minuten zurück.
     * @return Time
     */
    public Time getTime() {
        long actual = getActual().getTime();
        long start = init.getTime();

        long t = actual - start;
        // A system clock set back before init would give a negative span, so it is clamped to
        // zero.
        if (t < 0)
            t = 0;

        // Time is counted in whole minutes, truncated. For example, 150000 ms gives 2.5, stored as
        // 2.
        double min = ((double)t) / 1000. / 60.;
        long minutes = (long)min;
        Time time = new Time();
        time.setTime(minutes);
        return time;
    }

}
