/*
 * Abstract base for processing-module panels: a blue title bar across the top, plus an optional
 * bypass toggle and an optional reset button that subclasses position through setBypassButton. The
 * bypass button is active when the module processes and inactive when bypassed, so isByPass and
 * setByPass invert it for callers. Toggling it notifies the change, then enables the panel or
 * greys it out. Subclasses supply reset, which the reset button runs only after a yes/no
 * confirmation.
 */
package br.com.ixnemex.adsp.gui.logged.controls.processingdefs;

import br.com.ixnemex.adsp.ADSP;
import br.com.ixnemex.adsp.config.ADSPConfig;
import br.com.ixnemex.adsp.config.NewLang;
import br.com.ixnemex.adsp.gui.logged.controls.TPControlPanel;
import br.com.ixnemex.adsp.gui.logged.controls.TPModule;
import br.com.ixnemex.adsp.syscore.processor.ProcessorSchema2_Blocks;

import java.awt.Color;

import resources.Images;

import x.gui.components.controls.TXButtonPack;
import x.gui.components.controls.buttons.TXEButtonType;
import x.gui.components.controls.buttons.TXRButton;
import x.gui.components.messages.TXRChooser;
import x.gui.components.string.TXRString;

abstract public class TPModuleDefs<TControl extends TPControlPanel> extends TPModule<TControl>{
	
	public final static int			EDITLEFT_40				= 40;
	public final static int			EDITLEFT_45				= 45;
	public final static int			EDITLEFT_55				= 55;
	public final static int			EDITLEFT_60				= 60;
	
	private final TXRButton			_eBypass;
	private final TXRButton			_eReset;
	private final TXRString			_title;
	protected final ADSPConfig		_config			= ADSPConfig.getInstance();
	
	
	public TPModuleDefs(String name_, int width_, int height_, ProcessorSchema2_Blocks processing_Block_, int sequence_, boolean showByPass_, boolean showReset_){
		super(width_, height_, processing_Block_, sequence_);
		// The title is inset 2 px on every side, so getTitleTop lets subclasses start their
		// controls 2 px below it.
		_title = new TXRString(2, 2, getWidth()-4, 18, name_, _config.getFonts().WHITE_BOLD12_CENTERED);
		_title.setBackground(Color.blue);
		addChild(_title);
		
		// Created at (-1,-1) and placed later by setBypassButton; it is only added as a child when
		// showByPass_ is true.
		_eBypass = new TXRButton(-1, -1, Images.PDEFS_BYPASS, TXEButtonType.BOOLEAN){{setWantFocus(false);}
			@Override
			protected void actionPerformed(){
				doOnBypass();
			}
		};
		if(showByPass_){
			internalAddChild(_eBypass);
		}
		_eReset         = new TXRButton(-1, -1, 50, 15, NewLang.RESET.getValue(), _config.getFonts().WHITE_PLAIN10_CENTERED, TXButtonPack.NULL, TXEButtonType.ACTION){{
								setBorderColor(Color.black);
								setBackgroundColor(Color.darkGray);
								// The reset button's initial enabled state comes from the logged
								// panel; setResetEnabled changes it afterwards.
								setEnabled(ADSP.getInstance().getLoggedPanel().isResetEnabled());
							}
							@Override
							protected void actionPerformed(){
								showConfirmYesNo(NewLang.QUESTION_CONFIRMRESET.getValue(), new TXRChooser(){
									@Override
									protected void onYes(){
										// The caller tag "UserReset" is what distinguishes a
										// confirmed user reset from the constructor-time
										// reset(null) calls in subclasses.
										reset("UserReset");
									}
								});
							}
		};
		if(showReset_){
			internalAddChild(_eReset);
		}
	}
	
	
	protected void doOnBypass(){
		// Notifies the change before the panel's enabled state is switched.
		doOnChanged();
		if(_eBypass.isActive()){
			enableArea();
		}else{
			if(disableOnBypass()){
				// Greys out the whole panel area, which also covers the bypass button, so the next
				// line keeps it on top and usable for switching back.
				disableArea(0, 0, getWidth(), getHeight());
			}
			_eBypass.moveToTop(false);
		}
	}
	
	
	/**
	 * Subclasses return false to keep their controls usable while bypassed.
	 */
	protected boolean disableOnBypass(){
		return true;
	}
	
	
	protected int getTitleTop(){
		return _title.toBottom(2);
	}
	
	
	void setBypassButton(int left_, int top_){
		_eBypass.setPosition(left_, top_);
		// The reset button is 50 px wide, so width/2 - 25 centres it 5 px below the bypass button;
		// for width 114 its left edge is 32.
		setResetButton(getWidth()/2 - 25, _eBypass.toBottom(5));
	}
	
	
	void setResetButton(int left_, int top_){
		_eReset.setPosition(left_, top_);
	}
	
	
	protected boolean isByPass(){
		return !_eBypass.isActive(); // aqui já inverte para a regra correta
	}
	
	
	protected void setByPass(boolean isByPass_){
		// Inverted because an active button means "not bypassed".
		_eBypass.setActiveForced(!isByPass_, true);
	}
	
	
	@Deprecated
	void lock(){
		_eBypass.setActiveForced(false, true);
	}
	
	
	void unlock(){
		_eBypass.setActiveForced(true, true);
	}
	
	
	@Override
	public void setResetEnabled(boolean resetEnabled_){
		_eReset.setEnabled(resetEnabled_);
	}
}
