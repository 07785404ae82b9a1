/*
 * Renders one row of a scrollable device list for choosing a stereo input mode, and keeps the
 * choice as an 8-bit flag set in _flagList. Seven clickable areas, one per bit, call back into the
 * public setters, which all go through update. update applies the selection rules, and updateGUI
 * then copies the flags back into the areas and rebuilds the row label. _currentValue holds the
 * last confirmed byte apart from the edited flags. The constructor must reach the point where
 * _constructed is set before updateGUI does anything, and it ends by resetting to the default
 * byte.
 */
package br.com.ixnemex.adsp.gui.logged.panels.msg_inputselector.stereomode;

import br.com.ixnemex.adsp.config.ADSPConfig;
import br.com.ixnemex.adsp.config.NewLang;
import br.com.ixnemex.adsp.gui.dev.devices.TPDevice;
import br.com.lannozo.zlib.logger.TXLogFAKE;

import java.awt.Graphics2D;

import x.etc.data.TXFlagList;
import x.gui.components.core.guiarea.TXRArea;
import x.gui.components.scroll.list.TXScrollListItem;
import x.gui.components.string.TXRStringRenderer;

public class TRInputSelectorProcessorListItem extends TXScrollListItem<TPDevice> {
    
    /**
     * Bits 0-2 form the backup group (right, left, backup on) and bits 4-7 the main group (right,
     * left, analog, digital).
     */
    public static final int BIT_0_WITH_BKP_RIGHT = 1;
    public static final int BIT_1_WITH_BKP_LEFT = 2;
    public static final int BIT_2_WITH_BKP = 4;
    
    /**
     * BIT_3 has no area and no rule here; it only passes through setCurrentValue and getValue
     * unchanged.
     */
    public static final int BIT_3 = 8;
    public static final int BIT_4_MAIN_RIGHT = 16;
    public static final int BIT_5_MAIN_LEFT = 32;
    public static final int BIT_6_MAIN_ANA = 64;
    public static final int BIT_7_MAIN_DIG = 128;
    
    private static final int checkboxSize = 26;
    private final TPDevice _devicePanel;

    private TXRStringRenderer _stringRenderer;

    private final TXFlagList _flagList = new TXFlagList();
    /**
     * The last value confirmed or loaded. confirmCurrentValue copies the edited flags into it, and
     * sync copies it back over them.
     */
    private byte _currentValue;
    private final TXRArea _areaNames;
    
    /**
     * This field is false until the end of the constructor, so updateGUI ignores any calls made
     * before the areas and _stringRenderer exist.
     */
    private final boolean _constructed;

    private final ADSPConfig _config = ADSPConfig.getInstance();

    private final TRInputSelectionArea _main_D;
    private final TRInputSelectionArea _main_A;
    private final TRInputSelectionArea _main_AL;
    private final TRInputSelectionArea _main_AR;

    private final TRInputSelectionArea _bkpA;
    private final TRInputSelectionArea _bkpAL;
    private final TRInputSelectionArea _bkpAR;
    
