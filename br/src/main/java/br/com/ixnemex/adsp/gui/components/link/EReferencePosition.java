/*
 * Picks which side of one area a link should leave from and which side of another area it should
 * reach. calculate finds the midpoint of each side of both areas in the coordinates of a common
 * base area. It then compares the distances of the side pairs allowed by an 8-bit mask. Finally it
 * maps the closest pair through evaluate to one of the 16 constants, each of which holds an origin
 * side and a destination side.
 */
package br.com.ixnemex.adsp.gui.components.link;

import x.gui.components.core.TXRGlobalPosition2;
import x.gui.components.core.guiarea.TXRArea;

public enum EReferencePosition {

  LEFT_LEFT    (EReference.LEFT, EReference.LEFT),
  LEFT_TOP     (EReference.LEFT, EReference.TOP),
  LEFT_RIGTH   (EReference.LEFT, EReference.RIGHT),
  LEFT_BOTTOM  (EReference.LEFT, EReference.BOTTOM),
      
  TOP_LEFT     (EReference.TOP,  EReference.LEFT),
  TOP_TOP      (EReference.TOP,  EReference.TOP),
  TOP_RIGHT    (EReference.TOP,  EReference.RIGHT),
  TOP_BOTTOM   (EReference.TOP,  EReference.BOTTOM),
      
  RIGHT_LEFT   (EReference.RIGHT,EReference.LEFT),
  RIGHT_TOP    (EReference.RIGHT,EReference.TOP),
  RIGHT_RIGHT  (EReference.RIGHT,EReference.RIGHT),
  RIGHT_BOTTOM (EReference.RIGHT,EReference.BOTTOM),
      
  BOTTOM_LEFT  (EReference.BOTTOM,EReference.LEFT),
  BOTTOM_TOP   (EReference.BOTTOM,EReference.TOP),
  BOTTOM_RIGHT (EReference.BOTTOM,EReference.RIGHT),
  BOTTOM_BOTTOM(EReference.BOTTOM,EReference.BOTTOM),
;

