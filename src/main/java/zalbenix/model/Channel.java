package zalbenix.model;

/**
 * A one-way link that carries packets from one node to another.
 */
public interface Channel
{
    public boolean isEnabled();
    public void setEnabled(boolean enabled);
    /**
     * Takes the channel off both of its nodes for good.
     */
    public void remove();
    /**
     * Drops every packet in the channel.
     */
    public void clear();
    /**
     * @return false when the channel is disabled or full
     */
    public boolean send(Object packet);
    /**
     * @return the oldest packet once it has been in the channel for the latency, else null
     */
    public Object receive();
}
