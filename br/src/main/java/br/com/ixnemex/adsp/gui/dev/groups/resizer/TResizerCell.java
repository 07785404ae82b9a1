/*
 * One square of the resizer grid, placed in its line at x = column times width, painted blue when
 * selected and gray otherwise. Black bottom and right edges draw the grid lines. Hover reports the
 * zero-based row and column through onMouseEnter, while a left click reports one-based values
 * through onCellSected.
 */
package br.com.ixnemex.adsp.gui.dev.groups.resizer;

import java.awt.Color;
import java.awt.Graphics2D;

import x.gui.components.core.events.mouse.EEventType_MOUSE;
import x.gui.components.core.events.mouse.TXMouseEvent;
import x.gui.components.core.guiarea.TXRArea;

public abstract class TResizerCell extends TXRArea {

	private boolean _selected;
	private final int _row;
	private final int _col;
	private boolean _mouseInside;
	
	@Override
	public String toString() {
		return "ResizerCell";
	}

	public abstract void onMouseEnter(int row_, int col_);
	
	protected abstract void onCellSected(int row_, int col_);
	
	public TResizerCell(int row_, int col_, int width_) {
		super(col_ * width_, 0, width_, width_);
		_row = row_;
		_col = col_;
	}

	@Override
	protected void paint(Graphics2D g2d_) {
		if (_selected) {
			g2d_.setColor(Color.blue);
			paintBackground(g2d_, Color.blue);
		} else {
			paintBackground(g2d_, Color.gray);
		}
		g2d_.setColor(Color.black);
		g2d_.drawLine(0, getHeight() - 1, getWidth(), getHeight() - 1);
		g2d_.drawLine(getWidth() - 1, 0, getWidth() - 1, getHeight() - 1);
	}
	
	@Override
	protected final boolean delegateFocusNotLost() {
		return false;
	}

	/**
	 * Selected when inside the rectangle from the top-left to (row_, col_): for (2, 3) the cell at
	 * row 1, column 3 is selected, row 3, column 0 is not.
	 */
	protected void check(int row_, int col_) {
		_selected = getRow() <= row_ && getCol() <= col_;
	}
	
	@Override
	protected void onMouseEvent(TXMouseEvent event_) {
		// The parent handling runs first; clicks with any button other than left are ignored.
		super.onMouseEvent(event_);
		
		switch (event_.getType()) {
			case MOUSE_CLICK:
				if (event_.getButton() == TXMouseEvent.Button.LEFT) {
					onCellSected(_row + 1, _col + 1);
				}
				break;
			case MOUSE_ENTER:
				_mouseInside = true;
				onMouseEnter(_row, _col);
				break;
			case MOUSE_EXIT:
				_mouseInside = false;
				break;
		}
	}
	
	public int getRow() {
		return _row;
	}
	
	public int getCol() {
		return _col;
	}

	public void setSelected(boolean isSelected) {
		_selected = isSelected;
	}
	
	public boolean isSelected() {
		return _selected;
	}
	
}
