/*
 * Draws a soft drop shadow around a message box and centers the pair in the parent area.
 * setMessageBox must run first: it attaches the box as a child, copies its size, shadow size and
 * color, and sets the ready flag that resizeNeed waits for. resizeNeed sizes this area to the box
 * plus a shadow margin on every side, centers it, and rebuilds the paints. internalCheckGUI builds
 * a solid core, four linear edge gradients and four radial corner gradients, all fading to
 * transparent, and paint only fills what it built. Visibility changes are passed on to the box.
 */
package x.gui.components.messages;

import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics2D;
import java.awt.MultipleGradientPaint;
import java.awt.RadialGradientPaint;
import java.awt.RenderingHints;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

import x.gui.components.core.events.gui.TXGuiEvent;
import x.gui.components.core.guiarea.TXRArea;

class TXRMessageShadow extends TXRArea {
	
	private GradientPaint _shadowLeftGP;
	private Rectangle2D.Double _shadowLeftR;
	
	private GradientPaint _shadowRightGP;
	private Rectangle2D.Double _shadowRightR;
	
	private GradientPaint _shadowTopGP;
	private Rectangle2D.Double _shadowTopRect;
	
	private GradientPaint _shadowBottomGP;
	private Rectangle2D.Double _shadowBottomRect;
	
	private RadialGradientPaint _shadowTopLeftGP;
	private Rectangle2D.Double _shadowTopLeftRect;
	
	private RadialGradientPaint _shadowTopRightGP;
	private Rectangle2D.Double _shadowTopRightRect;
	
	private RadialGradientPaint _shadowBottomLeftGP;
	private Rectangle2D.Double _shadowBottomLeftRect;
	
	private RadialGradientPaint _shadowBottomRightGP;
	private Rectangle2D.Double _shadowBottomRightRect;
	
	private boolean _useShadow = false;
	private Color _startColor;
	private Color _endColor;
	
	private int _boxWidth;
	private int _boxHeight;
	
	/**
	 * Default margin; setMessageBox replaces it with the box's configured shadow size.
	 */
	private int _shadowSize = 10;
	private Rectangle2D _shadow;
	/**
	 * Set only at the end of setMessageBox, so resizeNeed cannot compute bounds from a zero box
	 * size before a box is attached.
	 */
	private boolean isReady;
	
	private TXRMessageShadowBox _shadowBox;
	
	/**
	 * Starts with zero bounds; the real bounds come from resizeNeed.
	 */
	public TXRMessageShadow(){
		super(0,0,0,0);
	}

	@Override
	public String toString() {
		return "Shadow";
	}

	protected final void setShadow(boolean useShadow_){
		_useShadow = useShadow_;
	}
	/**
	 * A null color turns the shadow off. Otherwise the color is kept at alpha 200 for the inner
	 * edge and alpha 0 for the outer edge, and the shadow is on only when the size is positive.
	 * For example, opaque black becomes black at 200 fading to fully transparent black.
	 */
	protected final void setShadowColor(Color shadowColor_){
		if(shadowColor_ == null){
			_useShadow = false;
			_startColor = null;
			_endColor = null;
		} else {
			_startColor = new Color(shadowColor_.getRed(), shadowColor_.getGreen(), shadowColor_.getBlue(), 200);
			_endColor = new Color(shadowColor_.getRed(), shadowColor_.getGreen(), shadowColor_.getBlue(), 0);
			_useShadow = (_shadowSize > 0);
		}
		internalCheckGUI();
	}
	
	@Override
	protected void resizeNeed() {
		TXRArea parent = getParent();
		if(parent == null || !isReady){
			return;
		}
		
		int w = _boxWidth + 2 * _shadowSize;
		int h = _boxHeight + 2 * _shadowSize;
		int l = (parent.getWidth() - w) / 2;
		int t = (parent.getHeight() - h) / 2;
		
		setBounds(l, t, w, h);
		
		internalCheckGUI();
	}
	
