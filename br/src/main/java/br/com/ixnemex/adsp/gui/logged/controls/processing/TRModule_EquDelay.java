/*
 * Edits one delay setting through three linked spinners that show the same delay as milliseconds,
 * meters and feet, plus a toggle that bypasses it. Every entry path converts its input to a single
 * integer delay in microseconds. recalculate then rounds and clamps that value, rewrites all three
 * texts from it and fires doOnChanged. Sound velocity, held as meters per second times 100, drives
 * the distance conversions. updateProcessor_Block sends the stored delay and bypass flag to the
 * processor, and getTJson/setTJson save and restore the same two values.
 */
package br.com.ixnemex.adsp.gui.logged.controls.processing;

import br.com.ixnemex.adsp.ADSP;
import br.com.ixnemex.adsp.config.ADSPConfig;
import br.com.ixnemex.adsp.config.NewLang;
import br.com.ixnemex.adsp.gui.logged.TLoggedPanel;
import br.com.ixnemex.adsp.gui.logged.panels.panel_users.profiles.TPermission;
import br.com.ixnemex.adsp.syscore.processor.ProcessorSchema2_Blocks;
import br.com.ixnemex.adsp.syscore.processor.block.TProcessor_Block;

import java.awt.Graphics2D;

import resources.Images;

import s.lib.json.TJson;

import x.etc.data.TXVar;
import x.etc.data.TXVarList;
import x.gui.components.controls.TXRInputSpinner;
import x.gui.components.controls.buttons.TXEButtonType;
import x.gui.components.controls.buttons.TXRButton;
import x.gui.components.title.TXRTitleSimple;

public class TRModule_EquDelay extends TRModuleProc {
	@Override
	public String toString() {
		return "TRModule_EquDelay";
	}

	private final TLoggedPanel _loggedPanel;
	private final TXRInputSpinner _time;
	private final TXRInputSpinner _space;
	private final TXRInputSpinner _feet;
	private final TXRButton _enable;

	private final TXVarList _par;
	private final TXVar _parDelay;
	private final TXVar _parBypass;
	private final TXVar _parChanged;

	/**
	 * Set while recalculate rewrites the spinner texts, so a nested recalculate during that
	 * rewrite does nothing.
	 */
	private boolean _changing;

	/**
	 * Meters per second times 100, so a delay in microseconds times this value divided by 1000
	 * gives a distance in units of 0.00001 m.
	 */
	private int _soundVelocity;

	/**
	 * Current delay in microseconds. Once recalculate has run it is a multiple of 10 between 10
	 * and 2,000,000, and all three spinner texts are derived from it.
	 */
	private int _delayMicroSeconds;

	private final TXRTitleSimple _title;
	
	/**
	 * Stays null until setEquGraph is called; its only use checks for null.
	 */
	private TRModule_EquGraph2 _equGraph;

