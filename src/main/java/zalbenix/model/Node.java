package zalbenix.model;

import java.util.List;
import java.util.Observable;
import java.util.concurrent.CopyOnWriteArrayList;

import zalbenix.NodeBehavior;

/**
 * A node of the network. It runs its behavior on a thread of its own, every run rate seconds while
 * nodes are running, and tells its observers after each run.
 */
public class Node extends Observable
{
    private static volatile boolean running = false;

    private volatile NodeBehavior behavior;
    private volatile float runRate = 0.5f;
    private volatile boolean dead = false;
    private final Thread thread;
    private final List<Channel> inputs = new CopyOnWriteArrayList<Channel>();
    private final List<Channel> outputs = new CopyOnWriteArrayList<Channel>();
    // where the next receive and send start looking...
    private int nextInput;
    private int nextOutput;

    public Node() 
    {
        thread = new Thread(this::loop,"Node");
        thread.setDaemon(true);
        thread.start();
    }

    // switch all nodes on or off...
    public static void setRunning(boolean run) 
    {
        running = run;
    }

    public NodeBehavior getBehavior() 
    {
        return behavior;
    }

    public void setBehavior(NodeBehavior behavior) 
    {
        this.behavior = behavior;
    }

    /**
     * @return the seconds between runs
     */
    public float getRunRate() 
    {
        return runRate;
    }

    public void setRunRate(float runRate) 
    {
        this.runRate = runRate;
    }

    // take the node out of the net; it never runs again...
    public void remove() 
    {
        dead = true;
        thread.interrupt();
    }

    private void loop() 
    {
        while (!dead) 
        {
            try 
            {
                Thread.sleep((long) (1000 * runRate));
            } catch (InterruptedException ie) 
            {
            }
            NodeBehavior nb = behavior;
            if (running && !dead && nb != null) 
            {
                nb.run(this);
                setChanged();
                notifyObservers();
            }
        }
    }

    void addInput(Channel chan) 
    {
        inputs.add(chan);
    }

    void addOutput(Channel chan) 
    {
        outputs.add(chan);
    }

    void removeInput(Channel chan) 
    {
        inputs.remove(chan);
    }

    void removeOutput(Channel chan) 
    {
        outputs.remove(chan);
    }

    /**
     * @return the next packet that has arrived on an input, taking the inputs in turn, or null
     */
    public synchronized Object receive() 
    {
        Channel[] chans = inputs.toArray(new Channel[0]);
        for (int i = 0; i < chans.length; ++i) 
        {
            int idx = (nextInput + i) % chans.length;
            Object packet = chans[idx].receive();
            if (packet != null) 
            {
                nextInput = idx + 1;
                return packet;
            }
        }
        return null;
    }

    /**
     * Offers the packet to the outputs in turn, starting after the one that took the last.
     * @return true once an output takes it
     */
    public synchronized boolean send(Object packet) 
    {
        Channel[] chans = outputs.toArray(new Channel[0]);
        for (int i = 0; i < chans.length; ++i) 
        {
            int idx = (nextOutput + i) % chans.length;
            if (chans[idx].send(packet)) 
            {
                nextOutput = idx + 1;
                return true;
            }
        }
        return false;
    }
}
