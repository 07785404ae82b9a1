/*
 * Contract for items that hold a TRItemColor and can open a color menu at an offset.
 */
package br.com.ixnemex.adsp.gui.components.colorable;

public interface IColorable {

    public void openColorMenu(int deltaX_, int deltaY_);

    public void setItemColor(TRItemColor itemColor_);

    public TRItemColor getItemColor();

}
