/*
 * Shows a volume control: a background image drawn at the area's origin, with a button slider
 * child at its top-left corner built from the slide, minus and plus images. Value changes from the
 * slider go to the abstract doOnChanged_Value, mouse wheel events go to doOnChanged_Wheel, and
 * setSliderValue lets callers move the slider from outside.
 */
package br.com.ixnemex.adsp.gui.components;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

import x.gui.components.core.events.mouse.EEventType_MOUSE;
import x.gui.components.core.events.mouse.TXMouseEvent;
import x.gui.components.core.guiarea.TXRArea;
import x.gui.components.slide.TRButtonSlider;

public abstract class TRVolumeSlider extends TXRArea {

  private final BufferedImage _background;
  private final TRButtonSlider _volumeSlider;
  @Override
  public String toString() {
    return "VolumeSlider";
  }
  public TRVolumeSlider(final int left_, final int top_, final int width_, final int height_,
            final BufferedImage minus_, final BufferedImage plus_, final int movementStep_,
            final BufferedImage slide_, final int paddingLeft_, final int paddingTop_, final int paddingBottom_,
            final BufferedImage background_) {
    super(left_, top_, width_, height_);

    _background = background_;

    // The anonymous subclass is the only path from the child slider back to this area; it relays
    // each reported value to doOnChanged_Value.
    _volumeSlider = new TRButtonSlider(0, 0, slide_, minus_, plus_) {
      @Override
      protected void onChanged_Value(final int sliderValue_) {
        TRVolumeSlider.this.doOnChanged_Value(sliderValue_);
      }
    };
    internalAddChild(_volumeSlider);
  }

  public void updateGUI(final boolean fireGUI_) {
  }

  protected abstract void doOnChanged_Wheel(final boolean directionUp_);

  protected abstract void doOnChanged_Value(final int sliderValue_);

  @Override
  protected void paint(final Graphics2D g2d_) {
    g2d_.drawImage(_background, 0, 0, null);
  }

  @Override
  protected void onMouseEvent(final TXMouseEvent event_) {
    // The base handling runs before the wheel check below.
    super.onMouseEvent(event_);

    switch (event_.getType()) {

      // A wheel event reports its direction and is then marked used; every other event type is
      // left as the base class handled it.
      case MOUSE_WHELL1 -> {
        doOnChanged_Wheel(event_.isWheelDirectionUp());
        event_.setUsed(true);
      }
      default -> {
      }
    }
  }

  public void setSliderValue(final int sliderValue, final boolean fireGUI_) {
    _volumeSlider.setSliderValue(sliderValue, fireGUI_);
  }
}