    public TRInputSelectorProcessorListItem(final TPDevice devicePanel) {
        super(0,0,0, 25, devicePanel);
        
        _devicePanel = devicePanel;
        
        // Draws dark vertical borders at both edges, then the label, which is centred in a
        // 10px-high band starting 5px from the left.
        _areaNames = new TXRArea(-1, -1, -1, -1) {
            
            @Override
            protected void paint(Graphics2D g2d_) {
                g2d_.setColor(_config.getColors().APP_BORDER_DARK);
                g2d_.drawLine(getWidth() - 1, 0, getWidth() - 1, getHeight());
                g2d_.drawLine(0, 0, 0, getHeight());
                
                _stringRenderer.paint(g2d_);
            }
            
            @Override
            protected void resizeNeed() {
                _stringRenderer.setBounds(5,(getHeight() - 10) / 2, getWidth() - 5, 10);
            }
        };
        
        
        // Digital and analog both go through setMain, which makes them mutually exclusive.
        _main_D = new TRInputSelectionArea("MAIN_D", _config, BIT_7_MAIN_DIG) {

            @Override
            protected void setValue(int bit_, boolean active_) {
                setMain(bit_, active_);
            }
        };

        _main_A = new TRInputSelectionArea("MAIN_A", _config, BIT_6_MAIN_ANA) {

            @Override
            protected void setValue(int bit_, boolean active_) {
                setMain(bit_, active_);
            }
        };

        // Left and right only toggle their own bit; update stops the last remaining one from being
        // cleared.
        _main_AL = new TRInputSelectionArea("MAIN_LEFT", _config, BIT_5_MAIN_LEFT) {

            @Override
            protected void setValue(int bit_, boolean active_) {
                setLeftRight_MAIN(bit_, active_);
            }
        };

        _main_AR = new TRInputSelectionArea("MAIN_RIGHT", _config, BIT_4_MAIN_RIGHT) {

            @Override
            protected void setValue(int bit_, boolean active_) {
                setLeftRight_MAIN(bit_, active_);
            }
        };

        // The backup toggle goes through update's rules, which also set or clear the backup
        // channel bits.
        _bkpA = new TRInputSelectionArea("BKP_ANA", _config, BIT_2_WITH_BKP) {

            @Override
            protected void setValue(int bit_, boolean active_) {
                setBKPANA(bit_, active_);
            }
        };

        _bkpAL = new TRInputSelectionArea("BKP_ANA_LEFT", _config, BIT_1_WITH_BKP_LEFT) {

            @Override
            protected void setValue(int bit_, boolean active_) {
                setBKPANA_LEFTRIGHT(bit_, active_);
            }
        };

        _bkpAR = new TRInputSelectionArea("BKP_ANA_RIGHT", _config, BIT_0_WITH_BKP_RIGHT) {

            @Override
            protected void setValue(int bit_, boolean active_) {
                setBKPANA_LEFTRIGHT(bit_, active_);
            }
        };

        // The renderer is created after the areas, and its label is blank when there is no device.
        if (devicePanel == null) {
            _stringRenderer = new TXRStringRenderer(5,(getHeight() - 10) / 2, getWidth() - 5,10, "", _config.getFonts().WHITE_PLAIN12_CENTERED);
        } else {
            _stringRenderer = new TXRStringRenderer(5,(getHeight() - 10) / 2, getWidth() - 5,10, devicePanel.getIpAndChannelStr(), _config.getFonts().WHITE_PLAIN12_CENTERED);
        }

        internalAddChild(_areaNames);
        
        internalAddChild(_main_D);
        internalAddChild(_main_A);
        internalAddChild(_main_AL);
        internalAddChild(_main_AR);
        
        internalAddChild(_bkpA);
        internalAddChild(_bkpAL);
        internalAddChild(_bkpAR);

        _constructed = true;
        // Runs with _constructed already true, so the default byte is drawn into the areas and
        // label straight away.
        reset();
    }

    @Override
    protected void resizeNeed() {
        super.resizeNeed();
        
        // Rows alternate colours by the parity of their list index.
        setBackground(getIndex() % 2 == 0 ? _config.getColors()._cellColor_IMPAR : _config.getColors()._cellColor_PAR);
        
        // For example, a width of 800 gives leftCB = 800 - 373 = 427, so the main columns span
        // 427-627, the backup group starts at 650 and the last column ends exactly at 800.
        int CB = 50;
        // seven columns plus the 23px gap before the backup group
        int leftCB = getWidth() - ((CB * 7) + 23);
        
        _areaNames.setBounds(0, 0, leftCB, getHeight());

        _main_D.setBounds(leftCB, 0, CB, getHeight());
        _main_A.setBounds(_main_D.toRight(0), 0, CB, getHeight());
        _main_AL.setBounds(_main_A.toRight(0), 0, CB, getHeight());
        _main_AR.setBounds(_main_AL.toRight(0), 0, CB, getHeight());

        _bkpA.setBounds(_main_AR.toRight(23), 0, CB, getHeight());
        _bkpAL.setBounds(_bkpA.toRight(0), 0, CB, getHeight());
        _bkpAR.setBounds(_bkpAL.toRight(0), 0, CB, getHeight());

    }
    
    @Override
    protected void paint(Graphics2D g2d_) {
        paintBackground(g2d_);
    }
    
    public final boolean isNotNull() {
        return getItem() != null;
    }
    
    @Override
    public int compareTo(TXScrollListItem<TPDevice> other_) {
        // Every item compares equal to every other, so this key never orders rows.
        return 0;
    }

    /**
     * Only the digital area is touched, through the single-argument setActive.
     */
    public void setSelectedCheckbox(boolean isSelected) {
        _main_D.setActive(isSelected);
    }
    
    public final void setMain(int bitMAIN_, boolean isActive_) {
        // Both main bits are cleared first without a GUI refresh. If the click was a deactivation,
        // update's empty-main rule then sets the clicked bit back, so exactly one of digital and
        // analog stays on.
        update(BIT_6_MAIN_ANA | BIT_7_MAIN_DIG, false, false);
        update(bitMAIN_, isActive_, true);
    }

