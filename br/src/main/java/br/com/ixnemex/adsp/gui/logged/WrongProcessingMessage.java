/*
 * Shows a shadow-box dialog with an optional centred image, a centred message line below it and up
 * to three answer buttons (yes, no, cancel) in a strip along the bottom. A button is created only
 * for a label that is non-null, and clicking it reports its option through onOptionChanged. Layout
 * is split between two resizeNeed methods: the dialog's own sizes the message and the button
 * strip, and the strip's own centres whichever buttons exist.
 */
package br.com.ixnemex.adsp.gui.logged;

import br.com.ixnemex.adsp.config.ADSPConfig;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

import resources.Images;

import x.gui.components.controls.buttons.TXEButtonType;
import x.gui.components.controls.buttons.TXRButton;
import x.gui.components.core.guiarea.TXRArea;
import x.gui.components.messages.TXRChooser;
import x.gui.components.messages.TXRDialogConfig;
import x.gui.components.messages.TXRMessageShadowBox;
import x.gui.components.string.EXRHorizontalAlignment;
import x.gui.components.string.TXRStringRenderer;
import x.gui.components.title.TXRTitleMain;

public class WrongProcessingMessage<ParentType extends TXRArea> extends TXRMessageShadowBox<ParentType> {

    private final TXRButton _yes;
    private final TXRButton _no;
    private final TXRButton _cancel;
    /**
     * Set as the constructor's last step; resizeNeed checks it so a call that arrives before
     * construction finishes does no layout with fields that are still unset.
     */
    private final boolean _constructed;
    private final TXRArea _buttonArea;
    private final int _contentWidth;
    private final String _yesStr;
    private final String _noStr;
    private final String _cancelStr;

    /**
     * Position and size of the image, computed by setImage; resizeNeed reads _imageLeft,
     * _imageBottom and _imageWidth to place the message, so they stay zero until an image is set.
     */
    private BufferedImage _image;
    private int _imageLeft;
    private int _imageTop;
    private int _imageBottom;
    private int _imageHeight;
    private int _imageWidth;

    private final TXRStringRenderer _string;

    public WrongProcessingMessage(ParentType parentTarget_, int dialogWidth_, int dialogHeight_,
            String yes_, String no_, String cancel_, final TXRDialogConfig config_, final int spacer_) {
        // Uses the width of the dialog button image as the width of every button.
        this(parentTarget_, dialogWidth_, dialogHeight_,
                yes_, no_, cancel_, config_, spacer_, Images.DIALOG_BUTTONS.getWidth());
    }

