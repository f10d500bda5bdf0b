/*
 * Shows the selected node's behavior class and a rate slider for it. setNode loads the controls
 * from a NodeUI's node, and stateChanged writes slider moves back as the node's run rate. With no
 * node set, the slider changes nothing.
 */
package zalbenix.ui;

import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class NodeInfo extends JPanel implements ChangeListener
{
    JLabel behavior;
    JSlider rate;
    JButton delete;
    NodeUI node;
    
    public NodeInfo() 
    {
        createGUI();
    }
    
    // build the display...
    public void createGUI() 
    {
        GridBagLayout gbl = new GridBagLayout();
        setLayout(gbl);
        GridBagConstraints gbc1 = new GridBagConstraints();
        GridBagConstraints gbc2 = new GridBagConstraints();
        gbc1.insets = new Insets(8,8,8,8);                
        gbc2.insets = new Insets(8,8,8,8);
        gbc2.gridx = 1;
        gbc2.weightx = 1.0;
        
        // tell me who I am...
        JLabel title = new JLabel("Behavior");
        add(title,gbc1);        
        behavior = new JLabel("<behavior>");
        add(behavior,gbc2);        
        
        // add a rate slider...
        gbc2.gridy = 1;
        gbc1.gridy = 1;
        title = new JLabel("Rate (ms)");
        add(title,gbc1);
        // Range is 10 to 1000 ms, starting at 500, with labels every 200 from 100: 100, 300, 500,
        // 700 and 900.
        rate = new JSlider(10,1000,500);
        rate.setLabelTable(rate.createStandardLabels(200,100));
        rate.setFont(new Font("Sans-serif",Font.PLAIN,9));
        rate.setPaintLabels(true);
        rate.addChangeListener(this);
        gbc2.fill = GridBagConstraints.HORIZONTAL;
        add(rate,gbc2);
                
        // add some glue...
        gbc2.fill = GridBagConstraints.NONE;
        // A glue row spans both columns and takes the extra height, pushing the rows to the top.
        gbc1.gridy = 2;
        gbc1.weighty = 1.0;
        gbc1.gridwidth = 2;
        add(Box.createVerticalGlue(),gbc1);
    }    
    
    // set the node info portion to correspond to a new node...
    public void setNode(NodeUI node) 
    {
        // node is set first, so setValue fires stateChanged and writes the rounded value back to
        // the node. A null node leaves the old text and value shown.
        this.node = node;
        if (node != null) 
        {
            // Shows the full class name, package included.
            behavior.setText(node.getNode().getBehavior().getClass().getName());
            // Converts seconds to milliseconds: 0.5 shows as 500.
            rate.setValue((int) (1000 * node.getNode().getRunRate()));
        }
    }

    // handle this sliders...
    public void stateChanged(ChangeEvent evt)
    {
        if (node != null) 
        {
            // Converts milliseconds to seconds: 250 ms becomes 0.25f.
            node.getNode().setRunRate(rate.getValue() / 1000.0f);
        }
                
    }


    /**
     * Standalone preview with no node set.
     */
    public static void main(String[] args) 
    {
        JFrame jf = new JFrame();
        jf.getContentPane().add(new NodeInfo());
        jf.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        jf.pack();
        jf.setVisible(true);
    }    
}
