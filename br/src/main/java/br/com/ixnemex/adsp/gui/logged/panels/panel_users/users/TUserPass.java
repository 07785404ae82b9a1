/*
 * Password editor area with a checkbox that decides whether two masked inputs are shown. Turning
 * it on grows the area and adds the inputs; turning it off restores the original height and
 * removes them. validate() checks each input through the subclass's validate(TXRInput), then
 * requires both texts to match. getNewSHA256 hashes the first input's text. Subclasses decide what
 * Tab leaves to, what Enter does, how one input is judged and how errors are shown.
 */
package br.com.ixnemex.adsp.gui.logged.panels.panel_users.users;

import br.com.ixnemex.adsp.config.ADSPConfig;
import br.com.ixnemex.adsp.config.NewLang;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

import resources.Images;

import br.com.lannozo.zlib.data.TXHash;

import x.gui.components.controls.TXButtonPack;
import x.gui.components.controls.TXRInput;
import x.gui.components.controls.buttons.TXEButtonType;
import x.gui.components.controls.buttons.TXRButtonCheckbox;
import x.gui.components.core.events.gui.EEventType_GUI;
import x.gui.components.core.events.gui.TXGuiEvent;
import x.gui.components.core.guiarea.TXRArea;
import x.gui.components.messages.TResultCode;
import x.gui.components.string.TXRFontPack;
import x.gui.components.string.TXRStringRenderer;

public abstract class TUserPass extends TXRArea {

	private final ADSPConfig _config;
	private final TXRStringRenderer _label;
	private final TXRInput _input1;
	private final TXRButtonCheckbox _editPass;
	/**
	 * Height given to the constructor, restored by updateGUI whenever the checkbox is off.
	 */
	private final int _originalHeight;
	private final TXRInput _input2;
	/**
	 * Both hash fields are set to the same value by setPassSHA256.
	 */
	private String _passSHA256;
	private String _originalPassSHA256;
	private final TXRStringRenderer _input1Label;
	private final TXRStringRenderer _input2Label;

	public TUserPass(final int left_, final int top_, final int width_, final int height_, final int labelWidth_, final BufferedImage image_, final TXButtonPack imagePack_, final TXRFontPack fontPack_) {
		super(left_, top_, width_, height_);
		this._originalHeight = height_;
		this._config = ADSPConfig.getInstance();
		this._label = new TXRStringRenderer(5, 0, labelWidth_, getHeight(), NewLang.PASS.getValue(), Color.black);
		int compSize = 200;

		// The checkbox is the only child added here; the inputs are added or removed later by
		// updateGUI. Toggling it re-runs updateGUI so the layout follows its state.
		this.internalAddChild(this._editPass = new TXRButtonCheckbox(this._label.toRight(0), 0, compSize, height_, NewLang.EDIT_PASS.getValue(), TXRFontPack.NULL, Images.CHECKBOX, TXEButtonType.BOOLEAN) {
			{
				setBorderColor(Color.red);
			}

			@Override
			protected void actionPerformed() {
				TUserPass.this.updateGUI();
			}
		});

		this._input1Label = new TXRStringRenderer(5, this._editPass.toBottom(2), labelWidth_, getHeight(), NewLang.TYPE_YOUR_PASS.getValue(), Color.black);

		this._input1 = new TXRInput(this._label.toRight(0), this._editPass.toBottom(2), image_.getWidth(), image_.getHeight(), "", fontPack_, image_) {
			@Override
			protected void actionPerformed() {
				// Enter in the first input moves focus to the second while that one is empty;
				// otherwise it fires the area's own action.
				if ("".equals(TUserPass.this._input2.getText())) {
					TUserPass.this._input2.requestFocus();
				} else {
					TUserPass.this.actionPerformed();
				}
			}

			@Override
			protected boolean validate() {
				return TUserPass.this.validate().isSuccess();
			}

			@Override
			public String getText() {
				// Text is lowercased on read, so matching and hashing see lowercase, e.g. "AbC"
				// and "abc" count as equal and hash the same.
				return super.getText().toLowerCase();
			}

			@Override
			protected boolean validateOnFocusLost() {
				return false;
			}

			@Override
			protected void doOnTab() {
				TUserPass.this._input2.requestFocus();
			}
		};
		this._input1.setCursorColor(Color.blue);
		this._input1.setSelectionColor(Color.darkGray);
		this._input1.setCursorEnabled(true);
		this._input1.setCursorIndex(0, true);
		this._input1.setPassword(true);

		this._input2Label = new TXRStringRenderer(5, this._input1.toBottom(2), labelWidth_, getHeight(), NewLang.RETYPE_YOUR_PASS.getValue(), Color.black);

		this._input2 = new TXRInput(this._label.toRight(0), this._input1.toBottom(2), image_.getWidth(), image_.getHeight(), "", fontPack_, image_) {
			@Override
			protected void actionPerformed() {
				TUserPass.this.actionPerformed();
			}

			@Override
			protected boolean validate() {
				return TUserPass.this.validate().isSuccess();
			}

			@Override
			protected boolean validateOnFocusLost() {
				return false;
			}

			@Override
			public String getText() {
				return super.getText().toLowerCase();
			}

			@Override
			protected void doOnTab() {
				// The subclass moves focus out first; if the area still has focus afterwards, Tab
				// wraps back to the first input.
				TUserPass.this.exitOnTab();
				if (TUserPass.this.isFocused()) {
					TUserPass.this._input1.requestFocus();
				}
			}
		};
		this._input2.setCursorColor(Color.blue);
		this._input2.setSelectionColor(Color.darkGray);
		this._input2.setCursorEnabled(true);
		this._input2.setCursorIndex(0, true);
		this._input2.setPassword(true);
		this._input1.setBorderColor(Color.red);
		this._input2.setBorderColor(Color.red);

	}

