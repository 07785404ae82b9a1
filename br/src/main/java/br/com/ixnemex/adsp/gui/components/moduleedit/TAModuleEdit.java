package br.com.ixnemex.adsp.gui.components.moduleedit;

import br.com.ixnemex.adsp.config.NewLang;

import java.awt.Color;

import x.gui.components.controls.TXRInput;
import x.gui.components.core.events.gui.EEventType_GUI;
import x.gui.components.core.events.gui.TXGuiEvent;
import x.gui.components.core.events.mouse.EEventType_MOUSE;
import x.gui.components.core.events.mouse.TXMouseEvent;
import x.gui.components.string.TXRString;

public abstract class TAModuleEdit extends ModuleEdit<Integer> {

	private final TXRInput _valueInput;
	private final TXRString _valueStr;
	/**
	 * Starts at -1, so a fresh edit shows "?" plus the unit, and setValueDec(-1) does nothing.
	 */
	private int _valueInt = -1;


	public TAModuleEdit(
		final int left_, final int top_, final int width_, final int height_,
		final String title_,
		final int editLeft_,
		final IFormatter formatter_,
		final String unit_) {
		super(left_, top_, width_, height_, title_, editLeft_, formatter_, unit_);
		internalAddChild(_valueStr = new TXRString(editLeft_, 0, getWidth() - editLeft_, height_, "?" + unit_, _config.getFonts().WHITE_PLAIN9_CENTERED) {
			@Override
			protected void onMouseEvent(final TXMouseEvent event_) {
				super.onMouseEvent(event_);
				switch (event_.getType()) {
					case MOUSE_CLICK:
						event_.setUsed(true);
						TAModuleEdit.this.enter();
						break;
					default:
						break;
				}
			}
		});
		_valueStr.setBackground(Color.blue);
		internalAddChild(_valueInput =
			new TXRInput(_valueStr.getLeft(), _valueStr.getTop(), _valueStr.getWidth(), _valueStr.getHeight(), "?", _config.getFonts().WHITE_PLAIN9_LEFT, null) {
				{
					setBackgroundColor(Color.blue);
					setVisible(false);
					setCursorColor(Color.black);
				}


				protected void actionPerformed() {
					TAModuleEdit.this.confirmed();
				}


				@Override
				protected void onGuiEvent(final TXGuiEvent event_) {
					super.onGuiEvent(event_);
					switch (event_.getType()) {
						case GUI_FOCUS_NOT_LOST:
							event_.setUsed(true);
							TAModuleEdit.this.cancelled();
							break;
						case GUI_FOCUS_LOST:
							event_.setUsed(true);
							TAModuleEdit.this.confirmed();
							break;
						default:
							break;
					}
				}


				protected void doOnEscape() {
					TAModuleEdit.this.cancelled();
				}


				@Override
				protected void doOnTab() {
					TAModuleEdit.this.doOnTab();
				}


				protected boolean validateOnFocusLost() {
					return false;
				}
			});
	}


	protected abstract void doOnTab();


	public void enter() {
		if (!_valueInput.isVisible()) {
			_valueStr.setVisible(false);
			_valueInput.setVisible(true);
			_valueInput.selectAll(true);
			_valueInput.requestFocus();
		}
	}


	@Override
	public final Integer getValueDec() {
		return _valueInt;
	}


	public final void setValueDec(final int value_) {
		// Acts only on a new value that validate accepts. The field is set before the formatter
		// calls, because they receive this edit rather than the number.
		if (value_ != _valueInt && validate(value_)) {
			_valueInt = value_;
			_valueStr.setText(_formatter.format(this) + NewLang.DEFAULTSTRING_SPACE + _unit);
			_valueInput.setText(_formatter.edit(this));
			onChanged();
		}
	}


	private void confirmed() {
		_valueInput.setVisible(false);
		try {
			// A NumberFormatException from the formatter keeps the old value, since passing the
			// current value back fails the change test in setValueDec.
			setValueDec(_formatter.parseValue(this, _valueInput.getText()));
		} catch (final NumberFormatException formatException) {
			setValueDec(getValueDec());
		}
		_valueStr.setVisible(true);
	}


	private void cancelled() {
		// The input text is reset from the stored value, so the next edit does not show the
		// abandoned text.
		_valueInput.setText(_formatter.edit(this));
		_valueInput.setVisible(false);
		setValueDec(_valueInt);
		_valueStr.setVisible(true);
	}


	protected abstract void onChanged();


	public boolean validate(final int value_) {
		return true;
	}

}