	public TRModule_EquDelay( ProcessorSchema2_Blocks processingBlock_ ) {
		super(155, 300, processingBlock_, 0);

		_loggedPanel = ADSP.getInstance().getLoggedPanel();

		ADSPConfig config = ADSPConfig.getInstance();

		setBackground( config.getColors().APP_BACKGROUND_DARK1 );
		setBorderColor( config.getColors().APP_BORDER_DARK );
		
		// The three variables are obtained once by name and then filled in place by
		// updateProcessor_Block and setParChanged.
		_par = new TXVarList();
		_parDelay = _par.get("delay");
		_parBypass = _par.get("bypass");
		_parChanged = _par.get("changed");

		int distance = 8;
		
		internalAddChild( _title = new TXRTitleSimple(0, 0, this.getWidth(), 30, NewLang.DELAY.getValue(),
				config.getFonts().WHITE_PLAIN12_CENTERED, config.getColors().APP_BACKGROUND_DARK1, 
				config.getColors().APP_BORDER_DARK, true) );

		internalAddChildCentralize( _time = new TXRInputSpinner( distance, _title.toBottom(8),
				Images.INPUT_115x36, Images.EQU_SPINNERUP2, Images.EQU_SPINNERDOWN, "0 ms", 
				config.getFonts().WHITE_PLAIN12_CENTERED) {
			{setSelectAllOnClickCount( 1 );}

			// Editing needs the processing-edit permission and an operational module; every
			// control in this panel applies the same rule.
			public boolean hasPermission() { return _loggedPanel.hasPermissions( TPermission.PROCESSING_EDIT ) && TRModule_EquDelay.this.isOperational(); }
			protected void actionPerformed() {
				String text = getText();

				try {
					// Three decimals turn milliseconds into microseconds, so "12,5 ms" gives
					// 12500. A negative result can only come from int overflow in parseValue.
					// Integer.MAX_VALUE is then clamped to the 2,000,000 maximum by recalculate.
					int calcDelay = parseValue( text, 3 );
					if( calcDelay < 0 ) calcDelay = Integer.MAX_VALUE;
					recalculate( calcDelay );
				} catch( NumberFormatException ex ) {
					// Unparsable text restores the three texts from the current delay.
					recalculate( _delayMicroSeconds );
				}
				selectAll( true );
			}

			// Each step is 1000 microseconds (1 ms) in all three spinners. For example, stepping
			// down from 10 gives -990, which recalculate turns into -980 and then raises to the
			// 10-microsecond minimum.
			protected void increase() { setDelayMs( getDelayMs() + 1000 ); }
			protected void decrease() { setDelayMs( getDelayMs() - 1000 ); }

			protected String formatValueFocusIn( String text_ ) { return removeParams( text_ ).replace( ".", "," ); }
			// Keeps the proposed text only if Double.parseDouble accepts it after removeParams and
			// trimming. Otherwise it falls back to the previous text, and if that also fails to
			// parse the exception reaches the caller.
			@Override
			public String requestValidateNewText( String proposedText_, String previousText_ ) {
				try {
					String proposedTextClean = removeParams( proposedText_ );
					Math.abs( Double.parseDouble( proposedTextClean.trim() ) );
					return proposedTextClean;
				} catch( Exception ex ) {
					String previousTextClean = removeParams( previousText_ );
					Math.abs( Double.parseDouble( previousTextClean.trim() ) );
					return previousTextClean ;
				}
			}
			// Tab cycles focus from time to space to feet and back to time.
			protected void doOnTab() { _space.enter(); }
		});

		internalAddChildCentralize( _space = new TXRInputSpinner( distance, _time.toBottom( 8 ),
				Images.INPUT_115x36, Images.EQU_SPINNERUP2, Images.EQU_SPINNERDOWN, "0 m", 
				config.getFonts().WHITE_PLAIN12_CENTERED) {
			{setSelectAllOnClickCount( 1 );}

			public boolean hasPermission() { return _loggedPanel.hasPermissions( TPermission.PROCESSING_EDIT ) && TRModule_EquDelay.this.isOperational(); }
			protected void actionPerformed() {
				String text = getText();

				try {
					// Five decimals put meters in units of 0.00001 m, the units
					// recalculateFromMeters expects.
					int m_ = parseValue( text, 5 );
					recalculateFromMeters( m_ );
				} catch( NumberFormatException ex ) {
					recalculate( _delayMicroSeconds );
				}
				selectAll( true );
			}

			protected void increase() { setDelayMs( getDelayMs() + 1000 ); }
			protected void decrease() { setDelayMs( getDelayMs() - 1000 ); }

			protected String formatValueFocusIn( String text_ ) { return removeParams( text_ ).replace( ".", "," ); }
			@Override
			public String requestValidateNewText( String proposedText_, String previousText_ ) {
				try {
					String proposedTextClean = removeParams( proposedText_ );
					Math.abs( Double.parseDouble( proposedTextClean.trim() ) );
					return proposedTextClean;
				} catch( Exception ex ) {
					String previousTextClean = removeParams( previousText_ );
					Math.abs( Double.parseDouble( previousTextClean.trim() ) );
					return previousTextClean;
				}
			}
			protected void doOnTab() { _feet.enter(); }
		});

		internalAddChildCentralize( _feet = new TXRInputSpinner( distance, _space.toBottom( 8 ),
				Images.INPUT_115x36, Images.EQU_SPINNERUP2, Images.EQU_SPINNERDOWN, "0 ft", 
				config.getFonts().WHITE_PLAIN12_CENTERED) {
			{setSelectAllOnClickCount( 1 );}

			public boolean hasPermission() { return _loggedPanel.hasPermissions( TPermission.PROCESSING_EDIT ) && TRModule_EquDelay.this.isOperational(); }
			protected void actionPerformed() {
				String text = getText();

				try {
					int f_ = parseValue( text, 5 );
					long svF = getSV_F();
					// At 343 m/s svF is 112532, so "1 ft" (100000) gives 100000000 / 112532 = 888
					// microseconds by integer division, which recalculate rounds to 890. A
					// non-positive svF keeps the current delay.
					int calcDelay = svF <= 0 ? _delayMicroSeconds : Math.round( (long)f_ * 1000L / svF );
					if( calcDelay < 0 ) calcDelay = Integer.MAX_VALUE;
					recalculate( calcDelay );
				} catch( NumberFormatException ex ) {
					recalculate( _delayMicroSeconds );
				}
				selectAll( true );
			}

			protected void increase() { setDelayMs( getDelayMs() + 1000 ); }
			protected void decrease() { setDelayMs( getDelayMs() - 1000 ); }

			protected String formatValueFocusIn( String text_ ) { return removeParams( text_ ).replace( ".", "," ); }
			@Override
			public String requestValidateNewText( String proposedText_, String previousText_ ) {
				try {
					String proposedTextClean = removeParams( proposedText_ );
					Math.abs( Double.parseDouble( proposedTextClean.trim() ) );
					return proposedTextClean;
				} catch( Exception ex ) {
					String previousTextClean = removeParams( previousText_ );
					Math.abs( Double.parseDouble( previousTextClean.trim() ) );
					return previousTextClean;
				}
			}
			protected void doOnTab() { _time.enter(); }
		});

		internalAddChildCentralize( _enable = new TXRButton( distance, _feet.toBottom( 8 ), 
				NewLang.DISABLED.getValue(), config.getFonts().WHITE_PLAIN12_CENTERED, Images.GREEN_ACTIVE, TXEButtonType.BOOLEAN ) {
			@Override
			public boolean hasPermission() { return _loggedPanel.hasPermissions( TPermission.PROCESSING_EDIT ) && TRModule_EquDelay.this.isOperational(); }
			// The button text and the spinners' enabled state follow the toggle, and every toggle
			// is reported as a change.
			protected void actionPerformed() {
				setText( isActive() ? NewLang.ENABLED.getValue() : NewLang.DISABLED.getValue() );
				_time.setEnabled( isActive() );
				_space.setEnabled( isActive() );
				_feet.setEnabled( isActive() );
				TRModule_EquDelay.this.doOnChanged();
				if( _equGraph != null ) // atualiza o estado habilitado/desabilitado no gráfico
					_equGraph.updateEnableDisableCondition( !isByPass() );
			}
		});
		_enable.setActiveForced( false, true ); // forçado para desabilitar o botão:

		// If the configured velocity is positive, the velocity changes from 0 and a distance of 0
		// is converted, so the initial delay becomes the 10-microsecond minimum.
		setSoundVelocity( config.getSoundVelocity() );

		unselectAll();
	}

