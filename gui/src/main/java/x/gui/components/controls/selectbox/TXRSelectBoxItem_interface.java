/*
 * The calls a select-box row must support so SelectBoxList can lay it out, colour it, mark it
 * selected, and read its item and text.
 */
package x.gui.components.controls.selectbox;

import java.awt.Color;

public interface TXRSelectBoxItem_interface {

    int getHeight();

    int getLeft();

    void setPosition(int left_, int top_);

    public <Item> Item getItem();

    String getDisplayText();

    void setBackground(Color background_);

    void setBorderColor(Color borderColor_);

    void setSelected(boolean isSelected_);

}
