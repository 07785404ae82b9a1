/*
 * Shows an empty placeholder module: a panel with a 30-pixel title bar that spans its full width
 * and carries the given text. The title, background and border use the dark colors from the shared
 * configuration.
 */
package br.com.ixnemex.adsp.gui.logged.controls.processing;

import br.com.ixnemex.adsp.config.ADSPConfig;

import java.awt.Graphics2D;

import x.gui.components.core.guiarea.TXRArea;
import x.gui.components.title.TXRTitleSimple;

public class FakeModule extends TXRArea {
	private final TXRTitleSimple _title;

	public FakeModule( int left_, int top_, int width_, int height_,
			String title ) {
		super(left_, top_, width_, height_);
		
		ADSPConfig config = ADSPConfig.getInstance();
		
		internalAddChild( _title = new TXRTitleSimple(0, 0, this.getWidth(), 30, title,
				config.getFonts().WHITE_PLAIN12_CENTERED, config.getColors().APP_BACKGROUND_DARK1, 
				config.getColors().APP_BORDER_DARK, true) );

		setBackground( config.getColors().APP_BACKGROUND_DARK1 );
		setBorderColor( config.getColors().APP_BORDER_DARK );
	}


	/**
	 * Fills only the background and a border; the title bar is a child added in the constructor
	 * and is not drawn here.
	 */
	protected void paint(Graphics2D g2d_) {
		paintBackground(g2d_);
		paintBorder(g2d_, 0, getBorderColor() );
	}
}
