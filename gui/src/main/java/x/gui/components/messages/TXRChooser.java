/*
 * Base for dialog choice handlers. doOnOptionChanged sends an option to its hook, where only onYes
 * must be implemented, and then calls afterOptionChanged; forceYes runs the yes path directly.
 */
package x.gui.components.messages;

public abstract class TXRChooser {

	public static enum Option2 {
		OPTION0_NONE,
		OPTION1_YES,
		OPTION2_NO,
		OPTION3_CANCEL,
		;
		public final boolean yes() { return this == Option2.OPTION1_YES; }
	}

	protected void doOnOptionChanged(final Option2 option_) {
		// A null option throws NullPointerException at the switch.
		switch (option_) {
		case OPTION0_NONE:		onNone();	afterOptionChanged(option_);	break;
		case OPTION1_YES:		onYes();	afterOptionChanged(option_);	break;
		case OPTION2_NO:		onNo();		afterOptionChanged(option_);	break;
		case OPTION3_CANCEL:	onCancel();	afterOptionChanged(option_);	break;
		}
	}
	protected void afterOptionChanged(Option2 option_) {
	}

	protected void onNone() { }
	public final void forceYes() { doOnOptionChanged(Option2.OPTION1_YES); }
	protected abstract void onYes();
	protected void onNo() { }
	protected void onCancel() { }
}
