/*
 * Hidden-by-default overlay that draws the GHOST image with a single target line of text set
 * through show(). containsOnScreen reports that no screen point lies inside it.
 */
package br.com.ixnemex.adsp.gui.logged.panels.panel_work.ghost;

import br.com.ixnemex.adsp.config.ADSPConfig;

import java.awt.Graphics2D;

import resources.Images;

import x.gui.components.core.guiarea.TXRArea;
import x.gui.components.string.TXRStringRenderer;

public class TRGhostMessage extends TXRArea {

	private final TXRStringRenderer _strTarget;
	private boolean _useGridListener;
	private int _gridSize;

	@Override
	public String toString() {
		return "Ghost";
	}

	public TRGhostMessage(final boolean defaultUseGrid_, final int gridSize_) {
		// Area size comes from the GHOST image so the centred text spans its full width.
		super(10, 10, Images.GHOST.getWidth(), Images.GHOST.getHeight());

		setVisible(false);
		setWorkOnTop(true);
		moveToTop(false);

		final ADSPConfig config = ADSPConfig.getInstance();

		// Target line at y 35, 20 pixels high, centred across the image width.
		this._strTarget = new TXRStringRenderer(0, 35, Images.GHOST.getWidth(), 20, "", config.getFonts().WHITE_BOLD12_CENTERED);
	}

	@Override
	public boolean containsOnScreen(final int left_, final int top_) {
		// Returns false for every point, whatever the overlay's bounds or visibility.
		return false;
	}

	public void show(final String target) {
		// Text is set before the area is made visible.
		this._strTarget.setText(target);
		setVisible(true);
	}

	public void hide() {
		setVisible(false);
	}

	@Override
	protected void paint(final Graphics2D g2d_) {
		g2d_.drawImage(Images.GHOST, 0, 0, null);
		this._strTarget.paint(g2d_);
	}

}
