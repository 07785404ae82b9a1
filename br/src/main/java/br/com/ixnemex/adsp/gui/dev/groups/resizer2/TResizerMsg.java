/*
 * A dialog with a title, a text field and confirm and cancel buttons in which the user types a new
 * size. Input is normalized to lower case, with commas turned into semicolons and asterisks into
 * x. onChanged then parses it, sending "AxB" to setSizeSimple and a semicolon list to
 * setSizeMulti. Confirming or pressing the field's action runs onChanged, while cancelling only
 * closes. checkGUI redoes the layout on resize and when the dialog becomes visible.
 */
package br.com.ixnemex.adsp.gui.dev.groups.resizer2;

import br.com.ixnemex.adsp.config.ADSPConfig;
import br.com.ixnemex.adsp.config.NewLang;
import br.com.ixnemex.adsp.gui.logged.TLoggedPanel;
import br.com.lannozo.zlib.logger.TXLogFAKE;

import resources.Images;

import x.gui.components.controls.TXRInput;
import x.gui.components.controls.buttons.TXEButtonType;
import x.gui.components.controls.buttons.TXRButton;
import x.gui.components.core.events.gui.EEventType_GUI;
import x.gui.components.core.events.gui.TXGuiEvent;
import x.gui.components.messages.TXRDialogConfig;
import x.gui.components.messages.TXRMessageShadowBox;
import x.gui.components.title.TXRTitleMain;

public abstract class TResizerMsg extends TXRMessageShadowBox<TLoggedPanel> {
	
	private static final int _headerHeight = 35;
	private static final int _buttonsArea = 50;
        
        private final ADSPConfig _config = ADSPConfig.getInstance();
	
        /**
         * Set as the constructor's last step; until then the buttons and input are null, so
         * checkGUI must do nothing.
         */
        private final boolean _constructed;
	private final TXRButton _confirm;
	private final TXRButton _cancel;
	private final TXRInput _input;
	
	public static final int STRING_LEFT = 10;
	
	@Override
	protected boolean isConstructed() {
		return _constructed;
	}

	@Override
	protected void resizeNeed() {
		super.resizeNeed();
		checkGUI();
	}

	/**
	 * Centers the input five pixels below the title and places the buttons side by side, four
	 * pixels apart around the horizontal center and five pixels above the bottom edge.
	 */
	private void checkGUI() { 
		if (isConstructed()) {
			_input.setPosition((getWidth() - _input.getWidth()) / 2, getTitleMain().toBottom(5));
			
			int center = getWidth() / 2;
			int divisor = 5;
			
			_confirm.setPosition(center - 2 - _cancel.getWidth(), getHeight() - divisor - _confirm.getHeight());
			_cancel.setPosition(center + 2, getHeight() - divisor - _confirm.getHeight());
		}
	}

	public TResizerMsg(TLoggedPanel loggedPanel_, TXRDialogConfig dialog_) {
		super(loggedPanel_, 0, 0, 324, 120, dialog_);
		
		setTitle(new TXRTitleMain(3, 3, -1, dialog_.getTitleBackgroundImage().getHeight(), NewLang.RESIZER, dialog_.getTitleFont(), dialog_.getTitleBackgroundImage(), dialog_.getTitleBorderColor(), true, null) {
			@Override
			protected void onTitleChanged() {
				//	Do Nothing
			}
		});
		
		internalAddChild(_confirm = new TXRButton(-1, -1, Images.DIALOG_BUTTONS.getWidth(), Images.DIALOG_BUTTONS.getHeight(), NewLang.DO_CONFIRM, _config.getFonts().WHITE_PLAIN12_CENTERED, Images.DIALOG_BUTTONS, TXEButtonType.ACTION) {
			@Override
			protected void actionPerformed() {
				TResizerMsg.this.confirm();
			}
		});
		
		internalAddChild(_cancel = new TXRButton(-1, -1, Images.DIALOG_BUTTONS.getWidth(), Images.DIALOG_BUTTONS.getHeight(), NewLang.DO_CANCEL, _config.getFonts().WHITE_PLAIN12_CENTERED, Images.DIALOG_BUTTONS, TXEButtonType.ACTION) {
			@Override
			protected void actionPerformed() {
				TResizerMsg.this.cancel();
				TResizerMsg.this.close();
			}
		});
		
		// Starts with "1x16", which onChanged reads as one by sixteen.
		_input = new TXRInput(2, 2, 118, 22, "1x16", _config.getFonts().WHITE_BOLD20_CENTERED, Images.INPUT_SMALL) {

			@Override
			protected void actionPerformed() {
				// Normalizes before storing the backup value, then applies the size and ends
				// editing.
				String text = validateNewText(getText());
				
				setBackupedValue(text);
				TResizerMsg.this.onChanged();
				doOnFocusLost();
			}

                        @Override
			protected boolean validateOnFocusLost() {
				return isChanging();
			}

			@Override
			protected String validateNewText(String text_) {
				// Example: "2*3" becomes "2x3", "1,2,3" becomes "1;2;3" and "4X5" becomes "4x5".
				return text_.toLowerCase().replaceAll(",", ";").replaceAll("\\*", "x");
			}			
		}; 
		
		internalAddChild(_input);
				
		_constructed = true;
	}

	@Override
	public void close() {
		super.close();
	}

	protected void setMessage(String message_) {
		
	}
	
	@Override
	protected void onGuiEvent(TXGuiEvent event_) {
		super.onGuiEvent(event_);
		
		switch (event_.getType()) {
			case GUI_VISIBILITY_CHANGED:
				// Layout is redone each time the dialog becomes visible after construction.
				if (_constructed && isVisible())
					checkGUI();
				break;
		}
	}
	
	protected abstract void setSizeSimple(int first_, int second_);
	
	protected abstract void setSizeMulti(int[] values_);

	public void confirm() {
		TXLogFAKE.println("Execute resize");
		// The dialog is closed first and the size callback runs afterwards.
		close();
		onChanged();
	}
	
	private void cancel() {
		close();
	}

	protected void onChanged() {
		String text = _input.getText();
		
		// An "x" anywhere takes precedence over semicolons.
		if (text.contains("x")) {
			String[] values = text.split("x");
			
			// Only exactly two numeric parts are used. "3x" splits to one part, since trailing empty
			// parts are dropped, and "2x3x4" to three, so both are ignored, as are "2xa" and "2x3;4".
			if (values.length == 2) {
				try {
					setSizeSimple(Integer.parseInt(values[0].trim()), Integer.parseInt(values[1].trim()));
				} catch (NumberFormatException ex) {
					// size unchanged
				}
			}
		} else if (text.contains(";")) {
			String[] values = text.trim().split(";");
			// Each part defaults to 1 when empty or not a number: "2;;a;5" gives [2, 1, 1, 5];
			// split drops trailing empty parts, so "2;3;" gives [2, 3], while ";3" gives [1, 3].
			int[] valueInt = new int[values.length];
			for (int i = 0; i < values.length; i++) {
				if (!values[i].isEmpty()) {
					try {
						valueInt[i] = Integer.parseInt(values[i].trim());
					} catch (NumberFormatException ex) {
						valueInt[i] = 1;
					}
				} else {
					valueInt[i] = 1;					
				}
			}
			setSizeMulti(valueInt);
		}
		
		// Text with neither "x" nor ";" reaches here without any size callback.
		TXLogFAKE.println("On changed");
	}

	public void setInput(String string_) {
		_input.setText(string_);
	}

}
