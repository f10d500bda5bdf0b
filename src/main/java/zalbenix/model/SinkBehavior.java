/*
 * Counts the packets this node takes from its inputs and shows the count beside the node; reset
 * zeroes it.
 */
package zalbenix.model;

import java.awt.Color;
import java.awt.Paint;

import zalbenix.BehaviorIndication;
import zalbenix.NodeBehavior;

/**
 * Takes one arrived packet each run and counts it.
 */
public class SinkBehavior implements NodeBehavior, BehaviorIndication
{
    private int received = 0;

    public synchronized void run(Node node) 
    {
        // A run takes at most one packet, so any more that have arrived wait in their channels for
        // later runs.
        if (node.receive() != null) received++;
    }

    public synchronized String getIndicator() 
    {
        return Integer.toString(received);
    }

    public Paint getPaint() 
    {
        return Color.blue;
    }

    public synchronized void reset() 
    {
        received = 0;
    }
}
