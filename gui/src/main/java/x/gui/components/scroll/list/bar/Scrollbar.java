/*
 * Base of a scroll bar made of two arrow buttons and a track with a draggable thumb, kept in step
 * with three data values: the whole navigable size, the visible size and the first shown position.
 * pageMove and setVirtualData call calculate(true), which clamps the position, sizes and places
 * the thumb, and reports the position through scrollMovedTo. Dragging the thumb goes the other
 * way: through doOnPosButtonMoved and then calculate(false). The _delegateChange flag keeps these
 * two paths from feeding each other, and subclasses supply the axis-specific geometry.
 */
package x.gui.components.scroll.list.bar;

import java.awt.Graphics2D;

import x.gui.components.controls.buttons.TXEButtonType;
import x.gui.components.controls.buttons.TXRButton;
import x.gui.components.core.events.gui.EEventType_GUI;
import x.gui.components.core.events.gui.TXGuiEvent;
import x.gui.components.core.events.mouse.TXMouseEvent;
import x.gui.components.core.guiarea.TXRArea;

/***************************************************************************************
 * <p>
 * <b>IMPORTANTE</b>
 * </p>
 * <ul>
 * <li><i>_vDataViewport</i> {@link #setVirtualData(int, int, int)} => Es la zona de
 * navegacion total.</li>
 * <li><i>_vDataVisible</i> {@link #setVirtualData(int, int, int)} => Es la zona
 * visible.</li>
 * <li><i>_vDataPosition</i> {@link #setVirtualData(int, int, int)} => La zona en la que
 * debe empezar a mostrarse el contenido.</li>
 * </ul>
 */
abstract class Scrollbar extends TXRArea {

	protected final TXScrollbarPack _scrollPack;

	protected final TXRButton _btnA, _btnB;

	/**
	 * Data units moved per page step. The shown subclasses ignore thumb drags while this is 0 or
	 * less.
	 */
	protected int _pageLenght = 20;
	protected int _marginPRE, _marginPOS;

	protected final Scrollbar_Button _scrollButtonArea;

	protected int _vDataPosition, _vDataVisible, _vDataViewport;
	/**
	 * While false, thumb movement is not turned back into a data position; calculate holds it
	 * false while it resizes and places the thumb.
	 */
	protected boolean _delegateChange = false;

	public Scrollbar(final TXScrollbarPack scrollPack_) {
		super(-1, -1, -1, -1);
		this.setConstructed_AreaLevel(false);

		super.setBackground(scrollPack_.getScrollBackground());

		_scrollPack = scrollPack_;

		_btnA = new TXRButton(1, 1, scrollPack_.getButtonA(), TXEButtonType.ACTION) {

			@Override
			public String toString() {
				return "ButtonA";
			}

			@Override
			protected void actionPerformed() {
				// Button A pages back one step and button B pages forward.
				Scrollbar.this.pageMove(-1);
			}
		};

		_btnB = new TXRButton(1, -1, scrollPack_.getButtonB(), TXEButtonType.ACTION) {

			@Override
			public String toString() {
				return "ButtonB";
			}

			@Override
			protected void actionPerformed() {
				Scrollbar.this.pageMove(1);
			}

		};

		_scrollButtonArea = new Scrollbar_Button(scrollPack_.getScrollColor()) {

			@Override
			protected void onPosButtonMoved() {
				Scrollbar.this.doOnPosButtonMoved();
			}
		};

		this.internalAddChild(_btnA);
		this.internalAddChild(_btnB);
		this.internalAddChild(_scrollButtonArea);

		this.setWantFocus(false);
		this.setConstructed_AreaLevel(true);
	}

	@Override
	protected void onMouseEvent(final TXMouseEvent event_) {
		super.onMouseEvent(event_);

		switch (event_.getType()) {
			// A wheel event not yet used moves by its rotation count in pages, so two notches move
			// two pages. It is then marked used so no other area acts on it.
			case MOUSE_WHELL1: if (!event_.isUsed()) { this.pageMove(event_.getEventWhell().getWheelRotation()); event_.setUsed(true); }
				break;
		default:
			break;
		}

	}

