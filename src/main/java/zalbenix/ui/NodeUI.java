package zalbenix.ui;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.font.FontRenderContext;
import java.awt.geom.AffineTransform;
import java.util.HashSet;
import java.util.Observable;
import java.util.Observer;
import java.util.Set;

import javax.swing.JPanel;

import zalbenix.BehaviorIndication;
import zalbenix.NodeBehavior;
import zalbenix.model.Node;

/**
 * This class implements Node user interfaces for the Controller.
 */
public class NodeUI extends JPanel implements UIItem, Observer {

    public static final int  NODERADIUS = 7;
    public static final int  SELECTRADIUS = 8;
    public static final int FONTHEIGHT = 12;
    public static final int MSGSPACE = 50;
    public static final Color SELECTEDCOLOR = Color.RED;
    public static final Color INDICATORCOLOR = Color.BLUE;
    public static final Font font = new Font("Sans-serif", Font.PLAIN, FONTHEIGHT);
    public static final FontRenderContext frc = new FontRenderContext(new AffineTransform(), true, true);

    private Node node;
    private double x;
    private double y;
    private boolean selected;
    private boolean dead = false;

    private Set<ChannelUI> channels = new HashSet<>();

    /**
     * Initialize a NodeUI on a node, at the given location.
     * @param node the node
     * @param x the x coordinate
     * @param y the y coordinate
     */
    public NodeUI(Node node, double x, double y) {
        super();
        // Transparent, so only the circle and note are painted over whatever lies beneath.
        this.setOpaque(false);
        this.node = node;

        if (node != null && node.getBehavior() != null) {
            setToolTipText(node.getBehavior().getClass().getName());
        }
        if (node != null) {
            // Registered as an observer so node changes trigger a repaint.
            node.addObserver(this);
        }
        // Room for the node circle plus the indicator text to its left and below.
        setSize(2*NODERADIUS+MSGSPACE+2, 2*NODERADIUS+FONTHEIGHT+3);
        setLoc(x, y);
    }

    /**
     * Listens to the node.  When the node is changed, repaint.
     */
    public void update(Observable obs, Object obj) {
        repaint();
    }

    /**
     * get the node.
     * @return the node
     */
    public Node getNode() {
        return node;
    }

    /**
     * get the x coordinate.
     * @return the x coordinate
     */
    public double getXLoc() {
        return x;
    }

    /**
     * get the y coordinate
     * @return the y coordinate
     */
    public double getYLoc() {
        return y;
    }

    /**
     * set the location of the UI
     * @param x the x coordinate
     * @param y the y coordinate
     */
    public void setLoc(double x, double y) {
        this.x = x;
        this.y = y;
        // Offset so the node's centre lands on (x, y). The circle's centre sits at
        // (MSGSPACE+NODERADIUS, NODERADIUS) inside the panel. For example, x=100 and y=40 give a
        // panel origin of (43, 33), and 43+57=100.
        setLocation(((int)x)-MSGSPACE-NODERADIUS,((int)y)-NODERADIUS);
        // Attached channels redraw their curves so their ends follow the moved node.
        for (ChannelUI chan : channels) {
            chan.updateCurve();
        }
    }

    /**
     * paint the NodeUI
     * @param graphics the drawing canvas.
     */
    public void paint(Graphics graphics) {
        Graphics2D g = (Graphics2D)graphics;

        NodeBehavior beh = node == null ? null : node.getBehavior();

        String note = null;

        if (beh != null && beh instanceof BehaviorIndication) {
            BehaviorIndication ind = (BehaviorIndication)beh;
            note = ind.getIndicator();
            g.setPaint(ind.getPaint());

        }
        else {
            g.setPaint(Color.green);
        }
        g.fillOval(MSGSPACE,0,2*NODERADIUS,2*NODERADIUS);

        if (selected) {
            g.setColor(SELECTEDCOLOR);
            g.drawRect(MSGSPACE,0,2*NODERADIUS,2*NODERADIUS);
        }

        if (note != null) { // Show the note next to the node.
             g.setColor(INDICATORCOLOR);
             g.setFont(font);
             // The note is right-aligned to end at the circle's left edge. Notes wider than
             // MSGSPACE start at a negative x and are clipped.
             int wid = (int)font.getStringBounds(note,frc).getWidth();
             g.drawString(note,MSGSPACE-wid,2*NODERADIUS+FONTHEIGHT);
        }
    }

    /**
     * Set whether this NodeUI is selected.
     * @param selected true if it is selected.  false if it is not.
     */
    public void setSelected(boolean selected) {
        this.selected = selected;
        repaint();
    }

    /**
     * Check whether this NodeUI is currently selected.
     * @return true if it is selcted, false otherwise.
     */
    public boolean isSelected() {
        return selected;
    }

    /**
     * Figure out whether the UI contains a certain point.
     * @param x int the x position
     * @param y int the y position
     * @return boolean true if the node contains the position, false otherwise.
     */
    public boolean contains(int x,int y) {
        // Coordinates are panel-local, so the test is against the circle's centre rather than the
        // panel's rectangle. Clicks on the blank indicator area therefore miss.
        int dx = x-(MSGSPACE+NODERADIUS);
        int dy = y-NODERADIUS;
        // SELECTRADIUS is one pixel wider than the drawn circle, so clicks on its edge still hit.
        return (dx*dx + dy*dy) <= SELECTRADIUS*SELECTRADIUS;
    }

    /**
     * Figure out whether the UI contains a certain point
     * @param p Point the position to check
     * @return boolean true if the node contains the position, false otherwise.
     */
    public boolean contains(Point p) {
        return contains(p.x,p.y);
    }

    /**
     * We need to know which channels are attached for bending.
     * @param channel the Channel to add
     */
    public void addChannel(ChannelUI channel) {
        channels.add(channel);
    }

    /**
     * we need to know which channels are attached to us
     * @param channel the new channel to remove
     */
    public void removeChannel(ChannelUI channel) {
        channels.remove(channel);
    }

    /**
     * Remove this node from the graph.
     */
    public void remove() {
        // The flag makes removal happen at most once, even if a channel's removal leads back here.
        if (dead) return;
        dead = true;
        getParent().remove(this);
        // Iterate over a copy so the loop still works if chan.remove() changes the channel set.
        ChannelUI[] channellist = new ChannelUI[channels.size()];
        channellist = channels.toArray(channellist);
        for (ChannelUI chan : channellist) {
            chan.remove();
        }
        if (node != null) node.remove();
    }

}
