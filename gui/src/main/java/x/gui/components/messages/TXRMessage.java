/*
 * Covers its parent with a fade-colored layer that holds a shadow child carrying the message box.
 * The layer resizes to fill the parent and copies its visibility onto the shadow. When a click
 * lands on the layer itself rather than on the box, it starts a timer that flashes the box border
 * red. show passes the title, the message and an optional chooser to the box, then raises and
 * shows the layer.
 */
package x.gui.components.messages;

import java.awt.Color;
import java.awt.Graphics2D;

import x.etc.timer.TXTimer;
import x.gui.components.core.events.gui.TXGuiEvent;
import x.gui.components.core.events.mouse.TXMouseEvent;
import x.gui.components.core.guiarea.TXRArea;

/**
 * Message dialog!
 *
 */
public class TXRMessage extends TXRArea{

	private final TXRMessageShadow _shadow;
	private final TXTimer _alert;

	@Override public String toString(){ return this._shadow.getMessageBox().toString(); }

	//------------------------------------------------------
	//----------------- CONSTRUCTOR SECTION ----------------
	//------------------------------------------------------
	public TXRMessage(final TXRDialogConfig config_){
		// The layer starts hidden with bounds of -1, and resizeNeed later sets them to the
		// parent's size.
		super(-1, -1, -1, -1);
		super.setVisible(false);
		super.setBackground(config_.getFadeColor());
		this.internalAddChild(this._shadow = new TXRMessageShadow());

		//Blinks the box border red for a short while
		this._alert = new TXTimer(100) {

			private int count = 0;

			@Override
			protected void onStart(){
				// Resetting the count on start lets a new click restart the full ten-tick
				// sequence.
				this.count = 0;
			}

			public void run(){
				this.count++;
				if(TXRMessage.this._shadow != null){
					// The border is red on ticks 1, 4, 7 and 10 and the configured color
					// otherwise; the tenth tick stops the timer, and onStop restores the
					// configured color.
					if(	this.count % 3 == 1){
						TXRMessage.this._shadow.setBoxBorderColor(Color.RED);
					}else{
						TXRMessage.this._shadow.setBoxBorderColor(config_.getBorderColor());
					}
					TXRMessage.this.update();
					if(this.count >= 10){ this.stop(); }
				}else{
					this.stop();
				}
			}

			protected void onStop(){
				if(TXRMessage.this._shadow != null){
					TXRMessage.this._shadow.setBoxBorderColor(config_.getBorderColor());
				}
				TXRMessage.this.update();
			}
		};
	}

	//------------------------------------------------------
	//------------------ BASIC EVENT SECTION ---------------
	//------------------------------------------------------
	/**
	 * Force resize when parent change. Resize to fill all parent.
	 */
	@Override
	protected void resizeNeed(){
		final TXRArea parent = this.getParent();
		if(parent != null){
			this.setBounds(0, 0, parent.getWidth(), parent.getHeight());
			if(this.isVisible()){ this.moveToTop(true); }
		}
	}
	@Override
	protected void onGuiEvent(final TXGuiEvent event_){
		super.onGuiEvent(event_);
		switch(event_.getType()){
		case GUI_VISIBILITY_CHANGED:
			if(this._shadow != null){
				this._shadow.setVisible(this.isVisible());
			}
			break;
		}
	}
	/**
	 * Paint only the background, covering the area below.
	 */
	@Override protected void paint(final Graphics2D g2d_){ this.paintBackground(g2d_); }

	//------------------------------------------------------
	//------------------ DIALOG SECTION --------------------
	//------------------------------------------------------
	protected final void setMessageBox(final TXRMessageShadowBox box_){ this._shadow.setMessageBox(box_); }

	/**
	 * Show this component.
	 */
	public final void show(final String title_, final String message_, final Object runner_){
		final TXRMessageShadowBox box = this._shadow.getMessageBox();
		// The box takes title, message and chooser and marks itself showing, so its visibility
		// handler keeps this holder shown.
		box.show(title_, message_, runner_ instanceof TXRChooser ? (TXRChooser) runner_ : null);

		this.moveToTop(true);
		this.setVisible(true);
	}

	public final void hide(){
	}

	@Override
	protected void onMouseClick(final TXMouseEvent event_){
		super.onMouseClick(event_);
		// Returns early when the event is already marked used; otherwise only clicks whose area is
		// a TXRMessage, the layer itself, start the blink.
		if(event_.isUsed()){ return; }
		//Alert
		if(event_.getArea() instanceof TXRMessage){ this._alert.start(); }
	}
	/**
	 * Package-private: resizes to the parent first, then lets the shadow switch to full screen.
	 */
	void setFullScreen(){
		this.resizeNeed();
		this._shadow.setFullScreen();
	}
}
