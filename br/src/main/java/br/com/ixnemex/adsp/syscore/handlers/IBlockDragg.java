/*
 * Contract for objects exposing a boolean flag that callers can read and set.
 */
package br.com.ixnemex.adsp.syscore.handlers;

public interface IBlockDragg {

    public boolean isBlockDragg();

    public void setBlockDragg( boolean blockDragg_ );

}