    public WrongProcessingMessage(ParentType parentTarget_, int dialogWidth_, int dialogHeight_,
            String yes_, String no_, String cancel_, final TXRDialogConfig config_, final int spacer_, final int btnSize_) {
        super(parentTarget_, 0, 0, dialogWidth_, dialogHeight_, config_);

        final ADSPConfig _config = ADSPConfig.getInstance();

        _yesStr = yes_;
        _noStr = no_;
        _cancelStr = cancel_;

        _contentWidth = dialogWidth_ - 100 - 7;

        _string = new TXRStringRenderer(-1, -1, -1, -1, "", config_.getTitleFont());
        _string.setHorizontalAlignment(EXRHorizontalAlignment.CENTER);

        internalAddChild(_buttonArea = new TXRArea(-1, -1, -1, -1) {

            @Override
            public String toString() {
                return "buttonArea";
            }

            @Override
            protected void paint(Graphics2D g2d_) {
            }

            // Centers the present buttons horizontally and vertically in the area
            @Override
            protected void resizeNeed() {
                // The button fields are read here through the outer instance, so a layout before
                // they are assigned sees null and skips them. Example: two buttons 80 wide with
                // spacer_ 10 in a 300-wide area give sizeUsed 170 and a first left edge of (300 -
                // 170) / 2 = 65.
                int sizeUsed = 0;
                int bCount = 0;
                // All buttons share the height of the dialog button image, so keeping the last
                // height found is enough.
                int bHeight = 0;

                if (_yes != null) {
                    sizeUsed += _yes.getWidth();
                    bHeight = _yes.getHeight();
                    bCount++;
                }

                if (_no != null) {
                    sizeUsed += _no.getWidth();
                    bHeight = _no.getHeight();
                    bCount++;
                }

                if (_cancel != null) {
                    sizeUsed += _cancel.getWidth();
                    bHeight = _cancel.getHeight();
                    bCount++;
                }

                // With no buttons this goes negative, but nothing is positioned below in that
                // case.
                sizeUsed += (bCount - 1) * spacer_;

                final int top = (this.getHeight() - bHeight) / 2;
                int pos = (this.getWidth() - sizeUsed) / 2;

                if (_yes != null) {
                    _yes.setPosition(pos, top);
                    // Each later button starts from the position toRight(spacer_) gives for the
                    // one just placed.
                    pos = _yes.toRight(spacer_);
                }

                if (_no != null) {
                    _no.setPosition(pos, top);
                    pos = _no.toRight(spacer_);
                }

                if (_cancel != null) {
                    _cancel.setPosition(pos, top);
                    pos = _cancel.toRight(spacer_);
                }
            }

        });

        // A null label means no button for that option; the field is then set to null so the strip
        // layout leaves the gap out.
        if (getStringYes() != null) {
            _yes = new TXRButton(-1, -1, btnSize_, Images.DIALOG_BUTTONS.getHeight(), getStringYes(), _config.getFonts().WHITE_PLAIN12_CENTERED, Images.DIALOG_BUTTONS, TXEButtonType.ACTION) {
                @Override
                protected void actionPerformed() {
                    onOptionChanged(TXRChooser.Option2.OPTION1_YES);
                }
            };
            _buttonArea.addChild(_yes);
        } else {
            _yes = null;
        }

        if (getStringNo() != null) {
            _no = new TXRButton(-1, -1, btnSize_, Images.DIALOG_BUTTONS.getHeight(), getStringNo(), _config.getFonts().WHITE_PLAIN12_CENTERED, Images.DIALOG_BUTTONS, TXEButtonType.ACTION) {
                @Override
                protected void actionPerformed() {
                    onOptionChanged(TXRChooser.Option2.OPTION2_NO);
                }
            };
            _buttonArea.addChild(_no);
        } else {
            _no = null;
        }

        if (getStringCancel() != null) {
            _cancel = new TXRButton(-1, -1, btnSize_, Images.DIALOG_BUTTONS.getHeight(), getStringCancel(), _config.getFonts().WHITE_PLAIN12_CENTERED, Images.DIALOG_BUTTONS, TXEButtonType.ACTION) {
                @Override
                protected void actionPerformed() {
                    onOptionChanged(TXRChooser.Option2.OPTION3_CANCEL);
                }
            };
            _buttonArea.addChild(_cancel);
        } else {
            _cancel = null;
        }

        _constructed = true;
    }

    @Override
    protected void paint(Graphics2D g2d_) {
        super.paint(g2d_);
        if (_image != null) {
            g2d_.drawImage(_image, _imageLeft, _imageTop, null);
        }
        // Drawn after the image so the message stays on top of it.
        _string.paint(g2d_);
    }

    @Override
    protected void resizeNeed() {
        if (_constructed) {

            // Height of the button strip. Example: a 400x300 dialog puts the strip at (3, 242),
            // 394 wide and 55 high, inset 3 px from the left, right and bottom edges.
            final int buttonsHeight = 55;

            final TXRTitleMain title = getTitleMain();

            int titleBottom = title == null ? 3 : title.toBottom(3);
            // The message sits directly under the image, as wide as the image and 5 px shorter
            // than the strip.
            _string.setBounds(_imageLeft, _imageBottom, _imageWidth, buttonsHeight - 5);
            _buttonArea.setBounds(3, this.getHeight() - (3 + buttonsHeight), this.getWidth() - (3 * 2), buttonsHeight);
            this.moveToTop(true);
        }
    }

    final public String getStringYes() {
        return _yesStr;
    }

    final public String getStringNo() {
        return _noStr;
    }

    final public String getStringCancel() {
        return _cancelStr;
    }

    protected void setMessage(String text_) {
        _string.setText(text_);
    }

    /**
     * Should be called once the dialog has its size, since the image is centred on the current
     * width; example: width 400 and a 120-wide image give _imageLeft 140. The image top is 10 px
     * below the main title. A null image is simply not drawn and leaves the old coordinates in
     * place.
     */
    public void setImage(BufferedImage image_) {
        _image = image_;
        if (_image != null) {
            _imageLeft = (this.getWidth() - _image.getWidth()) / 2;
            _imageTop = getTitleMain().toBottom(10);
            _imageWidth = _image.getWidth();
            _imageHeight = _image.getHeight();
            _imageBottom = _imageTop + _image.getHeight();
        }
    }
}
