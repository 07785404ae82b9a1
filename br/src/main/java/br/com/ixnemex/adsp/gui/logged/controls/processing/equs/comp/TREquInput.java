/*
 * Builds the editing strip for one equalizer filter: an enable toggle, a frequency spinner with a
 * label above it, and reset and exclude buttons that ask for confirmation before acting on the
 * wrapped TREqu. Every control here edits only when the user holds PROCESSING_EDIT and
 * isOperational returns true. Switching the toggle updates the shared controls and the filter,
 * then calls doEnabledChange so subclasses can switch their own inputs. Subclasses place extra
 * inputs to the right of the frequency in resizeNeed and paint their labels after super.paint.
 */
package br.com.ixnemex.adsp.gui.logged.controls.processing.equs.comp;

import br.com.ixnemex.adsp.ADSP;
import br.com.ixnemex.adsp.config.ADSPConfig;
import br.com.ixnemex.adsp.config.NewLang;
import br.com.ixnemex.adsp.gui.logged.TLoggedPanel;
import br.com.ixnemex.adsp.gui.logged.controls.processing.equs.TREqu;
import br.com.ixnemex.adsp.gui.logged.panels.panel_users.profiles.TPermission;

import java.awt.Graphics2D;

import resources.Images;

import x.gui.components.controls.TXRInputSpinner;
import x.gui.components.controls.buttons.TXEButtonType;
import x.gui.components.controls.buttons.TXRButton;
import x.gui.components.core.guiarea.TXRArea;
import x.gui.components.messages.TXRChooser;
import x.gui.components.string.TXRStringRenderer;

public abstract class TREquInput extends TXRArea {

	@Override
	public String toString() {
		return "EquInput";
	}

	private final TREqu _equ;
	private final TXRButton _enable;
	private final TXRInputSpinner _frequencyInput;
	private final TXRStringRenderer _frequencyStr;
	private final TXRButton _reset;
	private final TXRButton _exclude;
	protected final ADSPConfig _config;
	protected final TLoggedPanel _loggedPanel;
	/**
	 * Horizontal gap in pixels, used for the toggle's x and, through toRight, to space each input
	 * from the one on its left; subclasses reuse it for their own inputs.
	 */
	protected final int _distance = 130;

