package br.com.ixnemex.adsp.syscore.cmds;

public class TFullAddress {

	private final int _channel;
	private int 	  _address;
	private final boolean _isUser;

	/**
	 * Bits 8-13 give the channel and bits 0-7 the address; bit 14 marks defaults and higher bits are dropped. For example,
	 * 0x0A05 gives CH 10, ADDR 5.
	 */
	public TFullAddress(int addr_) {
		_channel = (addr_>>8) & 0x3F;
		_address = addr_& 0xFF;
		_isUser = (((addr_>>8) & 0x40) == 0);
	}

	@Override
	public String toString() {
		return "CH "+_channel+", ADDR "+_address;
	}
	public final String getAdress(String name) {
		boolean isUser = _isUser;
		return name+      (isUser ? "USER>" : "DEFS>")+"CH "+_channel+" ADDR "+_address+" ";
	}
	public final int getChannel(){return _channel;}
	public final int getAddress(){return _address;}
}
