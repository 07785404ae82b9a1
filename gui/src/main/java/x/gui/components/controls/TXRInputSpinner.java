/*
 * Combines a text input with an up button and a down button stacked in a column to its right, and
 * sends their events to abstract hooks that a subclass supplies: increase, decrease,
 * actionPerformed, doOnTab and hasPermission. When the input commits, its text goes through
 * requestValidateNewText, is stored as the backed-up value, and then the subclass action runs. On
 * focus entry the shown text can be reshaped by formatValueFocusIn. Enabled changes and focus
 * events on the area are passed down to the three children, and the value accessors read and write
 * the input as int, double or tenths.
 */
package x.gui.components.controls;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

import x.gui.components.controls.buttons.TXEButtonType;
import x.gui.components.controls.buttons.TXRButton;
import x.gui.components.core.events.gui.TXGuiEvent;
import x.gui.components.core.guiarea.TXRArea;
import x.gui.components.string.TXRFontPack;

/**
 * Implementando-se esse abstract, ganha-se uma entrada com spinner embutido. 
 *
 */
public abstract class TXRInputSpinner extends TXRArea {
	
	/**
	 * The only child holding the text; every text and value accessor below delegates to it.
	 */
	private final TXRInput _input;
	private final TXRButton _btnUp, _btnDown;
	
	/*
	 *Constructors.
	 *************************************************************************************************************** 
	 */
	@Override
	public String toString() {
		return "InputSpinner";
	}
	
	public TXRInputSpinner(
			int left_, 
			int top_, 
			BufferedImage input_,
			TXButtonPack up_,
			TXButtonPack down_,
			String text_,
			TXRFontPack fontPack_) {
		// Width is the input image plus the up-button image, and height is the input image only.
		// The down button sits below the up button, so both fit inside this height only when their
		// images together are no taller than the input.
		super(left_, top_, input_.getWidth()+up_.getWidth(), input_.getHeight());
		
		this.internalAddChild(_input = new TXRInput(0, 0, input_.getWidth(), input_.getHeight(), text_, fontPack_, input_) {
			@Override
			public boolean hasPermission() {
				return TXRInputSpinner.this.hasPermission();
			}
			@Override
			protected void actionPerformed() {
				// Commit path: validate the current text against the previous one, store the
				// result as the backup, then notify the subclass. Because of this order, a
				// subclass reading getBackup inside actionPerformed already sees the new value.
				final String text = this.validateNewText(this.getText());
				this.setBackupedValue(text);
				TXRInputSpinner.this.actionPerformed();
			}
			@Override
			protected void doOnTab() {
				TXRInputSpinner.this.doOnTab();
			}
			@Override
			protected boolean validateOnFocusLost() {
				return true;
			}
			@Override
			protected String validateNewText(String text_) {
				// Hands the spinner both the candidate text and the input's previous text; by
				// default requestValidateNewText returns the candidate unchanged.
				return TXRInputSpinner.this.requestValidateNewText(text_, this.getPrevious());
			}
			@Override
			protected void doOnFocusEntered() {
				final String text = this.getText();
				// Replaces the shown text with the focus-in format; with the default
				// formatValueFocusIn this writes the same text back.
				this.setText(TXRInputSpinner.this.formatValueFocusIn(text));
			}
		});
		
		// Placed at the input's right edge. ACTION buttons never toggle their active state on
		// click, but they run the action on every click.
		this.internalAddChild(_btnUp = new TXRButton(_input.toRight(0), 0, up_, TXEButtonType.ACTION) {
			@Override
			public boolean hasPermission() {
				return TXRInputSpinner.this.hasPermission();
			}
			@Override
			protected void actionPerformed() {
				TXRInputSpinner.this.increase();
			}
		});
		
		this.internalAddChild(_btnDown = new TXRButton(_input.toRight(0), _btnUp.toBottom(0), down_, TXEButtonType.ACTION) {
			@Override
			public boolean hasPermission() {
				return TXRInputSpinner.this.hasPermission();
			}
			@Override
			protected void actionPerformed() {
				TXRInputSpinner.this.decrease();
			}
		});
		
	}
	
