/*
 * Drives the node panel as a user would, by dispatching mouse and key presses, and checks the
 * nodes and channels it keeps. Helpers add a node by clicking empty space, press on a node's
 * circle, and fetch the counting behavior a node was given. The tests cover adding and selecting,
 * connecting by a double-click then a click, deleting with the Delete key, and removing channel
 * previews when drawing is cancelled.
 */
package zalbenix.ui;

import static org.junit.Assert.*;
import static zalbenix.CountingBehavior.waitFor;

import java.awt.Component;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

import org.junit.Test;

import zalbenix.CountingBehavior;
import zalbenix.model.LocalQueue;
import zalbenix.model.Node;

public class NodePanelTest
{
    // press the mouse on a component, at a point of its own...
    static void press(Component on, int x, int y, int clicks) 
    {
        // Modifiers and time are 0 and popupTrigger is false; clicks is the click count the panel
        // sees, so 2 gives a double-click.
        on.dispatchEvent(new MouseEvent(on,MouseEvent.MOUSE_PRESSED,0,0,x,y,clicks,false));
    }

    // press on a node's circle...
    static void press(NodeUI node, int clicks) 
    {
        press(node,NodeUI.MSGSPACE + NodeUI.NODERADIUS,NodeUI.NODERADIUS,clicks);
    }

    // click the empty surface, which adds a node and selects it...
    static NodeUI add(NodePanel np, int x, int y) 
    {
        press(np,x,y,1);
        return (NodeUI) np.current;
    }

    static void key(NodePanel np, int code) 
    {
        np.keyPressed(new KeyEvent(np,KeyEvent.KEY_PRESSED,0,0,code,KeyEvent.CHAR_UNDEFINED));
    }

    static CountingBehavior counter(NodeUI node) 
    {
        return (CountingBehavior) node.getNode().getBehavior();
    }

    @Test
    public void addConnectAndDelete() throws Exception
    {
        NodePanel np = new NodePanel();
        np.setCurrentBehavior(CountingBehavior.class);
        NodeUI a = add(np,100,100);
        assertTrue(a.isSelected());
        assertTrue(np.nodes.contains(a));
        assertEquals(100,a.getXLoc(),0);
        NodeUI b = add(np,300,200);
        assertFalse(a.isSelected());
        // Each node gets an instance of its own of the chosen behavior class.
        assertNotSame(counter(a),counter(b));

        // double-click a, click b...
        press(a,1);
        press(a,2);
        press(b,1);
        assertEquals(1,np.channels.size());
        LocalQueue q = (LocalQueue) np.channels.iterator().next().getChannel();
        // Latency 0 lets the packet be received straight after it is sent.
        q.setLatency(0);
        assertTrue(a.getNode().send("p"));
        assertEquals("p",b.getNode().receive());

        b.getNode().setRunRate(0.01f);
        Node.setRunning(true);
        waitFor(() -> counter(b).runs > 0);
        press(b,1);
        key(np,KeyEvent.VK_DELETE);
        assertNull(np.current);
        assertFalse(np.nodes.contains(b));
        assertTrue(np.channels.isEmpty());
        // Deleting b took its channel off a too, so a has no output left to take the packet.
        assertFalse(a.getNode().send("p"));
        // The pause lets a run already under way finish; after that b's count must not change.
        Thread.sleep(50);
        int runs = counter(b).runs;
        Thread.sleep(200);
        Node.setRunning(false);
        assertEquals(runs,counter(b).runs);
    }

    @Test
    public void previewsAreRemoved()
    {
        NodePanel np = new NodePanel();
        np.setCurrentBehavior(CountingBehavior.class);
        NodeUI a = add(np,100,100);
        NodeUI b = add(np,300,200);

        // 'c' twice, then a click on the surface cancels...
        press(a,1);
        key(np,KeyEvent.VK_C);
        key(np,KeyEvent.VK_C);
        // A click on empty surface cancels drawing, so no channel preview is left among the
        // panel's components.
        press(np,200,300,1);
        for (Component c : np.getComponents()) assertFalse(c instanceof ChannelUI);

        // delete the node a channel is being drawn from, then click another...
        press(a,2);
        key(np,KeyEvent.VK_DELETE);
        press(b,1);
        // After the source node is deleted, the click only selects b; no channel is made.
        assertSame(b,np.current);
        assertTrue(np.channels.isEmpty());
    }
}
