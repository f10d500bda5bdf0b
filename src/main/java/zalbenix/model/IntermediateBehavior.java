package zalbenix.model;

import java.awt.Color;
import java.awt.Paint;

import zalbenix.BehaviorIndication;
import zalbenix.NodeBehavior;

/**
 * Passes packets on, one at a time: a packet that no output takes is held and offered again next
 * run, and nothing new is taken meanwhile.
 */
public class IntermediateBehavior implements NodeBehavior, BehaviorIndication
{
    private Object held;
    private int forwarded = 0;

    public synchronized void run(Node node) 
    {
        if (held == null) held = node.receive();
        if (held != null && node.send(held)) 
        {
            held = null;
            forwarded++;
        }
    }

    public synchronized String getIndicator() 
    {
        return Integer.toString(forwarded);
    }

    public Paint getPaint() 
    {
        return Color.magenta;
    }

    public synchronized void reset() 
    {
        forwarded = 0;
        held = null;
    }
}
