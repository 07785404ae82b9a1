/*
 * Draws the header row above the input-selector list, laid out to line up with the list rows below
 * it. From the left there is a group-name cell that takes the remaining width, then an 80 px
 * backup column, then six 143 px channel columns separated by 1 px gaps. The channel columns are
 * right-aligned and pulled left by the subclass's scroll size. Subclasses supply the group-name
 * text, which is fetched again each time the header becomes visible.
 */
package br.com.ixnemex.adsp.gui.logged.panels.msg_inputselector.multichannel;

import java.awt.Graphics2D;

import x.gui.components.core.events.gui.EEventType_GUI;
import x.gui.components.core.events.gui.TXGuiEvent;
import x.gui.components.core.guiarea.TXRArea;

public abstract class InputSelectorDualHeader extends TXRArea {

    /**
     * The order of these labels sets each channel column's position, and the array length sets how
     * many channel header cells are built.
     */
    private static final String CHANNEL_NAMES[] = new String[] {"D1L", "D1R", "D2L", "D2R", "ANL", "ANR"};
    
    private final InputSelectorDualHeaderText _groupName;
    private final InputSelectorDualHeaderText _backupHeader;
    private final InputSelectorDualHeaderText _channelHeaders[] = new InputSelectorDualHeaderText[CHANNEL_NAMES.length];
    
    public InputSelectorDualHeader(final int height_) {
        super(-1, -1, -1, height_);
        
        // The zero and -1 sizes are placeholders; resizeNeed sets the real bounds of every child.
        internalAddChild(_groupName = new InputSelectorDualHeaderText(-1, 0, -1, height_, ""));
        
        internalAddChild(_backupHeader = new InputSelectorDualHeaderText(-1, 0, 80, height_, ""));
        
        for(int i = 0; i < _channelHeaders.length; i++) {
            _channelHeaders[i] = new InputSelectorDualHeaderText(-1, 0, 143, height_, CHANNEL_NAMES[i]);
            internalAddChild(_channelHeaders[i]);
        }
    }

    @Override
    protected void resizeNeed() {
        super.resizeNeed();
        
        final TXRArea parent = getParent();
        if(parent != null) {
            // Insets the header by 1 px on each side of the parent and keeps its own height.
            setBounds(1, 0, parent.getWidth() - 2, getHeight());
            
            // With six columns this is 6 * 143 + 5 * 1 = 863 px.
            final int cellColumnsWidth = _channelHeaders.length * 143 + (_channelHeaders.length - 1) * 1;
            
            // Example: width 1200 and scroll size 15 give firstCellLeft = 1200 - 863 - 15 = 322
            // and backupLeft = 322 - 1 - 80 = 241, so the group name spans 0 to 241.
            final int firstCellLeft = getWidth() - cellColumnsWidth - getScrollSize();
            final int backupLeft = firstCellLeft - 1 - 80;
            
            // If the header is too narrow, backupLeft is clamped to 0, and the group name gets
            // zero width.
            _groupName.setBounds(0, 0, Math.max(0, backupLeft), getHeight());
            _backupHeader.setBounds(Math.max(0, backupLeft), 0, 80, getHeight());
            
            for(int i = 0; i < _channelHeaders.length; i++) {
                _channelHeaders[i].setBounds(firstCellLeft + i * (143 + 1), 0, 143, getHeight());
            }
        }
    }
    
    @Override
    protected void onGuiEvent(final TXGuiEvent event_) {
        super.onGuiEvent(event_);
        
        switch(event_.getType()) {
            case GUI_VISIBILITY_CHANGED:
                // The group name is read only when the header becomes visible, so a name change
                // while it is shown appears on the next visibility change.
                if(isVisible()) {
                    _groupName.setText(getGroupName());
                }
                break;
            default:
                break;
        }
    }
    
    /**
     * Draws nothing of its own.
     */
    @Override
    protected void paint(final Graphics2D g2d_) {
    }
    
    protected abstract String getGroupName();
    
    protected abstract int getScrollSize();
}
