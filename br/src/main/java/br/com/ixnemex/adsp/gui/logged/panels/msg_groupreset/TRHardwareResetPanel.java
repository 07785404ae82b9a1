/*
 * A fixed-size dialog that lists device groups under a one-line header, with Cancel and Confirm
 * buttons below the list. Confirm first asks a yes/no question through the logged panel. Only a
 * Yes runs confirm(), which resets the devices of every row that holds a group, flags a resync,
 * closes the dialog and calls the subclass's configurationChanged hook. addItem and removeInput
 * keep the list sorted with real groups ahead of empty rows. checkSize pads the list back up to
 * NULL_QUANTITY rows after each change.
 */
package br.com.ixnemex.adsp.gui.logged.panels.msg_groupreset;

import br.com.ixnemex.adsp.config.ADSPConfig;
import br.com.ixnemex.adsp.config.NewLang;
import br.com.ixnemex.adsp.gui.dev.groups.M2DeviceGroup;
import br.com.ixnemex.adsp.gui.logged.TLoggedPanel;

import java.awt.Graphics2D;
import java.util.Comparator;
import java.util.function.Consumer;

import resources.Images;

import x.gui.components.controls.buttons.TXEButtonType;
import x.gui.components.controls.buttons.TXRButton;
import x.gui.components.core.events.gui.EEventType_GUI;
import x.gui.components.core.events.gui.TXGuiEvent;
import x.gui.components.core.guiarea.TXRArea;
import x.gui.components.messages.TXRChooser;
import x.gui.components.messages.TXRDialogConfig;
import x.gui.components.messages.TXRMessageShadowBox;
import x.gui.components.scroll.list.TXScrollList;
import x.gui.components.scroll.list.bar.TXScrollbarPack;
import x.gui.components.string.EXRHorizontalAlignment;
import x.gui.components.string.TXRStringRenderer;
import x.gui.components.title.TXRTitleMain;
import x.gui.components.title.TXRTitledArea;

public abstract class TRHardwareResetPanel extends TXRMessageShadowBox<TLoggedPanel>{

    private static final int _headerHeight = 25;
    /**
     * Vertical space, in pixels, kept free below the list for the buttons.
     */
    private static final int _buttonsArea = 50;

    private final ADSPConfig _config;

    private final boolean _constructed;
    private final TXScrollList<TRGroupResetListItem> _arrays;
    private final TXRButton _confirm, _cancel;

    public static final int STRING_LEFT = 0;
    private final TLoggedPanel _loggedPanel;
    /**
     * Minimum number of rows in the list; empty rows fill the gap.
     */
    private int NULL_QUANTITY = 17;

    public TRHardwareResetPanel(TLoggedPanel loggedPanel_, TXRDialogConfig dialog_, TXScrollbarPack txScrollbarPackV) {
	super(loggedPanel_, 0, 0, 798, 500, dialog_);

	_config = ADSPConfig.getInstance();
	_loggedPanel = loggedPanel_;
	setTitle(new TXRTitleMain(3, 3, -1, dialog_.getTitleBackgroundImage().getHeight(), NewLang.GROUPRESET, dialog_.getTitleFont(), dialog_.getTitleBackgroundImage(), dialog_.getTitleBorderColor(), true, null) {
	    @Override
	    protected void onTitleChanged() {
	    }
	});
	
	internalAddChild(_confirm = new TXRButton(-1, -1, Images.DIALOG_BUTTONS.getWidth(), Images.DIALOG_BUTTONS.getHeight(), NewLang.DO_CONFIRM, _config.getFonts().WHITE_PLAIN12_CENTERED, Images.DIALOG_BUTTONS, TXEButtonType.ACTION) {
	    @Override
	    protected void actionPerformed() {
		 // The reset does not happen on this click; only the onYes branch of the confirmation runs
		 // confirm().
		 loggedPanel_.doConfirmRedYesNo(NewLang.GROUPRESET_CONFIRMQUESTION.getValue(), new TXRChooser() {
		    @Override
		    protected void onYes() {
			TRHardwareResetPanel.this.confirm();
			TRHardwareResetPanel.this.close();
		    }
		});
		 
	    }
	});

	internalAddChild(_cancel = new TXRButton(-1, -1, Images.DIALOG_BUTTONS.getWidth(), Images.DIALOG_BUTTONS.getHeight(), NewLang.DO_CANCEL, _config.getFonts().WHITE_PLAIN12_CENTERED, Images.DIALOG_BUTTONS, TXEButtonType.ACTION) {
	    @Override
	    protected void actionPerformed() {
		TRHardwareResetPanel.this.close();
	    }
	});
	//GROUP HEADER GUI ITEM
	
	_arrays = new TXScrollList<>(-1, -1, -1, -1, txScrollbarPackV, null, _config.getColors().APP_BACKGROUND_DARK1, _config.getColors().APP_BORDER_DARK);
	
	// The header is one full-width area with a centred bold message, a cell-coloured background
	// and dark borders.
	_arrays.setHeader(new TXRArea(-1, -1, -1, _headerHeight) {
	    final TXRArea areaLeft = new TXRArea(-1, -1, -1, -1) {

		final TXRStringRenderer _titleStr = new TXRStringRenderer(0, 0, getWidth() - 0, getHeight(), NewLang.RESET_ALL_DEVICES_MESSAGE.getValue(), _config.getFonts().WHITE_BOLD12_CENTERED);


		@Override
		protected void paint(Graphics2D g2d_) {
		    
		    g2d_.setColor(_config.getColors().APP_BORDER_DARK);
		    g2d_.drawLine(getWidth() - 1, 0, getWidth() - 1, getHeight());

		    _titleStr.paint(g2d_);
		  
		}

		@Override
		protected void resizeNeed() {
		    _titleStr.setBounds(0, 0, getWidth() - 0, getHeight());
		    _titleStr.setHorizontalAlignment(EXRHorizontalAlignment.CENTER);
		}
	    };
	    

	    {
		// This instance initializer attaches the inner area once its field initializer has created
		// it.
		addChild(areaLeft);
	    }

	    @Override
	    protected void resizeNeed() {
		super.resizeNeed();

		areaLeft.setBounds(0, 0, getWidth(), getHeight());
		
	    }

	    @Override
	    public String toString() {
		return "Firmaker TitleArea";
	    }

	    @Override
	    protected void paint(Graphics2D g2d_) {
		paintBackground(g2d_, _config.getColors()._cellColor_PAR);
		paintBorder(g2d_, _config.getColors().APP_BORDER_DARK);
	    }
	});

	_arrays.setMultiSelectionEnabled(false);
	
	internalAddChild(_arrays);

	_constructed = true;
	
	// At construction the list is empty, so this adds 17 empty rows.
	checkSize();
    }

