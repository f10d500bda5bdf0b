package zalbenix;

import java.awt.Paint;

/**
 * Implemented by behaviors that show something beside their node.
 */
public interface BehaviorIndication
{
    /**
     * @return the text shown beside the node, or null for none
     */
    public String getIndicator();

    /**
     * @return the fill of the node
     */
    public Paint getPaint();

    /**
     * Go back to the start state.
     */
    public void reset();
}
