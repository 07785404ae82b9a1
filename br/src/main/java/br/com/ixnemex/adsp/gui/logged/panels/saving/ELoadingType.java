/*
 * Defines three loading modes, each carrying a byte code from 0 to 2 that getType returns.
 */
package br.com.ixnemex.adsp.gui.logged.panels.saving;

public enum ELoadingType
{
    REFERENCE   ( 0 ),
    CONTINUE    ( 1 ),
    AS_IS       ( 2 ),
    ;

    private byte _configurationType;
    ELoadingType(
            final int configurationType_ )
    {
        _configurationType = ( byte ) configurationType_;
    }

    public byte getType()
    {
        return _configurationType;
    }
}
