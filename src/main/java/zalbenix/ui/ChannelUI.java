package zalbenix.ui;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.geom.Arc2D;
import java.awt.geom.Rectangle2D;

import javax.swing.JPanel;
import javax.swing.Timer;

import zalbenix.model.Channel;
import zalbenix.model.ChannelState;

/**
 * Draws a channel as a 30-degree arc between two nodes, with packets as dots along it. A null
 * channel is a preview with no model behind it.
 */
public class ChannelUI extends JPanel implements UIItem,ActionListener
{    
    private static final Color DISABLED_COLOR = Color.gray;
    private static final Color FULL_CHANNEL_COLOR = Color.red;
    private static final Color READY_CHANNEL_COLOR = Color.black;
    private static final Color PACKET_COLOR = Color.yellow;
    private static final Color SELECTIONCOLOR = Color.CYAN;
    
    private Channel chan;
    private NodeUI start;
    private NodeUI end;
    private Shape shape;
    private double ctrx;
    private double ctry;
    private double radius;
    private double startAng;
    private static final double ARCANGLE = Math.PI / 6.0;
    private boolean selected;
    private boolean dead;
    
    private static int animationRate = 100;
    /**
     * One shared timer repaints every channel. A channel subscribes when it is built with a model
     * and unsubscribes in remove().
     */
    public static Timer timer = new Timer(animationRate,null);
    
    public ChannelUI(Channel chan, NodeUI start, NodeUI end) 
    {
        dead = false;
        setOpaque(false);
        
        this.chan = chan;
        this.start = start;
        this.end   = end;
        start.addChannel(this);
        end.addChannel(this);        
        // Previews never register, so they do not animate.
        if (chan != null) 
        {
            timer.addActionListener(this);
            if (!timer.isRunning()) timer.start();
        }

        updateCurve();
    }
    
    // recalc the curve defining this channel...
    public void updateCurve()
    {
        double x1 = start.getXLoc(); double y1 = start.getYLoc();
        double x2 = end.getXLoc();   double y2 = end.getYLoc();
        double dx = x2 - x1;
        double dy = y2 - y1;
        double dist = Math.sqrt(dx * dx + dy * dy);
        // Coincident endpoints would divide by zero. With 1, the direction becomes (0,0) and the
        // arc stays finite.
        if (dist == 0) dist = 1.0;
        dx /= dist;
        dy /= dist;
        
        // find the height of the isosceles triangle that points out from the halfway
        // point between the two endpoints, whose apex angle at the curve center
        // is ARCANGLE...
        double drop = dist / 2.0 / Math.tan(ARCANGLE / 2.0);
        
        // the center of the curve is drop down from the halfway point, at a right
        // angle to the line between the two curve points.
        ctrx = (x1 + x2) / 2.0 - drop * dy;
        // The centre sits along the unit normal (-dy, dx). For endpoints 100 apart, drop is
        // 50/tan(15°) ≈ 186.6 and the radius computed next is ≈ 193.2.
        ctry = (y1 + y2) / 2.0 + drop * dx;
        
        // the radius of the curve is then the hypotenuse of the triangle defined
        // by drop and half of the distance between the curve endpoints...
        radius = drop / Math.cos(ARCANGLE / 2.0);
        
        // calculate the start angle of the arc...
        startAng = Math.atan2(ctry - y1,-ctrx + x1);
        
        // build an arc...
        Arc2D arc = new Arc2D.Double(ctrx - radius,ctry - radius,radius * 2,radius * 2,
                startAng * 180 / Math.PI, - ARCANGLE * 180 / Math.PI,Arc2D.OPEN);

        // The 6-pixel stroke is both the painted band and the hit area. Bounds come from the
        // stroked shape so the component covers the whole band.
        Stroke stroke = new BasicStroke(6.0f);
        shape = stroke.createStrokedShape(arc);
        Rectangle2D shapebounds = shape.getBounds();
        setBounds(shape.getBounds());
        setLocation((int) shapebounds.getMinX(),(int) shapebounds.getMinY());        
    }
    
    @Override
    public void paint(Graphics g1)
    {
        Graphics2D g = (Graphics2D) g1;
        Rectangle2D shapebounds = shape.getBounds2D();
        // The shape is in parent coordinates, so this moves it to the component origin. The
        // translation is undone at the end of paint.
        g.translate(-(float) shapebounds.getMinX(),-(float) shapebounds.getMinY());
        ChannelState cstate = null;
        if (chan instanceof ChannelState) 
        {
            cstate = (ChannelState) chan;
        }
        
        // Colour priority: gray if there is no model or it is disabled, red if full, otherwise
        // black.
        if (chan != null && chan.isEnabled())
        {
            if (cstate != null && cstate.isFull())
            {
                g.setColor(FULL_CHANNEL_COLOR);
            } else 
            {
                g.setColor(READY_CHANNEL_COLOR);
            }
        } else 
        {
            g.setColor(DISABLED_COLOR);
        }
        g.fill(shape);
        if (selected) 
        {
            g.setColor(SELECTIONCOLOR);
            g.draw(shape);
        }
        if (cstate != null) 
        {
            float[] paks = cstate.getContentLocation();
            g.setColor(PACKET_COLOR);
            // Each location maps from startAng clockwise over 0.9 of ARCANGLE (0.9 × π/6 ≈
            // 0.4712). A location of 1 lands at 27 degrees.
            for (int i = 0; i < paks.length; ++i) 
            {
                // packets are spread over 0.9 of the arc angle...
                double ang = -paks[i] * (0.9 * ARCANGLE) + startAng;
                double px = ctrx + Math.cos(ang) * radius;
                // y is subtracted because screen y grows downward, matching the negated y used for
                // startAng.
                double py = ctry - Math.sin(ang) * radius;
                g.fillOval((int) px - 3,(int) py - 3,6,6);
            }
        }
        g.translate((float) shapebounds.getMinX(),(float) shapebounds.getMinY());
    }
    
    public void actionPerformed(ActionEvent evt) 
    {
        // on just a timed event, we need to redraw, but not move...
        repaint();
    }
 
    // selection handling...
    public void setSelected(boolean selected) 
    {
        this.selected = selected;
        repaint();
    }
    
    public boolean isSelected() 
    {
        return selected;
    }
    
    public Channel getChannel() 
    {
        return chan;
    }

    /**
     * The timer is shared, so this changes the rate for every channel.
     */
    public static void setAnimationRate(int msec) 
    {
        animationRate = msec;
        timer.setDelay(animationRate);
    }
    
    public static int getAnimationRate() 
    {
        return animationRate;
    }
      
    @Override
    public boolean contains(int x, int y) 
    {
        // x and y arrive in component coordinates while the shape is in parent coordinates, hence
        // the offset.
        Point p = getLocation();
        return shape.contains(x + p.x,y + p.y);
    }
    
    @Override
    public boolean contains(Point p) 
    {
        return contains(p.x,p.y);
    }
    
    public void remove() 
    {
        // The dead flag makes repeat calls a no-op. The channel must still have a parent on the
        // first call.
        if (dead) return;
        
        dead = true;
        getParent().remove(this);
        timer.removeActionListener(this);
        start.removeChannel(this);
        end.removeChannel(this);
        if (chan != null) chan.remove();
    }
}
