package zalbenix.model;

import java.awt.Color;
import java.awt.Paint;

import zalbenix.BehaviorIndication;
import zalbenix.NodeBehavior;

/**
 * Makes a new packet each run, while sources are producing, and sends it on.
 */
public class SourceBehavior implements NodeBehavior, BehaviorIndication
{
    private static volatile boolean producing = true;
    private int sent = 0;

    // switch all sources on or off...
    public static void setProducing(boolean produce) 
    {
        producing = produce;
    }

    public synchronized void run(Node node) 
    {
        if (producing && node.send(new Object())) sent++;
    }

    public synchronized String getIndicator() 
    {
        return Integer.toString(sent);
    }

    public Paint getPaint() 
    {
        return Color.orange;
    }

    public synchronized void reset() 
    {
        sent = 0;
    }
}