  /**
   * validReferenceBits carries the allowed sides of me in bits 4-7 and of other in bits 0-3, as
   * TRLink.calculate builds it; e.g. 0x8F lets me use only LEFT and other any side.
   */
  public static EReferencePosition calculate(TXRArea me, TXRArea other, int validReferenceBits, TXRArea base_) {
    EReferencePoint[] myPoints = new EReferencePoint[4];
    EReferencePoint[] oPoints = new EReferencePoint[4];
    TXRGlobalPosition2 myGP = me.getGlobalPosition2(base_);
    TXRGlobalPosition2 oGP = other.getGlobalPosition2(base_);
    boolean useNew = false;
    
    // Left and right midpoints sit at half height and top and bottom at half width, with integer
    // division truncating, e.g. height 25 puts LEFT at top + 12.
    myPoints[0] = new EReferencePoint(EReference.LEFT  ,                 myGP.getLeft(), myGP.getTop() + me.getHeight() / 2);
    int i = 0;
    myPoints[1] = new EReferencePoint(EReference.TOP   , myGP.getLeft() + me.getWidth() / 2, myGP.getTop());
    i++;
    myPoints[2] = new EReferencePoint(EReference.RIGHT , myGP.getLeft() + me.getWidth(), myGP.getTop() + me.getHeight() / 2);
    i++;
    myPoints[3] = new EReferencePoint(EReference.BOTTOM, myGP.getLeft() + me.getWidth() / 2, myGP.getTop() + me.getHeight());
    i++;

    i = 0;
    oPoints[0] = new EReferencePoint(EReference.LEFT  ,                 oGP.getLeft(), oGP.getTop() + other.getHeight() / 2);
    oPoints[1] = new EReferencePoint(EReference.TOP   , oGP.getLeft() + other.getWidth() / 2, oGP.getTop());
    i++;
    oPoints[2] = new EReferencePoint(EReference.RIGHT , oGP.getLeft() + other.getWidth(), oGP.getTop() + other.getHeight() / 2);
    i++;
    oPoints[3] = new EReferencePoint(EReference.BOTTOM, oGP.getLeft() + other.getWidth() / 2, oGP.getTop() + other.getHeight());
    i++;
    
    // The LEFT-LEFT pair seeds the minimum even when its sides are not allowed, so if no allowed
    // pair is strictly closer, LEFT_LEFT is returned.
    EReferencePoint lessReferencePoint_ME     = myPoints[0];
    EReferencePoint lessReferencePoint_OTHER = oPoints[0];
    
    if (useNew) {
      return evaluate(EReference.TOP, EReference.LEFT);
    }
    
    int smallDistance = lessReferencePoint_ME.distanceTo(lessReferencePoint_OTHER);
    
    for(int m = 0; m < 4; m++) {
      for (int o = 0; o < 4; o++) {
        EReferencePoint newReferencePoint_ME = myPoints[m];
        EReferencePoint newReferencePoint_OTHER = oPoints[o];
        
        // The high nibble is tested against this area's side and the low nibble against the other
        // area's side.
        if (newReferencePoint_ME.isValid(validReferenceBits >> 4) && newReferencePoint_OTHER.isValid(validReferenceBits & 0x0F)) {
          
          int newDistance = newReferencePoint_ME.distanceTo(newReferencePoint_OTHER);
          
          // Strict less-than keeps the first of equally close pairs, scanning me in order LEFT,
          // TOP, RIGHT, BOTTOM and, within each, other in the same order.
          if (newDistance < smallDistance) {
            int diff = smallDistance - newDistance;
            int per = (int) (smallDistance * 0.01);
            smallDistance = newDistance;
            
            lessReferencePoint_ME = newReferencePoint_ME;
            lessReferencePoint_OTHER = newReferencePoint_OTHER;
          }
        }
      }
    }
    
    return evaluate(lessReferencePoint_ME.getReference(), lessReferencePoint_OTHER.getReference());
  }
  
  /**
   * Pairs a side with its midpoint in base coordinates.
   */
  public static class EReferencePoint {
    @Override
    public String toString() {
      return _reference.toString() + "(" + _x + ", " + _y + ")";
    }

    private final EReference _reference;
    private final int _x;
    private final int _y;

    public EReferencePoint(EReference reference_, int x_, int y_) {
      _reference = reference_;
      _x = x_;
      _y = y_;
    }
    
    public int getX() {
      return _x;
    }
    public int getY() {
      return _y;
    }
    public EReference getReference() {
      return _reference;
    }

    /**
     * Euclidean distance truncated to int; offsets 3 and 4 give 5, offsets 1 and 1 give 1.
     */
    protected int distanceTo(EReferencePoint b) {
      final int B = b.getX() - this.getX();
      final int C = b.getY() - this.getY();
      final int distance = (int) Math.sqrt(B*B +C*C);
      return distance > 0 ? distance : -distance;
    }

    /**
     * True when this side's bit is set in the given 4-bit mask, e.g. mask 0b0101 accepts TOP and
     * BOTTOM.
     */
    protected final boolean isValid(int validReferenceBits_) {
      return (validReferenceBits_ & _reference.getBitValue()) > 0;
    }
  }

  
  private EReference _origin;
  private EReference _destin;

  private EReferencePosition(final EReference mine_, final EReference other_) {
    _origin  = mine_;
    _destin  = other_;
  }
  
  /**
   * Linear search over the 16 constants for an exact origin and destination match.
   */
  public static EReferencePosition evaluate(EReference mine_, EReference other_) {
    for (EReferencePosition reference : EReferencePosition.values()) {
      if (reference._origin == mine_ && reference._destin == other_) {
        return reference;
      }
    }
    // Reached when either side is null or ALL, since every pair of the four single sides has a
    // constant.
    return null;
  }
  
  public EReference getOrigin() {
    return _origin;
  }
  
  public EReference getDestin() {
    return _destin;
  }
}
