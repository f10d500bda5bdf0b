package zalbenix.model;

/**
 * What a channel shows of its contents.
 */
public interface ChannelState
{
    public boolean isFull();
    /**
     * @return for each packet in the channel how far along it is, from 0 at the start to 1 at the end
     */
    public float[] getContentLocation();
}
