package x.gui.components.messages;

/**
 * return object. Consider success or failed, and message
 *
 */
public class TResultCode{
	/*****************************************************
	 **** STATIC SECTION
	 */
	/**
	 * All success in one key object.
	 */
	public static TResultCode SUCCESS = new TResultCode(true, "");

	/*****************************************************
	 **** MEMBER SECTION
	 */
	private boolean _isSuccess;
	private String _message;

	/**
	 * Convert result to string
	 */
	@Override public String toString(){
		// Success prints only TRUE. Failure appends the message, and a null message prints as
		// "null".
		return
				this._isSuccess 
				? "TRUE"
						: "FALSE: " + this._message;
	}

	/**
	 * Constructor
	 *
	 * @param isSuccess_ is this process is success or failed
	 * @param message_ message come from this process.
	 */
	public TResultCode(final boolean isSuccess_, final String message_){
		this._isSuccess = isSuccess_;
		this._message = message_;
	}

	/**
	 * True for the shared SUCCESS instance, whose message is empty.
	 */
	public boolean isSuccess(){
		return this._isSuccess;
	}

	public String getMessage(){
		return this._message;
	}
}
