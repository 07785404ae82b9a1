/*
 * Builds a confirmation shadow box with a warning icon on the left, a message centered vertically
 * on the right and a row of up to three buttons (yes, no, cancel) centered below them. A button
 * exists only when its label is non-null. Pressing a button reports its option through
 * onOptionChanged. The outer resizeNeed sizes the three child areas. Each area's own resizeNeed
 * then places its content: the icon position, the text bounds or the button row. setMessage
 * changes the text and re-runs the full layout.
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

public class ConfirmMessage<ParentType extends TXRArea> extends TXRMessageShadowBox<ParentType>
{
    private final TXRButton _yes;
    private final TXRButton _no;
    private final TXRButton _cancel;
    private final boolean _constructed;
    private final TXRArea _stringField;
    private final TXRArea _buttonArea;
    private final TXRArea _iconArea;
    private final int _contentWidth;
    private final TXRStringArea _str;
    private final String _yesStr;
    private final String _noStr;
    private final String _cancelStr;

    /**
     * Uses the width of the DIALOG_BUTTONS image as the width of each button.
     */
    public ConfirmMessage(ParentType parentTarget_, final int dialogWidth_, final int dialogHeight_, String yes_, String no_, final String cancel_, TXRDialogConfig config_, final int spacer_)
    {
        this(parentTarget_, dialogWidth_, dialogHeight_, yes_, no_, cancel_, config_, spacer_, Images.DIALOG_BUTTONS.getWidth());
    }

    public ConfirmMessage(ParentType parentTarget_, final int dialogWidth_, final int dialogHeight_, String yes_, String no_, final String cancel_, TXRDialogConfig config_, final int spacer_, final int btnSize_)
    {
        super(parentTarget_, 0, 0, dialogWidth_, dialogHeight_, config_);

        ADSPConfig _config = ADSPConfig.getInstance();

        //Strings
        _yesStr = yes_;
        _noStr = no_;
        _cancelStr = cancel_;

        // Reserves 100 px for the icon column plus 7 px of margins. For a 400 px dialog, the text
        // column is 400 - 107 = 293 px wide.
        _contentWidth = dialogWidth_ - 100 - 7;

        //Area de icones
        internalAddChild(_iconArea = new TXRArea(-1, -1, -1, -1)
        {
            private int _imageLEFT;
            private int _imageTOP;

            @Override
            public String toString()
            {
                return "IconArea";
            }

            protected void paint(Graphics2D g2d_)
            {
                g2d_.drawImage(Images.WARNING, _imageLEFT, _imageTOP, null);

            }

            @Override
            protected void resizeNeed()
            {
                // These offsets center the warning image in the area and are kept in fields so
                // paint can use them without recomputing.
                _imageLEFT = (getWidth() / 2) - (Images.WARNING.getWidth() / 2);
                _imageTOP = (getHeight() / 2) - (Images.WARNING.getHeight() / 2);
            }
        });

        //Area de strings
        _str = new TXRStringArea(-1, -1, -1, -1, "", config_.getTitleFont(), null)
        {
            @Override
            public void resizeByTextChanged()
            {
                //Variables
                int minWidth = Math.max(1, getWidth());
                // Both sizes are kept at 1 or more, so an empty text or an area not yet sized
                // never gets zero bounds.
                int minHeigh = Math.max(1, getStringHeight());

                //Centers the text vertically inside the string field
                setBounds(0, (_stringField.getHeight() / 2) - (minHeigh / 2), minWidth, minHeigh);
            }
        };

        internalAddChild(_stringField = new TXRArea(-1, -1, -1, -1)
        {
            @Override
            public String toString()
            {
                return "StringField";
            }

            protected void paint(Graphics2D g2d_)
            {
            }

            @Override
            protected void resizeNeed()
            {
                // The text first takes the whole field and is then shrunk to its string height and
                // centered by resizeByTextChanged.
                _str.setBounds(0, 0, getWidth(), getHeight());
                _str.resizeByTextChanged();
            }
        });
        _stringField.addChild(_str);

        internalAddChild(_buttonArea = new TXRArea(-1, -1, -1, -1)
        {
            @Override
            public String toString()
            {
                return "buttonArea";
            }

            protected void paint(Graphics2D g2d_)
            {
            }

            @Override
            protected void resizeNeed()
            {
                int sizeUsed = 0;
                int bCount = 0;
                int bHeight = 0;

                // Each check can also see null before the matching button is created further down
                // in the constructor, because unassigned final fields read as null there. bHeight
                // ends as the height of the last button present.
                if (_yes != null)
                {
                    sizeUsed += _yes.getWidth();
                    bHeight = _yes.getHeight();
                    bCount++;
                }
                if (_no != null)
                {
                    sizeUsed += _no.getWidth();
                    bHeight = _no.getHeight();
                    bCount++;
                }
                if (_cancel != null)
                {
                    sizeUsed += _cancel.getWidth();
                    bHeight = _cancel.getHeight();
                    bCount++;
                }
                // Only the gaps between buttons are counted: three 80 px buttons with spacer 10
                // take 240 + 20 = 260 px.
                sizeUsed += (bCount - 1) * spacer_;

                int top = (getHeight() - bHeight) / 2;

                //Centers the buttons horizontally
                int pos = (getWidth() - sizeUsed) / 2;
                if (_yes != null)
                {
                    _yes.setPosition(pos, top);
                    pos = _yes.toRight(spacer_);
                }
                if (_no != null)
                {
                    _no.setPosition(pos, top);
                    pos = _no.toRight(spacer_);
                }
                if (_cancel != null)
                {
                    _cancel.setPosition(pos, top);
                    pos = _cancel.toRight(spacer_);
                }
            }
        });

        // The label doubles as the switch: a null label leaves the field null, and the button-area
        // layout then skips that button.
        if (getStringYes() != null)
        {
            _yes = new TXRButton(-1, -1, btnSize_, Images.DIALOG_BUTTONS.getHeight(), getStringYes(), _config.getFonts().WHITE_PLAIN12_CENTERED, Images.DIALOG_BUTTONS, TXEButtonType.ACTION)
            {
                protected void actionPerformed()
                {
                    onOptionChanged(TXRChooser.Option2.OPTION1_YES);
                }
            };
            _buttonArea.addChild(_yes);
        }
        else
        {
            _yes = null;
        }

        if (getStringNo() != null)
        {
            _no = new TXRButton(-1, -1, btnSize_, Images.DIALOG_BUTTONS.getHeight(), getStringNo(), _config.getFonts().WHITE_PLAIN12_CENTERED, Images.DIALOG_BUTTONS, TXEButtonType.ACTION)
            {
                protected void actionPerformed()
                {
                    onOptionChanged(TXRChooser.Option2.OPTION2_NO);
                }
            };
            _buttonArea.addChild(_no);
        }
        else
        {
            _no = null;
        }

        if (getStringCancel() != null)
        {
            _cancel = new TXRButton(-1, -1, btnSize_, Images.DIALOG_BUTTONS.getHeight(), getStringCancel(), _config.getFonts().WHITE_PLAIN12_CENTERED, Images.DIALOG_BUTTONS, TXEButtonType.ACTION)
            {
                protected void actionPerformed()
                {
                    onOptionChanged(TXRChooser.Option2.OPTION3_CANCEL);
                }
            };
            _buttonArea.addChild(_cancel);
        }
        else
        {
            _cancel = null;
        }

        _constructed = true;
    }

    @Override
    protected void resizeNeed()
    {
        //Protections
        if (_constructed)
        {
            //Variables
            TXRTitleMain title = getTitleMain();
            // Content starts 3 px below the title, or 3 px from the top when there is no title.
            int titleHeight = title == null ? 3 : title.toBottom(3);

            int buttonsHeight = 55;

            // The space left after the title, the 55 px button row, a 1 px gap and a 3 px bottom
            // margin. A 200 px dialog with no title gives 200 - 3 - 55 - 1 - 3 = 138.
            int localHeigh = getHeight() - titleHeight - buttonsHeight - 1 - 3;

            //Variables
            int iconWidth = (getWidth() - _contentWidth - 7);

            _iconArea.setBounds(3, titleHeight, iconWidth, localHeigh);
            // The text column follows the icon after a 1 px gap. Across a 400 px dialog, 3 + 100 +
            // 1 + 293 leaves 3 px on the right.
            _stringField.setBounds(_iconArea.toRight(1), titleHeight, _contentWidth, localHeigh);
            // The text is re-centered explicitly because the field's new height changes where the
            // string's midpoint belongs.
            _str.resizeByTextChanged();
            _buttonArea.setBounds(3, _iconArea.toBottom(1), getWidth() - 6, buttonsHeight);

            // Every completed layout pass ends with moveToTop(true).
            moveToTop(true);
        }
    }

    public final String getStringYes()
    {
        return _yesStr;
    }

    public final String getStringNo()
    {
        return _noStr;
    }

    public final String getStringCancel()
    {
        return _cancelStr;
    }

    protected void setMessage(String text_)
    {
        _str.setText(text_);
        // Re-running the layout re-centers the text using the new string height.
        resizeNeed();
    }

}