	/**
	 * recalculate raises 0 to 10, so this returns to the 10-microsecond minimum and bypasses the
	 * delay.
	 */
	public void reset( String caller ) {
		setDelayMs( 0 );
		_enable.setActiveForced( false, true ); // forçado para desabilitar o botão: _____________________________________
	}

	public final void setEquGraph( TRModule_EquGraph2 equGraph_ ) { _equGraph = equGraph_; }

	/**
	 * @param dec_ 1..n casas decimais.
	 */
	public final int parseValue( String s_, int dec_ ) throws NumberFormatException {
		// Reads the digits before the first ',' or '.' as the integer part, then up to dec_ digits
		// after it, ignoring other characters such as signs, spaces and units. Extra decimals are
		// dropped and missing ones padded with zeros, so with dec_ 3 "1,5 ms" gives 1500 and
		// "2.12345" gives 2123. The result can overflow int.
		if( s_ == null ) throw new NumberFormatException( "null" );
		String value = s_.trim( );
		if( value.isEmpty( ) ) throw new NumberFormatException( "empty" );
		int v = value.indexOf( "," );
		int p = value.indexOf( "." );
		int x;
		if( v > -1 && p > -1 )
			x = v < p ? v : p;
		else if( v > -1 )
			x = v;
		else if( p > -1 )
			x = p;
		else
			x = value.length();

		int r = 0;
		int i = 0;
		boolean hasDigit = false;
		for( ; i < x && i < value.length(); i++ ) {
			char c = value.charAt( i );
			if( c >= '0' && c <= '9' ) {
				r = r * 10 + (c - '0');
				hasDigit = true;
			}
		}
		// Steps past the separator; when there is none, i moves beyond the end and no decimals are
		// read.
		i++; // skip virgula/ponto
		for( ; dec_ > 0 && i < value.length(); i++ ) {
			char c = value.charAt( i );
			if( c >= '0' && c <= '9' ){
				r = r * 10 + (c - '0');
				dec_--;
				hasDigit = true;
			}
		}

		if( !hasDigit ) throw new NumberFormatException( "no digits" );

		// normaliza
		while( dec_-- > 0 ) r *= 10;

		return r;
	}

