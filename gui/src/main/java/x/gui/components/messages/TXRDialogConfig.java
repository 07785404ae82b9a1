/*
 * Holds the look of a message dialog: box background, border, corner radius, shadow and title
 * styling. The constructor routes every value through its setter, so the fade color is derived
 * from the shadow color there, just as on later changes. The constructor overwrites the field
 * defaults for background, border, radius and shadow size.
 */
package x.gui.components.messages;

import java.awt.Color;
import java.awt.image.BufferedImage;

import x.gui.components.string.TXRFontPack;

public class TXRDialogConfig{

	/**
	 * Background for message box.
	 */
	private Color _backgroundColor = Color.lightGray;
	private Color _borderColor = Color.darkGray;
	private int _radius = 10;
	/**
	 * Set only by setShadowColor, since this field has no setter of its own.
	 */
	private Color _fadeColor;
	private Color _shadowColor;
	private int _shadowSize = 20;

	private Color _titleBorderColor;
	private BufferedImage _titleBackgroundImage;
	private TXRFontPack _titleFont;
	private Color _titleBackgroundColor;

	/**
	 * Argument order differs from field order: the shadow color and size come before the radius,
	 * and titleColor_ sets the title background color.
	 */
	public TXRDialogConfig(final Color backgroundColor_, final Color borderColor_, final Color shadowColor_, final int shadowSize_, final int radius_, final Color titleColor_, final Color titleBorderColor_, final BufferedImage titleBackgroundImage_, final TXRFontPack titleFont_){
		this.setBackgroundColor(backgroundColor_);
		this.setBorderColor(borderColor_);
		this.setRadius(radius_);
		this.setShadowColor(shadowColor_);
		this.setShadowSize(shadowSize_);
		this.setTitleBackgroundColor(titleColor_);
		this.setTitleBorderColor(titleBorderColor_);
		this.setTitleBackgroundImage(titleBackgroundImage_);
		this.setTitleFont(titleFont_);
	}

	/**
	 * Background for message box.
	 */
	public final Color getBackgroundColor(){ return this._backgroundColor; }
	
	public final void setBackgroundColor(final Color backgroundColor__){ this._backgroundColor = backgroundColor__; }
	
	public final Color getBorderColor(){ return this._borderColor; }
	public final void setBorderColor(final Color borderColor_){ this._borderColor = borderColor_; }
	
	public final void setShadowColor(final Color shadowColor_) { 
		this._shadowColor = shadowColor_;
		// Keeps the shadow's RGB but forces alpha to 100 of 255, so red 200,0,0 becomes
		// 200,0,0,100; a null shadow gives gray 50,50,50 at the same alpha.
		this._fadeColor = (this._shadowColor == null) ? new Color(50, 50, 50, 100) : new Color(shadowColor_.getRed(), shadowColor_.getGreen(), shadowColor_.getBlue(), 100);
	}
	public final Color getShadowColor() { return this._shadowColor; }
	
	public final int getRadius(){ return this._radius; }
	public final void setRadius(final int radius_){ this._radius = radius_; }
	
	/**
	 * Fade color. this is always transparency color.
	 */
	public final Color getFadeColor(){ return this._fadeColor; }
	
	/**
	 * Get shadow size. This is shadow border.
	 */
	public final int getShadowSize(){ return this._shadowSize; }
	public final void setShadowSize(final int shadowSize_){ this._shadowSize = shadowSize_; }

	public final void setTitleBackgroundColor(final Color titleBackgroundColor_) {
		this._titleBackgroundColor = titleBackgroundColor_;
	}
	public final Color getTitleBackgroundColor() { return this._titleBackgroundColor; }
	
	public final Color getTitleBorderColor() { return this._titleBorderColor; }
	public final void setTitleBorderColor(final Color titleBorderColor_) { this._titleBorderColor = titleBorderColor_; }
	
	public final BufferedImage getTitleBackgroundImage() { return this._titleBackgroundImage; }
	public final void setTitleBackgroundImage(final BufferedImage titleBackgroundImage_) { this._titleBackgroundImage = titleBackgroundImage_; }
	
	public final TXRFontPack getTitleFont() { return this._titleFont; }
	public final void setTitleFont(final TXRFontPack titleFont_) { this._titleFont = titleFont_; }
}
