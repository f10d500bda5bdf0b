package zalbenix;

import static org.junit.Assert.assertTrue;

import java.util.function.BooleanSupplier;

import zalbenix.model.Node;

/**
 * Test behavior that counts its runs, and the tests' wait for a condition.
 */
public class CountingBehavior implements NodeBehavior
{
    public volatile int runs;

    public void run(Node node) 
    {
        runs++;
    }

    // poll until the condition holds, failing after a generous bound...
    public static void waitFor(BooleanSupplier cond) throws InterruptedException
    {
        long end = System.currentTimeMillis() + 10000;
        while (!cond.getAsBoolean() && System.currentTimeMillis() < end) Thread.sleep(10);
        assertTrue(cond.getAsBoolean());
    }
}
