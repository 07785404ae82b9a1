/*
 * Builds one backup row: a drop-down of input types, a volume field, and a phase-inversion
 * checkbox with a 0º/180º label drawn beside it. The field, checkbox and label show only when the
 * type is not NONE. Every type change, whether from the menu or from setType, passes through
 * updateLine, which refreshes visibility and the label and then calls onTypeChanged for the owner.
 * The menu can be narrowed by one locally blocked type and by a set of globally blocked types.
 * When the menu is rebuilt, a current type that is no longer offered falls back to NONE.
 */
package br.com.ixnemex.adsp.gui.logged.panels.msg_inputselector.multichannel.cell;

import br.com.ixnemex.adsp.config.ADSPConfig;
import br.com.ixnemex.adsp.gui.logged.panels.msg_inputselector.InputSelectorPanel;

import java.awt.Color;
import java.awt.Graphics2D;
import java.util.HashSet;
import java.util.Set;

import resources.Images;

import x.gui.components.controls.TXRInput;
import x.gui.components.controls.buttons.TXEButtonType;
import x.gui.components.controls.buttons.TXRButtonCheckbox;
import x.gui.components.controls.selectbox.TXRSelectBox_Menu;
import x.gui.components.core.guiarea.TXRArea;
import x.gui.components.string.TXRStringRenderer;

public abstract class InputChannelCell_Selector extends TXRArea {

	private final TXRSelectBox_Menu<EInputSelectorValue>     _selectBox;
	private final TXRInput                                    _input;

    private final TXRStringRenderer                        _phaseText;
    private final TXRButtonCheckbox                    _phaseCheckbox;

    private       EInputSelectorValue                       _type = EInputSelectorValue.NONE;
    private       boolean                                _showPhaseText;

    /**
     * False until the constructor finishes, so menu value changes during setup are ignored.
     */
    private final boolean                                _constructed;
    /**
     * Set while this class selects a menu value itself, so the resulting doOnValueChanged does not
     * call setType again.
     */
    private       boolean                            _updatingSelection;
    private       EInputSelectorValue                 _blockTypeLocal;
    /**
     * Types removed from the menu by setBlockedTypeGlobal; because this is a set, a second add of
     * a type changes nothing and a single remove unblocks it.
     */
    Set<EInputSelectorValue>                            _blockedGlobal = new HashSet<>();


	public InputChannelCell_Selector(int left_, int top_, int width_, int height_){
		super(left_, top_, width_, height_);
		ADSPConfig _config = ADSPConfig.getInstance();

        // main:
 		_selectBox = new TXRSelectBox_Menu<EInputSelectorValue>(
                        TXRSelectBox_Menu.Direction.DOWN,
                        1,1,
                        Images.SELECTBOX_30x20,
                        Images.SELECTBOX_BTN_15x20,
                        _config.getColors().MENU_BACKGROUND_DARK,
                        _config.getColors().MENU_BACKGROUND_LIGHT,
                        _config.getColors().APP_BORDER_DARK,
                        _config.getFonts().WHITE_BOLD12_CENTERED,
                        2
            )
        {
			@Override protected void doOnValueChanged(EInputSelectorValue value_) {
                if (_constructed && !_updatingSelection) {
                    setType(value_);
                }
			}
			@Override protected TXRArea	getOpenTarget() {
				// The menu opens inside the nearest InputSelectorPanel ancestor rather than inside
				// this row.
				return (TXRArea) getParentTypeOf(InputSelectorPanel.class)										;
			}
			@Override protected boolean	ensureVPos() {return true;}
		};

         addChild(_input = new TXRInput(_selectBox.toRight(2), 1, Images.INPUT_40X20.getWidth() + 5, Images.INPUT_40X20.getHeight(), "0.0 dB",  ADSPConfig.getInstance().getFonts().GREEN_PLAIN10_CENTERED, Images.INPUT_40X20) {
            @Override public boolean hasPermission   (){ return true; }
            @Override protected void actionPerformed (){
                final String newText = validateNewText(getText());             setBackupedValue(newText);     doOnFocusLost();
            }

            @Override
            protected void paint(Graphics2D g2d_) {
                super.paint(g2d_);
            }

            @Override
            protected boolean validateOnFocusLost() {
                return isChanging();
            }

            @Override
            protected String validateNewText(String text_) {
                // Uses the same normalisation as the enable line: signs other than a plus are
                // dropped, the value is rounded to one decimal, and unsigned values become
                // negative; e.g. "+0,04" rounds to 0.0, so no plus sign is added.
                text_ = text_.toLowerCase().replace(",",".").replaceAll(" ", "").replace("-","").replaceAll("db","").trim()
                ;try {
                    double d = Math.abs(Double.parseDouble(text_.trim()));

                    d = (double)Math.round(d*10) / 10.0;

                    if (text_.contains("+")) {
                        d = Math.min(d, ADSPConfig.GLOBAL_MAX_VOLUME_DUALCELL);
                    } else if (d != 0) {
                        d = -d;
                    }
                    return (text_.contains("+") && d > 0 ? "+" : "") + Math.max(d, ADSPConfig.GLOBAL_MIN_VOLUME_DUALCELL) + " dB";
                }
                catch (NumberFormatException e) { return getPrevious(); }
            }
        });
        _input.setSelectAllOnClickCount(1);
        _input.setCursorOn(false);
        _input.setCursorColor(Color.lightGray);

        // Not added as a child; paint draws it only while _showPhaseText is set.
        _phaseText = new TXRStringRenderer(-1, -1, -1, -1, "0º", _config.getFonts().WHITE_PLAIN9_CENTERED);
        addChild(_phaseCheckbox = new TXRButtonCheckbox(_input.toRight(2), 0, 24, height_, "", _config.getFonts().WHITE_PLAIN9_CENTERED, Images.CHECKBOX, TXEButtonType.BOOLEAN) {
            @Override protected void actionPerformed() {
                // Refreshes the 0º/180º label to match the new checkbox state.
                updateLine();
            }
        });

        // The initial menu holds every type; populateMenu later rebuilds it from the block lists.
        addSelectorItem(EInputSelectorValue.NONE);

        addSelectorItem(EInputSelectorValue.ANL );
        addSelectorItem(EInputSelectorValue.ANR );
        addSelectorItem(EInputSelectorValue.D1L);
        addSelectorItem(EInputSelectorValue.D1R);
        addSelectorItem(EInputSelectorValue.D2L);
        addSelectorItem(EInputSelectorValue.D2R);
        addChild(_selectBox);
        addChild(_input);

        _constructed = true;
        // This calls the subclass's onTypeChanged with NONE from inside the constructor, so
        // overrides must cope with being called before the creating code holds a reference to this
        // row.
        updateLine();
    }

