package bpm.control;

import bpm.drawing.control.ControlledActivityNode;
import bpm.tool.Time;

import java.io.Serializable;
import java.io.StreamTokenizer;
import java.io.StringReader;
import java.util.Vector;

/**
 * Class that holds necessary data for journals.
 * Records activity instances with relevant scheduled and
 * actual values. Instances of this class keep a reference to the
 * controlled activity vertex, so the costs and the duration are
 * calculated in the scenario the activity was executed in.<br>
 * This class is part of the control concept.
 */
public class Record implements Serializable {
    static final long serialVersionUID = 7917419186496158562L;
    protected ControlledActivityNode activity; // Controlled activity vertex that is the home of the record.
    protected Time ready; // Ready time for this record.
    protected Time start; // Start time of activity.
    protected Time finish; // Finish time of activity.
    protected Time actual; // The actual stop of activity if not finished.
    protected Time predicted; // The predicted time inherited from controlled activity.
    protected String scenario; // Name of the scenario the activity was executed in.
    protected String costs; // Costs string of the scenario the activity was executed in.

    /**
     * Constructs a new Record object.
     *
     * @param node  the activity vertex of this record
     * @param ready  Time object for ready value of record
     */
    public Record(ControlledActivityNode node, Time ready) {
        this.activity = node;
        this.ready = ready;
        ControlledActivity ca = (ControlledActivity)node.getControlled(); // "Controlled" from activity vertex
        // getScenarios() holds one vector per scenario with its name first, and getIndex() selects
        // the current scenario.
        scenario = (String)((Vector)ca.getScenarios().elementAt(ca.getIndex())).firstElement(); // the actual scenario
        predicted = ca.getDuration(); // inherits the actual Time object
        costs = ca.getCosts(); // the costs for the actual scenario
    }
    /**
     * Returns the activity vertex object of this record.
     * @return  controlled activity node of this record
     */
    public ControlledActivityNode getActivity() {
        return activity;
    }
    /**
     * Returns the name of the scenario the activity was performed in.
     * @return  scenario string
     */
    public String getScenario() {
        return scenario;
    }
    /**
     * Returns the ready value.
     * @return  ready time instance
     */
    public Time getReady() {
        return ready;
    }
    /**
     * Sets the start time to the given time value.
     * @param start  start time instance
     */
    public void setStart(Time start) {
        this.start = start;
    }
    /**
     * Returns the start time value.
     * @return  start time instance
     */
    public Time getStart() {
        return start;
    }
    /**
     * Sets the finish value of the activity instance.
     * @param finish  finish time instance
     */
    public void setFinish(Time finish) {
        this.finish = finish;
    }
    /**
     * Returns the finish value of the activity instance.
     * @return  finish time instance
     */
    public Time getFinish() {
        return finish;
    }
    /**
     * Sets the actual stop time, used for the duration when no finish
     * time is set.
     * @param actual  time of stop
     */
    public void setActual(Time actual) {
        this.actual = actual;
    }
    /**
     * Returns the actual stop time of this activity instance.
     * @return  actual time instance
     */
    public Time getActual() {
        return actual;
    }
    /**
     * Returns the predicted time of this record.
     * @return  predicted time instance
     */
    public Time getPredicted() {
        return predicted;
    }
    /**
     * Returns the duration computed from the finish (or actual) time minus
     * start time.
     * @return  duration time instance
     */
    public Time getDuration() {
        // A record that has not started has a zero duration and, in getCosts, zero costs.
        if (start == null) {
            return new Time(); // not started
        } else {
            long dt;
            if (finish == null) {
                // Without a finish time, actual must be set before a duration is asked for.
                dt = actual.getTime() - start.getTime(); // stopped at "actual", not finished
            } else {
                dt = finish.getTime() - start.getTime(); // completed successfully
            }
            Time duration = new Time();
            duration.setTime(dt);
            // The shift is taken from the prediction so that getCosts charges the scenario's hours
            // per day.
            duration.setShift(predicted.getShift()); // inherits 'shift'
            return duration;
        }
    }
    /**
     * Updates the scenario and predictions of this record from the
     * controlled activity.
     */
    public void updateScenario() {
        ControlledActivity ca = (ControlledActivity)activity.getControlled(); // "Controlled" from activity vertex
        scenario = (String)((Vector)ca.getScenarios().elementAt(ca.getIndex())).firstElement(); // the actual scenario
        predicted = ca.getDuration(); // inherits the actual Time object
        costs = ca.getCosts(); // the costs for the actual scenario
    }
    /**
     * Returns the costs of this record.
     * Costs depend on the scenario the activity was executed in.
     * @return  costs value
     */
    public float getCosts() {
        if (start == null) {
            return 0.0F; // not started, no costs
        } else {
            String substring = costs; // local substring variable for scenario costs
            boolean perhour = false; // true if factor multiplies the costs per hour, i.e. a '*' appears
            float actualCosts = 0.0F; // actual costs computed by tokenizing
            int st = substring.indexOf('*'); // start of factor string, indicator for 'per hour'
            // A '*' marks a rate per hour, and only the text after the first '*' is parsed. A lone
            // "*" is not treated as per hour.
            if ((st >= 0) && (substring.length() > 1)) {
                // only the part after '*' holds the rate
                substring = substring.substring(st + 1);
                perhour = true;
            }
            // the last number in the string is taken as the costs
            StringReader reader = null;
            try {
                reader = new StringReader(substring);
                StreamTokenizer tokenizer = new StreamTokenizer(reader);
                tokenizer.wordChars('*', '*'); // '*' now part of words
                // Words are ignored and the last number wins. For example, "5 12.5" gives 12.5,
                // and "10*4" gives 4 per hour. A parse exception gives 0.
                while(tokenizer.nextToken() != StreamTokenizer.TT_EOF) {
                    switch(tokenizer.ttype) {
                        case StreamTokenizer.TT_WORD:
                            // syntax error, do nothing
                            break;
                        case StreamTokenizer.TT_NUMBER:
                            actualCosts = (float)tokenizer.nval;
                            break;
                        default:
                            break;
                    }
                }
            } catch (Exception e) {
                actualCosts = 0.0F;
            } finally {
                // clean up reader
                reader.close();
            }
            if (perhour) {
                // a day has 1440 minutes; only shift hours of a day are charged
                Time duration = getDuration();
                long all = duration.getTime();
                // Durations are in minutes and shift is in hours per day. For example, 3000
                // minutes with a shift of 8 gives 2 days and 120 minutes. That is 2*8*60 + 120 =
                // 1080 charged minutes, so a rate of 10 costs 180.
                long days = all/1440L;
                long minutes = all%1440L;
                actualCosts = (float)(actualCosts*((long)(days*duration.getShift()*60.0F) + minutes)/60.0);
            }
            return actualCosts;
        }
    }
}
