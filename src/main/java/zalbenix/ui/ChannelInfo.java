/*
 * Edits the selected channel: two sliders set a LocalQueue's latency and capacity, and a checkbox
 * toggles whether the channel is enabled. setChannel loads the controls from a ChannelUI's
 * channel, and the slider and checkbox listeners write each user change straight back to that
 * channel. With no channel set, the controls stay live but change nothing.
 */
package zalbenix.ui;

import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import zalbenix.model.LocalQueue;

public class ChannelInfo extends JPanel implements ChangeListener, ItemListener
{
    JSlider latency;
    JSlider capacity;
    JButton delete;
    JCheckBox enabled;
    ChannelUI chan;
    
    public ChannelInfo() 
    {
        createGUI();
    }
    
    // build the display...
    public void createGUI() 
    {
        // gbc1 places labels in column 0 and gbc2 places controls in column 1; weightx 1.0 on gbc2
        // gives any extra width to the controls.
        GridBagLayout gbl = new GridBagLayout();
        setLayout(gbl);
        GridBagConstraints gbc1 = new GridBagConstraints();
        GridBagConstraints gbc2 = new GridBagConstraints();
        gbc1.insets = new Insets(8,8,8,8);                
        gbc2.insets = new Insets(8,8,8,8);
        gbc2.gridx = 1;
        gbc2.weightx = 1.0;
        
        // add a latency slider...
        JLabel title = new JLabel("Latency (ms)");
        add(title,gbc1);
        // Range is 10 to 2000 ms, starting at 700, with labels every 500 from 500, so 500, 1000,
        // 1500 and 2000 are painted.
        latency = new JSlider(10,2000,700);
        latency.setLabelTable(latency.createStandardLabels(500,500));
        latency.setFont(new Font("Sans-serif",Font.PLAIN,9));
        latency.setPaintLabels(true);
        latency.addChangeListener(this);
        gbc2.fill = GridBagConstraints.HORIZONTAL;
        add(latency,gbc2);

        // and a capacity slider...
        gbc2.gridy = 1;
        gbc1.gridy = 1;
        title = new JLabel("capacity");
        add(title,gbc1);
        // Capacity runs from 1 to 30, starting at 10, labelled at 5, 10, 15, 20, 25 and 30.
        capacity = new JSlider(1,30,10);
        capacity.setLabelTable(capacity.createStandardLabels(5,5));
        capacity.setFont(new Font("Sans-serif",Font.PLAIN,9));
        capacity.setPaintLabels(true);
        capacity.addChangeListener(this);
        add(capacity,gbc2);

        // and a checkbox for changing if the channel is enabled...
        gbc2.fill = GridBagConstraints.NONE;
        gbc2.gridy = 2;
        enabled = new JCheckBox("Enabled");
        enabled.addItemListener(this);
        add(enabled,gbc2);
                
        // add some glue...
        gbc1.gridy = 3;
        gbc1.weighty = 1.0;
        gbc1.gridwidth = 2;
        add(Box.createVerticalGlue(),gbc1);
    }
    
    // set the channel info panel to correspond with a new channel...
    public void setChannel(ChannelUI chan) 
    {
        // chan is set before the controls change, so each setValue fires stateChanged and writes
        // the slider value back to this queue. Latency is shown in milliseconds, so 0.7 becomes
        // 700.
        this.chan = chan;
        if (chan != null && chan.getChannel() instanceof LocalQueue) 
        {
            LocalQueue q = (LocalQueue) chan.getChannel();
            latency.setValue((int) (1000 * q.getLatency()));
            capacity.setValue(q.getCapacity());
            enabled.setSelected(q.isEnabled());
        } else if (chan != null)
        {
            // For channels other than LocalQueue only the checkbox is synced, and the sliders keep
            // whatever the previous channel left.
            enabled.setSelected(chan.getChannel().isEnabled());
        }
    }
    
    // handle sliders...
    public void stateChanged(ChangeEvent evt)
    {
        // Only a LocalQueue is adjusted, and any source other than the latency slider is taken as
        // the capacity slider.
        if (chan != null && chan.getChannel() instanceof LocalQueue) 
        {
            LocalQueue q = (LocalQueue) chan.getChannel();
            if (evt.getSource() == latency) 
            {
                // Converts milliseconds back to seconds: 700 gives 0.7f.
                q.setLatency(latency.getValue() / 1000.0f);
            } else
            {
                q.setCapacity(capacity.getValue());
            }
        }
                
    }

    // handle the enabled checkbox...
    public void itemStateChanged(ItemEvent evt) 
    {
        if (chan != null) chan.getChannel().setEnabled(evt.getStateChange() == ItemEvent.SELECTED);
    }


    /**
     * Shows the panel alone with no channel, so its controls do nothing.
     */
    public static void main(String[] args) 
    {
        JFrame jf = new JFrame();
        jf.getContentPane().add(new ChannelInfo());
        jf.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        jf.pack();
        jf.setVisible(true);
    }    
}
