/*
 * Abstract titled dialog box with rounded corners, styled from a TXRDialogConfig and held in a
 * TXRMessage that is added to a parent target area. show sets the title and the message (through
 * the subclass's setMessage), records the chooser and, when a target exists, raises and shows the
 * holder; close hides it. When an option is chosen, the box closes unless auto-close is off, then
 * the option goes to the chooser through lib.awtRun. Visibility events keep the holder hidden
 * whenever the box is not showing.
 */
package x.gui.components.messages;

import java.awt.Color;
import java.awt.geom.RoundRectangle2D;

import x.etc.lib;
import x.gui.components.core.events.gui.TXGuiEvent;
import x.gui.components.core.guiarea.TXRArea;
import x.gui.components.title.TXRTitleMain;
import x.gui.components.title.TXRTitledArea;

public abstract class TXRMessageShadowBox<ParentType extends TXRArea> extends TXRTitledArea {
	public static final int RADIUS = 10;
	private final TXRDialogConfig _dialogCfg;
	private ParentType _parentTarget;
	private final TXRMessage _holder;
	private TXRChooser _chooser;
	private boolean _autoClose = true;
	/**
	 * True only from a show that found a parent target until close.
	 */
	private boolean _showing;
	/**
	 * Returned by toString; it stays null until the first show with a message.
	 */
	private String _myMessage;
	
	@Override
	public String toString(){
		return _myMessage;
	}
	
	public TXRMessageShadowBox(ParentType parentTarget_, 
			int left_, int top_, int width_, int height_,
			final TXRDialogConfig dialogCfg_) {
		super(left_, top_, width_, height_);
		_parentTarget = parentTarget_;
		_dialogCfg = dialogCfg_;
		super.setBackground(_dialogCfg.getBackgroundColor());
		setBorderColor(_dialogCfg.getBorderColor());
		// Width and height are reduced by one so the rounded outline stays inside the component's
		// pixel area.
		setShape(new RoundRectangle2D.Double(
				0, 
				0,
				getWidth() - 1,
				getHeight() - 1,
				dialogCfg_.getRadius(),
				dialogCfg_.getRadius()));
		_holder = new TXRMessage(dialogCfg_);
		setTitle(new TXRTitleMain(3, 3, -1, dialogCfg_.getTitleBackgroundImage().getHeight(), "", dialogCfg_, true, null) {
			@Override
			protected void onTitleChanged() {}
			});
		afterCreate();
		
	}
	/**
	 * Registers this box with the holder, then adds the holder to the target if there is one.
	 * setParentTarget runs this again for the new target.
	 */
	private void afterCreate() {
		_holder.setMessageBox(this);
		
		if(_parentTarget != null){
			_parentTarget.addChild(_holder);
		}
	}
	/**
	 * The box closes before the chooser is told of the choice.
	 */
	protected void onOptionChanged(TXRChooser.Option2 option_){
		if(_autoClose){
			close();
			update();
		}
		if(_chooser != null){
			lib.awtRun(()->_chooser.doOnOptionChanged(option_));
			
		}
	}
	/**
	 * _myMessage is assigned after show, so during onShow toString still returns the previous
	 * message.
	 */
	public final void show(String title_, String message_, TXRChooser chooser_) {
		setTitleStr(title_);
		setMessage(message_);
		_chooser = chooser_;
		show();
		_myMessage = message_;
	}
	public final void setParentTarget(ParentType parentTarget_){
		_parentTarget = parentTarget_;
		afterCreate();
	}
	/**
	 * When no target is set, it is resolved through the overridable getParentTarget. Without a
	 * target nothing is shown, but onShow is still called.
	 */
	public void show() {
		if(_parentTarget == null){
			_parentTarget = getParentTarget();
			if(_parentTarget != null){
				_parentTarget.addChild(_holder);
			}
		}
		_showing = (_parentTarget == null)? false : true;
		checkShowing();
		onShow();
	}
	protected void onShow(){}
	public void close() {
		_showing = false;
		_holder.setVisible(false);
	}
	public void setAutoClose(boolean autoClose_){
		_autoClose = autoClose_;
	}
	protected abstract void setMessage(String message_);
	/**
	 * While showing, content, order and bounds events are only logged. A visibility change while
	 * not showing forces the holder hidden.
	 */
	@Override
	protected void onGuiEvent(TXGuiEvent event_) {
		super.onGuiEvent(event_);
		switch (event_.getType()) {
		case GUI_CONTENT_CHANGED:
		case GUI_CHILDINDEX_MOVETOTOP:
		case GUI_BOUNDS_CHANGED:
			if(_showing){
				System.out.println("Who called it is "+ event_);
			}
			break;
		case GUI_PARENT_BOUNDS_CHANGED:
			if(_showing){
				System.out.println("Who called it is "+ event_);
			}
			break;
		case GUI_VISIBILITY_CHANGED:
			if (_showing == false && _holder != null) {
				_holder.setVisible(false);	
			}
			break;
		default:
			break;
		}
	}
	public enum Option {
		OPTION0_NONE, OPTION1_YES, OPTION2_NO, OPTION3_CANCEL;
		public final boolean yes(){
			return this == OPTION1_YES;
		}
		
	}
	int getShadowSize() {
		return _dialogCfg.getShadowSize();
	}
	Color getShadowColor() {
		return _dialogCfg.getShadowColor();
	}
	protected ParentType getParentTarget() {
		return _parentTarget;
	}
	/**
	 * Subclasses return true to stretch the holder to the parent before the resize.
	 */
	protected boolean isFullScreen(){
		return false;
	}
	/**
	 * Full-screen sizing must come before resizeNeed; the holder is then raised and shown.
	 */
	private void checkShowing() {
		if(_showing){
			if(isFullScreen()){
				_holder.setFullScreen();
			}
			resizeNeed();
			_holder.moveToTop(true);
			_holder.setVisible(true);
		}
	}
	
}
