/*
 * Box where the user types a zoom percentage. Enter parses the text as an integer, hands it to
 * changeZoomTo and shows the value that call returns. Text that is not an integer restores the
 * last shown zoom. setCurrentZoom lets outside code update the shown value without triggering a
 * change.
 */
package br.com.ixnemex.adsp.gui.logged.panels.panel_work;

import br.com.ixnemex.adsp.config.ADSPConfig;

import java.awt.Graphics2D;

import resources.Images;

import x.gui.components.controls.TXRInput;
import x.gui.components.core.guiarea.TXRArea;

public abstract class TWorkZoomBtnArea extends TXRArea {

	private final TXRInput _input;
	/**
	 * Last zoom put in the box, used to restore it when typed text is not a number.
	 */
	private int _shownZoom = 100;

	public TWorkZoomBtnArea() {
		super(-1, -1, 100, -1);
		final ADSPConfig _config = ADSPConfig.getInstance();
		this._input = new TXRInput(0, 0, Images.ZOOM_INPUT_100x19.getWidth(), Images.ZOOM_INPUT_100x19.getHeight(), "100", _config.getFonts().WHITE_PLAIN12_CENTERED, Images.ZOOM_INPUT_100x19) {
			@Override
			protected void actionPerformed() {
				String text = validateNewText(getText());
				final int typed;
				try {
					// Surrounding spaces are trimmed first, e.g. " 150 " parses as 150.
					typed = Integer.valueOf(text.trim()).intValue();
				} catch (final NumberFormatException e) {
					// Text that is not an integer brings back the zoom shown before and ends the
					// editing.
					setBackupedValue("" + _shownZoom);
					return;
				}
				setBackupedValue(text);
				// The box shows the zoom returned by the subclass rather than the typed value, and
				// that value becomes the new fallback.
				int zoom = TWorkZoomBtnArea.this.changeZoomTo(typed);
				_shownZoom = zoom;
				setText("" + zoom);
				doOnFocusLost();

			}

			@Override
			protected boolean validateOnFocusLost() {
				return isChanging();
			}

			@Override
			protected String validateNewText(final String text_) {
				return text_;
			}
		};

		this._input.setBorderColor(_config.getColors().APP_BORDER_DARK);
		this._input.setSelectAllOnClickCount(1);
		this._input.setCursorOn(false);

		internalAddChild(this._input);
	}

	@Override
	protected void paint(final Graphics2D g2d_) {}

	protected abstract int changeZoomTo(final int zoom_);

	void setCurrentZoom(final int zoom_) {
		// Keeps the fallback in step with the text so a later bad entry restores this value.
		_shownZoom = zoom_;
		this._input.setText("" + zoom_);
	}
}
