/*
 * Holds a fixed row of filter slots and shows one open button for each occupied slot. Each slot's
 * block type comes from one comma-separated entry of the processing block's multi string. Callers
 * pass filters that carry a global index: the slot is that index minus the offset given at
 * construction, and getNextIndex adds the offset back. Adding or removing a filter also adds or
 * removes its open button as a child, then re-spaces all buttons across the width. addFilter
 * copies the current _setting value into each new filter.
 */
package br.com.ixnemex.adsp.gui.logged.controls.processing.equs.comp;

import br.com.ixnemex.adsp.config.ADSPConfig;
import br.com.ixnemex.adsp.gui.logged.controls.processing.equs.TREqu;
import br.com.ixnemex.adsp.syscore.processor.EBlockType;
import br.com.ixnemex.adsp.syscore.processor.ProcessorSchema2_Blocks;
import br.com.lannozo.zlib.logger.TXLogFAKE;

import java.awt.Graphics2D;
import java.util.ArrayList;

import x.gui.components.controls.buttons.TXRButton;
import x.gui.components.core.guiarea.TXRArea;

public class TREquListArea extends TXRArea {

	@Override
	public String toString() {
		return "EquListArea";
	}

	public static final int ORIGINAL_HEIGHT = 74;

	/**
	 * True only while setSelected is deselecting the other filters; a nested setSelected call
	 * during that pass returns at once.
	 */
	private boolean _setting;
	private int _biquadCount;
	private final int _offset;

	private final TREqu[] _array;
	/**
	 * Block type per slot, parsed from the multi string; slots beyond the string's entries stay
	 * null and never accept a filter.
	 */
	private final EBlockType[] _arrayFACTORY;
	private final String _multi;

	public TREquListArea(final ProcessorSchema2_Blocks processing_Block_, final int left_, final int top_, final int width_, final int height_, int biquadCount_, int offset_) {
		super(left_, top_, width_, height_);

		_biquadCount = biquadCount_;
		_offset = offset_;

		_array = new TREqu[biquadCount_];
		_arrayFACTORY = new EBlockType[biquadCount_];

		_multi = processing_Block_.getMulti();

		final String[] split = _multi.split(",");

		TXLogFAKE.println("Multi is " + _multi);

		for (int i = 0; i < split.length; i++) {
			String multiParamFULL = split[i];
			final String[] multiParameters = multiParamFULL.split(":");

			// Only the text before the first colon chooses the type; any further colon-separated
			// parameters are not read here.
			final EBlockType currentType = EBlockType.evaluate(multiParameters[0]);

			_arrayFACTORY[i] = currentType;

			TXLogFAKE.println("param is " + multiParamFULL);
		}

		setBackground(ADSPConfig.getInstance().getColors().PROCESSING_WORKAREA_BACKGROUND2);
	}

	protected void paint(final Graphics2D g2d_) {
		paintBackground(g2d_);
	}

	private void updateButtons() {
		final int childCount = getChildCount();
		if (childCount < 1) {
			return;
		}
		final int width = getWidth();
		// Each button is centred in an equal share of the width: with width 300, 3 buttons and
		// button width 20, space is 100 and middle 50, so x is 40, 140 and 240, all at y 5.
		final int space = width / childCount;
		final int middle = space / 2;
		for (int i = 0; i < childCount; i++) {
			TXRArea area = getChild(i);
			// The cast relies on every child being a button; addFilter adds only open buttons as
			// children.
			TXRButton tButton = (TXRButton) area;
			final int pos = (i * space) + middle - tButton.getWidth() / 2;

			tButton.setPosition(pos, 5);
		}
	}

	public boolean addFilter(final TREqu filter_, EBlockType addingBlockType_) {
		// Global index to slot: with offset 8, a filter of index 10 goes into slot 2.
		final int index = filter_.getIndex() - _offset;
		// The filter is stored only if its slot is empty and that slot's type accepts the adding
		// block type; otherwise nothing changes and false is returned.
		if (index < _array.length && _array[index] == null) {
			if (_arrayFACTORY[index] != null && _arrayFACTORY[index].accept(addingBlockType_)) {
				_array[index] = filter_;
				filter_.setChanging(_setting);
				addChild(filter_.getOpenButton());
				updateButtons();
				return true;
			}
		}
		return false;
	}

	private boolean addFilterAllpass(final TREqu filter_) {
		TXLogFAKE.println("Multi is " + _multi);
		return true;

	}

	public void removeFilter(final TREqu filter_) {
		final int index = filter_.getIndex() - _offset;
		// Clears the slot only if it still holds this exact filter, so removing a filter stored
		// elsewhere or not at all does nothing.
		if (index < _array.length && _array[index] == filter_) {
			_array[index] = null;
			removeChild(filter_.getOpenButton());
			updateButtons();
		}
	}

	public TREqu[] getArray() {
		// Returns the internal array itself, so callers see the live slots.
		return _array;
	}

	public void setSelected(final TREqu equ_) {
		if (!_setting) {
			_setting = true;
			for (final TREqu e : _array) {
				if (e != null && e != equ_) {
					e.setSelected(false);
				}
			}
			_setting = false;
		}
	}

	public void setFiltersEnabledDisabled_ALL(final boolean enabled_) {
		for (final TREqu equ : _array) {
			if (equ != null) {
				equ.setFilterEnabled(enabled_);
			}
		}
	}

	public void resetAll() {
		// Deletions are collected and done after the loop, so every filter is reset before any is
		// deleted.
		final ArrayList<TREqu> removingEQ = new ArrayList<TREqu>();
		for (final TREqu equ : _array) {
			if (equ != null) {
				equ.reset();
				if (equ.removeOnReset()) {
					removingEQ.add(equ);
				}
			}
		}
		for (final TREqu equ : removingEQ) {
			equ.delete();
		}
	}

	public void excludeAll() {
		for (int i = 0; i < _array.length; i++) {
			final TREqu equ = _array[i];
			if (equ != null) {
				equ.delete();
			}
		}
	}

	/**
	 * O ID do próximo filtro livre, e retorna -1 se não houver.
	 */
	public int getNextIndex(EBlockType filterType_) {
		TXLogFAKE.println("Multi is " + _multi);
		// Scans slots in order for the first empty one whose type accepts filterType_, then
		// converts back to a global index: with offset 8 and slot 2 the first match, it returns
		// 10.
		for (int i = 0; i < _array.length; i++) {
			if (_array[i] == null) {
				if (_arrayFACTORY[i] != null && _arrayFACTORY[i].accept(filterType_)) {
					return _offset + i;
				}
			}
		}
		return -1;
	}

	public boolean acceptNewFilters() {
		// Returns true for any free slot that has a block type, whatever that type accepts.
		for (int i = 0; i < _array.length; i++) {
			if (_array[i] == null && _arrayFACTORY[i] != null) {
				return true;
			}
		}
		return false;
	}

	public int getBiquadCount() {
		return _biquadCount;
	}
}
