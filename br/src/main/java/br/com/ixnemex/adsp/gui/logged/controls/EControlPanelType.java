package br.com.ixnemex.adsp.gui.logged.controls;

import br.com.ixnemex.adsp.config.Extensions;
import br.com.ixnemex.adsp.config.NewLang;

import x.gui.components.languages.TextKey;

/**
 * Kind of a control panel. The type id is written as "type" in the configuration files and read
 * back with evaluateByID, so the ids of existing constants must never change.
 */
public enum EControlPanelType {

    volume(1, NewLang.VOLUME, Extensions.CONTROLPANELTYPE_VOLUME,
            NewLang.MENUITEM_DELETECONTROLVOLUME, NewLang.DELETE_CONTROL_VOLUME_MSG, 1),

    processingControl(2, NewLang.PROCESSING, Extensions.CONTROLPANELTYPE_PROCESSING,
            NewLang.MENUITEM_DELETECONTROLPROCESSAMENTO, NewLang.DELETE_CONTROL_PROCESSING_MSG, 2),

    masterProcessing(3, NewLang.MASTER_PROCESSING, Extensions.CONTROLGROUPPANELTYPE_PROCESSING,
            NewLang.MENUITEM_DELETECONTROL, NewLang.DELETE_CONTROL_MASTERPROCESSING_MSG, 3),

    processingDefs(4, NewLang.FACTORY, Extensions.CONTROLPANELTYPE_FACTORY,
            NewLang.MENUITEM_DELETECONTROL, NewLang.DELETE_CONTROL_PROCESSING_MSG, 1),

    processingUserCH(5, NewLang.BUTTON_FACTORY, Extensions.CONTROLPANELTYPE_USER,
            NewLang.MENUITEM_DELETECONTROL, NewLang.DELETE_CONTROL_PROCESSING_MSG, 2);

    private final int _typeId;
    private final TextKey _name;
    private final String _extension;
    private final TextKey _deleteOption;
    private final TextKey _deleteOptionMessage;
    /**
     * Block level (ProcessorSchema "level(n)", 1 when absent) whose modules a panel of this type
     * builds: processing takes the level 2 blocks, the processing group the level 3 ones.
     */
    private final int _level;

    EControlPanelType(final int typeId_, final TextKey name_, final String extension_,
            final TextKey deleteOption_, final TextKey deleteOptionMessage_, final int level_) {
        _typeId = typeId_;
        _name = name_;
        _extension = extension_;
        _deleteOption = deleteOption_;
        _deleteOptionMessage = deleteOptionMessage_;
        _level = level_;
    }

    /**
     * Read from the language key on every call, so it follows a language change.
     */
    public String getName() {
        return _name.getValue();
    }

    /**
     * Extension without the dot, e.g. "cpvol".
     */
    public String getExtension() {
        return _extension;
    }

    public int getTypeId() {
        return _typeId;
    }

    public TextKey getDeleteOption() {
        return _deleteOption;
    }

    public TextKey getDeleteOptionMessage() {
        return _deleteOptionMessage;
    }

    public boolean accepts(final int level_) {
        return _level == level_;
    }

    /**
     * Returns null for an id that no constant has.
     */
    public static EControlPanelType evaluateByID(final int typeId_) {
        for (EControlPanelType type : values()) {
            if (type.getTypeId() == typeId_) {
                return type;
            }
        }
        return null;
    }
}
