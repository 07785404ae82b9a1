/*
 * Draws a meter: the off image first, then a crop of the on image whose height comes from the
 * subclass's calculateValueHeight. The crop is picked from a pool of 100 crops. When not inverted
 * it grows up from the bottom, and when inverted it hangs from the top.
 */
package x.gui.components.slide;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

import x.gui.components.core.guiarea.TXRArea;

public abstract class TRVuSlide
	extends TXRArea
{
      
    @Override
    public String toString()
    {
	return "VUSlide";
    }

    private final BufferedImage _slideOff; 
    private final boolean _inverted;

    /**
     * NaN never equals any value, so the first setValue always computes a height.
     */
    private double _value = Double.NaN;
    private int _valueHeight;
    private BufferedImage _paintImage;
    private int posY;
    private final TRImagePool_Vertical _pool;


    public TRVuSlide (final int left_, final int top_, final BufferedImage slideOn_, final BufferedImage slideOff_, final double initialValue_, boolean inverted_)
    {
	super (left_, top_, slideOn_.getWidth(), slideOn_.getHeight());
	_inverted = inverted_;
	_pool = new TRImagePool_Vertical (slideOn_, 100, inverted_);
	_slideOff = slideOff_;
	setValue (initialValue_);
    }

    public final void setValue (final double value_)
    {
	if (_value != value_)
	{
	    _value = value_;
	    _valueHeight = calculateValueHeight (_value);
	    
	    if(_inverted)
	    {
		// When inverted, a zero value or a height of 10 or less becomes 0, which still selects the
		// smallest pool crop.
		if(_value == 0 || _valueHeight <= 10)
		    _valueHeight = 0;
	    }
	    else
	    {
		// When not inverted, a value of 0 selects the full height.
		if(_value == 0)
		    _valueHeight = _pool.getMaxHeight();
	    }
	}
	// Runs even when the value is unchanged, so the image is always refreshed from _valueHeight.
	updateImage();
    }

    private void updateImage ()
    {
	if(_inverted)
	{
	    posY = 0;
	    _paintImage = _pool.getImageByHeight (_valueHeight);
	}
	else
	{
	    _paintImage = _pool.getImageByHeight (_valueHeight);
	    // Aligns the crop to the bottom, e.g. a 200-pixel maximum and a 52-pixel crop give posY
	    // 148.
	    posY = _pool.getMaxHeight() - _paintImage.getHeight();
	}
    }

    @Override
    protected void paint (final Graphics2D g2d_)
    {
	g2d_.drawImage (_slideOff, 0, 0, null);
	g2d_.drawImage (_paintImage, 0, posY, null);
    }

    protected abstract int calculateValueHeight (final double value_);

    public int getValueHeight ()
    {
	return _valueHeight;
    }
}
