package br.com.lannozo.zlib.data.changeable;

import java.util.Arrays;

public class TXByteArray extends TAChangeable<byte[]> {

	public TXByteArray(byte[] initialValue_) {
		super(initialValue_);
	}

	/**
	 * Compares contents, so a new array holding the same bytes is no change, and null against null
	 * is no change either.
	 */
	@Override
	protected synchronized boolean isDifferent(byte[] value_){
		return (!Arrays.equals(value_, _currentValue));
	}
	
	/**
	 * Default toString implementation to TXByteArray class.<br/>
	 * toString is provided with the current field value and a flag indication to changed value without being saved.
	 */
	@Override
	public synchronized String toString(){
		// Prints the array contents instead of the array identity.
		return Arrays.toString(_currentValue)+(isChanged() ? " ***" : "");
	}
}