    public final void setLeftRight_MAIN(int bitLR_, boolean isActive_) {
        update(bitLR_, isActive_, true);
    }

    public final void setBKPANA(int bit_, boolean isActive_) {
        update(bit_, isActive_, true);
    }

    public final void setBKPANA_LEFTRIGHT(int bit_, boolean isActive_) {
        update(bit_, isActive_, true);
    }
    
    /**
     * The order of the rules matters. First the clicked bit is applied, then empty groups are
     * refilled, then analog clears the backup group, and only then is the backup group made
     * consistent.
     */
    private void update(int bit_,boolean isActive_, boolean updateGUI) {
        // Filtra a entrada do usuário...
        
        if(isActive_) {
            _flagList.set(bit_);
        } else {
            _flagList.reset(bit_);
        }
        _flagList.updateStr();

        // With both digital and analog off, the bit just changed is set again. This only happens
        // for calls that refresh the GUI.
        if(_flagList.get(BIT_7_MAIN_DIG) == false && _flagList.get(BIT_6_MAIN_ANA) == false && updateGUI) {
            _flagList.set(bit_);
        }
        
        // This rule keeps at least one main channel: for example, turning off right while left is
        // already off puts right back.
        if(_flagList.get(BIT_5_MAIN_LEFT) == false && _flagList.get(BIT_4_MAIN_RIGHT) == false && updateGUI) {
            _flagList.set(bit_);
        }
        
        // Backup is allowed only with digital main, so selecting analog wipes bits 0-2.
        if(_flagList.get(BIT_6_MAIN_ANA)) {
            _flagList.reset(BIT_2_WITH_BKP | BIT_1_WITH_BKP_LEFT | BIT_0_WITH_BKP_RIGHT);
        }
        
        if(_flagList.get(BIT_2_WITH_BKP)) {
            if(_flagList.get(BIT_1_WITH_BKP_LEFT) == false && _flagList.get(BIT_0_WITH_BKP_RIGHT) == false && updateGUI) {
                
                // For example, with backup on and only left set (0xB6), clearing left sets it
                // back, so the state stays 0xB6. Turning backup on from 0xB0 instead takes the
                // other branch and sets both channels, giving 0xB7.
                if(bit_ == BIT_1_WITH_BKP_LEFT || bit_ == BIT_0_WITH_BKP_RIGHT) {
                    TXLogFAKE.println("Mantemos o bit que estava sendo resetado...");
                    _flagList.set(bit_);
                } else {
                    TXLogFAKE.println("setamos ambos os canais.");
                    _flagList.set(BIT_1_WITH_BKP_LEFT | BIT_0_WITH_BKP_RIGHT);
                }
            }
        } else {
            // With backup off, both backup channel bits are forced off.
            TXLogFAKE.println("Não podemos ter nenhum canal.");
            _flagList.reset(BIT_1_WITH_BKP_LEFT | BIT_0_WITH_BKP_RIGHT);
        }
        updateGUI(updateGUI);
    }
    
    private void updateGUI(boolean updateGUI_) {
        // The two-argument setActive is called here with false, whereas allSelection passes true.
        if (_constructed && updateGUI_) {
            if (_devicePanel != null) {

                _main_D.setActive(_flagList.get(BIT_7_MAIN_DIG), false);
                _main_A.setActive(_flagList.get(BIT_6_MAIN_ANA), false);

                _main_AL.setActive(_flagList.get(BIT_5_MAIN_LEFT), false);
                _main_AR.setActive(_flagList.get(BIT_4_MAIN_RIGHT), false);

                _bkpA.setActive(_flagList.get(BIT_2_WITH_BKP), false);
                _bkpAL.setActive(_flagList.get(BIT_1_WITH_BKP_LEFT), false);
                _bkpAR.setActive(_flagList.get(BIT_0_WITH_BKP_RIGHT), false);

                // The label becomes the device string, then the main part such as "<digital>
                // (<left>+<right>)", then the backup part. The backup part is empty when bit 2 is
                // off.
                String main = "";
                String mainLR = "(";

                if (_flagList.get(BIT_7_MAIN_DIG)) {
                    main = NewLang.INPUTSELECTOR_DIGITAL.getValue() + " ";
                } else if (_flagList.get(BIT_6_MAIN_ANA)) {
                    main = NewLang.INPUTSELECTOR_ANALOGIC.getValue() + " ";
                }

                if (_flagList.get(BIT_5_MAIN_LEFT)) {
                    mainLR += NewLang.INPUTSELECTOR_LEFT.getValue() + "+";
                }

                if (_flagList.get(BIT_4_MAIN_RIGHT)) {
                    mainLR += NewLang.INPUTSELECTOR_RIGHT.getValue();
                }

                // This drops a dangling "+" when only left is set, for example "(<left>+" becomes
                // "(<left>".
                if (mainLR.endsWith("+")) {
                    mainLR = mainLR.substring(0, mainLR.length() - 1);
                }

                mainLR += ")";

                main += mainLR;

                String bkp = "";
                String bkpLR = "(";

                if (_flagList.get(BIT_2_WITH_BKP)) {
                    bkp += NewLang.INPUTSELECTOR_BKPANA.getValue() + " ";

                    if (_flagList.get(BIT_1_WITH_BKP_LEFT)) {
                        bkpLR += NewLang.INPUTSELECTOR_LEFT.getValue() + "+";
                    }

                    if (_flagList.get(BIT_0_WITH_BKP_RIGHT)) {
                        bkpLR += NewLang.INPUTSELECTOR_RIGHT.getValue();
                    }

                    if (bkpLR.endsWith("+")) {
                        bkpLR = bkpLR.substring(0, bkpLR.length() - 1);
                    }

                    bkpLR += ")";

                    bkp += bkpLR;
                }

                // Uses fixed runs of 10 and 5 spaces as separators between the three parts.
                _stringRenderer.setText(_devicePanel.getIpAndChannelStr() + "          " + main + "     " + bkp);
            } else {
                _stringRenderer.setText("");
            }
        }
    }
    
