/*
 * A clickable control on top of TXRControl that draws its image pack, zero or more text lines and
 * an optional border, and calls a subclass's actionPerformed according to its TXEButtonType. Text
 * is split on newlines into one renderer per line, laid out vertically within the button's height
 * using the font pack's padding. Mouse clicks and programmatic activation both pass through
 * afterClick. afterClick uses the type and the active flag to decide whether to run the action,
 * then hands the click to the parent class. The active flag toggles on a click only for types
 * whose changeStateOnClick is true.
 */
package x.gui.components.controls.buttons;

import java.awt.Graphics2D;

import x.etc.lib;
import x.gui.components.controls.TXButtonPack;
import x.gui.components.controls.TXRControl;
import x.gui.components.core.events.gui.TXGuiEvent;
import x.gui.components.languages.TextKey;
import x.gui.components.string.TXRFontPack;
import x.gui.components.string.TXRStringRenderer;

/**
 * A classe abstrata <b>TXRButton<b> deve ser implementada sobre cada classe que irá definir as
 * especializações de cada botão. <br>
 */
public abstract class TXRButton extends TXRControl {

	/*
	 * Constants.
	 *************************************************************************************************************** 	 
	 */
	private static final int TOP_OFFSET = 4;
	private static final int BOTTON_OFFSET = 0;

	/*
	 * Fileds.
	 *************************************************************************************************************** 	 
	 */
	private final TXEButtonType _buttonType;
	private final TXRFontPack _fontPack;
	private boolean _isActive;
	/**
	 * Replaced as a whole each time internalSetText runs; its length is the number of text lines.
	 */
	private TXRStringRenderer[] _stringRendererArray = new TXRStringRenderer[0];
	
	
	/*
	 *Constructors.
	 *************************************************************************************************************** 
	 */
	@Override
	public String toString() {
		return "Button {" + this.getText() + "}";
	}
	/**
	 *  @param left_
	 *  Left onde o botão deve aparecer na janela.
	 *  @param top_
	 *  Top onde o botão deve aparecer na janela
	 *  @param width_
	 *  A largura 
	 *  @param height_
	 *  A altura do botão.
	 *  @param langKey_
	 *  A chave do texto de definição do botão.
	 *  @param fontPack_
	 *  A fonte do texto do botão.
	 *  @param imagePack_
	 *  Pacote de imagens do botão.
	 *  @param buttonType_
	 *  Define como o botão lida com a ação ao ser clicado.
	 */
	public TXRButton(int left_, int top_, int width_, int height_, 
			TextKey langKey_, 
			TXRFontPack fontPack_, 
			TXButtonPack imagePack_, 
			TXEButtonType buttonType_) {
		this(left_, top_, width_, height_, langKey_.getValue(), fontPack_, imagePack_, buttonType_);
	}
	/**
	 * Criar um botão sem texto, com o tamanho da imagem de fundo informada.
	 * @param imagePack_ Pacote de imagem para o botão.
	 */
	public TXRButton(int left_, int top_, TXButtonPack imagePack_, TXEButtonType buttonType_) {
		// No text and the NULL font pack, so no line renderers are built; the size comes from the
		// image pack.
		this(left_, top_, imagePack_.getWidth(), imagePack_.getHeight(), (String) null, TXRFontPack.NULL, imagePack_, buttonType_);
	}
	/**
	 * Criar um botão com o tamanho define apenas pelas dimensões da imagem de fundo informada. 
	 */
	public TXRButton(int left_, int top_, String text_, TXRFontPack fontPack_, TXButtonPack imagePack_, TXEButtonType buttonType_) {
		this(left_, top_, imagePack_.getWidth(), imagePack_.getHeight(), text_, fontPack_, imagePack_, buttonType_);
	}

