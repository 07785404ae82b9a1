/*
 * Gives each side of an area one bit (LEFT 8, TOP 4, RIGHT 2, BOTTOM 1), so a set of sides fits in
 * a 4-bit mask.
 */
package br.com.ixnemex.adsp.gui.components.link;

public enum EReference {
  ALL   (8 | 4 | 2 | 1),
  LEFT  (8),
  TOP   (4),
  RIGHT (2),
  BOTTOM(1); 
  
  /**
   * ORs the bits of every given side; no arguments gives 0, and LEFT with BOTTOM gives 9.
   */
  public static int getReference(EReference... reference_) {
    int code = 0;
    
    for (EReference reference : reference_) {
      code |= reference._bitValue;
    }
      
    return code;
  }
  
  private final int _bitValue;
  
  private EReference(final int bitValue) {
    _bitValue = bitValue;
  }
  
  public int getBitValue() {
    return _bitValue;
  }

  public boolean isLeft() {
    return this == LEFT;
  }

  public boolean isRight() {
    return this == RIGHT;
  }
}
