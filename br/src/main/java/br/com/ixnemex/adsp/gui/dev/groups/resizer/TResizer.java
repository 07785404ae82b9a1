/*
 * Builds a grid-size picker as a popup menu: rows of square cells with an info item below them
 * that shows the hovered size. Hovering a cell highlights the rectangle from the top-left corner
 * to that cell and updates the info text. It also grows or shrinks the grid so at least one spare
 * row and column lie beyond the hovered cell, never going below six by six. Clicking a cell
 * reaches the subclass through onSelection. Menu items 0 to _lineCount-1 hold the lines in order
 * and the info item stays last, which every getMenuItem(i) cast relies on.
 */
package br.com.ixnemex.adsp.gui.dev.groups.resizer;

import br.com.ixnemex.adsp.config.ADSPConfig;
import br.com.lannozo.zlib.logger.TXLogFAKE;

import java.awt.Color;

import x.gui.components.core.guiarea.TXRArea;
import x.gui.components.scroll.menu.TXRMenuArea;
import x.gui.components.scroll.menu.TXRMenuItem;

public abstract class TResizer {
	
	private final TXRMenuArea _menu;
	/**
	 * Counts grid lines only, not the info item, and is also the row index given to the next line
	 * built.
	 */
	private int _lineCount;
	private int cellCount;
	
	private final int DEFAULT_LINE_AND_CELLS = 6;
	
	/**
	 * Bottom menu item showing the hovered size as rows x columns, starting at the default 6 x 6.
	 */
	private final TXRMenuItem info;
	
        private final ADSPConfig _config = ADSPConfig.getInstance();

	/**
	 * Receives one-based values, because the cell adds 1 to its row and column before reporting a
	 * click.
	 */
	protected abstract void onSelection(int row_, int col_);
	
	public void open(TXRArea base_, TXRArea opener_, int left_, int top_) { 
		_menu.open2(base_, opener_, left_, top_, false);
	}
	
	public TResizer() {
		info = new TXRMenuItem(TResizerLine.SQUARE_SIZE, "6 x 6", Color.gray, _config.getFonts().WHITE_PLAIN12_CENTERED) {
				
			@Override
			protected void onAction() {
				TXLogFAKE.println("Action on info");
			}
		};
		
		_menu = new TXRMenuArea(0, 0, 120, 120, false, _config.getColors().MENU_BACKGROUND_DARK, _config.getColors().APP_BORDER_LIGHT) {
			@Override
			protected void doOnOpen() {
				TXLogFAKE.println("Menu open");
			}
			
			@Override
			protected void onMenuClosed() {
				TXLogFAKE.println("Menu closed");
			}
		};
		
		// Lines are built with cellCount cells, so it must be set before the loop; addNewLine
		// increments _lineCount, which ends the loop after six lines.
		cellCount = DEFAULT_LINE_AND_CELLS;

		_lineCount = 0;
		while (_lineCount < DEFAULT_LINE_AND_CELLS) {
			addNewLine();
		}
		
		// Added after all lines so it sits below them and line indexes start at zero.
		_menu.addListItem(info);
		
	}
	
	/**
	 * Appends a line with index _lineCount and cellCount cells, resizes the menu to fit it plus
	 * the info item, then increments _lineCount.
	 */
	private void addNewLine() {
		TResizerLine _line = new TResizerLine(_lineCount, cellCount, Color.gray) {

			@Override
			protected void doOnMouseEnter(int row_, int col_) {
				info.setText((row_ + 1) + " x " + (col_ + 1));
				
				// Re-evaluates every cell so only those at or above and left of the hovered one
				// stay selected.
				for (int i = 0; i < _lineCount; i++) {
					TResizerLine tLine = (TResizerLine) _menu.getMenuItem(i);
					tLine.check(row_, col_);
				}
				
				// Hovering the last column adds one; columns are trimmed only above six and when
				// at least two lie right of the hovered one, e.g. 9 columns with col_ 6 gives
				// 9-6=3.
				boolean addCol = col_ + 1 == cellCount;
				boolean removeCol = cellCount > DEFAULT_LINE_AND_CELLS && (cellCount - col_) >= 3;
				boolean addLine = false;
				boolean removeLine = false;
				
				if (row_ + 1 == _lineCount) {
					addLine = true;
				}
				if (_lineCount > DEFAULT_LINE_AND_CELLS && (_lineCount - row_) >= 3) {
					removeLine = true;
				}
				if (addCol) {
					cellCount++;
					for (int i = 0; i < _lineCount; i++) {
						TResizerLine line = (TResizerLine) _menu.getMenuItem(i);
						line.addCell();
					}
				} else if (removeCol) {
					TXLogFAKE.println("Vamos remover.");
					// Removes columns from the right until max(col_+2, 6) remain: with 9 columns
					// and col_ 2, i runs 9, 8, 7 and three go, leaving 6; col_ 5 would leave 7.
					for (int i = cellCount; i > col_ + 2; i--) {
						if (i > DEFAULT_LINE_AND_CELLS) {
							for (int l = 0; l < _lineCount; l++) {
								TResizerLine line = (TResizerLine) _menu.getMenuItem(l);
								line.removeCell();
							}
							cellCount--;
						}
					}
				}
				
				if (addLine) {
					// The info item is taken out and put back so the new line lands before it,
					// keeping lines at indexes below _lineCount.
					_menu.removeListItem(info);
					addNewLine();
					_menu.addListItem(info);
				} else if (removeLine) {
					// Same trimming for rows: lines are removed from the end until max(row_+2, 6)
					// remain.
					for (int i = _lineCount; i > row_ + 2; i--) {
						if (i > DEFAULT_LINE_AND_CELLS) {
							_menu.removeListItem(_menu.getMenuItem(--_lineCount));
						}
					}
				}
				
				
				boolean hasChange = addCol || removeCol || addLine || removeLine;
				
				// Sizes come from the current counts; the info item sits one square below the last
				// line and spans the full width.
				int _cellWidth = (cellCount) * TResizerLine.SQUARE_SIZE;
				int _cellHeight = _lineCount * TResizerLine.SQUARE_SIZE;
				
				info.setBounds(0, _cellHeight, _cellWidth, SQUARE_SIZE);
				_menu.setVirtualDimensions(_cellWidth, _cellHeight + SQUARE_SIZE);
				_menu.setDimensions(_cellWidth, _cellHeight + SQUARE_SIZE);
				
				update();				
			}

			@Override
			protected void doOnCellSelected(int row_, int col_) {
				TResizer.this.onSelection(row_, col_);
			}
			
		};
		
		_menu.setVirtualDimensions(_line.getWidth(), _menu.getVirtualHeight());
		_menu.addListItem(_line);
		_menu.setDimensions(_line.getWidth(), ((_lineCount + 1) * TResizerLine.SQUARE_SIZE) + info.getHeight());
		
		_lineCount++;
	}
	
}
