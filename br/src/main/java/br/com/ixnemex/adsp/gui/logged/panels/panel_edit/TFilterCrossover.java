/*
 * Wraps one value as a select-box menu item. getItem returns the value unchanged, and both the
 * display text and toString show "Crossover " followed by its string form, so 3 appears as
 * "Crossover 3".
 */
package br.com.ixnemex.adsp.gui.logged.panels.panel_edit;

import x.gui.components.controls.selectbox.TXRSelectBox_MenuItemInterface;

public class TFilterCrossover<Item> implements TXRSelectBox_MenuItemInterface {

    private final Item _num;

    public TFilterCrossover(Item num) {
        this._num = num;
    }

    @Override
    public Item getItem() {
        return _num;
    }

    @Override
    public String toString() {
        return getDisplayText();
    }

    @Override
    public String getDisplayText() {
        return "Crossover " + _num;
    }

}
