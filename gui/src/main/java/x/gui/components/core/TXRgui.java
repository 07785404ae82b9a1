/*
 * Static helpers for AWT drawing. They load images from class resources, scale and recolor
 * BufferedImage pixels in place, and draw gradients one line at a time. They also clamp and
 * transform Color channels, convert colors to and from "#AARRGGBB" strings, and find the screen
 * that holds a point. The class has no mutable state; its only shared value is a dashed stroke
 * built once when the class loads. The pixel methods read the whole image into an ARGB int array,
 * change it and write it back, so they modify the caller's image.
 */
package x.gui.components.core;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.geom.AffineTransform;
import java.awt.image.AffineTransformOp;
import java.awt.image.BufferedImage;
import java.io.InputStream;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.imageio.ImageIO;

import x.etc.lib;

public final class TXRgui {

    /**
     * A 1-pixel stroke with butt caps and a dash array of {2}, so dashes and gaps alternate every
     * 2 units starting at phase 0.
     */
    public static final BasicStroke STROKE_DASHED;

    static {
        // The stroke is assigned between these two lib calls, inside the class's static
        // initializer.
        lib.classBeginInit(TXRgui.class);
        STROKE_DASHED = new BasicStroke(1.0F, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 10.0F, new float[]{2.0F}, 0.0F);
        lib.classEndInit(TXRgui.class);
    }

    /**
     * Opens a resource relative to the given class, like in:
     * <code>getInputStreamFromResource(getClass(), "image.png");</code>
     *
     * @param c
     * @param path
     * @return the resource stream, or null if it is not found
     */
    public static final InputStream getInputStreamFromResource(Class c, String path) {
        // Class.getResourceAsStream resolves a name without a leading "/" against the package of
        // c, and a name with a leading "/" from the classpath root.
        return c.getResourceAsStream(path);
    }

    public static Color getRandomColor() {
        // Each channel comes from a separate lib.random(255) call, so the three channels vary
        // independently.
        int r = lib.random(255);
        int g = lib.random(255);
        int b = lib.random(255);
        return new Color(r, g, b);
    }

    /**
     * Only static members exist, so instances are prevented.
     */
    private TXRgui() {
    }

    /**
     * Wraps the throwing overload and turns any failure into a null result; the error is logged at
     * SEVERE only when showException_ is true.
     */
    public static BufferedImage getImageFromResource(Class c, String resourceName, boolean showException_) {
        try {
            return getImageFromResource(c, resourceName);
        } catch (Exception ex) {
            if (showException_) {
                Logger.getLogger(TXRgui.class.getName()).log(Level.SEVERE, null, ex);
            }
            return null;
        }
    }

    public static final BufferedImage getImageFromResource(Class c, String resourceName) throws Exception {
        try {
            // A missing resource makes getResource return null, and ImageIO.read then throws; if
            // no image reader accepts the data, ImageIO.read returns null and that null is
            // returned without an exception.
            return ImageIO.read(c.getResource(resourceName));
        } catch (Exception e) {
            // Every failure becomes a plain Exception whose message names the resource and the
            // class.
            throw new Exception("error reading image " + resourceName + " from resource of " + c.getName());
        }
    }

