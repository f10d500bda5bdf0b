package zalbenix.ui;

/**
 * Describes a thing that is a part of a zalbenix, that can be selected.
 */
public interface UIItem {

    public void setSelected(boolean selected);
    public boolean isSelected();
    /**
     * Takes the item out of the net; NodeUI ignores calls after the first.
     */
    public void remove();
}
