// Stand-in for the remote FIR tool's interface library (dsp.*), which its maker ships and no registry serves.
package dsp.service;

/**
 * What GetApplicationInfo tells the FIR tool about the program.
 */
public class ServerInfo {

    private String companyName;
    private String description;
    private String displayName;

    public ServerInfo() {
    }

    public void setCompanyName(String companyName_) {
        companyName = companyName_;
    }

    public void setDescription(String description_) {
        description = description_;
    }

    public String getDescription() {
        return description;
    }

    public void setDisplayName(String displayName_) {
        displayName = displayName_;
    }
}
