/*
 * Overlay that starts hidden and draws the GHOST image with a fixed add prompt and a target line
 * set by show(). GhostType records which kind of item the overlay is for. Each enum constant
 * carries one model slot. Callers pick the type with setType and read it back with getType.
 */
package br.com.ixnemex.adsp.gui.logged.panels.panel_work.ghost;

import br.com.ixnemex.adsp.config.ADSPConfig;
import br.com.ixnemex.adsp.config.NewLang;
import br.com.ixnemex.adsp.gui.dev.devices.model.TModel;

import java.awt.Graphics2D;

import resources.Images;

import x.gui.components.core.guiarea.TXRArea;
import x.gui.components.string.TXRStringRenderer;

public class TRGhost extends TXRArea {

	private final TXRStringRenderer _strClick;
	private final TXRStringRenderer _strTarget;
	private GhostType _ghostType;
	private int _ghostPositionLeft;
	private int _ghostPositionTop;
	@Override
	public String toString() {
		return "Ghost";
	}

	public TRGhost() {
		// Area size is taken from the image, so the text lines are centred across its width.
		super(10, 10, Images.GHOST.getWidth(), Images.GHOST.getHeight());

		// Starts hidden and marked to work on top; nothing is drawn until show() is called.
		setVisible(false);
		setWorkOnTop(true);
		moveToTop(false);

		final ADSPConfig config = ADSPConfig.getInstance();

		// Prompt line sits at y 15 and target line at y 35, each 20 pixels high.
		this._strClick = new TXRStringRenderer(0, 15, Images.GHOST.getWidth(), 20, NewLang.GHOST_CLICK_TO_ADD.getValue(), config.getFonts().WHITE_BOLD12_CENTERED);
		this._strTarget = new TXRStringRenderer(0, 35, Images.GHOST.getWidth(), 20, "", config.getFonts().WHITE_BOLD12_CENTERED);
	}

	public void setType(final GhostType ghostType_) {
		this._ghostType = ghostType_;

	}

	public GhostType getType() {
		return this._ghostType;
	}

	public int getGhostLeft() {
		return this._ghostPositionLeft;
	}

	public int getGhostTop() {
		return this._ghostPositionTop;
	}

	public void show(final String target) {
		// Text is set before the area is made visible, so the first frame already shows the new
		// target.
		this._strTarget.setText(target);
		setVisible(true);
	}

	public void hide() {
		setVisible(false);
	}

	@Override
	protected void paint(final Graphics2D g2d_) {
		g2d_.drawImage(Images.GHOST, 0, 0, null);
		this._strClick.paint(g2d_);
		this._strTarget.paint(g2d_);
	}

	public static enum GhostType {
		ghostForVolume, ghostForLineArray, ghostForMatrizM2, ghostForProcessing, ghostForMasterProcessing;

		/**
		 * Enum constants are single shared instances, so a model set on one constant is seen by
		 * every holder of that constant until replaced.
		 */
		private TModel _model;

		public void setModel(final TModel model_) {
			this._model = model_;
		}

		public final TModel getModel() {
			return this._model;
		}
	}

}