	private void recalculate( int s_ ) {
		// Does nothing while a recalculation is already under way.
		if( !_changing ) {
			_changing = true;

			// Rounds to the nearest 10 microseconds and clamps to 10..2,000,000. For example,
			// 12345 becomes 12350 / 10 = 1235 and then 12350.
			_delayMicroSeconds = (int)Math.min( 200000L, ((long)s_ + 5) / 10 );
			_delayMicroSeconds *= 10;
			_delayMicroSeconds = Math.max( 10, Math.min( 2000000, _delayMicroSeconds ) );

			// 10000 microseconds at 343 m/s shows a time of 10 ms and, since 10000 * 34300 / 1000
			// = 343000 hundred-thousandths, a distance of 3.43 m.
			_time.setText( String.format( "%.2f", (float)_delayMicroSeconds / 1000 ) + " ms" );
			_space.setText( String.format( "%.5f", Math.round( (long)_delayMicroSeconds * getSV_M() / 1000L ) / 100000.0F ) + " m" );
			_feet.setText(  String.format( "%.5f", Math.round( (long)_delayMicroSeconds * getSV_F() / 1000L ) / 100000.0F ) + " ft" );

			_changing = false;

			unselectAll();

			// Fires after every completed recalculation, even when the value did not change.
			doOnChanged(); // evento
		}
	}

	public int getDelayMs() { return _delayMicroSeconds; }
	/**
	 * Skips the work, and so the change event, when the value in microseconds is already current.
	 */
	public void setDelayMs( int ms_ ) { if( ms_ != _delayMicroSeconds ) recalculate( ms_ ); }


	@Override
	protected void paint(Graphics2D g2d_) {
		paintBackground( g2d_ );
		paintBorder( g2d_, 0, getBorderColor() );
	}

	public void setSoundVelocity( float soundVelocity_ ) {
		// The comparison uses the truncated scaled form, so velocities that truncate to the same
		// hundredth count as unchanged.
		if( _soundVelocity != (int)(soundVelocity_ * 100) ) {
			// The distance in meters is kept and the delay is recomputed from it under the new
			// velocity.
			int metersBeforeChange = getMetersValue();
			_soundVelocity = (int)(soundVelocity_ * 100); // para facilitar conta de milimetros
			recalculateFromMeters( metersBeforeChange );
		}
	}

	private int getMetersValue() {
		// Uses the same 0.00001 m units as the space spinner.
		return Math.round( (long)_delayMicroSeconds * getSV_M()	/ 1000.0F );
	}
	private void recalculateFromMeters( int metersValue_ ) {
		long sv = getSV_M();
		// With no positive velocity, the current delay is kept and only the texts are refreshed.
		if(sv <= 0) {
			recalculate( _delayMicroSeconds );
		} else {
			// For example, 343000 (3.43 m) at 34300 gives 10000 microseconds. Integer division
			// truncates before the round.
			int calcDelay = Math.round( (long)metersValue_ * 1000L / sv );
			if( calcDelay < 0 ) calcDelay = Integer.MAX_VALUE;
			recalculate( calcDelay );
		}
	}

	private long getSV_M() { return (long)_soundVelocity; } // sv em cm@%m
	/**
	 * Feet version of the velocity, truncated to a whole number: 34300 gives 112532.
	 */
	private long getSV_F() { return (long)( (_soundVelocity) * 3.280845 ); } // ft . sv em cm@%ft



	// JSON ---------------------------------------------------------------------------------------------------------------
	@Override
	public TJson getTJson() {
		// Adds protocol 1, the delay in microseconds and the enabled flag to the base fields;
		// setTJson reads the same keys back.
		TJson _json = super.getTJson();
		_json.addInt("mod.protocol", 1);
		_json.addInt("delay.ms", getDelayMs());
		_json.addBoolean("isEnabled", _enable.isActive());
		return _json;
	}

	@Override
	public void setTJson(TJson json_) {
		// A null object leaves the state as it is. A restored delay still goes through
		// recalculate's rounding and clamping, and is skipped if already current.
		if(json_ != null) {
			json_.getInt("mod.protocol");
			setDelayMs( json_.getInt("delay.ms") );
			_enable.setActiveForced( json_.getBoolean("isEnabled"), true ); // forçado
			unselectAll();
		}
	}


	@Override
	protected void setChanging(boolean changing_) {
	}


	// ---------------------------------------------------------------------------------------------------------I/O
	@Override
	public void updateProcessor_Block( TProcessor_Block block_ ) {
		// Bypass is the inverse of the enable button. Both values are written into the list before
		// the whole list is handed to the block.
		_parDelay.setInteger( _delayMicroSeconds );
		_parBypass.setBoolean( !_enable.isActive() );
		
		block_.updateOperation( _par );
	}
	
	@Override
	public void setParChanged( boolean changed_ ) {
		_parChanged.setBoolean( changed_ );
	}


	void setFilterEnabledDisabled_ALL( boolean isEnabled_ ) {
		_enable.setActiveForced( isEnabled_, true ); // forçado
	}

	/**
	 * True when the enable toggle is off, matching the bypass value sent to the processor.
	 */
	boolean isByPass() { return !_enable.isActive(); }

	/**
	 * Clears the selection in all three spinners. It runs after their texts are rewritten or
	 * restored.
	 */
	private void unselectAll() {
		_time.selectAll( false );
		_space.selectAll( false );
		_feet.selectAll( false );
	}
}