    @Override
    public String toString() {
        // Formats the label text and the unsigned flag value through the INPUTSELECTOR_VALUE
        // template.
        if (_stringRenderer != null) {
            return NewLang.INPUTSELECTOR_VALUE.replace(new String[] { _stringRenderer.getText(), ""+_flagList.getValue()});
        } else {
            return "InputSelectorListItem NULL VALUE";
        }
    }
    
    /**
     * Reaplica o valor atual confirmado.
     */
    public void sync() {
        // Throws away unconfirmed edits by reloading the flags from _currentValue.
        setCurrentValue(_currentValue);
    }
    
    /**
     * Setar o valor atual (o ultimo que foi enviado)
     */
    public void confirmCurrentValue() {
        _currentValue = (byte) _flagList.getValue();
    }
    
    public final byte getCurrentValue() {
        return _currentValue;
    }

    public final byte getValue() {
        // The cast is signed, so any value with BIT_7 set is negative; for example 0xB7 returns
        // -73.
        return (byte) _flagList.getValue();
    }

    public void setCurrentValue(byte inputSelector_) {
        _currentValue = inputSelector_;
        // The byte is loaded as is, with none of update's selection rules applied.
        _flagList.setValue (_currentValue);
        _flagList.updateStr();
        
        updateGUI(true);
    }
    
    public final void setValue(byte inputSelector_) {
        // This also overwrites the confirmed value, not only the edited flags.
        setCurrentValue (inputSelector_);
    }
    
    public final void reset() {
        // 0xB7 = 128+32+16+4+2+1: digital main with left and right, plus backup with both
        // channels.
        setCurrentValue ((byte) 0xB7);
    }
    
    public void allSelection (TRInputSelectorHEADER.SELECTION type_, boolean isActive_) {
        // Calls the two-argument setActive with true on the single area named by type_.
        switch(type_) {
            case MAIN_D:
                _main_D.setActive (isActive_, true);
                break;
            case MAIN_A:
                _main_A.setActive (isActive_, true);
                break;
            case MAIN_AL:
                _main_AL.setActive (isActive_, true);
                break;
            case MAIN_AR:
                _main_AR.setActive (isActive_, true);
                break;
            case BKP_A:
                _bkpA.setActive (isActive_, true);
                break;
            case BKP_AL:
                _bkpAL.setActive (isActive_, true);
                break;
            case BKP_AR:
                _bkpAR.setActive (isActive_, true);
                break;
            default:
                break;
        }
    }
    
    public boolean isSelected (TRInputSelectorHEADER.SELECTION type_) {
        // Reads the areas' state, not _flagList, so the answer follows the last updateGUI.
        switch(type_) {
            case MAIN_D:
                return _main_D.isActive();
            case MAIN_A:
                return _main_A.isActive();
            case MAIN_AL:
                return _main_AL.isActive();
            case MAIN_AR:
                return _main_AR.isActive();
            case BKP_A:
                return _bkpA.isActive();
            case BKP_AL:
                return _bkpAL.isActive();
            case BKP_AR:
                return _bkpAR.isActive();
            default:
                return false;
        }
    }
}
