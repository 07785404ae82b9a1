/*
 * An immutable set of scroll bar settings read by Scrollbar and its subclasses. It holds the packs
 * for the two arrow buttons, the thumb color, the track background and the bar's thickness. The
 * horizontal bar uses that thickness as its height and the vertical bar as its width.
 */
package x.gui.components.scroll.list.bar;

import java.awt.Color;

import x.gui.components.controls.TXButtonPack;

public class TXScrollbarPack {

	private final TXButtonPack _buttonA, _buttonB;
	private final Color _scrollbarColor, _scrollbarBackground;
	private final int _size;

	/**
	 * @param size_ = tamaño horizontal o vertical del scroll.
	 */
	public TXScrollbarPack(final TXButtonPack buttonA_, final TXButtonPack buttonB_, final Color scrollColor_, final Color scrollBackground_, final int size_) {
		_buttonA = buttonA_;
		_buttonB = buttonB_;
		_scrollbarColor = scrollColor_;
		_scrollbarBackground = scrollBackground_;
		_size = size_;
	}

	public final TXButtonPack getButtonA() {
		return _buttonA;
	}

	public final TXButtonPack getButtonB() {
		return _buttonB;
	}

	public final Color getScrollColor() {
		return _scrollbarColor;
	}

	public final Color getScrollBackground() {
		return _scrollbarBackground;
	}

	public final int getSize() {
		return _size;
	}

}
