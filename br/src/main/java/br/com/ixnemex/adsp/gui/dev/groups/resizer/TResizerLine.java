/*
 * A menu item one square high whose children are a row of resizer cells, passing their hover and
 * click reports to its own abstract hooks. Cells are added and removed only at the right end, and
 * the width follows _myCols on every child change.
 */
package br.com.ixnemex.adsp.gui.dev.groups.resizer;

import java.awt.Color;

import x.gui.components.core.events.gui.EEventType_GUI;
import x.gui.components.core.events.gui.TXGuiEvent;
import x.gui.components.scroll.menu.TXRMenuItem;
import x.gui.components.string.TXRFontPack;

abstract class TResizerLine extends TXRMenuItem {

	private final int _myRow;
	private int _myCols;
	
	/**
	 * Side of every cell and height of every line, shared by all lines; TResizer also uses it for
	 * menu sizing.
	 */
	public static int SQUARE_SIZE = 20;
	
	public TResizerLine(int line, int quantity_, Color backgroundColor_) {
		super(SQUARE_SIZE, (String) null, backgroundColor_, TXRFontPack.NULL);
		
		// Must be set before addCell runs, since each cell copies the row.
		_myRow = line;
		for (int i = 0; i < quantity_; i++)
			addCell();
	}
	
	protected abstract void doOnMouseEnter(int row_, int col_);
	
	protected abstract void doOnCellSelected(int row_, int col_);
	
	final void addCell() {
		// The post-increment hands out the next column index and already counts the new cell when
		// the child-added event resizes the line.
		TResizerCell cell = new TResizerCell(_myRow, _myCols++, SQUARE_SIZE) {
			
			@Override
			protected void onCellSected(int row_, int col_) {
				doOnCellSelected(row_, col_);				
			}
			
			@Override
			public void onMouseEnter(int row_, int col_) {
				doOnMouseEnter(row_, col_);
			}
		};
		internalAddChild(cell);
	}
	
	void removeCell() {
		internalRemoveChild(getChild(--_myCols));
	}
	
	@Override
	protected void onGuiEvent(TXGuiEvent event_) {
		super.onGuiEvent(event_);
		
		switch (event_.getType()) {
			case GUI_CHILD_ADDED:
			case GUI_CHILD_REMOVED:
				setDimensions(_myCols * SQUARE_SIZE, SQUARE_SIZE);
				event_.setUsed(true);
				break;
		}
		
	}
	
	@Override
	protected void onAction() {
		//Do Nothing
	}

	public void check(int row_, int col_) {
		// Casts every child, so only TResizerCell children may be added.
		for (int i = 0; i < getChildCount(); i++) {
			TResizerCell cell = (TResizerCell) getChild(i);
			cell.check(row_, col_);
		}
	}
	
}
