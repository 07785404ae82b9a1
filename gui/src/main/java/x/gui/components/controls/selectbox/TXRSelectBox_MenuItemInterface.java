/*
 * Contract for select-box entries: display text and the wrapped value.
 */
package x.gui.components.controls.selectbox;

public interface TXRSelectBox_MenuItemInterface<Item> {

    String getDisplayText();

    Item getItem();

}