	@Override
	protected void paint(final Graphics2D g2d_) {
		this.paintBackground(g2d_, this.getBackground());
	}

	public final void setMargin(final int marginPRE_, final int marginPOS_) {
		// The bounds event is dispatched only when a margin actually changes.
		if (marginPRE_ != _marginPRE ||
				marginPOS_ != _marginPOS) {
			_marginPRE = marginPRE_;
			_marginPOS = marginPOS_;

			this.dispatch(new TXGuiEvent(EEventType_GUI.GUI_BOUNDS_CHANGED, this));
		}
	}

	public final void setPageLength(final int pageLength_) {
		_pageLenght = pageLength_;
	}

	protected abstract void doOnPosButtonMoved();

	/**
	 * No bounds check is made here, because calculate clamps the sum. With a page of 20 and a
	 * range of 400, pageMove(1) from 390 ends at 400. The flag is set afterwards so later thumb
	 * drags are honoured.
	 */
	public final void pageMove(final int i_) {
		// El ultimo valor no puede sobrepasarlo.
		_vDataPosition += (i_ * _pageLenght);
		this.calculate(true);
		_delegateChange = true;
	}

	/**
	 * @param vDataPosition_ la zona en la que debe empezar a mostrarse el contenido.
	 * @param vDataVisible_ es la zona visible.
	 * @param vDataViewport_ es la zona total.
	 */
	public final void setVirtualData(final int vDataPosition_, final int vDataVisible_, final int vDataViewport_) {
		// Nothing is recomputed when all three values are unchanged.
		if (_vDataPosition != vDataPosition_ || _vDataVisible != vDataVisible_ || _vDataViewport != vDataViewport_) {
			_vDataPosition = vDataPosition_;
			_vDataVisible = vDataVisible_;
			_vDataViewport = vDataViewport_;
			this.calculate(true);
			_delegateChange = true;
		}
	}

	protected final int getVUtil() {
		// Scrollable range in data units; it is 0 or negative when the visible part covers
		// everything.
		return _vDataViewport - _vDataVisible;
	}

	/**
	 * Ajusta _vDataPosition entre 0 y la zona navegable menos la visible.
	 * Si no hay recorrido util, devuelve 0.
	 */
	protected final int checkVDataPosition(final double util_) {
		final int resto = _vDataViewport - _vDataVisible;
		return util_ > 0 ? Math.max(Math.min(_vDataPosition, resto), 0) : 0;
	}

	protected void calculate(final boolean updateButton_) {
		// Cleared first, so thumb changes made below are not read back as a drag.
		_delegateChange = false;

		this.updateButtonDimensions();
		final double util = this.getUtil();
		_vDataPosition = this.checkVDataPosition(util);
		this.scrollMovedTo(_vDataPosition);
		// Left true only on the drag path, where updateButton_ is false and the thumb is not moved
		// again.
		_delegateChange = !updateButton_;

		if (updateButton_) {
			final int vUtil = this.getVUtil();
			// Maps the data position onto the track travel: travel 80, range 400 and position 200
			// give ceil(40.0) = 40. When the range is 0 the position was already clamped to 0;
			// 0.0/0 is NaN, which the int cast turns into 0.
			final int buttonPosition = (int) Math.ceil(util * _vDataPosition  / vUtil);
			this.updateButtonPosition(buttonPosition);
		}

	}

	/**
	 * The thumb is sized here, getUtil gives the track travel in pixels, scrollMovedTo receives
	 * each clamped position, and updateButtonPosition places the thumb along the bar's axis.
	 */
	protected abstract void updateButtonDimensions();
	protected abstract double getUtil();
	protected abstract void scrollMovedTo(int position_);
	protected abstract void updateButtonPosition(int position_);

}
