/*
 * Builds a source, intermediate, sink chain through the panel as a user would, runs it, and checks
 * the counts each behavior shows. Short latencies and run rates keep the waits brief.
 */
package zalbenix.ui;

import static org.junit.Assert.*;
import static zalbenix.CountingBehavior.waitFor;

import org.junit.Test;

import zalbenix.BehaviorIndication;
import zalbenix.model.IntermediateBehavior;
import zalbenix.model.LocalQueue;
import zalbenix.model.Node;
import zalbenix.model.SinkBehavior;
import zalbenix.model.SourceBehavior;

public class RunTest
{
    static int count(NodeUI node) 
    {
        // Each of these behaviors shows its count as a plain number.
        return Integer.parseInt(((BehaviorIndication) node.getNode().getBehavior()).getIndicator());
    }

    // connect two nodes as a user does...
    static void connect(NodeUI from, NodeUI to) 
    {
        NodePanelTest.press(from,1);
        NodePanelTest.press(from,2);
        NodePanelTest.press(to,1);
    }

    @Test
    public void runStopSourcesAndReset() throws Exception
    {
        NodePanel np = new NodePanel();
        np.setCurrentBehavior(SourceBehavior.class);
        NodeUI source = NodePanelTest.add(np,50,50);
        np.setCurrentBehavior(IntermediateBehavior.class);
        NodeUI inter = NodePanelTest.add(np,150,150);
        np.setCurrentBehavior(SinkBehavior.class);
        NodeUI sink = NodePanelTest.add(np,250,50);
        connect(source,inter);
        connect(inter,sink);
        assertEquals(2,np.channels.size());
        for (ChannelUI c : np.channels) ((LocalQueue) c.getChannel()).setLatency(0.05f);
        for (NodeUI n : np.nodes) n.getNode().setRunRate(0.02f);

        // Run...
        Node.setRunning(true);
        SourceBehavior.setProducing(true);
        waitFor(() -> count(sink) >= 3);
        // Every packet passes through from the source, so the sink can never be ahead of it.
        assertTrue(count(sink) <= count(source));

        // Stop sources: what is out still reaches the sink...
        SourceBehavior.setProducing(false);
        // Once production stops, the packets already out still drain until the sink has all that
        // was sent.
        waitFor(() -> count(sink) == count(source));
        int sent = count(source);
        Thread.sleep(200);
        assertEquals(sent,count(source));
        assertEquals(sent,count(inter));

        // Reset, paused, with a packet out...
        Node.setRunning(false);
        // With running off, producing does nothing; the packet sent by hand waits in the first
        // queue when reset runs.
        SourceBehavior.setProducing(true);
        Thread.sleep(50);
        assertTrue(source.getNode().send("p"));
        np.reset();
        // The test expects reset to zero all three counts and empty both queues.
        assertEquals(0,count(source) + count(inter) + count(sink));
        for (ChannelUI c : np.channels) 
        {
            assertEquals(0,((LocalQueue) c.getChannel()).getContentLocation().length);
        }
    }
}
