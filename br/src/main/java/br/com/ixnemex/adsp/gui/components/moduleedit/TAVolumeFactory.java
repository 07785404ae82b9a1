/*
 * A 70x130 panel that edits a decibel level, a mute flag and a polarity flag, and reports each
 * change to a subclass through abstract hooks. The numeric editor and the sign button both go
 * through updateDB. updateDB joins the absolute edited value with the sign and hands it to setDB.
 * setDB clamps the value, syncs the sign button and the editor, then calls onVolumeChanged. The
 * _editing flag stops the write-back to the editor from re-entering this chain. The Mute button
 * goes through setMute, and the polarity button changes its own look before calling
 * onPolarityChanged.
 */
package br.com.ixnemex.adsp.gui.components.moduleedit;

import br.com.ixnemex.adsp.config.ADSPConfig;
import br.com.lannozo.zlib.logger.TXLogFAKE;

import java.awt.Color;
import java.awt.Graphics2D;

import resources.Images;

import x.gui.components.controls.TXButtonPack;
import x.gui.components.controls.TXRInput;
import x.gui.components.controls.TXRInputUnits;
import x.gui.components.controls.buttons.TXEButtonType;
import x.gui.components.controls.buttons.TXRButton;
import x.gui.components.core.guiarea.TXRArea;

public abstract class TAVolumeFactory extends TXRArea {

	private final TXRButton            _sign;
	private final TXRButton            _eMute;
	private final TXRButton            _ePolarity;
	private final TXRInput             _input;
	private final TXRInputUnits        _eVolumeEdit;
	
	private boolean                    _mute;
	
	/**
	 * -999 lies outside the -800..100 range that setDB can store, so the first setDB call always
	 * passes its change check.
	 */
	private int                        _numericDB = -999;
	private final ADSPConfig           _config;
	
	@Override
	public String toString() {
		return "TAVolumeFactory";
	}

	public TAVolumeFactory(int left_,
	                       int top_) {
		super(left_, top_, 70, 130);
		_config = ADSPConfig.getInstance();
		// The active state of this toggle is the sign: active means positive. updateDB reads it
		// each time the button is clicked.
		internalAddChild(_sign = new TXRButton(12, 18, 12, 17, "-", _config.getFonts().WHITE_BOLD12_CENTERED, TXButtonPack.NULL, TXEButtonType.BOOLEAN) {
			{
				setBackgroundColor(Color.darkGray);
			}
			protected void actionPerformed() {
				updateDB();
			}

		});
		
		// Created hidden, and its action only logs, so the value shown to the user comes from
		// _eVolumeEdit.
		internalAddChild(_input = new TXRInput(30, 8, 33, 17, "-80.0", _config.getFonts().WHITE_PLAIN9_CENTERED, null) {
			{
				setBackgroundColor(Color.darkGray);
				setSelectAllOnClickCount(1);
				setVisible(false);
			}
			protected void actionPerformed() {
				TXLogFAKE.println("Input changed");
			}
			
			protected boolean validateOnFocusLost() {
				return true;
			}
		});
		
		// Editor changes go through updateDB, so the sign button, not the editor's own sign,
		// decides whether the level is positive.
		internalAddChild(_eVolumeEdit = new TXRInputUnits(30, 8, 39, Images.PDEFS_BTNUP, Images.PDEFS_BTNDOWN, 1, _config.getFonts().WHITE_PLAIN9_CENTERED) {
			@Override
			protected void onChanged() {
				updateDB();
			}
		});
		// Stacked 5 px below the editor. The polarity button goes 4 px below this one.
		internalAddChild(_eMute = new TXRButton(30, _eVolumeEdit.toBottom(5), 35, 13, "Mute", _config.getFonts().WHITE_PLAIN9_CENTERED, TXButtonPack.NULL, TXEButtonType.BOOLEAN) {
			{
				setBackgroundColor(Color.darkGray);
			}
			
			protected void actionPerformed() {
				setMute(isActive());
			}
		});

		// When the toggle is active it means 180° and is drawn red. When inactive it means 0° and
		// is drawn green. The colour and text are updated before subclasses are notified.
		internalAddChild(_ePolarity = new TXRButton(30, _eMute.toBottom(4), 35, 13, "0º (+)", _config.getFonts().BLACK_PLAIN9_CENTERED, TXButtonPack.NULL, TXEButtonType.BOOLEAN) {
			{
				setBackgroundColor(Color.green);
			}
			protected void actionPerformed() {
				if (isActive()) {
					setBackgroundColor(Color.red);
					setText("180º (-)");
				} else {
					setBackgroundColor(Color.green);
					setText("0º (+)");
				}
				onPolarityChanged();
			}

		});
	}

	@Override
	protected void paint(Graphics2D g2d_) {
		paintBackground(g2d_, Color.lightGray);
	}
	
	/**
	 * Example: the editor holds 30 and the sign is inactive, so setDB(-30) is called. The call is
	 * skipped while setDB is running, which prevents recursion when setDB writes the editor and
	 * triggers onChanged.
	 */
	private void updateDB() {
		if (_eVolumeEdit != null) {
			if (!_editing) {
				int absolute = Math.abs(_eVolumeEdit.getValue());
				if (_sign.isActive()) {
					setDB(absolute);
				} else {
					setDB(-absolute);
				}
			}
		}
	}


	private boolean _editing = false;
	/**
	 * Positive values are capped at 100 and set the sign to "+". Zero and negatives are floored at
	 * -800 and set "-". For example, setDB(150) stores 100 and setDB(-900) stores -800. The editor
	 * is written only when it differs. Nothing happens, and no hook fires, when db_ equals the
	 * stored value or a call is already in progress.
	 */
	public void setDB(int db_) {
		if (db_ != _numericDB) {
			if (!_editing) {
				_editing = true;
				if (db_ > 0) {
					_numericDB = Math.min(db_, 100);
					_sign.setActive(true);
					_sign.setText("+");
				} else {
					_numericDB = Math.max(db_, -800);
					_sign.setActive(false);
					_sign.setText("-");
				}
				if (_eVolumeEdit.getValue()!=_numericDB){
					_eVolumeEdit.setValue(_numericDB);
				}
				onVolumeChanged();
				_editing = false;
			}
		}
	}
	
	public int getDB() {
		return _numericDB;
	}
	
	/**
	 * Acts only on a real change. It syncs the button's active state and colour (red when muted)
	 * and then fires onMuteChanged, so repeated calls with the same value notify once.
	 */
	public void setMute(boolean mute_){
		if(mute_!=_mute){
			_mute = mute_;
			_eMute.setActive(_mute);
			_eMute.setBackgroundColor(_mute?Color.red:Color.darkGray);
			onMuteChanged();
		}
	}
	
	
	public boolean isMute(){
		return _mute;
	}

	public boolean isPolarity(){
		return _ePolarity.isActive();
	}
	/**
	 * Changes only the button's active state, then notifies. No hook fires when the state is
	 * unchanged.
	 */
	public void setPolarity(boolean polarity_){
		if(polarity_!=_ePolarity.isActive()){
			_ePolarity.setActive(polarity_);
			onPolarityChanged();
		}
	}
	
	/**
	 * The hooks run after the new state is stored, so getDB, isMute and isPolarity already return
	 * the new values inside them.
	 */
	protected abstract void onVolumeChanged() ;
	protected abstract void onMuteChanged() ;
	protected abstract void onSoloChanged() ;
	protected abstract void onPolarityChanged() ;
}