    public EInputSelectorValue getType() {
        return _type;
    }

    public void setType(EInputSelectorValue type_) {
        // Null becomes NONE. The guard flag keeps the menu's change callback from calling setType
        // again, and the finally block clears the flag even if setSelected throws.
        _type = type_ == null ? EInputSelectorValue.NONE : type_;
        _updatingSelection = true;
        try {
            _selectBox.setSelected(_type);
        } finally {
            _updatingSelection = false;
        }
        updateLine();
    }

    public String getVolume() {
        return _input.getText();
    }

    public boolean isPhaseInverted() {
        return _phaseCheckbox.isActive();
    }

    public void setData(EInputSelectorValue type_, String volume_, boolean phaseInverted_) {
        _input.setText(volume_ == null ? "0.0 dB" : volume_);
        // The checkbox is set before setType so that the label refreshed by updateLine matches the
        // new phase.
        _phaseCheckbox.setActive(phaseInverted_, false);
        setType(type_);
    }

    public void reset() {
        setData(EInputSelectorValue.NONE, "0.0 dB", false);
    }

    private void updateLine() {

        if (_type== EInputSelectorValue.NONE) {

            _input.setVisible(false);
            _phaseCheckbox.setVisible(false);
            _showPhaseText = false;

        } else {

            _input.setVisible(true);
            _phaseCheckbox.setVisible(true);
            _showPhaseText = true;

        }

        _phaseText.setText(isPhaseInverted() ? "180º" : "0º");

        onTypeChanged(_type);
	}

	protected abstract void onTypeChanged(EInputSelectorValue item_);

	@Override protected void resizeNeed() {

		super.resizeNeed();

        _selectBox.setPosition(1,1);
        _input.setPosition(_selectBox.toRight(2),1);

        // The phase checkbox sits to the right of the input, with its image centred, and the label
        // fills the remaining width.
        _phaseCheckbox.setBounds(_input.toRight(0), 0, Images.CHECKBOX.getWidth() + 2, getHeight());
        _phaseCheckbox.setImagePoint(_phaseCheckbox.getWidth() / 2 - Images.CHECKBOX.getWidth() / 2, _phaseCheckbox.getHeight() / 2 - Images.CHECKBOX.getHeight() / 2);

        _phaseText.setPosition(_phaseCheckbox.toRight(0), 0);
        _phaseText.setDimensions(getWidth() - _phaseText.getLeft(), getHeight());

	}
	@Override protected void paint(Graphics2D g2d_){
		paintBackground(g2d_,ADSPConfig.getInstance().getColors().APP_BACKGROUND_DARK2); 
		paintBorder    (g2d_,ADSPConfig.getInstance().getColors().APP_BORDER_DARK);

        if (_showPhaseText) {
            _phaseText.paint(g2d_);
        }
	}

	private void addSelectorItem(EInputSelectorValue item){
		_selectBox.addMenuItem(item);
	}

    /**
     * Null blocks nothing, since no enum value equals null.
     */
    void setBlockedTypeLocal(EInputSelectorValue item_) {
        _blockTypeLocal = item_;
        populateMenu();
    }

    void setBlockedTypeGlobal(EInputSelectorValue item_, boolean isSelected_) {
        if (isSelected_) {
            _blockedGlobal.add   (item_);
        } else {
            _blockedGlobal.remove(item_);
        }
        populateMenu();
    }

    /**
     * Rebuilds the menu in enum order without the blocked types. If the current type is gone, it
     * falls to NONE and updateLine runs; e.g. with type D2L and a local block set to D2L, the row
     * becomes NONE, hides its field and calls onTypeChanged. An unchanged type triggers no
     * callback.
     */
    private void populateMenu() {
        EInputSelectorValue previousType = _type;
        _updatingSelection = true;
        try {
            _selectBox.clear();

            for (EInputSelectorValue value : EInputSelectorValue.values()) {
                if (value != _blockTypeLocal && !_blockedGlobal.contains(value)) {
                    _selectBox.addMenuItem(value);
                }
            }

            _type = _selectBox.isValidItem(previousType) ? previousType : EInputSelectorValue.NONE;
            _selectBox.setSelected(_type);
        } finally {
            _updatingSelection = false;
        }

        if (_type != previousType) {
            updateLine();
        }
    }
}
