package zalbenix.ui;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.MouseInfo;
import java.awt.Point;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.HashSet;
import java.util.Set;

import javax.swing.JLayeredPane;
import javax.swing.SwingUtilities;

import zalbenix.BehaviorIndication;
import zalbenix.NodeBehavior;
import zalbenix.model.LocalQueue;
import zalbenix.model.Node;

/**
 * Editing surface. Nodes and channels are child components, and those with models are also kept in
 * the sets that reset walks.
 */
public class NodePanel extends JLayeredPane implements KeyListener, 
        MouseListener, MouseMotionListener
{
    public static final int NODERADIUS = 5;
    public static final int FONTHEIGHT = 12;
    Set<NodeUI> nodes;
    Set<ChannelUI> channels;
    /**
     * A node placed at the mouse that serves as the loose end of a channel being drawn.
     */
    NodeUI fakeEnd = new NodeUI(null,0.0,0.0);
    ChannelUI draggedChannel;
    UIItem current;
    private Class<? extends NodeBehavior> behaviorClass;
    SelectionListener selectionListener;
    /**
     * Gap between the press point and the node's location, so a dragged node keeps the grab point
     * under the pointer.
     */
    int offsetx,offsety;
   
    // the main panel for displaying and editing the node network...
    public NodePanel() 
    {
        setOpaque(true);
        nodes = new HashSet<NodeUI>();
        channels = new HashSet<ChannelUI>();
        setFocusable(true);
        setPreferredSize(new Dimension(500,400));
        addMouseListener(this);
        addKeyListener(this);
        addMouseMotionListener(this);
    }
    
    // paint the background...
    @Override
    public void paintComponent(Graphics g) 
    {
        g.setColor(Color.white);
        g.fillRect(0,0,getWidth(),getHeight());
    }

    // assign the listener to be notified when new items are selected...
    public void setSelectionListener(SelectionListener listener) 
    {
        selectionListener = listener;
    }
    
    // set the current behavior to use for new nodes...
    public void setCurrentBehavior(Class<? extends NodeBehavior> behavior) 
    {
        behaviorClass = behavior;
    }
    
    @Override
    public void remove(Component comp) 
    {
        // Keeps the sets in step with the children, including removals made by ChannelUI.remove
        // via its parent.
        super.remove(comp);
        if (comp instanceof NodeUI) 
        {
            nodes.remove(comp);
        } else if (comp instanceof ChannelUI)
        {
            channels.remove(comp);
        }
    }
    
    public void deleteSelection() 
    {
        if (current != null) 
        {
            current.remove();
            current = null;
            // A preview drawn from the removed node went with it.
            draggedChannel = null;
            // The listener hears null so the info panel falls back to blank.
            if (selectionListener != null) selectionListener.selectionChanged(null);
        }
        repaint();
    }
    
    public void reset() 
    {
        for (NodeUI node : nodes) 
        {
            NodeBehavior nb = node.getNode().getBehavior();
            if (nb instanceof BehaviorIndication) 
            {
                ((BehaviorIndication) nb).reset();
            }
        }
        for (ChannelUI channel : channels) 
        {
            // Only channels with a model are added to this set, so getChannel is non-null here.
            channel.getChannel().clear();
        }        
        repaint();
    }
    
    // a key has been typed while the panel has focus...
    public void keyTyped(KeyEvent e) 
    {
    }
    
    public void keyReleased(KeyEvent e) 
    {
    }

    public void keyPressed(KeyEvent e) 
    {
        int code = e.getKeyCode();
        if (code == KeyEvent.VK_DELETE || code == KeyEvent.VK_BACK_SPACE) 
        {
            deleteSelection();
        } else if (code == KeyEvent.VK_C && current != null && current instanceof NodeUI) 
        {
            // when a node is selected, and the user hits 'c' for connect,
            // start dragging to a node to connect it to...
            NodeUI node = (NodeUI) current;
            // The preview starts at the current pointer, converted from screen to panel
            // coordinates.
            Point p = MouseInfo.getPointerInfo().getLocation();
            SwingUtilities.convertPointFromScreen(p,this);
            fakeEnd.setLoc(p.x,p.y);
            // A second 'c' replaces the preview already being drawn.
            if (draggedChannel != null) draggedChannel.remove();
            draggedChannel = new ChannelUI(null,node,fakeEnd);
            add(draggedChannel);
        }
    }
    
    public void mouseReleased(MouseEvent e) 
    {
    }

    // a mouse button has been pressed...
    public void mousePressed(MouseEvent e) 
    {
        // Key handling for delete and 'c' needs focus on the panel.
        requestFocusInWindow();
        UIItem newSelection = null;
        if (draggedChannel != null) 
        {
            // complete drawing a channel...
            draggedChannel.remove();
            if (e.getSource() != current && e.getSource() instanceof NodeUI) 
            {
                NodeUI src = (NodeUI) current;
                NodeUI dest = (NodeUI) e.getSource();
                LocalQueue chan = new LocalQueue(src.getNode(),dest.getNode());
                ChannelUI chanui = new ChannelUI(chan,src,dest);                
                // Only the press listener is added, so channels can be selected but not dragged.
                chanui.addMouseListener(this);
                add(chanui);
                channels.add(chanui);
            }
            draggedChannel = null;
            repaint();
            // Finishing or cancelling a channel leaves the selection unchanged.
            return;
        }
        
        if (e.getSource() == this) 
        {
            // if we clicked on nothing, add a new node...
            Node node = new Node();
            try 
            {
                node.setBehavior(behaviorClass.newInstance());
            } catch (InstantiationException ie) 
            {                
            } catch (IllegalAccessException iae) 
            {
            }
            NodeUI nodeui = new NodeUI(node,e.getX(),e.getY());
            // The node is centred on the press, so a drag from it has no offset.
            offsetx = 0;
            offsety = 0;
            add(nodeui);
            nodes.add(nodeui);
            // Presses on the node select it and drags move it, with the node as the event source.
            nodeui.addMouseListener(this);
            nodeui.addMouseMotionListener(this);
            newSelection = nodeui;
        } else if (e.getSource() instanceof NodeUI) 
        {
            // if it was hit on a node, either start dragging the node
            // around, or, if it's a doubleclick, start dragging a new
            // channel from it...
            NodeUI node = (NodeUI) e.getSource();
            newSelection = node;
            // Converts from node coordinates to panel coordinates.
            Point p = SwingUtilities.convertPoint(node,e.getPoint(),this);
            offsetx = p.x - (int) node.getXLoc();
            offsety = p.y - (int) node.getYLoc();
            // The first click already selected this node, and the second starts a channel from it.
            if (e.getClickCount() == 2) 
            {
                fakeEnd.setLoc(p.x,p.y);
                draggedChannel = new ChannelUI(null,node,fakeEnd);
                add(draggedChannel);
            }
        } else if (e.getSource() instanceof UIItem) 
        {
            // must be a channelUI...
            newSelection = (UIItem) e.getSource();
        }
        
        // update highlighting of current selection...
        if (current == newSelection) return;
        // Reached only on a real change. The old item is unhighlighted before the new one is
        // highlighted.
        if (current != null) current.setSelected(false);
        current = newSelection;
        if (current != null) current.setSelected(true);
        if (selectionListener != null) selectionListener.selectionChanged(current);
    }
    
    // in the middle of dragging a channel from a node, we need to update the end
    // of the channel to point under the mouse...
    public void mouseMoved(MouseEvent e) 
    {
        if (draggedChannel != null) 
        {
            Object src = e.getSource();
            e = SwingUtilities.convertMouseEvent((Component) e.getSource(),e,this);
            // Snaps the loose end to the centre of a hovered node other than the source, otherwise
            // it follows the pointer.
            if (src instanceof NodeUI && src != current) 
            {
                NodeUI hit = (NodeUI) src;
                fakeEnd.setLoc(hit.getXLoc(),hit.getYLoc());
                draggedChannel.updateCurve();
            } else 
            {
                fakeEnd.setLoc(e.getX(),e.getY());
                draggedChannel.updateCurve();
            }
        }
    }

    public void mouseExited(MouseEvent e) 
    {
    }
    
    public void mouseEntered(MouseEvent e) 
    {
    }
    
    // when a mouse button is pressed, and we're dragging... if we have a node selected,
    // move it with the mouse. Note that it will already be selected because
    // mousePressed was triggered before this...
    public void mouseDragged(MouseEvent e) 
    {
        // Only nodes move, and the stored offset keeps the grab point fixed.
        if (current != null && current instanceof NodeUI) 
        {
            e = SwingUtilities.convertMouseEvent((Component) e.getSource(),e,this);
            NodeUI node = (NodeUI) current;
            node.setLoc(e.getX() - offsetx,e.getY() - offsety);
        }
    }
    
    public void mouseClicked(MouseEvent e) 
    {
    }
}
