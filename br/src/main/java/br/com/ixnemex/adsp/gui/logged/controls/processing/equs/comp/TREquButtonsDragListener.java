/*
 * Runs drag and drop from the filter buttons owned by TREquButtons. onDragStart accepts a clicked
 * button, puts it in the dragging list and attaches its drag image to the enclosing panel.
 * onDragMove keeps that image under the pointer, and onDraggEnd removes it and hands the drag to
 * the owner's doOnDragEnd. The move and end steps read only the first list entry, so they rely on
 * a successful start.
 */
package br.com.ixnemex.adsp.gui.logged.controls.processing.equs.comp;

import br.com.lannozo.zlib.logger.TXLogFAKE;

import java.awt.Cursor;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.util.List;

import x.gui.components.core.events.gui.EEventType_GUI;
import x.gui.components.core.events.gui.TXGuiEvent;
import x.gui.components.core.events.listeners.TXAreaDragControlListener;
import x.gui.components.core.events.mouse.TXMouseEvent;
import x.gui.components.core.guiarea.TXRArea;
import x.gui.frame.main.TXPanel;

class TREquButtonsDragListener extends TXAreaDragControlListener<TREquButton> {
  final TREquButtons outer;

  TREquButtonsDragListener(final TREquButtons outer_, final TXRArea owner_,
                           final int dragThreshold_) {
    super(owner_, dragThreshold_);
    outer = outer_;
  }

  protected boolean onDragStart() {
    final TXRArea child = getEvent().getArea();
    final TREquButton clicked = child instanceof TREquButton ? (TREquButton) child : null;

    // A drag begins only on a filter button, and only while the owner is editing and accepts new
    // filters. Returning false means no drag takes place.
    if (clicked != null &&
        outer.isEditing() &&
        outer.acceptNewFilters()) {
      getDraggingList().add(clicked);
      outer.setCursorGlobal(new Cursor(Cursor.MOVE_CURSOR));
      final TXRArea dragImage = clicked.getDragImage();
      outer.getParentTypeOf(TXPanel.class).addChild(dragImage);
      return true;
    }
    return false;
  }

  protected void onDragMove() {
    final List<TREquButton> draggingList_ = getDraggingList();
    // As an example, a 75 x 50 drag image with the pointer at (300, 200) is placed at (263, 150).
    final Point point = ((TXMouseEvent) getEvent()).getSystemEvent().getPoint();
    final TXRArea dragImage = draggingList_.get(0).getDragImage();
    // Keeps the drag image centred on the pointer, 25 pixels above it
    dragImage.setPosition(point.x - dragImage.getWidth() / 2,
        point.y - dragImage.getHeight() / 2 -
            25);
  }

  protected void onDraggEnd() {
    final TXGuiEvent mouse = (TXGuiEvent) getEvent();
    switch (mouse.getType()) {
    // Only a drag-end event removes the image and notifies the owner. Any other event type reaches
    // the empty default branch.
    case GUI_DRAG_END:
      TXLogFAKE.println("Implementar o applicationEnd");
      final TXAreaDragControlListener<TREquButton> drag = this;
      // The image is removed from the same TXPanel ancestor it was added to in onDragStart, before
      // the owner handles the drop.
      outer.getParentTypeOf(TXPanel.class).removeChild(getDraggingList()
          .get(0).getDragImage());
      outer.doOnDragEnd(drag);
    default:
    }
  }
}
