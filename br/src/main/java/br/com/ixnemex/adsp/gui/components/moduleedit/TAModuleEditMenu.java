/*
 * Edits a value picked from a select box placed from editLeft_ onward. Items are added with text
 * from getStringFor unless text is given, selection changes reach subclasses through onChanged,
 * and the current value comes straight from the select box.
 */
package br.com.ixnemex.adsp.gui.components.moduleedit;

import java.awt.Color;
import java.awt.Graphics2D;

import x.gui.components.controls.selectbox.SelectBox_OldGUI;
import x.gui.components.core.guiarea.TXRArea;

public abstract class TAModuleEditMenu<Item> extends ModuleEdit<Item> {


	private final SelectBox_OldGUI<Item> _selectBox;


	public TAModuleEditMenu(
		final int left_, final int top_, final int width_, final int height_,
		final String title_,
		final int editLeft_) {
		// Menu edits use neither a formatter nor a unit, so null and an empty unit are passed.
		super(left_, top_, width_, height_, title_, editLeft_, null, "");
		// The box is 18 pixels high and gets its parent base from the subclass through
		// getParentBase.
		_selectBox = new SelectBox_OldGUI<Item>(editLeft_, 0, getWidth() - editLeft_, 18, _config.getFonts().WHITE_PLAIN9_CENTERED, Color.blue, Color.black) {
			protected TXRArea getParentBase() {
				return TAModuleEditMenu.this.getParentBase();
			}


			protected void onValueChanged(final Item selectedItem_) {
				TAModuleEditMenu.this.onChanged();
			}
		};
		internalAddChild(_selectBox);
		// The hover colour is blue with 50 taken off its blue part, 255-50 = 205.
		_selectBox.setItemMouseInsideColor(new Color(Color.blue.getRed(), Color.blue.getGreen(), Color.blue.getBlue() - 50));
	}


	@Override
	protected void paint(final Graphics2D g2d_) {
		paintBackground(g2d_, Color.darkGray);
	}


	@Override
	public Item getValueDec() {
		return _selectBox.getValue();
	}


	public Item getItemByIndex(final int index_) {
		return _selectBox.getItemByIndex(index_);
	}


	protected abstract void onChanged();


	public boolean validate(final int value_) {
		return true;
	}


	protected abstract TXRArea getParentBase();


	public boolean isValidItem(final Item item_) {
		return _selectBox.isValidItem(item_);
	}


	public void addItem(final Item item_) {
		addItem(item_, getStringFor(item_));
	}


	public void addItem(final Item item_, final String text_) {
		addItem(item_, text_, false);
	}


	public void addItem(final Item item_, final boolean isSelected_) {
		addItem(item_, getStringFor(item_), isSelected_);
	}


	/**
	 * Every other addItem overload ends here, passing false when no selection flag is given.
	 */
	public void addItem(final Item item_, final String text_, final boolean isSelected_) {
		_selectBox.addItem(item_, text_, isSelected_);
	}


	public void clear() {
		_selectBox.clear();
	}


	public void setValue(final Item item_) {
		_selectBox.setValue(item_);
	}


	protected abstract String getStringFor(final Item item_);

}
