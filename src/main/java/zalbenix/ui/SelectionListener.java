package zalbenix.ui;

/**
 * This interface should be implemented by listeners to a Controller.
 */
public interface SelectionListener {

    /**
     * Notify listener that selection has changed.
     * @param source Object the thing that's been selected.
     */
    public void selectionChanged(Object source);

}