	/**
	 * When the shadow is off, nothing is rebuilt and the old paints are left in place. The core
	 * rectangle is the bounds inset by s on every side, so it matches the box area.
	 */
	private void internalCheckGUI(){
		if (_useShadow) {
			int s = _shadowSize;
			_shadow = new Rectangle2D.Double(s, s, getWidth() - 2 * s, getHeight() - 2 * s);
			double x0 = _shadow.getMinX();
			double y0 = _shadow.getMinY();
			double x1 = _shadow.getMaxX();
			double y1 = _shadow.getMaxY();
			double w = _shadow.getWidth();
			double h = _shadow.getHeight();
			
			// Each edge gradient runs from the core edge outward over s pixels. Each strip spans
			// only the core's length, leaving the corners to the radial paints.
			_shadowLeftGP = new GradientPaint(
					new Point2D.Double(x0, y0), _startColor, new Point2D.Double(x0 - s, y0), _endColor);
			_shadowLeftR = new Rectangle2D.Double(x0 - s, y0, s, h);
			
			_shadowRightGP = new GradientPaint(
					new Point2D.Double(x1, y0), _startColor, new Point2D.Double(x1 + s, y0), _endColor);
			_shadowRightR = new Rectangle2D.Double(x1, y0, s, h);
			
			_shadowTopGP = new GradientPaint(
					new Point2D.Double(x0, y0), _startColor, new Point2D.Double(x0, y0 - s), _endColor);
			_shadowTopRect = new Rectangle2D.Double(x0, y0 - s, w, s);
			
			_shadowBottomGP = new GradientPaint(
					new Point2D.Double(x0, y1), _startColor, new Point2D.Double(x0, y1 + s), _endColor);
			_shadowBottomRect = new Rectangle2D.Double(x0, y1, w, s);
			
			// Each corner gradient is centered on a core corner with radius s (a 2s square). Only
			// the outer s-by-s quadrant is filled, which gives a quarter-circle fade that joins
			// the two adjacent edge strips.
			float[] fractions = new float[] { 0.0f, 1.0f };
			Color[] colors = new Color[] { _startColor, _endColor };
			Rectangle2D.Double radialRect = new Rectangle2D.Double(x0 - s, y0 - s, s + s, s + s);
			_shadowTopLeftGP = new RadialGradientPaint(radialRect, fractions, colors, MultipleGradientPaint.CycleMethod.NO_CYCLE);
			_shadowTopLeftRect = new Rectangle2D.Double(x0 - s, y0 - s, s, s);
			
			radialRect = new Rectangle2D.Double(x1 - s, y0 - s, s + s, s + s);
			_shadowTopRightGP = new RadialGradientPaint(radialRect, fractions, colors, MultipleGradientPaint.CycleMethod.NO_CYCLE);
			_shadowTopRightRect = new Rectangle2D.Double(x1, y0 - s, s, s);
			
			radialRect = new Rectangle2D.Double(x0 - s, y1 - s, s + s, s + s);
			_shadowBottomLeftGP = new RadialGradientPaint(radialRect, fractions, colors, MultipleGradientPaint.CycleMethod.NO_CYCLE);
			_shadowBottomLeftRect = new Rectangle2D.Double(x0 - s, y1, s, s);
			
			radialRect = new Rectangle2D.Double(x1 - s, y1 - s, s + s, s + s);
			_shadowBottomRightGP = new RadialGradientPaint(radialRect, fractions, colors, MultipleGradientPaint.CycleMethod.NO_CYCLE);
			_shadowBottomRightRect = new Rectangle2D.Double(x1, y1, s, s);
		}
	}

	@Override
	protected void onGuiEvent(TXGuiEvent event_) {
		switch (event_.getType()) {
		case GUI_VISIBILITY_CHANGED:
			if (_shadowBox == null) {
				break;
			}
			if (isVisible()) {
				internalCheckGUI();
			}
			_shadowBox.setVisible(isVisible());
			break;
		default:
			break;
		}
	}
	@Override
	protected void paint(Graphics2D g2d_){
		g2d_.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		if(_useShadow){
			g2d_.setPaint(_shadowLeftGP);
			g2d_.fill(_shadowLeftR);
			
			g2d_.setPaint(_shadowRightGP);
			g2d_.fill(_shadowRightR);
			
			g2d_.setPaint(_shadowTopGP);
			g2d_.fill(_shadowTopRect);
			
			g2d_.setPaint(_shadowBottomGP);
			g2d_.fill(_shadowBottomRect);
			
			g2d_.setPaint(_shadowTopLeftGP);
			g2d_.fill(_shadowTopLeftRect);
			
			g2d_.setPaint(_shadowTopRightGP);
			g2d_.fill(_shadowTopRightRect);
			
			g2d_.setPaint(_shadowBottomLeftGP);
			g2d_.fill(_shadowBottomLeftRect);
			
			g2d_.setPaint(_shadowBottomRightGP);
			g2d_.fill(_shadowBottomRightRect);
			
			// The core uses the same alpha-200 color as the inner end of every gradient, so there
			// is no seam.
			g2d_.setColor(_startColor);
			g2d_.fill(_shadow);
		}
	}

	/**
	 * The shadow size is copied before setShadowColor because the on/off test there reads it. The
	 * box sits at (s, s), the same inset as the core rectangle.
	 */
	void setMessageBox(TXRMessageShadowBox shadowBox_) {
		_shadowBox = shadowBox_;
		addChild(shadowBox_);
		shadowBox_.setPosition(shadowBox_.getShadowSize(), shadowBox_.getShadowSize());
		_boxWidth = shadowBox_.getWidth();
		_boxHeight = shadowBox_.getHeight();
		_shadowSize = shadowBox_.getShadowSize();
		setShadowColor(shadowBox_.getShadowColor());
		isReady = true;
	}
	TXRMessageShadowBox getMessageBox() {
		return _shadowBox;
	}

	/**
	 * Assumes setMessageBox has already run.
	 */
	void setBoxBorderColor(Color boxBorderColor_) {
		_shadowBox.setBorderColor(boxBorderColor_);
	}

	/**
	 * Chooses a box size so that box plus margins fills the parent. With an 800x600 parent and
	 * s=10, the box becomes 780x580 and resizeNeed then gives bounds (0,0,800,600). Only the
	 * stored size changes; the box child is not resized here. Without a parent nothing happens.
	 */
	void setFullScreen() {
		TXRArea parent = getParent();
		if(parent == null){
			return;
		}
		_boxWidth = parent.getWidth() - 2 * _shadowSize;
		_boxHeight = parent.getHeight() - 2 * _shadowSize;
		resizeNeed();
	}
}
