/*
 * Draws one header cell: a dark background with a border, and its label centred in a 15 px strip
 * across the cell's full width.
 */
package br.com.ixnemex.adsp.gui.logged.panels.msg_inputselector.multichannel;

import br.com.ixnemex.adsp.config.ADSPConfig;

import java.awt.Graphics2D;

import x.gui.components.core.guiarea.TXRArea;
import x.gui.components.string.EXRHorizontalAlignment;
import x.gui.components.string.TXRStringRenderer;

public class InputSelectorDualHeaderText extends TXRArea {

    private final ADSPConfig _config = ADSPConfig.getInstance();
    
    private final TXRStringRenderer _text;
    
    public InputSelectorDualHeaderText(final int left_, final int top_, final int width_, final int height_, final String text_) {
        super(left_, top_, width_, height_);
        
        // The renderer starts at the constructor size, which may be the -1 placeholder; resizeNeed
        // replaces these bounds.
        _text = new TXRStringRenderer(0, 0, width_, height_, text_, _config.getFonts().WHITE_PLAIN12_CENTERED);
        _text.setHorizontalAlignment(EXRHorizontalAlignment.CENTER);
        _text.setPaddingLeft(0);
    }
    
    public void setText(final String text_) {
        _text.setText(text_);
    }
    
    @Override
    protected void resizeNeed() {
        // Centres the 15 px text strip vertically. For example, a height of 30 gives a top of (30
        // - 15) / 2 = 7.
        _text.setBounds(0, (getHeight() - 15) / 2, getWidth(), 15);
    }
    
    @Override
    protected void paint(final Graphics2D g2d_) {
        // Background and border are painted before the text so the label stays on top.
        paintBackground(g2d_, _config.getColors().APP_BACKGROUND_DARK2);
        paintBorder(g2d_, _config.getColors().APP_BORDER_DARK);
        
        _text.paint(g2d_);
    }
}
