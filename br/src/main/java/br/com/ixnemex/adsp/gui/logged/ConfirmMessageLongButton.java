/*
 * Builds a confirmation box that shows a warning icon on the left, a message text beside it and a
 * row of up to three action buttons below. Each pressed button reports its option through
 * onOptionChanged. The constructor stores the three labels, adds the icon, text and button areas,
 * and creates a button only for each non-null label. resizeNeed later splits the box into these
 * bands, and each area's own resizeNeed places its contents. The _constructed flag makes
 * resizeNeed skip layout until all areas and buttons exist.
 */
package br.com.ixnemex.adsp.gui.logged;

import br.com.ixnemex.adsp.config.ADSPConfig;

import java.awt.Graphics2D;

import resources.Images;

import x.gui.components.controls.buttons.TXEButtonType;
import x.gui.components.controls.buttons.TXRButton;
import x.gui.components.core.guiarea.TXRArea;
import x.gui.components.messages.TXRChooser;
import x.gui.components.messages.TXRDialogConfig;
import x.gui.components.messages.TXRMessageShadowBox;
import x.gui.components.string.TXRStringArea;
import x.gui.components.title.TXRTitleMain;

public class ConfirmMessageLongButton<ParentType extends TXRArea> extends TXRMessageShadowBox<ParentType> {
        
    // own objects
    private final TXRButton _yes;
    private final TXRButton _no;
    private final TXRButton _cancel;
    private final boolean _constructed;
    private final TXRArea _stringField;
    private final TXRArea _buttonArea;
    private final TXRArea _iconArea;
    /**
     * Width of the text column, fixed when the box is built. For example, a 500-wide dialog gives
     * 500-100-7 = 393, and resizeNeed gives the icon column 500-393-7 = 100.
     */
    private final int _contentWidth;
    private final TXRStringArea _str;
    
    // Strings for Yes, No, Cancel
    private final String _yesStr;
    private final String _noStr;
    private final String _cancelStr;

    public ConfirmMessageLongButton(
        ParentType parentTarget_, 
        int dialogWidth_,
        int dialogHeight_,
        String yes_, 
        String no_, 
        String cancel_, 
        TXRDialogConfig config_, 
        int spacer_) {
        // Makes each button as wide as the ultra-large button image, while its height still comes
        // from the large image.
        this(parentTarget_,dialogWidth_,dialogHeight_,yes_,no_,cancel_,config_,spacer_,Images.DIALOG_BUTTONS_ULTRALARGE.getWidth());
    }

