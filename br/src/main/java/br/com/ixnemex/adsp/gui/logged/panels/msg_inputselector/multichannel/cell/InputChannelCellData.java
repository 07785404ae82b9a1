/*
 * Holds one cell's settings as plain values: the enabled flag and volume text, plus a type, a
 * volume text and a phase flag for each of two backups. Both set methods overwrite every field at
 * once. Volumes are never null, but backup types are stored exactly as given.
 */
package br.com.ixnemex.adsp.gui.logged.panels.msg_inputselector.multichannel.cell;

public class InputChannelCellData {

    private boolean             _isAnalogic          ;
    private boolean             _selected            ;
    private String              _volume        = ""  ;

    /**
     * Defaults to ANL rather than NONE, both here and in set(null).
     */
    private EInputSelectorValue _backup1Type   = EInputSelectorValue.ANL  ;
    private String              _backup1Volume = ""  ;
    private boolean             _backup1PhaseInverted;

    private EInputSelectorValue _backup2Type   = EInputSelectorValue.ANL  ;
    private String              _backup2Volume = "";
    private boolean             _backup2PhaseInverted;

    public InputChannelCellData() {}

    /**
     * Copies through set, so a null source yields the defaults.
     */
    public InputChannelCellData(InputChannelCellData data_) {
        set(data_);
    }

    public void set(
        boolean             isAnalogic_      ,
        boolean             selected_        , String              volume_       ,
        EInputSelectorValue backup1Type_     , String              backup1Volume_, boolean             backup1PhaseInverted_,
        EInputSelectorValue backup2Type_     , String              backup2Volume_, boolean             backup2PhaseInverted_
    ) {
        _isAnalogic          = isAnalogic_          ;
        _selected            = selected_            ; _volume         = valueOrEmpty (volume_     );
        _backup1Type         = backup1Type_         ; _backup1Volume  = valueOrEmpty (backup1Volume_);
        _backup1PhaseInverted= backup1PhaseInverted_;
        _backup2Type         = backup2Type_         ; _backup2Volume  = valueOrEmpty (backup2Volume_);
        _backup2PhaseInverted= backup2PhaseInverted_;
    }

    public void set(InputChannelCellData data_) {
        // Null resets every field: not analogic, not selected, empty volumes, ANL backup types and
        // phases not inverted.
        if (data_ == null) {
            set(
                false,
                false, "",
                EInputSelectorValue.ANL, "", false,
                EInputSelectorValue.ANL, "", false
            );
        } else {
            set(
                data_.isAnalogic              (),
                data_.isSelected              (), data_.getVolume           (),
                data_.getBackup1Type          (), data_.getBackup1Volume    (), data_.isBackup1PhaseInverted(),
                data_.getBackup2Type          (), data_.getBackup2Volume    (), data_.isBackup2PhaseInverted()
            );
        }
    }

    /**
     * Holds the flag last passed to set; InputChannelCell always passes its own flag, not the one
     * in incoming data.
     */
    public boolean isAnalogic() {
        return _isAnalogic;
    }

    public boolean             isSelected         (){ return _selected          ;}

    public String              getVolume          (){ return _volume            ;}

    public EInputSelectorValue getBackup1Type     (){ return _backup1Type       ;}
    public String              getBackup1Volume   (){ return _backup1Volume     ;}
    public boolean             isBackup1PhaseInverted     (){ return _backup1PhaseInverted       ;}

    public EInputSelectorValue getBackup2Type     (){ return _backup2Type       ;}
    public String              getBackup2Volume   (){ return _backup2Volume     ;}
    public boolean             isBackup2PhaseInverted     (){ return _backup2PhaseInverted       ;}

    private String valueOrEmpty(String value_) {
        return value_ == null ? "" : value_;
    }
}
