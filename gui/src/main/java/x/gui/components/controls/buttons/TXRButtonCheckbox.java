/*
 * A button that draws its check image at a chosen point and size, not over the whole area, with a
 * single-line label to the right of it. The label is a child TXRStringSL, setText writes to that
 * label, and paint skips the parent's line renderers. setImagePoint recomputes where the image and
 * label go, and the constructor calls it once.
 */
package x.gui.components.controls.buttons;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

import x.gui.components.controls.TXButtonPack;
import x.gui.components.core.events.gui.TXGuiEvent;
import x.gui.components.string.TXRFontPack;
import x.gui.components.string.TXRStringSL;

/**
 * Botão com checkbox no início, seguido por um texto
 *
 */
public abstract class TXRButtonCheckbox extends TXRButton {
	
	private int _imgLeft;
	private final int _imgWidth;
	private final int _imgHeight;
	private final TXRStringSL _str;
	private int _imgTop;
	
	public TXRButtonCheckbox(int left_, int top_, 
			int width_, int height_, 
			String text_, 
			TXRFontPack fontPack_,
			TXButtonPack imagePack_, 
			TXEButtonType buttonType_) {
		// Without text the image is centred: width 100 and an image width of 20 give imgLeft 40.
		// With text it sits at the start, offset as from the top, leaving room for the label.
		this(left_, top_, width_, height_, text_, fontPack_, imagePack_, buttonType_, (text_ == null || text_.isEmpty()) ? (width_-imagePack_.getWidth())/2 : (height_-imagePack_.getHeight())/2, (height_-imagePack_.getHeight())/2);
		
	}
	public TXRButtonCheckbox(int left_, int top_, 
			int width_, int height_, 
			String text_, 
			TXRFontPack fontPack_,
			TXButtonPack imagePack_, 
			TXEButtonType buttonType_,
			int imgLeft_, int imgTop_) {
		// The parent also receives the text and builds line renderers from it, but this class's
		// paint never draws them.
		super(left_, top_, width_, height_, text_, fontPack_, imagePack_, buttonType_);
		_imgLeft = imgLeft_;
		_imgTop = imgTop_;
		_imgWidth = imagePack_.getWidth();
		_imgHeight = imagePack_.getHeight();
		// Built with bounds of -1 and given its real bounds by setImagePoint two lines below.
		this.internalAddChild(_str = new TXRStringSL(-1, -1, -1, -1, text_, fontPack_));
		this.setImagePoint(imgLeft_, imgTop_);
	}
	
	@Override
	protected void onGuiEvent(TXGuiEvent event_) {
		super.onGuiEvent(event_);
		switch (event_.getType()) {
		case GUI_ENABLED_CHANGED:
			// Keeps the label's enabled state in step with the button.
			_str.setEnabled(this.isEnabled());
			break;
		default:
		}
	}
	@Override
	public boolean setText(String text_) {
		_str.setText(text_);
		return true;
	}
	@Override
	protected void paint(Graphics2D g2d_) {
		BufferedImage img = this.getImagePainting();
		this.paintBackground(g2d_, this.getBackgroundColor());
		// Draws the current state's image at the stored point and at the image pack's own size.
		g2d_.drawImage(img, _imgLeft, _imgTop, _imgWidth, _imgHeight, null);
		if(this.showBorder() == true) {
			this.paintBorder(g2d_, this.getBorderColor());
		}
	}
	
	public final void setImagePoint(int imgLeft_, int imgTop_) {
		_imgLeft = imgLeft_;
		_imgTop = imgTop_;
		// The label starts after the image plus a gap equal to the left margin: imgLeft 5 and
		// image width 20 give x 30 and a width of getWidth()-31.
		int _strLeft = 2*_imgLeft + _imgWidth;
		_str.setBounds(_strLeft, 0, this.getWidth() - _strLeft-1, this.getHeight());
	}


}
