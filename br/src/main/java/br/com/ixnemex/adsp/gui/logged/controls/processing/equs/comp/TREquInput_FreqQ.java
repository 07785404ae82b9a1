/*
 * Adds a Q spinner and label to the base filter strip, but only when the filter is a second-order
 * all-pass. For any other filter kind, _qInput and _qStr stay null, and every method that uses
 * them checks _showingQ first. Tab cycles from frequency to Q and back to frequency.
 */
package br.com.ixnemex.adsp.gui.logged.controls.processing.equs.comp;

import br.com.ixnemex.adsp.config.NewLang;
import br.com.ixnemex.adsp.gui.logged.controls.processing.EEquFactory;
import br.com.ixnemex.adsp.gui.logged.controls.processing.equs.TREqu;
import br.com.ixnemex.adsp.gui.logged.panels.panel_users.profiles.TPermission;

import java.awt.Graphics2D;

import resources.Images;

import x.gui.components.controls.TXRInputSpinner;
import x.gui.components.string.TXRStringRenderer;

public class TREquInput_FreqQ extends TREquInput {

	@Override
	public String toString() {
		return "EquInput";
	}

	private TXRInputSpinner _qInput;
	private TXRStringRenderer _qStr;
	/**
	 * Set once at construction; it guards every use of the optional Q controls.
	 */
	private boolean _showingQ;

	public TREquInput_FreqQ(TREqu equ_) {
		super(equ_);
		var distance = 130;
		// only the second-order all-pass filter exposes a Q input
		_showingQ = equ_.getEquFactory() == EEquFactory.ALLPASS2;
		if (_showingQ) {
			internalAddChild(
					_qInput = new TXRInputSpinner(-1, -1, Images.INPUT_115x36, Images.EQU_SPINNERUP2,
							Images.EQU_SPINNERDOWN, "10", _config.getFonts().WHITE_PLAIN12_CENTERED) {
						{
							setSelectAllOnClickCount(1);
						}

						@Override
						public boolean hasPermission() {
							return _loggedPanel.hasPermissions(TPermission.PROCESSING_EDIT) && isOperational();
						}

						@Override
						protected void actionPerformed() {
							// Q is stored in hundredths and is rounded to the nearest, so 0.707
							// becomes 71.
							getEqu().setQCent((int) Math.round(getDouble() * 100));
							selectAll(true);
						}

						@Override
						protected void increase() {
							// The arrows step Q by 10 hundredths, which is 0.1.
							getEqu().setQCent(getEqu().getQCent() + 10);
							selectAll(true);
						}

						@Override
						protected void decrease() {
							getEqu().setQCent(getEqu().getQCent() - 10);
							selectAll(true);
						}

						@Override
						protected void doOnTab() {
							// Tab from Q returns to frequency, which closes the frequency–Q cycle.
							getFrequencyInput().enter();
						}
					});
			_qStr = new TXRStringRenderer(-1, -1, _qInput.getWidth() - _qInput.getButtonWidth(), 25,
					NewLang.EQU_Q.getValue(), _config.getFonts().WHITE_PLAIN12_CENTERED);
		}
	}

	@Override
	protected void resizeNeed() {
		super.resizeNeed();
		if (_showingQ) {
			// Placed to the right of the frequency input that super.resizeNeed has already
			// positioned.
			_qInput.setPosition(super.getFrequencyInput().toRight(_distance), 25);
			_qStr.setPosition(_qInput.getLeft(), 0);
		}
	}

	@Override
	public final void updateValues() {
		getFrequencyInput().setText("" + getEqu().getFreq());
		if (_showingQ) {
			// Shows the value from getQ, while edits from this field go through setQCent.
			_qInput.setText("" + getEqu().getQ());
		}
	}

	@Override
	protected final void paint(Graphics2D g2d_) {
		super.paint(g2d_);
		if (_showingQ) {
			_qStr.paint(g2d_);
		}
	}

	@Override
	protected void doEnabledChange(boolean active) {
		if (_showingQ) {
			// Called by the base class after it switches its own controls, so Q follows the enable
			// toggle.
			_qStr.setEnabled(active);
			_qInput.setEnabled(active);
		}
	}

	@Override
	protected void goNextAfterFrequency() {
		if (_showingQ) {
			// With no Q input, Tab from frequency moves nowhere.
			_qInput.enter();
		}
	}

}
