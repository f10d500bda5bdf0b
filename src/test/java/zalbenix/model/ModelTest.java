/*
 * Exercises the model mostly by calling queue and node methods directly. The node threads stay
 * idle because a node does nothing without a behavior, and running is off unless a test switches
 * it on. The tests cover latency and order in LocalQueue, its capacity, enabled flag and clear,
 * the turn-taking over channels in Node, a node's thread obeying the running switch and removal,
 * and IntermediateBehavior holding a packet.
 */
package zalbenix.model;

import static org.junit.Assert.*;
import static zalbenix.CountingBehavior.waitFor;

import org.junit.Test;

import zalbenix.CountingBehavior;

public class ModelTest
{
    @Test
    public void queueDeliversAfterLatencyInOrder() throws Exception
    {
        LocalQueue q = new LocalQueue(new Node(),new Node());
        q.setLatency(0.5f);
        assertTrue(q.send("a"));
        assertTrue(q.send("b"));
        assertNull(q.receive());
        // Just after sending, the first packet has been queued well under the 0.5 s latency, so
        // elapsed over latency is below 1.
        assertTrue(q.getContentLocation()[0] < 1.0f);
        // Locations are capped at 1, and the second entry was sent later, so once it reads exactly
        // 1 both packets have passed the latency.
        waitFor(() -> q.getContentLocation()[1] == 1.0f);
        assertEquals("a",q.receive());
        assertEquals("b",q.receive());
        assertNull(q.receive());
    }

    @Test
    public void queueRefusesWhenFullOrDisabledAndClears()
    {
        LocalQueue q = new LocalQueue(new Node(),new Node());
        // With latency 0, elapsed time is never below the latency, so a packet can be received at
        // once.
        q.setLatency(0);
        q.setCapacity(2);
        assertTrue(q.send("a"));
        assertTrue(q.send("b"));
        assertTrue(q.isFull());
        assertFalse(q.send("c"));
        // Taking "a" frees a slot, but once the queue is disabled, send refuses and receive
        // returns null, even with "b" still queued.
        assertEquals("a",q.receive());
        q.setEnabled(false);
        assertFalse(q.send("c"));
        assertNull(q.receive());
        q.setEnabled(true);
        q.clear();
        assertNull(q.receive());
        assertEquals(0,q.getContentLocation().length);
    }

    @Test
    public void sendAndReceiveTakeChannelsInTurn()
    {
        Node a = new Node();
        LocalQueue ab = new LocalQueue(a,new Node());
        LocalQueue ac = new LocalQueue(a,new Node());
        ab.setLatency(0);
        ac.setLatency(0);
        // Node a starts looking at output 0, so "1" goes to ab; each send then starts one past the
        // last taker: "2" goes to ac, and "3" wraps back to ab.
        for (String p : new String[] { "1", "2", "3" }) assertTrue(a.send(p));
        assertEquals("1",ab.receive());
        assertEquals("2",ac.receive());
        assertEquals("3",ab.receive());
        // a refusing output is skipped...
        ab.setEnabled(false);
        // ab refuses, so each send falls through to ac and still succeeds.
        assertTrue(a.send("4"));
        assertTrue(a.send("5"));
        assertEquals("4",ac.receive());
        assertEquals("5",ac.receive());

        Node d = new Node();
        LocalQueue ed = new LocalQueue(new Node(),d);
        LocalQueue fd = new LocalQueue(new Node(),d);
        ed.setLatency(0);
        fd.setLatency(0);
        ed.send("e1");
        ed.send("e2");
        fd.send("f1");
        // d's inputs are ed then fd: e1 from ed moves the start to fd, f1 from fd moves it to 2,
        // which wraps to ed for e2.
        assertEquals("e1",d.receive());
        assertEquals("f1",d.receive());
        assertEquals("e2",d.receive());
        assertNull(d.receive());

        // a removed queue is off both nodes...
        ed.remove();
        // ed still accepts the packet, but d no longer looks at it.
        ed.send("e3");
        assertNull(d.receive());
        ab.remove();
        ac.remove();
        // With no outputs left, the loop never runs and send returns false.
        assertFalse(a.send("6"));
    }

    @Test
    public void nodeRunsOnlyWhileSwitchedOnAndUntilRemoved() throws Exception
    {
        Node n = new Node();
        CountingBehavior c = new CountingBehavior();
        n.setBehavior(c);
        n.setRunRate(0.01f);
        Node.setRunning(false);
        Thread.sleep(200);
        assertEquals(0,c.runs);
        Node.setRunning(true);
        waitFor(() -> c.runs > 0);
        n.remove();
        // After removal the loop ends; the pause lets a run already under way finish before the
        // count is taken.
        Thread.sleep(50);
        int runs = c.runs;
        Thread.sleep(200);
        // Running is static and shared by every node, so it is switched off again for later tests.
        Node.setRunning(false);
        assertEquals(runs,c.runs);
    }

    @Test
    public void intermediateHoldsWhatNoOutputTakes()
    {
        Node in = new Node();
        Node node = new Node();
        Node out = new Node();
        LocalQueue before = new LocalQueue(in,node);
        LocalQueue after = new LocalQueue(node,out);
        before.setLatency(0);
        after.setLatency(0);
        before.send("1");
        before.send("2");
        IntermediateBehavior ib = new IntermediateBehavior();
        after.setEnabled(false);
        // The first run takes "1" and holds it, as the disabled queue refuses it; the second run
        // takes nothing new while "1" is held, so "2" stays in before.
        ib.run(node);
        ib.run(node);
        assertEquals("0",ib.getIndicator());
        assertEquals(1,before.getContentLocation().length);
        after.setEnabled(true);
        ib.run(node);
        assertEquals("1",ib.getIndicator());
        assertEquals("1",out.receive());
        // reset drops a held packet...
        after.setEnabled(false);
        ib.run(node);
        // The run before this took "2" and held it; reset drops it, so the next run finds before
        // empty and nothing reaches out.
        ib.reset();
        after.setEnabled(true);
        ib.run(node);
        assertEquals("0",ib.getIndicator());
        assertNull(out.receive());
    }
}
