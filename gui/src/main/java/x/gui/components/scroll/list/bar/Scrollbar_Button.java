/*
 * A track area holding one draggable thumb child. Whenever the attached thumb reports a bounds
 * change, it calls onPosButtonMoved so the owning scroll bar can turn the thumb offset into a data
 * position. The track paints nothing itself, while the thumb fills its bounds with the
 * constructor's color. The getters give the thumb's edges and size relative to the track.
 */
package x.gui.components.scroll.list.bar;

import java.awt.Color;
import java.awt.Graphics2D;

import x.gui.components.core.events.gui.TXGuiEvent;
import x.gui.components.core.guiarea.TXRArea;

abstract class Scrollbar_Button extends TXRArea {

	@Override
	public String toString() {
		return "ButtonFullArea";
	}

	private final Color _color;
	private final TXRArea _button;

	public Scrollbar_Button(final Color color_) {
		super(-1, -1, -1, -1);

		_color = color_;

		// The thumb starts with zero size; the scroll bar sizes and places it through
		// setButtonDimensions and setButtonPosition.
		_button = new TXRArea(1, 0, 0, 0) {

			{
				// Se podra mover en cualquier direccion.
				this.addAreaMovementListener(0, 0, 100000, 100000);
				this.addPositionConstraintListener(0, 0, 0, 0);
			}

			@Override
			public String toString() {
				return "Button_specificArea";
			}

			@Override
			protected void paint(final Graphics2D g2d_) {
				this.paintBackground(g2d_, Scrollbar_Button.this._color);
			}

			@Override
			protected void onGuiEvent(final TXGuiEvent event_) {
				super.onGuiEvent(event_);

				switch (event_.getType()) {
					case GUI_BOUNDS_CHANGED:
						final TXRArea owner = this.getParent();
						// Bounds events raised before the thumb has a parent are not passed on.
						if (owner != null) {
							Scrollbar_Button.this.onPosButtonMoved();
						}
						break;
				default:
					break;
				}
			}

		};

		this.internalAddChild(_button);

	}

	protected abstract void onPosButtonMoved();

	@Override
	protected void paint(final Graphics2D g2d_) {

	}

	protected int getPosTop() {
		return _button.getTop();
	}
	protected int getPosLeft() {
		return _button.getLeft();
	}
	protected int getPosBottom() {
		// The vertical bar's track-click test uses this edge, as the horizontal one uses
		// getPosRight.
		return _button.toBottom(0);
	}
	protected int getPosRight() {
		return _button.toRight(0);
	}

	void setButtonDimensions(final int width_, final int height_) {
		_button.setDimensions(width_, height_);
	}

	void setButtonPosition(final int left_, final int top_) {
		_button.setPosition(left_, top_);
	}

	int getButtonWidth() {
		return _button.getWidth();
	}

	int getButtonHeight() {
		return _button.getHeight();
	}

	int getButtonTop() {
		return _button.getTop();
	}

	int getButtonLeft() {
		return _button.getLeft();
	}

}
