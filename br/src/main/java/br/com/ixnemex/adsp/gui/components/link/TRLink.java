/*
 * Draws one link between two linkable areas as a curve with a circle at each end, added as a child
 * of a base area. The constructor adds the link to the base, registers it with the target and
 * listens for events on both ends. When either end's bounds change, calculate picks the side pair
 * through EReferencePosition and asks both ends to update their links. setPositionSource and
 * setPositionTarget store the end points, resize the link to span them and rebuild the curve. Both
 * ends are cast to TXRArea, so each Linkable must also be one; destroy reverses the registrations
 * made at construction.
 */
package br.com.ixnemex.adsp.gui.components.link;

import br.com.ixnemex.adsp.gui.components.TRCircle;
import br.com.lannozo.zlib.logger.TXLogFAKE;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.Stroke;
import java.awt.geom.Path2D;

import x.gui.components.core.events.TXREvent;
import x.gui.components.core.events.gui.EEventType_GUI;
import x.gui.components.core.events.gui.TXGuiEvent;
import x.gui.components.core.events.listeners.IXREventListener;
import x.gui.components.core.guiarea.TXRArea;

public class TRLink 
extends TXRArea {
  @Override
  public String toString() {
    return "" + _calculatedReference;
  }
  
  private final Linkable _source;
  private final Linkable _target;
  private EReferencePosition _calculatedReference;
  private final TRCircle _pointSource;
  private final TRCircle _pointTarget;
  private int _sourceLeft;
  private int _sourceTop;
  private int _targetLeft;
  private int _targetTop;
  private static final int RADIUS = 5;
  private static final int ROUND = RADIUS + RADIUS;
  private final Path2D.Double line = new Path2D.Double();
  /**
   * Reacts only to GUI events from the two ends: a move-to-top raises the link as well, and a
   * bounds change recomputes the side pair.
   */
  private final IXREventListener _movementListener = new IXREventListener() {
    @Override
    public String toString() {
      return "Event Listener on Link";
    }
    
    @Override
    public void onEvent(TXRArea source_, TXREvent event_) {
      if (source_ == _source || source_ == _target) {
        switch (event_.getDevice()) {
          case GUI:
            final TXGuiEvent gui = (TXGuiEvent) event_;
            switch (gui.getType()) {
              case GUI_CHILDINDEX_MOVETOTOP:
                moveToTop(true);
                break;
              case GUI_BOUNDS_CHANGED:
                calculate();
                break;
            }
            break;
        }
      }
    }
  };
  private final Stroke _stroke = new BasicStroke(4);
  private Color _color;
  private boolean _isShowing;
  private final TXRArea _base;

  public TRLink(Linkable source_, Linkable target_, Color linkColor_, TRLinkMode linkMode_, boolean parentSelected_, TXRArea base_) {
    // These bounds are temporary; checkSize replaces them once the end positions are set.
    super(400, 400, 100, 100);
    _source = source_;
    _target = target_;
    _base = base_;
    // Each circle has diameter ROUND (10); checkSize overwrites these starting positions.
    _pointSource = new TRCircle(ROUND, ROUND, ROUND);
    _pointTarget = new TRCircle(ROUND + ROUND + ROUND, ROUND + ROUND + ROUND, ROUND);
    
    setColor(linkColor_);
    internalAddChild(_pointSource);
    internalAddChild(_pointTarget);
    
    afterCreate();
    setLinkMode(linkMode_, parentSelected_);
  }

  public Linkable getSource() {
    return _source;
  }

  public Linkable getTarget() {
    return _target;
  }

  public final void setColor(Color color_) {
    _color = color_;
    _pointSource.setColor(_color);
    _pointTarget.setColor(_color);
  }

  /**
   * Only the target is told about the link through setLinkTo, while both ends receive the movement
   * listener.
   */
  private void afterCreate() {
    _base.addChild(this);
    _target.setLinkTo(this, true);
    ((TXRArea) _source).addEventListener(_movementListener);
    ((TXRArea) _target).addEventListener(_movementListener);
  }


  /**
   * Detaches the circles, leaves the base, tells the target the link is gone and removes the
   * listener from both ends.
   */
  public void destroy() {
    TXLogFAKE.println("Inicializando destruição de link");
    internalRemoveChild(_pointSource);
    internalRemoveChild(_pointTarget);
    _base.removeChild(this);
    _target.setLinkTo(this, false);
    ((TXRArea) _source).removeEventListener(_movementListener);
    ((TXRArea) _target).removeEventListener(_movementListener);
  }
  
  /* (não-Javadoc)
   * @see x.gui.components.core.guiarea.TXRArea#containsOnScreen(int, int)
   */
  @Override
  public boolean containsOnScreen(int left_, int top_) {
    // Never reports a screen point as inside the link.
    return false;
  }
  
  /* (não-Javadoc)
   * @see x.gui.components.core.guiarea.TXRArea#paint(java.awt.Graphics2D)
   */
  @Override
  protected void paint(Graphics2D g2d_) {
    // The old stroke is restored afterwards so later painting on the same Graphics2D keeps it; the
    // antialiasing hint stays set.
    if (_isShowing) {
      final Stroke oldStroke = g2d_.getStroke();
      g2d_.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
      g2d_.setStroke(_stroke);
      g2d_.setColor(_color);
      g2d_.draw(line);
      
      g2d_.setStroke(oldStroke);
    }
  }

  public final void calculate() {
    final TXRArea source = ((TXRArea) _source);
    final TXRArea target = ((TXRArea) _target);

    // Source sides go in bits 4-7 and target sides in bits 0-3, e.g. references 8 and 15 give
    // 0x8F.
    final int validReferenceBits = (((_source.getReferences() << 4) | _target.getReferences())); 
    _calculatedReference = EReferencePosition.calculate(source, target, validReferenceBits, _base);
    // The new pair is stored before either end refreshes, so getCalculatedReference already
    // returns it during their updates.
    _source.updateLinks();
    _target.updateLinks();
  }

  
  public EReferencePosition getCalculatedReference() {
    return _calculatedReference;
  }

  public void setPositionSource(int sourceLeft_, int sourceTop_) {
    _sourceLeft = sourceLeft_;
    _sourceTop = sourceTop_;
    checkSize();
  }

  /**
   * Sizes the link to the box between the two end points plus ROUND and places it so each end
   * point falls on a circle centre, then rebuilds the curve.
   */
  private void checkSize() {
    // E.g. source (100, 50) and target (40, 80) give width 70 and height 40.
    final int width = Math.abs(_targetLeft - _sourceLeft) + ROUND;
    final int height = Math.abs(_targetTop - _sourceTop) + ROUND;
    
    setDimensions(width, height);
    
    // In the example, 100 is not below 40, so the link moves to left 35, the source circle to x 60
    // and the target circle to x 0; the centres 65 and 5 land on absolute x 100 and 40.
    if (_sourceLeft < _targetLeft) {
      setPosition(_sourceLeft - RADIUS, getTop());
      _pointSource.setPosition(0, _pointSource.getTop());
      _pointTarget.setPosition(width - ROUND, _pointTarget.getTop());
    }
    else {
      setPosition(_targetLeft - RADIUS, getTop());
      _pointSource.setPosition(width - ROUND, _pointSource.getTop());
      _pointTarget.setPosition(0, _pointTarget.getTop());
    }
    // For y, 50 < 80, so the link moves to top 45, the source circle to y 0 and the target circle
    // to y 30; the centres 5 and 35 land on absolute y 50 and 80.
    if (_sourceTop < _targetTop) {
      setPosition(getLeft(), _sourceTop - RADIUS);
      _pointSource.setPosition(_pointSource.getLeft(), 0);
      _pointTarget.setPosition(_pointTarget.getLeft(), height - ROUND);
    }
    else {
      setPosition(getLeft(), _targetTop - RADIUS);
      _pointSource.setPosition(_pointSource.getLeft(), height - ROUND);
      _pointTarget.setPosition(_pointTarget.getLeft(), 0);
    }

    // Calculo do centro
    final int startX = _pointSource.getLeft() + RADIUS;
    final int startY = _pointSource.getTop() + RADIUS;
    final int endX = _pointTarget.getLeft() + RADIUS;
    final int endY = _pointTarget.getTop() + RADIUS;
    // Both control points use the midpoint x, so the curve leaves and arrives horizontally; start
    // x 65 and end x 5 give 35.
    final int center = (startX + endX) / 2;
    line.reset();
    line.moveTo(startX, startY);
    line.curveTo(center, startY, center, endY, endX, endY);
    
    // Raises the link after each resize so it is not hidden by areas added later.
    moveToTop(true);
  }

  public void setPositionTarget(int targetLeft_, int targetTop_) {
    _targetLeft = targetLeft_;
    _targetTop = targetTop_;
    checkSize();
  }

  public void setLinkMode(TRLinkMode linkMode_, boolean parentSelected) {
    // The line shows only when the source is visible and the mode allows it; the target's
    // visibility affects only its own circle.
    _isShowing = _source.isVisible() && linkMode_.showIf(parentSelected);
    _pointSource.setVisible(_source.isVisible() && _isShowing);
    _pointTarget.setVisible(_target.isVisible() && _isShowing);
  }
}