	public TXRButton(int left_, int top_, int width_, int height_, 
			String text_, 
			TXRFontPack fontPack_, 
			TXButtonPack imagePack_, 
			TXEButtonType buttonType_) {
		super(left_, top_, width_, height_, imagePack_);
		_fontPack = fontPack_;
		_buttonType = buttonType_;
		_isActive = false;
		// Must run after _fontPack is assigned, because the line layout reads padding and font
		// from it.
		this.internalSetText(text_);
	}
	@Override
	protected void onGuiEvent(TXGuiEvent event_) {
		super.onGuiEvent(event_);
		switch (event_.getType()) {
		case GUI_ENABLED_CHANGED:
			// Keeps every line renderer's enabled state in step with the button.
			for (TXRStringRenderer str : _stringRendererArray) {
				str.setEnabled(this.isEnabled());
			}
			break;
		default:
			;
		}
	}
	@Override
	protected void paint(final Graphics2D g2d_) {
		super.paint(g2d_);

		// Lines are drawn over whatever super.paint drew, and the border is drawn last so it sits
		// on top.
		for (TXRStringRenderer str : _stringRendererArray) {
			try {
				str.paint(g2d_);
			} catch (NullPointerException ex) {
				lib.unhandledException("Str in button is NULL, _stringRendererArray.len = " + _stringRendererArray.length, ex);
			}
		}
		if(this.getBorderColor() != null) {
			this.paintBorder(g2d_, this.getBorderColor());
		}
	}
	/*
	 * Methods.
	 *************************************************************************************************************** 
	 */
	public final String getText() {
		// Joins the lines with newlines and trims the result, so lines "OK" and "Go" give
		// "OK\nGo", and no lines gives "".
		String text =  "";
		for(TXRStringRenderer str : _stringRendererArray) {
			text += str.getText() + "\n";
		}
		text = text.trim();
		return text;
	}
	@Override
	public boolean setText(String text_) {
		this.internalSetText(text_);
		return true;
	}
	private void internalSetText(String text_) {
		// Null or empty text yields zero renderers. String.split drops trailing empty parts, so
		// "a\n" gives a single line.
		String[] split = text_ == null || "".equals(text_) ?  new String[0] : text_.split("\n");
		_stringRendererArray = new TXRStringRenderer[split.length];

		if (split.length > 0) {
			final int _paddingLeft = this.getPaddingLeft();
			final int _paddingTop = _fontPack.getPaddingTop();

			// Equal bands with integer division: height 40, top padding 2 and three lines give
			// (40-4)/3 = 12, with lines at y 2, 14 and 26.
			int sectionSize = (this.getHeight() - 2 * _paddingTop) / split.length;
			/*Texto em duas linhas*/
			if (split.length == 2) {
				// Two lines use the top offset and three pixels less per band: height 40 and top
				// padding 2 give (40-4-0-4)/2-3 = 13, with lines at y 6 and 19.
				int dualSectionSize = (this.getHeight() - TOP_OFFSET - BOTTON_OFFSET - 2 * _paddingTop) / split.length - 3;
				_stringRendererArray[0] = new TXRStringRenderer(
						_paddingLeft, 
						TOP_OFFSET + _paddingTop,
						this.getWidth() - _paddingLeft,
						dualSectionSize, 
						split[0],
						_fontPack.getFontColor(),
						_fontPack.getFont(),
						_fontPack.getHorizontalAlignment(),
						_fontPack.getVerticalAlignment());
				_stringRendererArray[1] = new TXRStringRenderer(
						_paddingLeft, 
						TOP_OFFSET + dualSectionSize + _paddingTop,
						this.getWidth() - _paddingLeft,
						dualSectionSize, 
						split[1],
						_fontPack.getFontColor(),
						_fontPack.getFont(),
						_fontPack.getHorizontalAlignment(),
						_fontPack.getVerticalAlignment());
				_stringRendererArray[0].setShadowColor(_fontPack.getShadowColor());
				_stringRendererArray[1].setShadowColor(_fontPack.getShadowColor());
				_stringRendererArray[0].setHorizontalAlignment(_fontPack.getHorizontalAlignment());
				_stringRendererArray[0].setVerticalAlignment(_fontPack.getVerticalAlignment());
				_stringRendererArray[1].setHorizontalAlignment(_fontPack.getHorizontalAlignment());
				_stringRendererArray[1].setVerticalAlignment(_fontPack.getVerticalAlignment());
				_stringRendererArray[1].setHorizontalAlignment(_fontPack.getHorizontalAlignment());
				_stringRendererArray[0].setEnabled(this.isEnabled());
				_stringRendererArray[1].setEnabled(this.isEnabled());
			} else {
				/*Demais casos: uma secao de altura igual por linha*/
				for (int i = 0; i < split.length; i++) {
					_stringRendererArray[i] = new TXRStringRenderer(
							_paddingLeft, 
							_paddingTop + i*sectionSize,
							this.getWidth() - _paddingLeft,
							sectionSize, 
							split[i],
							_fontPack.getFontColor(),
							_fontPack.getFont(),
							_fontPack.getHorizontalAlignment(),
							_fontPack.getVerticalAlignment());
					// Only the general layout resets the shift; the two-line branch leaves it as
					// the renderer sets it.
					_stringRendererArray[i].setShift(0);
					_stringRendererArray[i].setShadowColor(_fontPack.getShadowColor());
					_stringRendererArray[i].setHorizontalAlignment(_fontPack.getHorizontalAlignment());
					_stringRendererArray[i].setVerticalAlignment(_fontPack.getVerticalAlignment());
					_stringRendererArray[i].setEnabled(this.isEnabled());
				}
			}			
		}
	}
	protected int getPaddingLeft() {
		return _fontPack.getPaddingLeft();
	}
	public void setShift(int i_) {
		for(TXRStringRenderer str : _stringRendererArray) {
			if(str != null)
				str.setShift(i_);
		}
	}
	@Override
	final public void mouseClick() {
		if (_buttonType.changeStateOnClick() == true) {
			_isActive = ! _isActive;
		}
		// A click always asks for the action; whether it runs depends on the type in afterClick.
		this.afterClick(true);
	}
	public final void clear() {
		// Deactivates with the action triggered, so this runs the action only if the button was
		// active and the type allows it, for example TRIGGER_OFF.
		this.setActive(false);
	}
	protected abstract void actionPerformed();
	@Override
	public final boolean isActive() {
		return _isActive;
	}
	public final void setActive(boolean isActive_) {
		this.setActive(isActive_, true);
	}
	public final void setActive(boolean isActive_, boolean triggerAction_) {
		// Does nothing when the state is unchanged, unlike setActiveForced.
		if(isActive_ != _isActive) {
			this.setActiveForced(isActive_, triggerAction_);
		}
	}
	public final void setActiveForced(boolean isActive_, boolean triggerAction_) {
		// Applies the state and runs afterClick even when nothing changed, which lets callers
		// repeat a press on ACTION buttons.
		_isActive = isActive_;
		this.afterClick(triggerAction_);
	}
	private void afterClick(boolean triggerAction_) {
		// BOOLEAN and ACTION always run the action, TRIGGER_ON only when now active, TRIGGER_OFF
		// only when now inactive, and NONE never.
		if (triggerAction_ == true && _buttonType.executeAction(_isActive) == true) {
			this.actionPerformed();
		}
		// The parent's click handling runs whether or not the action ran.
		super.mouseClick();
	}
}
