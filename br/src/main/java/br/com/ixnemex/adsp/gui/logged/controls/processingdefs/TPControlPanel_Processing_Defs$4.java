package br.com.ixnemex.adsp.gui.logged.controls.processingdefs;

import br.com.ixnemex.adsp.config.NewLang;

import java.awt.Color;
import java.awt.Graphics2D;

import x.gui.components.controls.TXButtonPack;
import x.gui.components.controls.buttons.TXEButtonType;
import x.gui.components.controls.buttons.TXRButton;
import x.gui.components.core.events.gui.EEventType_GUI;
import x.gui.components.core.events.gui.TXGuiEvent;
import x.gui.components.string.TXRFontPack;

/**
 * Reset-all button. It starts hidden and disabled, so the owning panel must show and enable it.
 */
class TPControlPanel_Processing_Defs$4 extends TXRButton {
	final TPControlPanel_Processing_Defs panel;

	TPControlPanel_Processing_Defs$4(final TPControlPanel_Processing_Defs ref, final int left_,
		final int top_, final int width_, final int height_, final String receivedName_
		, final TXRFontPack fontPack_, final TXButtonPack buttonPack_, final TXEButtonType receivedPressState_) {
		super(left_, top_, width_, height_, receivedName_, fontPack_, buttonPack_, receivedPressState_);
		this.panel = ref;
		setVisible(false);
		setEnabled(false);
		setBorderColor(Color.black);
		setBackgroundColor(Color.darkGray);
		setDisabledColor(null);
	}

	@Override
	protected void onGuiEvent(final TXGuiEvent event_) {
		// Every event type, enable changes included, goes to the base handling.
		switch ((EEventType_GUI)event_.getType()) {
		case GUI_ENABLED_CHANGED:
			super.onGuiEvent(event_);
			break;
		default:
			super.onGuiEvent(event_);
			break;
		}
	}

	@Override
	protected void paint(final Graphics2D g2d_) {
		super.paint(g2d_);
	}

	/**
	 * Nothing is reset here. The factory-reset question is asked first, and the reset runs only on
	 * Yes.
	 */
	protected void actionPerformed() {
		panel
			.showConfirmYesNo(NewLang.RESET_ALL_FACTORY_QUESTION.getValue(), new TPControlPanel_Processing_Defs$4$1(this));
	}
}