    public ConfirmMessageLongButton(
        ParentType parentTarget_, 
        int dialogWidth_,
        int dialogHeight_,    
        String yes_, 
        String no_, 
        String cancel_, 
        TXRDialogConfig config_, 
        int spacer_, 
        int btnSize_) {
        super(parentTarget_, 0, 0, dialogWidth_, dialogHeight_, config_);
        
        final ADSPConfig _config = ADSPConfig.getInstance();

        _yesStr = yes_;
        _noStr = no_;
        _cancelStr = cancel_;
        
        _contentWidth = dialogWidth_-100-7;
        
        internalAddChild(_iconArea = new TXRArea(-1, -1, -1, -1) {

            private int _imageLEFT;
            private int _imageTOP;

            @Override
            public String toString() {
                return "IconArea";
            }

            protected void paint(Graphics2D g2d_) {
                g2d_.drawImage(Images.WARNING, _imageLEFT, _imageTOP, null);
            }

            @Override
            protected void resizeNeed() {
                // Centers the warning image in the area. For a 100x201 area and a 48x48 image, the
                // image is drawn at (26, 76).
                _imageLEFT = getWidth() / 2 - Images.WARNING.getWidth() / 2;  
                _imageTOP = getHeight() / 2 - Images.WARNING.getHeight() / 2;
            }
        });
        
        // The area starts with empty text. It is created before _stringField is assigned, and its
        // override only reads _stringField when it runs.
        _str = new TXRStringArea(-1,-1,-1,-1,"",config_.getTitleFont(),null)
        {
            @Override
            public void resizeByTextChanged()
            {
                int heigh = getStringHeight();
                // Recenters the text vertically inside the string field using the measured text
                // height. A 120-high field and 40-high text give y = 60-20 = 40.
                setBounds(0,_stringField.getHeight()/2 - heigh/2,getWidth(),heigh);
            }
        };
        
        internalAddChild(_stringField = new TXRArea(-1, -1, -1, -1) {

            @Override
            public String toString() {
                return "StringField";
            }

            protected void paint(Graphics2D g2d_) {
            }

            @Override
            protected void resizeNeed() {
                // Stretches the text over the whole field, so the field's size is in place before
                // the text recenters itself.
                _str.setBounds(0,0,getWidth(),getHeight());
            }
        });
        
        _stringField.addChild(_str);
        
        internalAddChild(_buttonArea = new TXRArea(-1, -1, -1, -1) {

            @Override
            public String toString() {
                return "buttonArea";
            }

            protected void paint(Graphics2D g2d_) {
            }

            @Override
            protected void resizeNeed() {
                // Adds up the widths of the buttons that exist. The height of the last button
                // found is used for vertical centering.
                int sizeUsed = 0;
                int bCount = 0;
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
                
                // Only the gaps between buttons count. For example, two 150-wide buttons with
                // spacer 10 give 310, and in a 494-wide area pos = (494-310)/2 = 92.
                sizeUsed += (bCount - 1) * spacer_;
                
                int top = (getHeight() - bHeight) / 2;
                int pos = (getWidth() - sizeUsed) / 2;
                
                if (_yes != null) {
                    _yes.setPosition(pos, top);
                    // Moves the cursor past each placed button, so the buttons always appear left
                    // to right in the order yes, no, cancel.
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

        // create the buttons for the wanted strings
        if (getStringYes() != null) {
            // Each button's size is btnSize_ by the large image's height. Its label comes from the
            // stored string.
            _yes = new TXRButton(-1,-1, btnSize_, 
                Images.DIALOG_BUTTONS_LARGE.getHeight(), 
                getStringYes(), _config.getFonts().WHITE_PLAIN12_CENTERED, 
                Images.DIALOG_BUTTONS_LARGE, 
                TXEButtonType.ACTION) {

                protected void actionPerformed() {
                    // Maps this button to the first option of the two-button chooser enum.
                    onOptionChanged(TXRChooser.Option2.OPTION1_YES);
                }
            };
            _buttonArea.addChild(_yes);
        } else {
            // Final fields must be assigned on every path. Null marks a missing button, and the
            // button area's layout skips it.
            _yes = null;
        }

        if (getStringNo() != null) {
            _no = new TXRButton(-1,-1, btnSize_, 
                Images.DIALOG_BUTTONS_LARGE.getHeight(), 
                getStringNo(), _config.getFonts().WHITE_PLAIN12_CENTERED, 
                Images.DIALOG_BUTTONS_LARGE, 
                TXEButtonType.ACTION) {

                protected void actionPerformed() {
                    onOptionChanged(TXRChooser.Option2.OPTION2_NO);
                }
            };
            _buttonArea.addChild(_no);
        } else {
            _no = null;
        }

        if (getStringCancel() != null) {
            _cancel = new TXRButton(-1, -1, btnSize_, 
                Images.DIALOG_BUTTONS_LARGE.getHeight(), 
                getStringCancel(), _config.getFonts().WHITE_PLAIN12_CENTERED, 
                Images.DIALOG_BUTTONS_LARGE, 
                TXEButtonType.ACTION) {

                protected void actionPerformed() {
                    onOptionChanged(TXRChooser.Option2.OPTION3_CANCEL);
                }
            };
            _buttonArea.addChild(_cancel);
        } else {
            _cancel = null;
        }

        // Set last, so that layout runs only after every final field holds its value.
        _constructed = true;
    }

    @Override
    protected void resizeNeed() {
        if(_constructed)
        {
            // content starts below the title
            TXRTitleMain title = getTitleMain();
            // Content starts 3 pixels below the title, or at y = 3 when there is no title.
            int titleHeight = title == null ? 3 : title.toBottom(3);
            
            // fixed height of the button area
            int buttonsHeight = 55;
            // get and adapt height
            int localHeigh = getHeight() - titleHeight - buttonsHeight - 1 - 3;
            
            // set Bounds for ImageArea, StringField and ButtonsArea
            int iconWidth = getWidth() - _contentWidth - 7;
            // The middle band takes what is left after the title, the 55-pixel button band and the
            // margins. For example, a 300-high box whose title bottom plus 3 is 40 gets
            // 300-40-55-1-3 = 201.
            _iconArea.setBounds(3, titleHeight, iconWidth, localHeigh);
            _stringField.setBounds(_iconArea.toRight(1), titleHeight, _contentWidth, localHeigh);
            // The button band starts one pixel under the icon area and keeps a 3-pixel margin on
            // each side.
            _buttonArea.setBounds(3, _iconArea.toBottom(1), getWidth() - 6, buttonsHeight);

            // This is called on every layout pass, not only the first.
            moveToTop(true);
        }
    }
    
    /**
     * These getters are final and return the labels given at construction. The constructor uses
     * them to decide which buttons to create.
     */
    final public String getStringYes() {
        return _yesStr;
    }

    final public String getStringNo() {
        return _noStr;
    }

    final public String getStringCancel() {
        return _cancelStr;
    }
    
    /**
     * The message starts empty. Subclasses supply it here, and the override of resizeByTextChanged
     * on _str keeps it vertically centered.
     */
    protected void setMessage(String text_)                
    {
        _str.setText(text_);
    }    
}
