/*
 * Draws the top row of a cell: a checkbox that switches the channel on, and a volume field shown
 * only while the box is checked. Toggling the box updates the field and then calls onEnableChanged
 * for the owner. Typed volumes are normalised to a signed dB string, limited by the configured
 * dual-cell range.
 */
package br.com.ixnemex.adsp.gui.logged.panels.msg_inputselector.multichannel.cell;

import br.com.ixnemex.adsp.config.ADSPConfig;

import java.awt.Color;
import java.awt.Graphics2D;

import resources.Images;

import x.gui.components.controls.TXRInput;
import x.gui.components.controls.buttons.TXEButtonType;
import x.gui.components.controls.buttons.TXRButtonCheckbox;
import x.gui.components.core.guiarea.TXRArea;

public abstract class InputChannelCell_EnableLine extends TXRArea {

	private final TXRButtonCheckbox _checkbox;
	private final TXRInput           _input;

	public InputChannelCell_EnableLine(int left_, int top_, int width_, int height_){
		super(left_, top_, width_, height_);

		addChild(_checkbox = new TXRButtonCheckbox(1,1,59,20,"", ADSPConfig.getInstance().getFonts().WHITE_PLAIN12_CENTERED, Images.CHECKBOX, TXEButtonType.BOOLEAN) {
			@Override protected void actionPerformed() {
				_input.setEnabled (isActive());
				_input.setVisible (isActive());
                onEnableChanged   (isActive());
			}
		});

        addChild(_input = new TXRInput(_checkbox.toRight(2)+5, 1, Images.INPUT_53X20.getWidth(), Images.INPUT_53X20.getHeight(), "0.0 dB",  ADSPConfig.getInstance().getFonts().GREEN_PLAIN12_CENTERED, Images.INPUT_53X20) {
            @Override public boolean hasPermission   (){
                return true                                                    ;
            }
            @Override protected void actionPerformed (){
                final String newText = validateNewText(getText());             setBackupedValue(newText);     doOnFocusLost();
            }
            @Override
            protected boolean validateOnFocusLost() {
                return isChanging();
            }

            @Override
            protected String validateNewText(String text_) {
                // Lowercases the text, removes spaces, every minus sign and "db", and turns commas
                // into dots, so the sign comes only from a plus sign; unsigned or minus input is
                // treated as attenuation.
                text_ = text_.toLowerCase().replace(",",".").replaceAll(" ", "").replace("-","").replaceAll("db","").trim()
                ;try {
                    double d = Math.abs(Double.parseDouble(text_.trim()));

                    // Rounds to one decimal; e.g. "-3,46 dB" becomes 3.46, then 3.5, then -3.5,
                    // and is finally floored at GLOBAL_MIN_VOLUME_DUALCELL.
                    d = (double)Math.round(d*10) / 10.0;

                    if (text_.contains("+")) {
                        d = Math.min(d, ADSPConfig.GLOBAL_MAX_VOLUME_DUALCELL);
                    } else if (d != 0) {
                        d = -d;
                    }
                    return (text_.contains("+") && d > 0 ? "+" : "") + Math.max(d, ADSPConfig.GLOBAL_MIN_VOLUME_DUALCELL) + " dB";
                }
                catch (NumberFormatException e) { return getPrevious(); }
            }
        });
        _input.setSelectAllOnClickCount(1);
		_input.setCursorOn(false);
		_input.setCursorColor(Color.lightGray);
		// Hidden until the checkbox is checked.
		_input.setVisible(false);

	}

	@Override protected void paint(Graphics2D g2d_) {
		paintBorder(g2d_, ADSPConfig.getInstance().getColors().APP_BORDER_DARK);
	}

	@Override protected void resizeNeed() {
		super.resizeNeed();
		// The checkbox takes all the width left of the input image, and its image is centred in
		// it; e.g. a 60x20 box with a 16x16 image draws the image at (22, 2).
		_checkbox.setBounds (1,1,getWidth() - Images.INPUT_53X20.getWidth() - 3, Images.INPUT_53X20.getHeight());
		_input.  setBounds (_checkbox.toRight(2) + 5, 1, Images.INPUT_53X20.getWidth(), Images.INPUT_53X20.getHeight());
        _checkbox.setImagePoint(_checkbox.getWidth()/2-Images.CHECKBOX.getWidth()/2, _checkbox.getHeight()/2-Images.CHECKBOX.getHeight()/2);
	}

	public void setActive(boolean isActive_) {
		_checkbox.setActive(isActive_,true);
	}

    public boolean isSelected() {
        return _checkbox.isActive();
    }

    /**
     * Unchecks the box, then enables and shows it only when the cell is allowed, so a blocked cell
     * ends up unchecked and hidden.
     */
    public void setCellEnabled(boolean isCellEnabled) {
        _checkbox.setActive(false, true);
        _checkbox.setEnabled(isCellEnabled);
        _checkbox.setVisible(isCellEnabled);
    }

	public String getVolume() {
		return _input.getText();
	}

    /**
     * A null volume falls back to "0.0 dB".
     */
    public void setData(boolean selected_, String volume_) {
        _input.setText(volume_ == null ? "0.0 dB" : volume_);
        setActive(selected_);
    }

    public void reset() {
        _input.setText("0.0 dB");
        setActive (false);
    }

    protected abstract void onEnableChanged(boolean isCellEnabled_);
}
