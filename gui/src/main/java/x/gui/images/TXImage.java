/*
 * Renders a source image once into an internal buffer of a fixed size, then paints that buffer.
 * The draw mode decides between stretching, cropping to fill, fitting the whole image, or copying
 * a region at 1:1. Rendering reads the draw mode, so it must be set before setImage, and a later
 * setDrawMode affects only the next setImage. Grayscale and transparency edits change the rendered
 * buffer in place.
 */
package x.gui.images;

import java.awt.Graphics;
import java.awt.image.BufferedImage;

import x.gui.components.core.TXRgui;

public class TXImage {

	public enum DrawMode {
			NORMAL, STRETCH, HEIGHT, WIDTH, FIT, SHOW, CENTER
		}
	private DrawMode _drawMode;

	private BufferedImage _image;

	public TXImage() {
		this(null, DrawMode.STRETCH, 0, 0, false, false, 0, 255);
	}

	public TXImage(BufferedImage image, DrawMode drawMode) {
		this(image, drawMode, image.getWidth(), image.getHeight(), false, false, 0, 255);
	}

	public TXImage(BufferedImage image, DrawMode drawMode, int width, int height) {
		this(image, drawMode, width, height, false, false, 0, 255);
	}

	public TXImage(BufferedImage image, DrawMode drawMode, int width, int height, boolean grayscale,
			boolean makeAlpha, int transparentColor, int opacity) {
		// Assigned first because setImage reads it. Transparency is applied before grayscale.
		_drawMode = drawMode;
		setImage(image, width, height);
		if (makeAlpha) {
			setOpacity(transparentColor, opacity);
		}
		if (grayscale) {
			grayscale();
		}
	}

	public TXImage(TXImage image, int width, int height) {
		this(image.getBufferedImage(), image._drawMode, width, height, false, false, 0, 255);
	}

	public final void grayscale() {
		if (_image != null) {
			TXRgui.makeGrayscale(_image);
		}
	}

	public final void setOpacity(int transparentColor, int opacity) {
		if (_image != null) {
			TXRgui.makeTransparent(_image, transparentColor, opacity);
			_image.flush();
		}
	}

	public final void setImage(BufferedImage image) {
		setImage(image, image.getWidth(), image.getHeight());
	}

	public final void setImage(BufferedImage image, int width, int height) {
		// A null source or a width or height below 1 leaves no image. After that, paint draws
		// nothing and getWidth/getHeight cannot be used.
		if (image == null || !(width >= 1 && height >= 1)) {
			_image = null;
		} else {
			// The buffer is reused when its size already matches, so a reference obtained earlier
			// from getBufferedImage sees the new content.
			if (_image == null || width != _image.getWidth() ||
					height != _image.getHeight()) {
				_image = TXRgui.newBufferedImage(width, height);
			}
			Graphics g = _image.createGraphics();
			float ph = (float)height / image.getHeight();
			float pw = (float)width / image.getWidth();

			// FIT and SHOW resolve to HEIGHT or WIDTH depending on the scale ratios
			DrawMode dm;
			// Example: a 200x100 source into 100x100 gives ph 1.0 and pw 0.5. FIT picks HEIGHT: w
			// is 100 and x1 is 50, so source columns 50..150 fill the target and the sides are
			// cropped. SHOW picks WIDTH: h is 200 and y is -50, so the whole source fits, with
			// bands above and below drawn from outside the source.
			switch (_drawMode) {
				case FIT:
					dm = (ph > pw) ? DrawMode.HEIGHT : DrawMode.WIDTH;
					break;
				case SHOW:
					dm = (ph < pw) ? DrawMode.HEIGHT : DrawMode.WIDTH;
					break;
				default:
					dm = _drawMode;
					break;
			}
			switch (dm) {
				case HEIGHT: {
					int w = (int)(width / ph);
					int x1 = (image.getWidth() / 2) - (w / 2);
					g.drawImage(image, 0, 0, width, height, x1, 0, x1 + w, image.getHeight(), null);
				}
				break;
				case WIDTH: {
					int h = (int)(height / pw);
					int y = (image.getHeight() / 2) - (h / 2);
					g.drawImage(image, 0, 0, width, height, 0, y, image.getWidth(), y + h, null);
				}
				break;
				// NORMAL copies the top-left width x height region without scaling. CENTER copies
				// a region of that size around the source's center.
				case NORMAL: {
					g.drawImage(image, 0, 0, width, height,
							0, 0,
							width, height, null);
				}
				break;
				case CENTER: {
					g.drawImage(image, 0, 0, width, height,
							(image.getWidth() / 2) - (width / 2),
							(image.getHeight() / 2) - (height / 2),
							(image.getWidth() / 2) + (width / 2),
							(image.getHeight() / 2) + (height / 2), null);
				}
				break;
				case STRETCH:
				default:
					g.drawImage(image, 0, 0, width, height,
							0, 0,
							image.getWidth(), image.getHeight(), null);
					break;
			}
			g.dispose();
		}
	}

	public void paint(Graphics g, int left, int top) {
		if (_image != null) {
			g.drawImage(_image, left, top, null);
		}
	}

	public void paint(Graphics g, int left, int top, int width, int height) {
		if (_image != null) {
			g.drawImage(_image, left, top, width, height, null);
		}
	}

	public final DrawMode getDrawMode() {
		return _drawMode;
	}

	public final void setDrawMode(DrawMode drawMode) {
		_drawMode = drawMode;
	}

	public final BufferedImage getBufferedImage() {
		return _image;
	}

	/**
	 * Dimensions of the rendered buffer, not of the source image.
	 */
	public final int getWidth() {
		return _image.getWidth();
	}

	public final int getHeight() {
		return _image.getHeight();
	}

}