	/**
	 * Use for format value on focus in in input. By default, this method dont format input.
	 * @param text_ value to format.
	 * @return value formatted.
	 */
	protected String formatValueFocusIn(String text_) {
		return text_;
	}
	
	
	/**
	 * Mantem apenas os digitos, um separador decimal e um sinal de menos inicial.
	 */
	protected String removeParams(String text_) {
		/*Separar os digitos, e remover o resto.*/
		final StringBuilder formattedText = new StringBuilder();
		boolean hasDecimalSeparator = false;
		boolean hasMinusSign = false;
		// Traced: "-1,2.3" gives "-1.23"; "a-3" gives "-3"; "3-" gives "3"; "-" gives "".
		for(int i = 0; i < text_.length(); i++) {
			char c = text_.charAt(i);
			if(Character.isDigit(c)) {
				formattedText.append(c);
				
			} else if(c == '.' || c == ',') {
				/*Permitir apenas um separador decimal.*/
				if(hasDecimalSeparator == false) {
					formattedText.append('.');
					hasDecimalSeparator = true;	
				}
				
			} else if(c == '-') {
				/*Permitir apenas um sinal de menos no comeco do numero.*/
				if(!hasMinusSign && formattedText.length() == 0) {
					formattedText.append(c);
					hasMinusSign = true;
				}
			}
			
		}
		/*
		 * Adaptar para nao tentar converter para double uma string sem digitos numericos.
		 */
		if(formattedText.toString().equals("-") == true
				|| formattedText.toString().equals(".") == true
					|| formattedText.toString().equals("-.") == true ) {
			// A sign or separator with no digit collapses to an empty string.
			formattedText.setLength(0);
			
		} else if(formattedText.indexOf(".") == 0) {
			// A leading separator gets a zero in front, so ".5" becomes "0.5".
			formattedText.insert(0, '0');
			
		} else if(formattedText.indexOf("-.") == 0) {
			// The zero goes after the sign, so "-.5" becomes "-0.5".
			formattedText.insert(1, '0');
		}	
		
		return formattedText.toString();
	}
	
	/**
	 * Consulted by the input and both buttons through their hasPermission overrides.
	 */
	protected abstract boolean hasPermission();
	
	public String requestValidateNewText(String text__, String previous_) {
		return text__;
	}
	
	public final int getButtonWidth() {
		return _btnUp.getWidth();		
	}
	public void enter() {
		_input.selectAll(true);
		_input.requestFocus();
	}
	public final void setSelectAllOnClickCount(int clickCount_) {
		_input.setSelectAllOnClickCount(clickCount_);
	}
	@Override
	protected void onGuiEvent(TXGuiEvent event_) {
		super.onGuiEvent(event_);
		switch (event_.getType()) {
		// Copies the area's enabled flag to all three children and then refreshes.
		case GUI_ENABLED_CHANGED:
			final boolean enabled = this.isEnabled();
			_input.setEnabled(enabled);
			_btnUp.setEnabled(enabled);
			_btnDown.setEnabled(enabled);
			this.update();
			break;
		case GUI_FOCUS_LOST:
		case GUI_FOCUS_NOT_LOST:
			// An edit that is still pending runs the spinner's own actionPerformed, not the
			// input's commit override, so no validation or backup update happens on this path.
			if(_input.isChanging() == true) {
				this.actionPerformed();
				this.update();
			}
			// The selection is cleared whether or not an edit was pending.
			this.selectAll(false);
			break;
		default:
		}
	}
	@Override
	final protected void paint(Graphics2D g2d_) {
	}
	protected abstract void doOnTab();
	public final void actionPerformedForced() {
		this.actionPerformed();
	}
	protected abstract void actionPerformed();
	protected abstract void increase();
	protected abstract void decrease();
	public final void selectAll(boolean selectAll_) {
		_input.selectAll(selectAll_);
	}
	public final String getText() {
		return _input.getText();
	}
	public final String getBackup() {
		return _input.getBackup();
	}
	/**
	 * Sets the text and the backup together so that both hold the same value.
	 */
	public final void setText(String text_) {
		_input.setText(text_);
		_input.setBackupedValue(text_);
	}
	public void setValue(int value_) {
		_input.setValue(value_);
	}
	public int getValue() {
		return _input.getInt();
	}
	public int getValueDec() {
		// Value in tenths, e.g. 2.5 gives 25.
		return (int) Math.round(_input.getDouble()*10);
	}
	/**
	 * Tenths back to a double, for example 25 becomes 2.5.
	 */
	public void setValueDec(int valueDec_) {
		_input.setValue(valueDec_/10.);
	}
	public final double getDouble() {
		return _input.getDouble();
	}

}
