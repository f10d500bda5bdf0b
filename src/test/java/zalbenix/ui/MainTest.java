/*
 * Starts the whole program with two class names as arguments and checks the window it opens. A
 * name that cannot be loaded is reported on standard output. The behavior buttons start with
 * SourceBehavior selected, and a loaded behavior gets a button after the defaults and runs on a
 * new node.
 */
package zalbenix.ui;

import static org.junit.Assert.*;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.JRadioButton;

import org.junit.Test;

import zalbenix.CountingBehavior;
import zalbenix.model.Node;
import zalbenix.model.SourceBehavior;

public class MainTest
{
    // every component of a type below a container...
    static <T> List<T> find(Container c, Class<T> type, List<T> found) 
    {
        for (Component child : c.getComponents()) 
        {
            if (type.isInstance(child)) found.add(type.cast(child));
            // The recursion reaches nested panels, and matches collect in one shared list in
            // depth-first order.
            if (child instanceof Container) find((Container) child,type,found);
        }
        return found;
    }

    @Test
    public void opensWithSourceChosenAndAddsBehaviorsByName() throws Exception
    {
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // Standard output is captured, then restored in finally even if construction throws, so
        // the report of the bad name can be checked.
        System.setOut(new PrintStream(printed,true));
        try 
        {
            new Main(new String[] { "no.such.Behavior", "zalbenix.CountingBehavior" });
        } finally 
        {
            System.setOut(out);
        }
        assertTrue(printed.toString().contains("no.such.Behavior"));
        JFrame frame = null;
        for (Frame f : Frame.getFrames()) 
        {
            // Frame.getFrames also lists frames left by other tests, so only a visible frame with
            // this title counts.
            if ("ZalbeNix".equals(f.getTitle()) && f.isVisible()) frame = (JFrame) f;
        }
        assertNotNull(frame);
        List<JRadioButton> buttons = find(frame,JRadioButton.class,new ArrayList<>());
        assertEquals("SourceBehavior",buttons.get(0).getText());
        assertTrue(buttons.get(0).isSelected());
        NodePanel np = find(frame,NodePanel.class,new ArrayList<>()).get(0);
        NodeUI node = NodePanelTest.add(np,50,50);
        assertTrue(node.getNode().getBehavior() instanceof SourceBehavior);

        // a behavior of one's own comes after the defaults, and runs...
        assertEquals("CountingBehavior",buttons.get(3).getText());
        // Index 3 relies on three default buttons coming before the added one.
        buttons.get(3).doClick();
        CountingBehavior own = (CountingBehavior) NodePanelTest.add(np,100,50).getNode().getBehavior();
        Node.setRunning(true);
        CountingBehavior.waitFor(() -> own.runs > 0);
        // Running is static, so it is switched off and the frame is disposed to leave later tests
        // unaffected.
        Node.setRunning(false);
        frame.dispose();
    }
}