	private void updateGUI() {
		if (this._editPass.isActive()) {
			// Height becomes the bottom of the second input plus 2, so both inputs fit inside the
			// area.
			this.setDimensions(getWidth(), this._input2.toBottom(2));
			this.internalAddChild(this._input1);
			this.internalAddChild(this._input2);
		} else {
			this.setDimensions(getWidth(), this._originalHeight);
			this.internalRemoveChild(this._input1);
			this.internalRemoveChild(this._input2);
		}
	}

	protected abstract void exitOnTab();

	protected abstract void actionPerformed();

	public final TResultCode validate() {

		if (this._editPass.isActive()) {
			// Both inputs are judged before a result is picked, and updateGUI then re-syncs the
			// layout with the checkbox. When both fail, the first input's result is returned.
			TResultCode passOne = validate(this._input1);
			TResultCode passTwo = validate(this._input2);
			updateGUI();
			if (!passOne.isSuccess() || !passTwo.isSuccess()) {
				return passOne.isSuccess() ? passTwo : passOne;
			} else {
				// The match check runs only once both inputs pass alone. A mismatch shows both
				// borders and goes to setErrorMessage.
				boolean isSame = this._input1.getText().equals(this._input2.getText());
				if (!isSame) {
					TResultCode same = new TResultCode(false, "#Senhas diferentes");
					this._input1.setShowBorder(true);
					this._input2.setShowBorder(true);
					setErrorMessage(same);
					return same;
				} else {
					return passOne;
				}
			}
		} else {
			// With editing off there is nothing to check, so the result is always success.
			return TResultCode.SUCCESS;
		}
	}

	protected abstract TResultCode validate(final TXRInput input_);

	protected abstract void setErrorMessage(final TResultCode result_);

	@Override
	protected void paint(final Graphics2D g2d_) {
		this.paintBorder(g2d_, this._config.getColors().APP_BORDER_DARK);

		this._label.paint(g2d_);
		this._input1Label.paint(g2d_);
		this._input2Label.paint(g2d_);
	}

	@Override
	protected void onGuiEvent(final TXGuiEvent event_) {
		super.onGuiEvent(event_);

		switch (event_.getType()) {
			case GUI_FOCUS_GAIN:
				// Focus given to the area is passed straight to the first input.
				this._input1.requestFocus();
				break;
			default:
				break;
		}
	}

	String getNewSHA256() {
		// Hashes the lowercased first input only; the second serves just to confirm the match in
		// validate().
		return TXHash.generateSHA256(this._input1.getText());
	}

	boolean isEditingPassActive() {
		return this._editPass.isActive();
	}

	void setPassSHA256(final String passSHA256_) {
		this._passSHA256 = passSHA256_;
		this._originalPassSHA256 = passSHA256_;
	}

	void setEditing(final boolean isEditing_) {
		// Sets the checkbox state, then clears both inputs and hides their borders so no old text
		// or error mark is left.
		this._editPass.setActive(isEditing_, true);
		this._input1.setText("");
		this._input1.setShowBorder(false);
		this._input2.setText("");
		this._input2.setShowBorder(false);

	}

}
