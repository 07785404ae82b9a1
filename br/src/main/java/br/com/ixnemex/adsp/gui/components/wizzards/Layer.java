/*
 * The base of the wizard steps: a 300x400 area with an upper-cased title and a back button that
 * checkGUI keeps centred at the bottom. Steps are chained through _previous. The back button calls
 * returnBack2, which asks an earlier step to openLayer with the previous step as next. When there
 * is no previous step, it calls requestClose, which forwards up the chain. Subclasses place their
 * content from getTitleBottom down and override openLayer, executeAction and checkGUI as needed.
 */
package br.com.ixnemex.adsp.gui.components.wizzards;

import br.com.ixnemex.adsp.config.ADSPConfig;

import java.awt.Color;

import resources.Images;

import x.gui.components.controls.buttons.TXEButtonType;
import x.gui.components.controls.buttons.TXRButton;
import x.gui.components.core.guiarea.TXRArea;
import x.gui.components.string.TXRStringMultiline;

public abstract class Layer extends TXRArea {
	private final TXRButton _back;
	protected Layer _previous;
	private final TXRStringMultiline _title;

	public Layer(int left_, int top_, String layerTitle_, String buttonText_) {
		super(left_, top_, 300, 400);
		// The title is upper-cased here, so a null layerTitle_ throws a NullPointerException.
		internalAddChild(_title = new TXRStringMultiline(1, 1, getWidth() - 2, 30, layerTitle_.toUpperCase(), ADSPConfig.getInstance().getFonts().WHITE_BOLD12_CENTERED));
		_title.setBorderColor(Color.black);
		// Created at -1,-1. checkGUI moves it to its real place.
		internalAddChild(_back = new TXRButton(-1, -1, Images.DIALOG_BUTTONS.getWidth(), Images.DIALOG_BUTTONS.getHeight(), buttonText_, ADSPConfig.getInstance().getFonts().WHITE_PLAIN12_CENTERED, Images.DIALOG_BUTTONS, TXEButtonType.ACTION) {
			@Override
			protected void actionPerformed() {
				returnBack2();
			}
		});
	}

	TXRButton getButton() {
		return _back;
	}

	/**
	 * Content starts 10 px below the title.
	 */
	protected final int getTitleBottom() {
		return _title.toBottom(10);
	}

	protected void openLayer(Layer previous_, Layer next_) {

	}

	/**
	 * When the previous step has its own previous, that earlier step receives openLayer(null,
	 * _previous). Otherwise _previous receives it. Either way, next is _previous.
	 */
	public void returnBack2() {
		if (_previous != null) {
			if (_previous.getPrevious() != null) {
				_previous.getPrevious().openLayer(null, _previous);
			} else {
				_previous.openLayer(null, _previous);
			}
		} else {
			requestClose();
		}
	}

	@Override
	protected void resizeNeed() {
		super.resizeNeed();
		checkGUI();
	}

	protected void checkGUI() {
		// Example: a 100x30 back button in the 300x400 area lands at (100, 365), which is centred
		// and 5 px above the bottom edge.
		if (isConstructed()) {
			int closeLeftCenter = (getWidth() - _back.getWidth()) / 2;
			int closeTop = getHeight() - 5 - _back.getHeight();
			_back.setPosition(closeLeftCenter, closeTop);
		}
	}

	/**
	 * Removes only the first child that is itself a Layer. Other children, and any later Layer
	 * children, stay.
	 */
	public void removeAll() {
		int childCount = getChildCount();
		TXRArea removing = null;
		for (int i = 0; i < childCount; i++) {
			TXRArea child = getChild(i);
			if (child instanceof Layer) {
				removing = child;
				break;
			}
		}
		if (removing != null) {
			internalRemoveChild(removing);
		}
	}

	protected void executeAction(EAction actionOption_, String text_) {

	}

	public void setPrevious(Layer previous_) {
		_previous = previous_;
	}

	private Layer getPrevious() {
		return _previous;
	}

	/**
	 * Forwards up the chain. A Layer without a previous step does nothing here, so closing depends
	 * on the root step overriding this method.
	 */
	protected void requestClose() {
		if (_previous != null) {
			_previous.requestClose();
		}
	}

	public void updateGUI() {
		
	}

	public void setLayerTitle(String layerTitle_) {
		_title.setText(layerTitle_);
	}

	public void updateMessage(String updateMessage_) {

	}

	public static enum EAction {
		ACTION_1, ACTION_2, ACTION_3;
	}

}
