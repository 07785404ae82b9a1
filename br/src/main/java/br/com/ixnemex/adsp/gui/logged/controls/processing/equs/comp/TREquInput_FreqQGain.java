/*
 * Adds Q and gain spinners, each with its own label, in a row to the right of the base strip's
 * frequency input. Q edits reach the filter in hundredths. Gain text passes through
 * requestValidateNewText, which forces a sign, rounds, and clamps to the global gain limits. Tab
 * cycles through frequency, Q and gain, and the enable toggle switches both extra inputs.
 */
package br.com.ixnemex.adsp.gui.logged.controls.processing.equs.comp;

import br.com.ixnemex.adsp.config.ADSPConfig;
import br.com.ixnemex.adsp.config.NewLang;
import br.com.ixnemex.adsp.gui.logged.controls.processing.equs.TREqu;
import br.com.ixnemex.adsp.gui.logged.panels.panel_users.profiles.TPermission;

import java.awt.Graphics2D;

import resources.Images;

import x.gui.components.controls.TXRInputSpinner;
import x.gui.components.string.TXRStringRenderer;

public class TREquInput_FreqQGain extends TREquInput {

	@Override
	public String toString() {
		return "EquInput";
	}

	private final TXRInputSpinner _qInput;
	private final TXRStringRenderer _qStr;
	private final TXRInputSpinner _gainInput;
	private final TXRStringRenderer _gainStr;

	public TREquInput_FreqQGain(TREqu equ_) {
		super(equ_);
		var distance = 130;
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
						// Q is stored in hundredths and rounded, so 1.259 becomes 126.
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
						// Tab from Q moves on to gain.
						_gainInput.enter();
					}
				});
		_qStr = new TXRStringRenderer(-1, -1, _qInput.getWidth() - _qInput.getButtonWidth(), 25,
				NewLang.EQU_Q.getValue(), _config.getFonts().WHITE_PLAIN12_CENTERED);

		internalAddChild(
				_gainInput = new TXRInputSpinner(-1, -1, Images.INPUT_115x36, Images.EQU_SPINNERUP2,
						Images.EQU_SPINNERDOWN, "+10", _config.getFonts().WHITE_PLAIN12_CENTERED) {
					{
						setSelectAllOnClickCount(1);
					}

					@Override
					public boolean hasPermission() {
						return _loggedPanel.hasPermissions(TPermission.PROCESSING_EDIT) && isOperational();
					}

					@Override
					protected void actionPerformed() {
						getEqu().setGain(getDouble());
						selectAll(true);
					}

					@Override
					protected void increase() {
						// The arrows step the stored gain by 0.1.
						getEqu().setGain(getEqu().getGain() + 0.1);
						selectAll(true);
					}

					@Override
					protected void decrease() {
						getEqu().setGain(getEqu().getGain() - 0.1);
						selectAll(true);
					}

					@Override
					protected void doOnTab() {
						getFrequencyInput().enter();
					}

					// a gain without an explicit '+' is treated as negative; result is rounded to one decimal
					@Override
					public String requestValidateNewText(String text_, String previous_) {
						// Every '-' is removed, so the sign depends only on whether a '+' is
						// present. For example, '+3,46' becomes '+3.46', rounds to 3.5 and is
						// capped at GLOBAL_MAX_GAIN, while '2,34' rounds to 2.3 and becomes -2.3.
						text_ = text_.toLowerCase().replace(",", ".").replaceAll(" ", "").replace("-", "").trim();
						try {
							double d = Math.abs(Double.parseDouble(text_.trim()));
							d = Math.round(d * 10d) / 10d;
							if (text_.contains("+")) {
								d = Math.min(d, ADSPConfig.GLOBAL_MAX_GAIN);
							} else {
								if (d != 0) {
									d = -d;
								}
							}

							// The '+' is written only for positive results, and every result is
							// floored at GLOBAL_MIN_GAIN; unparsable text gives back the previous
							// text.
							return (text_.contains("+") && d > 0 ? "+" : "") + Math.max(d, ADSPConfig.GLOBAL_MIN_GAIN);
						} catch (NumberFormatException ex) {
							return previous_;
						}
					}
				});

		_gainStr = new TXRStringRenderer(-1, -1, _gainInput.getWidth() - _gainInput.getButtonWidth(), 25,
				NewLang.EQU_GAIN_DB.getValue(), _config.getFonts().WHITE_PLAIN12_CENTERED);
	}

	@Override
	protected void resizeNeed() {
		super.resizeNeed();
		// Q goes to the right of the frequency input placed by super.resizeNeed, and gain goes to
		// the right of Q, so the order of these calls matters.
		_qInput.setPosition(super.getFrequencyInput().toRight(_distance), 25);
		_qStr.setPosition(_qInput.getLeft(), 0);
		_gainInput.setPosition(_qInput.toRight(_distance), 25);
		_gainStr.setPosition(_gainInput.getLeft(), 0);
	}

	@Override
	public final void updateValues() {
		getFrequencyInput().setText("" + getEqu().getFreq());
		_qInput.setText("" + getEqu().getQ());
		var gain = getEqu().getGain();
		// Builds a signed string for the validator. For example, 2.5 gives '+2.5' and stays 2.5;
		// -3.0 gives '--3.0', which is stripped and restored as -3.0; and 0 gives '-0.0', which
		// becomes 0.
		var textToValidate = ((gain > 0 ? "+" : "-") + gain);
		// Only the text is updated, because setGain is not called, so a refresh does not write
		// back to the filter.
		_gainInput.setText(_gainInput.requestValidateNewText(textToValidate, textToValidate));
	}

	@Override
	protected final void paint(Graphics2D g2d_) {
		super.paint(g2d_);
		_qStr.paint(g2d_);
		_gainStr.paint(g2d_);
	}

	@Override
	protected void doEnabledChange(boolean active) {
		_qStr.setEnabled(active);
		_qInput.setEnabled(active);

		_gainStr.setEnabled(active);
		_gainInput.setEnabled(active);
	}

	@Override
	protected void goNextAfterFrequency() {
		_qInput.enter();
	}

}
