package zalbenix.model;

import java.util.ArrayDeque;
import java.util.Deque;

/**
 * A channel within this program: packets wait in a queue until they have been in it for the
 * latency. Node threads and painting use it at once, so its methods are synchronized.
 */
public class LocalQueue implements Channel, ChannelState
{
    private Node from;
    private Node to;
    private float latency = 0.7f;
    private int capacity = 10;
    private boolean enabled = true;
    private Deque<Entry> contents = new ArrayDeque<Entry>();

    // a packet and the nanoTime it was sent at...
    private static class Entry
    {
        Object packet;
        long sent = System.nanoTime();
    }

    public LocalQueue(Node from, Node to) 
    {
        this.from = from;
        this.to = to;
        from.addOutput(this);
        to.addInput(this);
    }

    /**
     * @return the seconds a packet takes to pass
     */
    public synchronized float getLatency() 
    {
        return latency;
    }

    public synchronized void setLatency(float latency) 
    {
        this.latency = latency;
    }

    public synchronized int getCapacity() 
    {
        return capacity;
    }

    public synchronized void setCapacity(int capacity) 
    {
        this.capacity = capacity;
    }

    public synchronized boolean isEnabled() 
    {
        return enabled;
    }

    public synchronized void setEnabled(boolean enabled) 
    {
        this.enabled = enabled;
    }

    public void remove() 
    {
        from.removeOutput(this);
        to.removeInput(this);
    }

    public synchronized void clear() 
    {
        contents.clear();
    }

    public synchronized boolean isFull() 
    {
        return contents.size() >= capacity;
    }

    public synchronized boolean send(Object packet) 
    {
        if (!enabled || isFull()) return false;
        Entry entry = new Entry();
        entry.packet = packet;
        contents.add(entry);
        return true;
    }

    public synchronized Object receive() 
    {
        Entry first = contents.peek();
        if (!enabled || first == null || elapsed(first) < latency) return null;
        contents.remove();
        return first.packet;
    }

    public synchronized float[] getContentLocation() 
    {
        float[] locs = new float[contents.size()];
        int i = 0;
        for (Entry entry : contents) 
        {
            locs[i++] = Math.min(1.0f,elapsed(entry) / latency);
        }
        return locs;
    }

    // seconds since the entry was sent...
    private static float elapsed(Entry entry) 
    {
        return (System.nanoTime() - entry.sent) / 1e9f;
    }
}