    public static final BufferedImage newBufferedImage(int width, int height) {
        // Premultiplied ARGB, so each color channel is stored already multiplied by alpha.
        return new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB_PRE);
    }

    public static final BufferedImage getImageScaled(BufferedImage before, double scaleW_, double scaleH_) {
        int w = before.getWidth();
        int h = before.getHeight();
        // The target size is truncated toward zero, so 100x50 at scales 0.5 and 0.5 gives 50x25;
        // both products must be at least 1, because BufferedImage rejects a zero dimension.
        BufferedImage after = new BufferedImage((int) (w * scaleW_), (int) (h * scaleH_), BufferedImage.TYPE_INT_ARGB);
        AffineTransform at = new AffineTransform();
        at.scale(scaleW_, scaleH_);
        // Bilinear interpolation blends neighbouring pixels, so scaled edges come out smooth
        // rather than blocky.
        AffineTransformOp scaleOp = new AffineTransformOp(at, AffineTransformOp.TYPE_BILINEAR);
        after = scaleOp.filter(before, after);
        return after;
    }

    // pixels of transparentColor get alpha 0, all others get the given opacity
    public static final void makeTransparent(BufferedImage img, int transparentColor, int opacity) {
        // Moves opacity into the alpha byte, so 128 becomes 0x80000000; values above 255 overflow
        // into the sign bit and beyond the byte.
        opacity <<= 24;
        transparentColor &= 0x00ffffff;
        int[] c = img.getRGB(0, 0, img.getWidth(), img.getHeight(), null, 0, img.getWidth());
        for (int i = 0; i < c.length; i++) {
            // Only the RGB bits are compared, so a matching pixel becomes transparent whatever
            // alpha it had.
            if ((c[i] & 0x00ffffff) == transparentColor) {
                // transparentColor was masked to RGB, so writing it back leaves alpha at 0.
                c[i] = transparentColor;
            } else {
                c[i] = (c[i] & 0x00ffffff) | opacity;
            }
        }
        img.setRGB(0, 0, img.getWidth(), img.getHeight(), c, 0, img.getWidth());
    }

    public static final void makeGrayscale(BufferedImage img) {
        int[] c = img.getRGB(0, 0, img.getWidth(), img.getHeight(), null, 0, img.getWidth());
        for (int i = 0; i < c.length; i++) {
            // Saves the alpha byte before the pixel is overwritten with its gray level.
            int a = c[i] & 0xff000000;
            // Averages the three channels with integer division, so (90,60,30) gives 60.
            c[i] = (((c[i] & 0x00ff0000) >> 16) + ((c[i] & 0x0000ff00) >> 8) + (c[i] & 0x000000ff)) / 3;
            // Copies the gray level into red, green and blue; 60 becomes 0x3C3C3C, and OR-ing the
            // alpha back gives for instance 0xFF3C3C3C.
            c[i] = c[i] << 16 | c[i] << 8 | c[i];
            c[i] |= a;
        }
        img.setRGB(0, 0, img.getWidth(), img.getHeight(), c, 0, img.getWidth());
    }

    /**
     * Chooses whether drawGradient changes color per row or per column.
     */
    public enum GradientDirection {

        TOP_TO_BOTTOM, LEFT_TO_RIGHT;
    }

    /**
     * Per-pixel change of one channel across the gradient; red from 0 to 255 over 100 pixels gives
     * 2.55 per line.
     */
    private static double guiStep(int start_, int end_, double size) {
        return (truncByte(end_) - truncByte(start_)) / size;
    }

    public static final void drawGradient(Graphics2D g2d_, int left_, int top_, int width_, int height_, Color startColor_, Color endColor_, double factor_, GradientDirection direction_) {
        // The gradient length is the height for TOP_TO_BOTTOM and the width otherwise.
        double size;
        if (direction_ == GradientDirection.TOP_TO_BOTTOM) {
            size = height_;
        } else {
            size = width_;
        }
        // Both end colors are scaled by factor_ first; colorMult clamps to 0..255, so a factor
        // above 1 brightens them and can saturate at 255.
        Color sc = colorMult(startColor_, factor_);
        Color ec = colorMult(endColor_, factor_);
        double _rStep = guiStep(sc.getRed(), ec.getRed(), size),
                _gStep = guiStep(sc.getGreen(), ec.getGreen(), size),
                _bStep = guiStep(sc.getBlue(), ec.getBlue(), size);
        int r = truncByte(sc.getRed()),
                g = truncByte(sc.getGreen()),
                b = truncByte(sc.getBlue());
        if (direction_ == GradientDirection.TOP_TO_BOTTOM) {
            for (int i = 0; i < height_; i++) {
                // Line i gets start + step*i, truncated to int; with red from 0 to 255 over 100
                // rows, row 50 gets 127, and the last row stops one step short of the end color.
                g2d_.setColor(new Color((int) (r + _rStep * i), (int) (g + _gStep * i), (int) (b + _bStep * i)));
                // Lines run from x 0 to width_-1 in the Graphics2D's own coordinates.
                g2d_.drawLine(0, i, width_ - 1, i);
            }
        } else {
            for (int i = 0; i < width_; i++) {
                g2d_.setColor(new Color((int) (r + _rStep * i), (int) (g + _gStep * i), (int) (b + _bStep * i)));
                g2d_.drawLine(i, 0, i, height_ - 1);
            }
        }
    }

    public static final Dimension getScreenDimensions() {
        return Toolkit.getDefaultToolkit().getScreenSize();
    }

    public static final int getScreenLeft(int leftPoint_) {
        // Each device's default configuration gives its bounds in virtual-desktop coordinates.
        GraphicsEnvironment tge = GraphicsEnvironment.getLocalGraphicsEnvironment();
        GraphicsDevice[] gs = tge.getScreenDevices();
        for (GraphicsDevice screen : gs) {

            Rectangle bounds = screen.getDefaultConfiguration().getBounds();
            // Returns the left edge of the first screen whose horizontal span holds the point;
            // with two 1920-wide screens side by side, x 2000 gives 1920.
            if (leftPoint_ >= bounds.x && leftPoint_ < bounds.x + bounds.width) {
                return bounds.x;
            }
        }
        // 0 is returned when no screen's span holds the point, including points left of all
        // screens.
        return 0;
    }

    public static final int getScreenTop(int topPoint_) {
        GraphicsEnvironment tge = GraphicsEnvironment.getLocalGraphicsEnvironment();
        GraphicsDevice[] gs = tge.getScreenDevices();
        for (GraphicsDevice screen : gs) {

            Rectangle bounds = screen.getDefaultConfiguration().getBounds();
            // Same search as getScreenLeft, but on the vertical span; the first match wins.
            if (topPoint_ >= bounds.y && topPoint_ < bounds.y + bounds.height) {
                return bounds.y;
            }
        }
        return 0;
    }

    public static final Rectangle getScreenBounds(int leftPoint_, int topPoint_) {
        GraphicsEnvironment tge = GraphicsEnvironment.getLocalGraphicsEnvironment();
        GraphicsDevice[] gs = tge.getScreenDevices();
        for (GraphicsDevice screen : gs) {

            Rectangle bounds = screen.getDefaultConfiguration().getBounds();
            // Both coordinates must fall inside the same screen; the right and bottom edges are
            // exclusive.
            if (leftPoint_ >= bounds.x && leftPoint_ < bounds.x + bounds.width
                    && topPoint_ >= bounds.y && topPoint_ < bounds.y + bounds.height) {
                return bounds;
            }
        }

        // null means the point lies on no screen, so callers must check for it.
        return null;
    }

    public static final Rectangle getMaximumWindowBounds() {
        // The usable desktop area, which AWT reports without areas such as taskbars.
        return GraphicsEnvironment.getLocalGraphicsEnvironment().getMaximumWindowBounds();
    }

    /**
     * Clamps to one channel's range: 300 becomes 255 and -5 becomes 0.
     */
    public static final int truncByte(int b) {
        if (b < 0) {
            return 0;
        }
        if (b > 255) {
            return 255;
        }
        return b;
    }

    public static final Color colorInv(Color c_) {
        // Inverts each color channel but keeps alpha, so (10,20,30,128) becomes (245,235,225,128).
        return new Color(255 - c_.getRed(), 255 - c_.getGreen(), 255 - c_.getBlue(), c_.getAlpha());
    }

    public static final Color colorDisabled(Color color_) {
        int sum = color_.getRed() + color_.getGreen() + color_.getBlue();
        // Half of the channel average, so (200,100,0) gives 50; pure black gives 1 instead of 0.
        int c = (sum == 0 ? 1 : sum / 3 / 2);
        return new Color(c, c, c, color_.getAlpha());
    }

    public static final Color colorGrayscale(Color c_) {
        // Unweighted average of the channels with integer division; alpha is kept.
        int c = (c_.getRed() + c_.getGreen() + c_.getBlue()) / 3;
        return new Color(c, c, c, c_.getAlpha());
    }

    public static final Color colorMult(Color c_, double v_) {
        return colorMult(c_, v_, v_, v_);
    }

    public static final Color colorMult(Color c_, double r_, double g_, double b_) {
        // Each channel is multiplied, truncated and clamped: (200,100,50) times 1.5 gives
        // (255,150,75), and a negative factor gives 0; alpha is never scaled.
        return new Color(truncByte((int) (c_.getRed() * r_)),
                truncByte((int) (c_.getGreen() * g_)),
                truncByte((int) (c_.getBlue() * b_)),
                c_.getAlpha());
    }

    // expects "#AARRGGBB"
    public static final Color getColor_hexToRgb(String colorStr_) {
        // Reads fixed positions after the leading character: "#80FF0000" gives alpha 128 and red
        // 255. A shorter string throws StringIndexOutOfBoundsException, and non-hex digits throw
        // NumberFormatException.
        return new Color(
                Integer.valueOf(colorStr_.substring(3, 5), 16),
                Integer.valueOf(colorStr_.substring(5, 7), 16),
                Integer.valueOf(colorStr_.substring(7, 9), 16),
                Integer.valueOf(colorStr_.substring(1, 3), 16));
    }

    /**
     * @param img_
     * @param pixelX_
     * @param pixelY_
     * @return the color of the pixel, alpha included
     */
    public static final Color getColor_pixelToRgb(BufferedImage img_, int pixelX_, int pixelY_) throws TXRGuiException {
        return getColor_pixelToRgb(img_, pixelX_, pixelY_, false);
    }

    public static final Color getColor_pixelToRgb(BufferedImage img_, int pixelX_, int pixelY_, boolean printCreatedColor_) throws TXRGuiException {
        try {
            // getRGB returns the pixel as default-sRGB ARGB; coordinates outside the image throw,
            // and that is turned into a TXRGuiException below.
            int pixelValue = img_.getRGB(pixelX_, pixelY_);

            // Masking with 0xff after the arithmetic shift removes the sign extension, so alpha
            // 0xFF reads as 255 rather than -1.
            int a = (pixelValue >> 24) & 0xff;
            int r = (pixelValue >> 16) & 0xff;
            int g = (pixelValue >> 8) & 0xff;
            int b = (pixelValue) & 0xff;

            if (printCreatedColor_) {
                // build the Alpha Red Green Blue integer
                int value = ((a & 0x0ff) << 24)
                        | ((r & 0x0ff) << 16)
                        | ((g & 0x0ff) << 8)
                        | ((b & 0x0ff) << 0);
                byte[] color = new byte[4];
                lib.intToArray(value, color, 0, false);
                String byteArrayToHexString = lib.byteArrayToHexString(color);
                // Printed in upper case with no newline, so successive calls run together on one
                // line.
                System.out.print(byteArrayToHexString.toUpperCase());
            }
            return new Color(r, g, b, a);
        } catch (Exception ex) {
            // Both handlers report only the coordinates; the message text is kept as written.
            throw new TXRGuiException("Exception ao tentar verificar a cor dos píxels " + pixelX_ + " e " + pixelY_);
        } catch (Throwable ex) {
            throw new TXRGuiException("Throwable ao tentar verificar a cor dos píxels " + pixelX_ + " e " + pixelY_);
        }
    }

    public static final String getColor_rgbToHex(int argb) {
        // Matches the layout read by getColor_hexToRgb: 0x80FF0000 gives "#80FF0000".
        int a = (argb >> 24) & 0xFF;
        int r = (argb >> 16) & 0xFF;
        int g = (argb >> 8) & 0xFF;
        int b = (argb >> 0) & 0xFF;
        String hex = String.format("#%02X%02X%02X%02X", a, r, g, b);
        return hex;
    }
}
