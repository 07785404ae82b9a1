/*
 * Holds up to five images for a button's states. Each state getter returns the caller's fallback
 * when its own image is null. Width and height come from the normal image unless a null pack
 * overrides them.
 */
package x.gui.components.controls;

import java.awt.image.BufferedImage;

public class TXButtonPack
{
	/**
	 * A shared pack with no images and zero size; its size getters are overridden so they never
	 * read the null normal image.
	 */
	public static final TXButtonPack NULL = new TXButtonPack(null, null, null, null, null)
	{
		@Override public final int getHeight() { return 0; }
		@Override public final int getWidth() { return 0; }
	};

	private final BufferedImage _normal;
	private final BufferedImage _disabled;
	private final BufferedImage _mouseOver;
	private final BufferedImage _mouseDown;
	private final BufferedImage _active;

	public TXButtonPack(BufferedImage normal_, BufferedImage disabled_, BufferedImage mouseOver_, BufferedImage mouseDown_, BufferedImage active_)
	{
		_normal = normal_;
		_disabled = disabled_;
		_mouseOver = mouseOver_;
		_mouseDown = mouseDown_;
		_active = active_;
	}

	/**
	 * Builds an image-less pack with a fixed size; for example, createNull(40, 20) reports a width
	 * of 40 and a height of 20.
	 */
	public static final TXButtonPack createNull(final int width_, final int height_)
	{
		return new TXButtonPack(null, null, null, null, null)
		{
			@Override public final int getHeight() { return height_; }
			@Override public final int getWidth() { return width_; }
		};
	}

	public BufferedImage getNormal(BufferedImage caseNull_) { return _normal == null ? caseNull_ : _normal; }
	public BufferedImage getDisabled(BufferedImage caseNull_) { return _disabled == null ? caseNull_ : _disabled; }
	public BufferedImage getMouseOver(BufferedImage caseNull_) { return _mouseOver == null ? caseNull_ : _mouseOver; }
	public BufferedImage getMouseDown(BufferedImage caseNull_) { return _mouseDown == null ? caseNull_ : _mouseDown; }

	/**
	 * Returns the raw active image, which may be null, unlike the overload that takes a fallback.
	 */
	public final BufferedImage getActive() { return _active; }
	public BufferedImage getActive(BufferedImage caseNull_) { return _active == null ? caseNull_ : _active; }

	/**
	 * These need a non-null normal image; otherwise they throw a NullPointerException.
	 */
	public int getWidth() { return _normal.getWidth(); }
	public int getHeight() { return _normal.getHeight(); }

	/**
	 * By default the pack is its own substitute; a subclass may override this.
	 */
	public TXButtonPack getSubstitute() { return this; }
}
