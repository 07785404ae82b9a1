package br.com.ixnemex.adsp.syscore.endpoint;

/**
 * The endpoint type represents whether it exists in a real machine or not.
 * */
public enum EEndPointType {
    /** Type not determined yet; treated as not physical. */
    TemporaryFake_WeDontKnowYet { public boolean isPhysical() { return false; } },
    Physical{},
    Virtual{
    	@Override
    	public boolean isPhysical() {
    		return false;
    	}
    },

    DualMode{
    	@Override
    	public boolean isPhysical() {
    		return true;
    	}
    }
    ;
    /**
     * Returns an empty string for every constant, since none overrides it.
     */
    public String getIdentifyer() { return ""; }

    /**
     * Default for constants that do not override it, so Physical counts as physical. DualMode
     * overrides it with the same answer.
     */
    public boolean isPhysical() { return true; }
}