    @Override
    protected boolean isConstructed() {
	return _constructed;
    }
 

    @Override
    protected void setMessage(String message_) {
	throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    protected void resizeNeed() {
	super.resizeNeed();

	checkGUI();
    }

    @Override
    protected void onGuiEvent(TXGuiEvent event_) {
	super.onGuiEvent(event_);

	switch(event_.getType()) {
	    case GUI_VISIBILITY_CHANGED:
		// Each time the dialog is shown, every row reloads its title and the layout is recomputed.
		if(_constructed && isVisible()) {
		    _arrays.forEach(new Consumer<TRGroupResetListItem>() {
			@Override
			public void accept(TRGroupResetListItem t) {
			    t.updateGUI();
			}
		    });

		    checkGUI();
		}

		break;
	}
    }

    public void confirm(){
	_arrays.forEach(new Consumer<TRGroupResetListItem>() {
	    @Override
	    public void accept(TRGroupResetListItem t) {
		_loggedPanel.setResyncNeed(true, true);
		
		// Rows whose getItem() is null are padding and are skipped.
		if(t.isSelected()) {
		    M2DeviceGroup group = t.getItem();

		    if(group != null)
			group.resetDevices();
		}
	    }
	});
	
	// configurationChanged runs only after the dialog has closed.
	close();
	configurationChanged();
    }
    
    public void addItem(TRGroupResetListItem item_) {
	_arrays.addListItem(item_);
	_arrays.sort(new Comparator<TRGroupResetListItem>() {

	    @Override
	    public int compare(TRGroupResetListItem item1_, TRGroupResetListItem item2_) {
		TXRTitledArea title1 = item1_.getItem();
		TXRTitledArea title2 = item2_.getItem();
		
		// A null group on the left returns 1, which moves empty rows after real ones; otherwise
		// compareTitle orders the two groups by title.
		return title1 == null ? 1 : title1.compareTitle(title2);
	    }
	});

	boolean wasRemoved = true;

	// Takes out empty rows only while the count is above 17. For example, 16 empty rows plus one
	// new group make 18 rows, and one empty row is removed to leave 17. With 20 real groups no
	// empty row is left, wasRemoved turns false and the loop stops at 20.
	while(_arrays.getChildCount() > NULL_QUANTITY && wasRemoved)
	    wasRemoved = _arrays.removeListItemByInsideObject(null);

	checkSize();
    }
    
    public void removeInput(TRGroupResetListItem item_){
	// checkSize then refills the list with empty rows if the count has fallen below 17.
	_arrays.removeListItem(item_);
	
	checkSize();
    }
    
    private void checkSize(){
	// Adds an empty row for each missing slot below 17 and does nothing when there are already 17
	// or more rows.
	for(int i = _arrays.getChildCount(); i < NULL_QUANTITY; i++)
	    _arrays.addListItem(new TRGroupResetListItem(null));
    }

    
    
    /**
     * Subclass hook, called after the selected groups have been reset.
     */
    protected abstract void configurationChanged();
    
    private void checkGUI() {
	if(isConstructed()) {
	     // The list starts 2 px below the title, keeps a 2 px margin on each side and ends
	     // _buttonsArea above the bottom. For example, with the title bottom at 30, the height is
	     // 500 - 50 - 30 = 420.
	     int top = getTitleMain().toBottom(2);

            _arrays.setBounds(2, top, getWidth() - 4, getHeight() - _buttonsArea - top);
	    _arrays.fitWidth();
	    
	    _arrays.setSelectOnClick(false);

	    int center = getWidth() / 2;
            int divisor = 5;

	    // Both buttons sit 5 px above the bottom, 2 px from the centre line, with Cancel on the
	    // left and Confirm on the right. Both use the same button image, so Cancel's height also
	    // places Confirm.
	    _cancel.setPosition(center - 2 - _cancel.getWidth(), getHeight() - 5 - _cancel.getHeight());

	    _confirm.setPosition(center + 2, getHeight() - 5 - _cancel.getHeight());
	    
	}
    }
}
