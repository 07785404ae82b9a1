/*
 * Precomputes quantity_ crops of an image with heights rising in equal steps, taken from the top
 * when inverted_ and from the bottom otherwise. A lookup by height or index returns the matching
 * crop, capped at the full image.
 */
package x.gui.components.slide;

import java.awt.image.BufferedImage;

public final class TRImagePool_Vertical
{
    private final BufferedImage[] _pool;
    private final int _maxHeight;
    private final double _block;

    public TRImagePool_Vertical (final BufferedImage image_, final int quantity_, final boolean inverted_)
    {
	_maxHeight = image_.getHeight();
	
	_pool = new BufferedImage[quantity_];
	// Example: a 200-pixel image with quantity_ 100 gives a block of 2.0, and crop i is round(2 ×
	// (i + 1)) tall, so the heights run from 2 to 200.
	_block = (double) image_.getHeight() /quantity_;
	for (int i = 0; i < quantity_; i++)
	{
	    int blockHeight = (int)Math.round (_block * (i + 1));
	    BufferedImage _paintImage;
	    if(inverted_)
		_paintImage = image_.getSubimage (0, 0, image_.getWidth(), blockHeight);
	    else
		_paintImage = image_.getSubimage (0, image_.getHeight() - blockHeight, image_.getWidth(), blockHeight);
	    _pool[i] = _paintImage;
	}
    }

    public BufferedImage getImageByHeight (int height_)
    {
	// Example: height 51 with block 2.0 gives 25.5, which truncates to index 25, a 52-pixel crop;
	// larger heights stop at the last crop.
	int point = (int) Math.min (height_/_block, _pool.length-1);
	return _pool[point];
    }
    
    public BufferedImage getImageByIndex (int index_)
    {
	return _pool[Math.min (index_, _pool.length-1)];
    }
    
    public int getMaxHeight ()
    {
	return _maxHeight;
    }
}
