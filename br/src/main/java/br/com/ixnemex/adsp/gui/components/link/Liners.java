package br.com.ixnemex.adsp.gui.components.link;

import java.awt.Color;
import java.awt.Graphics2D;

import x.gui.components.core.TXRGlobalPosition2;
import x.gui.components.core.events.mouse.TXMouseEvent;
import x.gui.components.core.guiarea.TXRArea;

/**
 * Classe utilizada para "facilitar a visualização" da definição de posição de links...
 * 
 */
class Liners extends TXRArea {
  int horizontal_1;
  int horizontal_2;
  int vertical_1;
  int vertical_2;

  private int _ml;

  private int _mt;
  
  /**
   * Classe responsável para fazer representações temporárias na tela do software
   * 
   * @param area_ Objeto a ser monitorado
   * @param parent_ Objeto base onde as linhas são desenhadas
   */
  Liners(TXRArea area_, TXRArea parent_) {
    // Covers the whole parent from its origin, so the guide lines can span it edge to edge.
    super(0, 0, parent_.getWidth(), parent_.getHeight());
    
    afterCreate(parent_);
    update(area_, parent_);
  }
  
  /**
   * Stores the monitored area's edges in parent_ coordinates: horizontal lines at its top and
   * bottom, vertical lines at its left and right.
   */
  void update(TXRArea area_, TXRArea parent_) {
    TXRGlobalPosition2 gp = area_.getGlobalPosition2(parent_);
    
    horizontal_1 = gp.getTop();
    horizontal_2 = horizontal_1 + area_.getHeight();
    vertical_1 = gp.getLeft();
    vertical_2 = vertical_1 + area_.getWidth();
  }

  /**
   * Método para desenhar os traços
   * 
   * @see x.gui.components.core.guiarea.TXRArea#paint(java.awt.Graphics2D)
   */
  @Override
  protected void paint(Graphics2D g2d_) {
      g2d_.setColor(Color.yellow);
      g2d_.drawLine(0, horizontal_1, getWidth() - 1, horizontal_1);
      g2d_.drawLine(0, horizontal_2, getWidth() - 1, horizontal_2);
      g2d_.drawLine(vertical_1, 0, vertical_1, getHeight() - 1);
      g2d_.drawLine(vertical_2, 0, vertical_2, getHeight() - 1);
      
      // The crosshair arms reach 50 pixels back and 100 pixels forward from the shifted mouse
      // point.
      g2d_.drawLine(_ml - 50, _mt, _ml + 100, _mt);
      g2d_.drawLine(_ml, _mt - 50, _ml, _mt + 100);
  }

  /**
   * Adiciona-se a este objeto no objeto base
   */
  private void afterCreate(TXRArea area_) {
    // Adds itself only while it has no parent, so a second call does not add it twice.
    if (getParent() == null) {
      area_.addChild(this);
    }
  }

  /* (não-Javadoc)
   * @see x.gui.components.core.guiarea.TXRArea#containsOnScreen(int, int)
   */
  @Override
  public boolean containsOnScreen(int left_, int top_) {
    return false;
  }

  int offset = 375;
  int offset2 = 25;
  /**
   * The cross is shifted left by offset and up by offset2, so a mouse at 400,30 puts it at 25,5. A
   * null event leaves it where it was.
   */
  void update(TXMouseEvent mouse_) {
    if (mouse_ != null) {
      _ml = mouse_.getLeft() - offset;
      _mt = mouse_.getTop() - offset2;
    }
  }
}
