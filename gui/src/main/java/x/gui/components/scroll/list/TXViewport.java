/*
 * A window area that hands nearly everything to one inner TXVirtualArea: adding, removing and
 * looking up children, focus moves, event listeners, zoom, sorting, iteration, background and hit
 * tests all forward to it. The viewport itself keeps only its own border and background. The
 * virtual area is its single internal child, attached through setVirtualArea. setVirtualPosition
 * and setVirtualDimensions move and size that child inside the viewport, and translateEvent maps
 * an event's coordinates into its space.
 */
package x.gui.components.scroll.list;

import java.awt.Color;
import java.awt.Graphics2D;
import java.util.Comparator;
import java.util.function.Consumer;
import java.util.function.Function;

import x.gui.components.core.events.TXREvent;
import x.gui.components.core.events.listeners.IXREventListener;
import x.gui.components.core.guiarea.TXRArea;

/**
 * Delega los hijos, eventos y zoom en su {@link TXVirtualArea}.
 */
public class TXViewport extends TXRArea {

	@Override
	public String toString() {
		return this.getParent() +".ViewPort";
	}

	/**
	 * The single inner area; every forwarding method dereferences it, and the constructor sets it
	 * right after the base constructor.
	 */
	private TXVirtualArea _virtual;

	public TXViewport(final int virtualWidth_, final int virtualHeight_,
			final Color backgroundColor_, final Color borderColor_) {
		super(0, 0, -1, -1);

		this.setVirtualArea(new TXVirtualArea(virtualWidth_, virtualHeight_, backgroundColor_));

		// super is needed because this class's setBackground forwards to the virtual area; this
		// way both the viewport and the virtual area get backgroundColor_.
		super.setBackground(backgroundColor_);
		super.setBorderColor(borderColor_);
	}

	/**
	 * No pinta nada.
	 */
	@Override
	protected void paint(final Graphics2D g2d_) {
	}

	@Override
	protected void paintOver(final Graphics2D g2d_) {
		super.paintOver(g2d_);
		// Drawn after the base paintOver, so the border lands on top of whatever that draws.
		this.paintBorder(g2d_, this.getBorderColor());
	}

	@Override
	public void addChild(final TXRArea child_) {
		_virtual.addChild(child_);
	}

	@Override
	public void removeChild(final TXRArea area_) {
		_virtual.removeChild(area_);
	}

	@Override
	public int getChildCount() {
		return _virtual.getChildCount();
	}

	@Override
	public int getChildIndexOf(final TXRArea area_) {
		return _virtual.getChildIndexOf(area_);
	}

	@Override
	public TXRArea getChild(final int index_) {
		return _virtual.getChild(index_);
	}

	/**
	 * Se aplica a la VirtualArea
	 */
	@Override
	public void setBackground(final Color background_) {
		// Only the virtual area's color changes; the viewport's own background stays as set in the
		// constructor.
		_virtual.setBackground(background_);
	}

	/**
	 * Busca el hijo en la VirtualArea.
	 */
	@Override
	public TXRArea getChildAt(final int left_, final int top_) {
		return _virtual.getChildAt(left_, top_);
	}

	/**
	 * The virtual area's left and top are subtracted from the event position, each axis is passed
	 * through translateInto, and the event is marked as translated into the virtual area.
	 */
	public void translateEvent(final TXREvent event_) {
		final int translatedLeft = _virtual.translateInto(event_.getLeft() - _virtual.getLeft());
		final int translatedTop  = _virtual.translateInto(event_.getTop() - _virtual.getTop());
		event_.setTranslated(_virtual, translatedLeft, translatedTop);
	}

	@Override
	public TXRArea getChildFocused() {
		return _virtual.getChildFocused();
	}

	@Override
	public TXRArea focusPreviousChild() {
		return _virtual.focusPreviousChild();
	}

	@Override
	public TXRArea focusNextChild() {
		return _virtual.focusNextChild();
	}

	@Override
	public final void addEventListener(final IXREventListener e_) {
		_virtual.addEventListener(e_);
	}

	@Override
	public final void removeEventListener(final IXREventListener e_) {
		_virtual.removeEventListener(e_);
	}

	@Override
	public final void clearEventListener() {
		_virtual.clearEventListener();
	}

	@Override
	public int getZoom() {
		return _virtual.getZoom();
	}

	@Override
	public boolean isZoomEnabled() {
		return _virtual.isZoomEnabled();
	}

	@Override
	public void setZoom(final int zoom_) {
		_virtual.setZoom(zoom_);
	}

	@Override
	public void setZoomMax(final int zoomMax_) {
		_virtual.setZoomMax(zoomMax_);
	}

	@Override
	public void setZoomMin(final int zoomMin_) {
		_virtual.setZoomMin(zoomMin_);
	}

	@Override
	public final void setZoomEnabled(final boolean zoomEnabled_) {
		_virtual.setZoomEnabled(zoomEnabled_);
	}

	@Override
	public void sort(final Comparator<? super TXRArea> comparator_) {
		_virtual.sort(comparator_);
	}

	@Override
	public void forEach(final Consumer<? super TXRArea> consumer_) {
		_virtual.forEach(consumer_);
	}

	public final TXVirtualArea getVirtual() {
		return _virtual;
	}

	protected final void setVirtualArea(final TXVirtualArea virtual_) {
		// The previous inner area is detached first, so the viewport never holds two of them; on
		// the constructor's call the field is still null.
		if (_virtual != null) {
			this.internalRemoveChild(_virtual);
		}

		_virtual = virtual_;
		this.internalAddChild(_virtual);
	}

	public void setVirtualDimensions(final int virtualWidth_, final int virtualHeight_) {
		_virtual.setDimensions(virtualWidth_, virtualHeight_);
	}

	/**
	 * Utilizando las funciones proporcionadas, se calcular<b>á</b> el tama<b>ñ</b>o del
	 * Virtual.<p>
	 * Si alguna de las funciones es <code><b>null</b></code>, se coger<b>á</b> el tama<b>ñ</b>o actual del Virtual.
	 */
	public final void setVirtualDimensions(final Function<TXRArea, Integer> widthFunction_, final Function<TXRArea, Integer> heightFunction_) {
		// Each non-null function is applied to every child and the results are summed. For
		// children 10, 20 and 30 wide and a function returning the width, vWidth is 60. With no
		// children that axis becomes 0, and a function returning null fails on intValue.
		final int childCount = _virtual.getChildCount();

		int vWidth = 0;
		// A null function keeps that axis at the virtual area's current size.
		if (widthFunction_ == null) {
			vWidth = _virtual.getWidth();
		} else {
			int i = 0;
			while (i < childCount) {
				final TXRArea child = _virtual.getChild(i);
				vWidth += widthFunction_.apply(child).intValue();
				++i;
			}
		}

		int vHeight = 0;
		if (heightFunction_ == null) {
			vHeight = _virtual.getHeight();
		} else {
			int i = 0;
			while (i < childCount) {
				final TXRArea child = _virtual.getChild(i);
				vHeight += heightFunction_.apply(child).intValue();
				++i;
			}
		}

		this.setVirtualDimensions(vWidth, vHeight);
	}

	/**
	 * Package-private, so only classes in this package can move the virtual area inside the
	 * viewport.
	 */
	void setVirtualPosition(final int left_, final int top_) {
		_virtual.setPosition(left_, top_);
	}

}
