// Stand-in for the remote FIR tool's interface library (dsp.*), which its maker ships and no registry serves.
package dsp.configuration;

/**
 * A device group, known to both sides by id and by display name.
 */
public class Group {

    private final int id;
    private String displayName;

    public Group(int id_, String displayName_) {
        id = id_;
        displayName = displayName_;
    }

    public int getId() {
        return id;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName_) {
        displayName = displayName_;
    }
}
