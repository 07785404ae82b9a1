/*
 * A vertical scroll bar on the right edge of the enclosing TXScrollPanel, starting below that
 * panel's header. Like the horizontal bar, it lays out its buttons and track, pages on track
 * clicks above or below the thumb, and converts thumb drags into a data position. Unlike it, it
 * gives the thumb a minimum height and disables itself when everything fits. Subclasses supply
 * scrollMovedTo.
 */
package x.gui.components.scroll.list.bar;

import x.gui.components.core.events.mouse.TXMouseEvent;
import x.gui.components.core.guiarea.TXRArea;
import x.gui.components.scroll.list.TXScrollPanel;

public abstract class Scrollbar_Vertical extends Scrollbar {

	@Override
	public String toString() {
		return "ScrollBar vertical";
	}

	public Scrollbar_Vertical(final TXScrollbarPack scrollPack_) {
		super(scrollPack_);
		_delegateChange = true;
	}

	@Override
	protected void resizeNeed() {
		// The bar is sized against the nearest TXScrollPanel ancestor rather than its direct
		// parent, because it needs that panel's header height. Without such an ancestor nothing is
		// laid out.
		final TXScrollPanel panel = this.getParentTypeOf(TXScrollPanel.class);

		if (panel != null) {
			final int packSize = _scrollPack.getSize();
			final TXRArea header = panel.getHeader();

			// A 200-high panel with a 20-high header and no margins gives top 21 and height 200 -
			// 20 - 2 = 178.
			this.setBounds(panel.getWidth() -packSize -1, header.getHeight() +_marginPRE +1, packSize, panel.getHeight() -header.getHeight() -2 - _marginPRE - _marginPOS);

			// Lo colocamos en la zona "inferior".
			_btnB.setPosition(_btnA.getLeft(), this.getHeight() - _btnB.getHeight() -1);

			// Lo ubicamos debajo del botonA, ocupando el espacio hasta el botonB.
			_scrollButtonArea.setBounds(_btnA.getLeft(), _btnA.toBottom(1), this.getWidth() -2, this.getHeight() - _btnA.getHeight() - _btnB.getHeight() -4);
		}
	}

	@Override
	protected void onMouseEvent(final TXMouseEvent event_) {
		super.onMouseEvent(event_);

		switch (event_.getType()) {
			case MOUSE_CLICK:
				if (!event_.isUsed()) {
					// The same test as the horizontal bar, on the vertical axis: the thumb's top
					// or bottom plus the track's top.
					if (event_.getTop() < _scrollButtonArea.getPosTop() + _scrollButtonArea.getTop()) {
						this.pageMove(-1);
					} else if (event_.getTop() > _scrollButtonArea.getPosBottom() + _scrollButtonArea.getTop()) {
						this.pageMove(1);
					}
					event_.setUsed(true);
				}
				break;
		default:
			break;
		}
	}

	@Override
	protected void doOnPosButtonMoved() {
		if (_delegateChange && _pageLenght > 0) {
			final int top = _scrollButtonArea.getButtonTop();

			// Same inverse mapping as calculate: thumb top 40, range 400 and travel 80 give
			// position 200.
			final int new_vDataPosition = (int) Math.ceil(top * this.getVUtil() / this.getUtil());
			_vDataPosition = new_vDataPosition;
			this.calculate(false);
		}
	}

	@Override
	protected final double getUtil() {
		return _scrollButtonArea.getHeight() - _scrollButtonArea.getButtonHeight();
	}

	@Override
	protected final void updateButtonDimensions() {
		if (_vDataViewport != 0) {
			final int scrollHeight = _scrollButtonArea.getHeight();
			final int visibleHeight = (scrollHeight * _vDataVisible) / _vDataViewport;
			final int size = Math.min(visibleHeight, scrollHeight);
			// The thumb is never shorter than 20: a 100-high track showing 10 of 500 computes 2
			// but gets 20. getUtil reads the actual thumb height, so the travel becomes 80. The
			// enabled test below still compares the unraised size.
			_scrollButtonArea.setButtonDimensions(_scrollButtonArea.getWidth(), Math.max(size, 20));

			// The bar is disabled when the clamped thumb fills the whole track.
			this.setEnabled((size != scrollHeight));
		}
	}

	@Override
	protected final void updateButtonPosition(final int x_) {
		_scrollButtonArea.setButtonPosition(0, x_);
	}

}
