package zalbenix;

import zalbenix.model.Node;

/**
 * What a node does each time it runs. Implementations are loaded by class name and made with their
 * public no-argument constructor, one per node.
 */
public interface NodeBehavior
{
    public void run(Node node);
}
