package br.com.ixnemex.adsp.gui.components;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.RoundRectangle2D;

import x.gui.components.core.guiarea.TXRArea;

/**
 * Draws a filled circle with a black outline, sized and placed by its center and diameter.
 */
public final class TRCircle extends TXRArea {

    private final RoundRectangle2D.Double _round;
    @Override
    public String toString(){
      return "Circle";
    }

    private Color _color;

    /**
     * 
     * @param centerX Centro do circulo
     * @param centerY Centro do circulo
     * @param diameter_ Diâmetro do circulo
     */
    public TRCircle(int centerX, int centerY, int diameter_) {
        // The area is centered on the given point. Integer division shifts an odd diameter up and
        // left: center 10 with diameter 5 gives left 8.
        super(centerX - (diameter_ / 2), centerY - (diameter_ / 2), diameter_, diameter_);
        // Width, height and arc all equal diameter-1, so the shape is a full circle and the
        // outline ends on the last pixel of the area.
        _round = new RoundRectangle2D.Double(0d, 0d, diameter_ - 1, diameter_ - 1, diameter_ - 1, diameter_ - 1);
    }

    @Override
    protected final void paint(final Graphics2D g2d_) {
        g2d_.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON); // Bordas suavizadas

        g2d_.setColor(_color);
        g2d_.fill(_round);
        // Fill first, then the black outline on top, so the border is never covered by the fill.
        g2d_.setColor(Color.black);
        g2d_.draw(_round);
    }

    /**
     * Atribui a cor da bolinha
     *
     * @param color_ Cor que a bolinha terá
     */
    public final void setColor(final Color color_) {
        _color = color_;
    }
}
