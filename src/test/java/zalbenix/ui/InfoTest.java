/*
 * Checks that the info panels show a channel's and a node's settings and write edits back to the
 * model.
 */
package zalbenix.ui;

import static org.junit.Assert.*;

import org.junit.Test;

import zalbenix.model.LocalQueue;
import zalbenix.model.Node;
import zalbenix.model.SourceBehavior;

public class InfoTest
{
    @Test
    public void channelInfoEditsTheQueue()
    {
        Node a = new Node();
        Node b = new Node();
        LocalQueue q = new LocalQueue(a,b);
        ChannelInfo info = new ChannelInfo();
        info.setChannel(new ChannelUI(q,new NodeUI(a,0,0),new NodeUI(b,100,0)));
        // The test expects latency in milliseconds: the default 0.7 s shows as 700, and setting
        // 250 gives 0.25 s.
        assertEquals(700,info.latency.getValue());
        assertTrue(info.enabled.isSelected());
        info.latency.setValue(250);
        info.capacity.setValue(3);
        info.enabled.setSelected(false);
        assertEquals(0.25f,q.getLatency(),1e-6);
        assertEquals(3,q.getCapacity());
        assertFalse(q.isEnabled());
    }

    @Test
    public void nodeInfoEditsTheRate()
    {
        Node n = new Node();
        n.setBehavior(new SourceBehavior());
        NodeInfo info = new NodeInfo();
        info.setNode(new NodeUI(n,0,0));
        assertEquals("zalbenix.model.SourceBehavior",info.behavior.getText());
        // The rate reads the same way: the default 0.5 s shows as 500.
        assertEquals(500,info.rate.getValue());
        info.rate.setValue(250);
        assertEquals(0.25f,n.getRunRate(),1e-6);
    }
}
