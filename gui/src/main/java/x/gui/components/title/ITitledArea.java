/*
 * Contract for areas with a title string, including a default comparison by that string.
 */
package x.gui.components.title;

/**
 * Represents a Title.
 *
 */
public interface ITitledArea {


    String getTitleStr();

    default int compareTitle(ITitledArea comp_) {
        // A null argument gives -1; otherwise the two titles are compared with String.compareTo.
        return comp_ == null ? -1 : this.getTitleStr().compareTo(comp_.getTitleStr());
    }

}
