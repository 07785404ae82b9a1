/*
 * Base class for one control module bound to a processor schema block and a sequence number, which
 * a control panel group owns. Changes are reported to that group through doOnChanged, which first
 * updates the group's operations for this module and then signals a configuration change. A
 * disabler panel can be laid over any region to block input and removed again. Subclasses restore
 * state from JSON and push their settings into a processor block, while getTJson writes the common
 * header keys.
 */
package br.com.ixnemex.adsp.gui.logged.controls;

import br.com.ixnemex.adsp.ADSP;
import br.com.ixnemex.adsp.syscore.processor.EBlockType;
import br.com.ixnemex.adsp.syscore.processor.ProcessorSchema2_Blocks;
import br.com.ixnemex.adsp.syscore.processor.block.TProcessor_Block;
import br.com.lannozo.zlib.logger.TXLogFAKE;

import java.awt.Color;
import java.awt.Graphics2D;

import s.lib.json.TJson;

import x.gui.components.TXRDisablerPanel;
import x.gui.components.core.guiarea.TXRArea;
import x.gui.components.messages.TXRChooser;

public abstract class TPModule<ControlGroup extends TPControlPanel> extends TXRArea {

    private final ProcessorSchema2_Blocks _processorSchema_block;
    private final int _sequence;

    private final TXRDisablerPanel _pDisabler;

    private EControlPanelType _controlPanelType;

    @Override
    public String toString() {
        // The null check lets the label be built even for a module created without a block.
        if (_processorSchema_block != null) {
            return "TPModule " + _processorSchema_block.getBlockType().name() + " (" + _processorSchema_block.getBlockType().getId() + ")";
        }
        return "TPModule PROCESSOR NULL";
    }

    @SuppressWarnings("LeakingThisInConstructor")
    public TPModule(int width_, int height_, ProcessorSchema2_Blocks processorSchemaBlock, int sequence_) {
        super(0, 0, width_, height_);
        _processorSchema_block = processorSchemaBlock;
        _sequence = sequence_;
        this.setWorkOnTop(true);

        // Created once with empty bounds; it only becomes visible when disableArea adds it as a
        // child.
        _pDisabler = new TXRDisablerPanel(0, 0, 0, 0, 150);

        setBackgroundColor(Color.lightGray);
    }

    protected void addChangeInfo(String key_, String info_) {
        TXLogFAKE.println("PRECISAMOS IMPLEMENTAR O ADD CHANGE INFO NO M\u00d3DULO AQUI.@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@");
    }

    // Notifies the control group once a reset has finished
    final protected void setReseting(boolean reseting_) {
        // Only the change from true to false calls doOnChanged. Setting true, or setting the value
        // already held, notifies nothing.
        if (_reseting != reseting_) {
            final boolean wasReseting = _reseting;
            _reseting = reseting_;
            if (wasReseting) {
                doOnChanged();
            }
        }
    }

    final public boolean isReseting() {
        return _reseting;
    }

    /**
     * Starts false, so the first setReseting(true) is a real change but sends no notification.
     */
    private boolean _reseting = false;

    final public boolean isOperational() {
        // Delegates to the working panel, which may also show an error message as a side effect.
        return ADSP.getInstance().getLoggedPanel().getWorkingPanel().checkOperationalStateAndShowMessageIfError();
    }

    final protected void doOnChanged() {
        final ControlGroup cg = getControlGroup();
        // With no control group set, the change is silently dropped.
        if (cg != null) {
            cg.updateOperations(this);
            cg.configurationChanged();
        }
    }

    public final void setBackgroundColor(Color backgroundColor_) {
        _backgroundColor = backgroundColor_;
    }
    private Color _backgroundColor;

    @Override
    protected void paint(Graphics2D g2d_) {
        // The colour must be set before paintBackground, which fills using the current graphics
        // colour.
        g2d_.setColor(_backgroundColor);
        paintBackground(g2d_);
    }

    public int getBlockId() {
        return _processorSchema_block.getBlockType().getId();
    }

    public EControlPanelType getControlPanelType() {
        return _controlPanelType;
    }

    public void setControlPanelType(EControlPanelType controlPanelType_) {
        _controlPanelType = controlPanelType_;
    }

    public void reset(String caller) {
    }

    public final EBlockType getBlockType() {
        return _processorSchema_block.getBlockType();
    }

    public final ProcessorSchema2_Blocks getProcessorSchema_Block() {
        return _processorSchema_block;
    }

    public final ControlGroup getControlGroup() {
        return _controlGroup;
    }

    public final void setControlGroup(ControlGroup controlGroup_) {
        _controlGroup = controlGroup_;
        if (_controlGroup != null) {
        }
    }

    private ControlGroup _controlGroup;

    public void enableArea() {
        // Removes the overlay added by disableArea, which restores input to the whole module.
        internalRemoveChild(_pDisabler);
    }

    public void disableArea(final int left_, final int top_, final int width_, final int height_, Color color) {
        // The colour is set before the bounds and attach step, so the overlay appears in the new
        // colour.
        _pDisabler.setColor(color);
        disableArea(left_, top_, width_, height_);
    }

    public void disableArea(final int left_, final int top_, final int width_, final int height_) {
        _pDisabler.setBounds(left_, top_, width_, height_);
        // Bounds are in this module's coordinates, so only that region is covered.
        internalAddChild(_pDisabler);
    }

    public String getSavingExtension() {
        // Needs setControlPanelType to have been called first; the result is the type's extension
        // with a leading dot.
        return "." + _controlPanelType.getExtension();
    }

    public int getSequence() {
        return _sequence;
    }

    public TJson getTJson() {
        final TJson json = new TJson();
        // Header keys shared by every module: format protocol 1, the block type id and the
        // sequence number.
        json.addInt("protocol", 1);
        json.addInt("type", getBlockType().getId());
        json.addInt("seq", getSequence());
        return json;
    }

    /**
     * Counterpart of getTJson, used to restore a module's state from JSON.
     */
    abstract public void setTJson(final TJson json_);

    abstract public void updateProcessor_Block(final TProcessor_Block processorBlock_);

    public void setParChanged(boolean changed_) {

    }

    public void setResetEnabled(boolean resetEnabled_) {

    }

    public void setOperationsSyncForce(boolean isAllocated_) {
        final ControlGroup cg = getControlGroup();
        if (cg != null) {
            // Passes this module along so the group knows which module the forced sync comes from.
            cg.setOperationsSyncForce(isAllocated_, this);
        }
    }

    public final boolean isResync() {
        return _isResync;
    }

    public final void setResync(boolean isResync_) {
        _isResync = isResync_;
    }

    private boolean _isResync;

    protected void showConfirmYesNo(final String message_, TXRChooser chooser_) {
        // These message helpers forward to the control group, so one must be set before they are
        // called.
        getControlGroup().showConfirmYesNo(message_, chooser_);
    }

    protected void showMessageOK(final String message_) {
        getControlGroup().showMessageOK(message_);
    }

    protected void showMessageError(final String message_) {
        getControlGroup().showMessageError(message_);
    }

    public void checkGUI() {

    }

    public void checkGUIChannel(final int channel_) {

    }

}
