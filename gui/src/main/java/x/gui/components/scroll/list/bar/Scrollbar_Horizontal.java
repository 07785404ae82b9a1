/*
 * A horizontal scroll bar laid along the bottom of its parent, between the margins. On resize it
 * lays out its buttons and track, and it pages on clicks left or right of the thumb. It also
 * converts thumb drags into a data position and sizes the thumb width by the visible share.
 * Subclasses still supply scrollMovedTo.
 */
package x.gui.components.scroll.list.bar;

import x.gui.components.core.events.mouse.TXMouseEvent;
import x.gui.components.core.guiarea.TXRArea;

public abstract class Scrollbar_Horizontal extends Scrollbar {

	@Override
	public String toString() {
		return "ScrollBar vertical";
	}

	public Scrollbar_Horizontal(final TXScrollbarPack scrollPack_) {
		super(scrollPack_);
		// Drag handling is enabled from the start, since the field starts false.
		_delegateChange = true;
	}

	@Override
	protected void resizeNeed() {
		final TXRArea parent = this.getParent();

		if (parent != null) {

			final int packSize = _scrollPack.getSize();

			// With a 300-wide parent and no margins, the bar is 298 wide, inset one pixel from
			// each side and one pixel above the parent's bottom.
			this.setBounds(_marginPRE +1, parent.getHeight() - packSize -1, parent.getWidth() -2 - _marginPRE - _marginPOS, packSize);
			_btnB.setPosition(this.getWidth() - _btnB.getWidth() -1, _btnA.getTop());

			// The track spans between the two buttons: with 14-wide buttons on a 298-wide bar it
			// is 298 - 14 - 14 - 4 = 266 wide.
			_scrollButtonArea.setBounds(_btnA.toRight(1), _btnA.getTop(), this.getWidth() - _btnA.getWidth() - _btnB.getWidth() -4, this.getHeight() -2);
		}
	}

	@Override
	protected void onMouseEvent(final TXMouseEvent event_) {
		super.onMouseEvent(event_);

		switch (event_.getType()) {
			case MOUSE_CLICK:
				if (!event_.isUsed()) {
					// The thumb's left edge is its offset in the track plus the track's left.
					// Clicks left of it page back and clicks past its right edge page forward.
					// Clicks in between move nothing but are still marked used.
					if (event_.getLeft() < _scrollButtonArea.getPosLeft() + _scrollButtonArea.getLeft()) {
						this.pageMove(-1);
					} else if (event_.getLeft() > _scrollButtonArea.getPosRight() + _scrollButtonArea.getLeft()) {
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
			final int left = _scrollButtonArea.getButtonLeft();

			// The inverse of calculate's mapping: thumb left 40, range 400 and travel 80 give 200.
			// calculate(false) then clamps this without moving the thumb.
			final int new_vDataPosition = (int) Math.ceil(left * this.getVUtil() / this.getUtil());
			_vDataPosition = new_vDataPosition;
			this.calculate(false);
		}
	}

	@Override
	protected final double getUtil() {
		return _scrollButtonArea.getWidth() - _scrollButtonArea.getButtonWidth();
	}

	@Override
	protected final void updateButtonDimensions() {
		if (_vDataViewport != 0) {
			final int scrollWidth = _scrollButtonArea.getWidth();
			// The division truncates: a 266-wide track showing 100 of 500 gets a 53-wide thumb.
			// min keeps the thumb inside the track when the visible part exceeds the whole, and
			// the step is skipped while the navigable size is 0 to avoid dividing by it.
			final int visibleWidth = (scrollWidth * _vDataVisible) / _vDataViewport;
			_scrollButtonArea.setButtonDimensions(Math.min(visibleWidth, scrollWidth), _scrollButtonArea.getHeight());
		}
	}

	@Override
	protected final void updateButtonPosition(final int x_) {
		_scrollButtonArea.setButtonPosition(x_, 0);
	}

}