	public TREquInput(TREqu equ_) {
		// Bounds start unset (-1) and are set later by resizeNeed.
		super(-1, -1, -1, -1);
		_config = ADSPConfig.getInstance();
		_loggedPanel = ADSP.getInstance().getLoggedPanel();
		_equ = equ_;
		internalAddChild(_enable = new TXRButton(_distance, 15, NewLang.ENABLE.getValue(),
				_config.getFonts().WHITE_PLAIN12_CENTERED, Images.GREEN_ACTIVE, TXEButtonType.BOOLEAN) {

			@Override
			public boolean hasPermission() {
				return _loggedPanel.hasPermissions(TPermission.PROCESSING_EDIT) && isOperational();
			}

			@Override
			protected void actionPerformed() {
				var active = isActive();
				// Relabels the toggle and greys or restores the frequency input, its label and
				// reset, then pushes the state into the filter before the subclass hook runs;
				// exclude is not touched, so a disabled filter can still be excluded.
				setText(active ? NewLang.ENABLED.getValue() : NewLang.DISABLED.getValue());

				_frequencyStr.setEnabled(active);
				_frequencyInput.setEnabled(active);
				_reset.setEnabled(active);

				_equ.setEnabled(active);
				doEnabledChange(active);
			}
		});

		internalAddChild(_frequencyInput = new TXRInputSpinner(_enable.toRight(_distance), 25, Images.INPUT_115x36,
				Images.EQU_SPINNERUP2, Images.EQU_SPINNERDOWN, "10", _config.getFonts().WHITE_PLAIN12_CENTERED) {

			{
				setSelectAllOnClickCount(1);
			}

			@Override
			public boolean hasPermission() {
				return _loggedPanel.hasPermissions(TPermission.PROCESSING_EDIT) && isOperational();
			}

			@Override
			protected void actionPerformed() {
				try {
					// Checks only that the text parses, with a comma accepted as the decimal
					// point, so '1,5' passes as 1.5; text such as 'abc' throws, is ignored, and
					// the filter keeps its frequency.
					Double.parseDouble(_frequencyInput.getText().replace(",", ".").trim());
					_equ.setFrequency(getValue());
					selectAll(true);
				} catch (NumberFormatException ignore) {
				}
			}

			@Override
			protected void increase() {
				// The arrows step the filter's stored frequency by 1, not the text in the box.
				_equ.setFrequency(_equ.getFreq() + 1);
				selectAll(true);
			}

			@Override
			protected void decrease() {
				_equ.setFrequency(_equ.getFreq() - 1);
				selectAll(true);
			}

			@Override
			protected void doOnTab() {
				goNextAfterFrequency();
			}
		});

		// The label is not added as a child, so paint draws it explicitly; its width leaves out
		// the spinner buttons so the text centres over the entry field.
		_frequencyStr = new TXRStringRenderer(_frequencyInput.getLeft(), 0,
				_frequencyInput.getWidth() - _frequencyInput.getButtonWidth(), 25, NewLang.EQU_FREQUENCY_HZ.getValue(),
				_config.getFonts().WHITE_PLAIN12_CENTERED);

		internalAddChild(_reset = new TXRButton(-1, -1, NewLang.RESET.getValue(),
				_config.getFonts().WHITE_PLAIN12_CENTERED, Images.GREEN_ACTIVE, TXEButtonType.ACTION) {
			@Override
			public boolean hasPermission() {
				return _loggedPanel.hasPermissions(TPermission.PROCESSING_EDIT) && isOperational();
			}

			@Override
			protected void actionPerformed() {
				// The filter is reset only if the user answers yes.
				_loggedPanel.doConfirmRedYesNo(NewLang.EQU_RESETFILTER_QUESTION.getValue(), new TXRChooser() {
					@Override
					protected void onYes() {
						_equ.reset();
					}
				});
			}
		});

		internalAddChild(_exclude = new TXRButton(-1, -1, NewLang.EXCLUDE.getValue(),
				_config.getFonts().WHITE_PLAIN12_CENTERED, Images.GREEN_ACTIVE, TXEButtonType.ACTION) {
			@Override
			public boolean hasPermission() {
				return _loggedPanel.hasPermissions(TPermission.PROCESSING_EDIT) && isOperational();
			}

			@Override
			protected void actionPerformed() {
				_loggedPanel.doConfirmRedYesNo(NewLang.EQU_EXCLUDEFILTER_QUESTION.getValue(), new TXRChooser() {
					@Override
					protected void onYes() {
						_equ.delete();
					}
				});
			}
		});
	}

	public void afterCreate() {
		_enable.setActive(true);
	}

	public boolean isOperational() {
		// Every control's hasPermission calls this, so the working panel's check runs on each
		// permission test.
		return ADSP.getInstance().getLoggedPanel().getWorkingPanel().checkOperationalStateAndShowMessageIfError();
	}

	@Override
	protected void resizeNeed() {
		_enable.setPosition(_distance, 15);
		_frequencyInput.setPosition(_enable.toRight(_distance), 25);
		_frequencyStr.setPosition(_frequencyInput.getLeft(), 0);

		// Exclude sits 25 px from the right edge and reset 25 px to its left; both depend on the
		// current width.
		_exclude.setPosition(getWidth() - _exclude.getWidth() - 25, 15);
		_reset.setPosition(_exclude.getLeft() - 25 - _reset.getWidth(), 15);
	}

	public void updateValues() {
		_frequencyInput.setText("" + _equ.getFreq());
	}

	@Override
	protected void paint(Graphics2D g2d_) {
		// The background is filled first so that the label painted next lands on top of it.
		g2d_.setColor(_config.getColors().PROCESSING_WORKAREA_BACKGROUND);
		paintBackground(g2d_);
		_frequencyStr.paint(g2d_);
	}

	public final void setFilterEnabled(boolean enabled_) {
		// setActive is called only when the state differs, so applying the current state again
		// does nothing.
		if (_enable.isActive() != enabled_) {
			_enable.setActive(enabled_);
		}
	}

	public boolean isFilterEnabled() {
		return _enable.isActive();
	}

	protected abstract void doEnabledChange(boolean active_);

	protected abstract void goNextAfterFrequency();

	protected TXRInputSpinner getFrequencyInput() {
		return _frequencyInput;
	}

	protected TREqu getEqu() {
		return _equ;
	}

}
