/*
 * Builds the application window around a NodePanel editor. A column of radio buttons picks the
 * behavior class for new nodes, a toolbar resets, runs, pauses or stops sources and deletes the
 * selection, and a card panel shows node or channel settings. Main listens to the NodePanel's
 * selection and switches the card to match. Behavior classes come from a fixed default list
 * followed by any class names given on the command line.
 */
package zalbenix.ui;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

import zalbenix.NodeBehavior;
import zalbenix.model.Node;
import zalbenix.model.SourceBehavior;

public class Main implements SelectionListener
{
    private ButtonGroup bg;
    /**
     * These are loaded in this order, so the first one that loads becomes the behavior selected at
     * start.
     */
    private String[] defaultClassNames = { "zalbenix.model.SourceBehavior",
        "zalbenix.model.SinkBehavior",
        "zalbenix.model.IntermediateBehavior" };

    private CardLayout cdl;
    private JPanel infoPanel;
    private ChannelInfo channelInfo;
    private NodeInfo nodeInfo;
    private NodePanel np;
    
    // trim class name to trailing part...
    static String stripName(String name) 
    {
        // Keeps the text after the last dot, so "zalbenix.model.SourceBehavior" gives
        // "SourceBehavior"; a name with no dot is returned whole.
        int idx = name.lastIndexOf('.');
        if (idx >= 0) return name.substring(idx + 1);
        return name;
    }
    
    // assign an action to each of the selectable new behaviors...
    class BehaviorClassAction extends AbstractAction
    {
        private Class<? extends NodeBehavior> clz;       
        private NodePanel panel;
        
        public BehaviorClassAction(String className,NodePanel panel) throws ClassNotFoundException  
        {
            // The button label is the short class name.
            super(stripName(className));
            this.panel = panel;
            // An unknown name throws here and is caught in addSet, so no button is made for it.
            clz = (Class<? extends NodeBehavior>) Class.forName(className);
        }
        
        public void actionPerformed(ActionEvent evt) 
        {
            // Choosing this button makes nodes created afterwards use this class.
            panel.setCurrentBehavior(clz);
        }
    }
    
    Action pause = new AbstractAction("Pause")
    {
        public void actionPerformed(ActionEvent evt) 
        {
            Node.setRunning(false);
        }
    };

    Action run = new AbstractAction("Run")
    {
        public void actionPerformed(ActionEvent evt) 
        {
            Node.setRunning(true);
            // Run also turns source production back on after Stop sources.
            SourceBehavior.setProducing(true);
        }
    };
    
    Action throttle = new AbstractAction("Stop sources")
    {
        public void actionPerformed(ActionEvent evt) 
        {
            // Nodes keep running while sources stop producing.
            Node.setRunning(true);
            SourceBehavior.setProducing(false);
        }
    };
    
    Action delete = new AbstractAction("Delete")
    {
        public void actionPerformed(ActionEvent evt) 
        {
            // np is read when the action fires, after the constructor has assigned it.
            np.deleteSelection();
        }
    };
    
    Action reset = new AbstractAction("Reset")
    {
        public void actionPerformed(ActionEvent evt) 
        {
            np.reset();
        }
    };

    // build a set of new behavior choices...
    private void addSet(String[] names, NodePanel np, ButtonGroup bg, Box b) 
    {
        for (String clz : names) 
        {
            try 
            {
                Action action = new BehaviorClassAction(clz,np);
                JRadioButton rb = new JRadioButton(action);
                bg.add(rb);
                // bg is shared by both addSet calls, so only the first button made overall is
                // selected. Its action is fired by hand so the panel has a behavior before any
                // click.
                if (bg.getSelection() == null) 
                {
                    bg.setSelected(rb.getModel(),true);
                    action.actionPerformed(new ActionEvent(bg,ActionEvent.ACTION_PERFORMED,clz));
                }
                b.add(rb);
            } catch (Exception e) 
            {
                // A failing name is printed and skipped, and the loop goes on with the rest.
                System.out.println(e);
            }
        }
    }
   
    // create the overall display...
    public Main(String[] args) 
    {
        JFrame jf = new JFrame("ZalbeNix");
        // The panel must exist before addSet, whose actions hold a reference to it.
        np = new NodePanel();
        np.setSelectionListener(this);
        bg = new ButtonGroup();

        // add display of new behavior choices...
        JPanel classtypes = new JPanel();
        Box b = Box.createVerticalBox();
        addSet(defaultClassNames,np,bg,b);
        // Command-line names add buttons after the defaults.
        addSet(args,np,bg,b);
        classtypes.add(b);
                        
        // build a toolbar...
        Box control = Box.createHorizontalBox();
        control.add(Box.createHorizontalGlue());
        control.add(new JButton(reset));
        control.add(Box.createHorizontalStrut(15));
        // Run, Stop sources and Pause exclude one another.
        ButtonGroup bg2 = new ButtonGroup();
        JRadioButton rb = new JRadioButton(run);
        bg2.add(rb);
        control.add(rb);
        control.add(Box.createHorizontalStrut(15)); 
        rb = new JRadioButton(throttle);
        bg2.add(rb);
        control.add(rb);
        control.add(Box.createHorizontalStrut(15)); 
        rb = new JRadioButton(pause);
        bg2.add(rb);
        control.add(rb);
        control.add(Box.createHorizontalStrut(15));        
        control.add(new JButton(delete));
        control.add(Box.createHorizontalGlue());
        // rb is now the Pause button. setSelected only marks it and does not fire its action, so
        // the running flag of Node is not changed here.
        rb.setSelected(true);
        
        // and an info panel for nodes/channels...
        cdl = new CardLayout(4,4);
        // Cards are shown by name (blank, channel, node) with 4-pixel gaps.
        infoPanel = new JPanel(cdl);
        infoPanel.add(new JPanel(),"blank");
        channelInfo = new ChannelInfo();
        nodeInfo = new NodeInfo();
        infoPanel.add(channelInfo,"channel");
        infoPanel.add(nodeInfo,"node");
        cdl.show(infoPanel,"blank");
        
        jf.getContentPane().add(classtypes,BorderLayout.WEST);
        jf.getContentPane().add(infoPanel,BorderLayout.EAST);
        jf.getContentPane().add(np,BorderLayout.CENTER);
        jf.getContentPane().add(control,BorderLayout.SOUTH);
        
        jf.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        jf.pack();
        jf.setVisible(true);
    }

    // handle an internal change of selection...
    public void selectionChanged(Object sel) 
    {        
        // The info panel is loaded before its card is shown, and null or any other object shows
        // the blank card.
        if (sel instanceof NodeUI) 
        {
            nodeInfo.setNode((NodeUI) sel);
            cdl.show(infoPanel,"node");
        } else if (sel instanceof ChannelUI) 
        {
            channelInfo.setChannel((ChannelUI) sel);
            cdl.show(infoPanel,"channel");            
        } else 
        {
            cdl.show(infoPanel,"blank");            
        }
    }
    
    /**
     * @param args the command line arguments
     */
    public static void main(String[] args) 
    {
        // Command-line arguments are extra behavior class names.
        new Main(args);
    }    
}
