/*
 * Shows the app-closing text next to a round loading indicator in a 324 by 250 shadow box with no
 * title, placed over the logged panel and hidden at first. All placement happens in checkGUI. It
 * runs when the box is resized, when its visibility changes and when the text area reports a text
 * change. Each of these calls is ignored until the constructor has finished.
 */
package br.com.ixnemex.adsp.gui.logged;

import br.com.ixnemex.adsp.config.ADSPConfig;
import br.com.ixnemex.adsp.config.NewLang;

import resources.Images;

import x.gui.components.core.events.gui.EEventType_GUI;
import x.gui.components.core.events.gui.TXGuiEvent;
import x.gui.components.messages.TXRDialogConfig;
import x.gui.components.messages.TXRMessageShadowBox;
import x.gui.components.string.TXRStringArea;
import x.gui.components.waiting.TXRRoundLoading;

public final class CloseMessage extends TXRMessageShadowBox<TLoggedPanel>
{
    private static final int _buttonsArea = 50;
    private final ADSPConfig _config = ADSPConfig.getInstance();
    private final boolean _constructed;
    private final TXRRoundLoading _loading;
    private final TXRStringArea _stringArea;

    public CloseMessage(TLoggedPanel loggedPanel_, TXRDialogConfig dialog_)
    {
        super(loggedPanel_, 0, 0, 324, 250, dialog_);

        setTitle(null);

        //String area
        internalAddChild(_stringArea = new TXRStringArea(-1, -1, -1, -1, NewLang.APP_CLOSING.getValue(), _config.getFonts().WHITE_PLAIN12_CENTERED, null)
        {
            @Override
            public void resizeByTextChanged()
            {
                // Any text change re-runs the whole layout, so the area's bounds follow the new
                // string height.
                checkGUI();
            }
        });

        //Loading
        internalAddChild(_loading = new TXRRoundLoading(-1, -1, Images.LOADING, 100));

        setVisible(false);

        _constructed = true;
    }

    @Override
    protected boolean isConstructed()
    {
        return _constructed;
    }

    @Override
    protected void resizeNeed()
    {
        super.resizeNeed();

        checkGUI();
    }

    private void checkGUI()
    {
        // A layout call made before the constructor's last line, while _loading and _stringArea
        // may still be null, is skipped. _constructed only turns true at the very end of the
        // constructor.
        if (isConstructed())
        {
            //Variables
            int btnTop = getHeight();

            //Loading
            if (_loading != null)
            {
                // The loader sits 30 px from the left and is centered vertically. In the 250 px
                // high box, a 100 px high loader would get top (250 - 100) / 2 = 75.
                _loading.setPosition(30, (btnTop - _loading.getHeight()) / 2);
                // The loader copies the box's own visibility, which is why GUI_VISIBILITY_CHANGED
                // re-runs this method.
                _loading.setVisible(isVisible());

                //Variables
                int strHeight = _stringArea.getStringHeight();
                int strLeft = _loading.toRight(10);
                // The text is centered on the loader's midline, starts 10 px right of the loader
                // and fills the rest of the width. With loader top 75, loader height 100 and a 20
                // px string, strTop is 75 + (100 - 20) / 2 = 115.
                int strTop = _loading.getTop() + (_loading.getHeight() - strHeight) / 2;
                int strWidth = getWidth() - strLeft;

                //String area
                _stringArea.setBounds(strLeft, strTop, strWidth, strHeight);
            }
        }
    }

    @Override
    public void close()
    {
        super.close();
    }

    protected void setMessage(String message_)
    {
    }

    @Override
    protected void onGuiEvent(TXGuiEvent event_)
    {
        super.onGuiEvent(event_);

        switch (event_.getType())
        {
            case GUI_VISIBILITY_CHANGED:
                if (_constructed)
                {
                    checkGUI();
                }
                break;
        }
    }
}
