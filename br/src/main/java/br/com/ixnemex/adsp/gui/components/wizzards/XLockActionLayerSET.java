/*
 * Locks every unlocked physical device, with an optional six-digit numeric password typed twice.
 * Ticking the checkbox, or clicking its label, enables and shows the two password inputs. The lock
 * button reads those inputs only while the checkbox is active and otherwise sends "0". Each device
 * acknowledgement goes to lock_result, which tallies the outcome and opens a result layer through
 * the subclass's openLayer. The lock button stays enabled only while some online physical device
 * is unlocked, and moving the layer to a new parent clears the inputs and the checkbox.
 */
package br.com.ixnemex.adsp.gui.components.wizzards;

import br.com.ixnemex.adsp.config.ADSPConfig;
import br.com.ixnemex.adsp.config.NewLang;
import br.com.ixnemex.adsp.gui.dev.devices.TDevice;
import br.com.ixnemex.adsp.syscore.operations.TOperationOut_Security;
import br.com.lannozo.zlib.ZLib;

import java.awt.Graphics2D;

import resources.Images;

import x.gui.components.controls.TXRInput;
import x.gui.components.controls.buttons.TXEButtonType;
import x.gui.components.controls.buttons.TXRButton;
import x.gui.components.controls.buttons.TXRButtonCheckbox;
import x.gui.components.core.events.gui.EEventType_GUI;
import x.gui.components.core.events.gui.TXGuiEvent;
import x.gui.components.core.events.mouse.TXMouseEvent;
import x.gui.components.string.TXRStringMultiline;

public abstract class XLockActionLayerSET extends Layer {
    private final TXRButton _btnLock;
    private final TXRStringMultiline _multiMessage;
    /**
     * Running tallies for one lock batch. Both are reset on each lock click and raised once per
     * device acknowledgement.
     */
    private int _batchSuccesss;
    private int _batchError;
    private final TXRInput _input1;
    private final TXRStringMultiline _error;
    private final TXRButtonCheckbox _select;
    private final TXRStringMultiline _selectMessage;
    private final TXRInput _input2;

    public XLockActionLayerSET(int left_, int top_) {
        super(left_, top_, NewLang.SECURITYGLOBAL_WIZZARD_LOCK_TITLE.getValue() + "_1", NewLang.SECURITY_WIZZARD_RETURN.getValue());

        internalAddChild(_multiMessage = new TXRStringMultiline(1, getTitleBottom(), getWidth() - 2, 60, NewLang.SECURITYGLOBAL_WIZZARD_LOCK_MESSAGE.getValue(), ADSPConfig.getInstance().getFonts().WHITE_BOLD12_CENTERED));

        final ADSPConfig _config = ADSPConfig.getInstance();

        // The inputs take the button image's width and the same centring formula as the lock
        // button, so the two inputs and the button line up in one column.
        final int compSize = Images.BUTTON_150x42.getWidth();

        final int selectboxHeight = 30;

        _select = new TXRButtonCheckbox(1, _multiMessage.toBottom(5), 25, selectboxHeight, "", _config.getFonts().WHITESOFT_PLAIN12_CENTERED, Images.CHECKBOX, TXEButtonType.BOOLEAN) {
            // Copies the checkbox state onto both inputs, so they are neither shown nor editable
            // while the lock is requested without a password.
            protected void actionPerformed() {
                System.out.println("Select clicked: " + _select.isActive());
                _input1.setEnabled(isActive());
                _input1.setVisible(isActive());
                _input2.setEnabled(isActive());
                _input2.setVisible(isActive());
            }

            @Override
            protected void onMouseEvent(TXMouseEvent event_) {
                super.onMouseEvent(event_);
                System.out.println("MouseEvent on buttonCheckbox: " + event_);
            }

            @Override
            protected void onMouseClick(TXMouseEvent event_) {
                super.onMouseClick(event_);
                System.out.println("Mouse clicked on selectbox...");
            }

            @Override
            protected void paint(Graphics2D g2d_) {
                super.paint(g2d_);
                paintBorder(g2d_, getBorderColor());
            }
        };
        internalAddChild(_select);

        // The label fills the row from the checkbox to 2 pixels short of the layer's right edge,
        // at the checkbox's height.
        internalAddChild(_selectMessage = new TXRStringMultiline(_select.toRight(-1), _select.getTop(), getWidth() - _select.toRight(-1) - 2, selectboxHeight, NewLang.SECURITYGLOBAL_WIZZARD_LOCK_WITHPASS_CHECKBOX.getValue(), _config.getFonts().WHITE_BOLD12_CENTERED) {
            @Override
            protected void onMouseClick(TXMouseEvent event_) {
                super.onMouseClick(event_);
                // Makes a click on the label text toggle the checkbox, so the whole row acts as
                // one control.
                _select.setActive(!_select.isActive(), true);
            }
        });

        _selectMessage.setBorderColor(_config.getColors().APP_BORDER_DARK);
        _select.setBorderColor(_config.getColors().APP_BORDER_DARK);

        internalAddChild(_error = new TXRStringMultiline(1, _selectMessage.toBottom(2), getWidth() - 2, 20, "", _config.getFonts().RED_BOLD10_CENTERED));

        internalAddChild(_input1 = new TXRInput((getWidth() - Images.BUTTON_150x42.getWidth()) / 2, _error.toBottom(5), compSize, 35, "", _config.getFonts().WHITESOFT_PLAIN12_CENTERED, Images.INPUT_307x35) {
            protected void actionPerformed() {
            }

            @Override
            protected void onKeyPress() {
                setBorderColor(null);
                _error.setText("");
                // Keeps the field to at most six digits. Up to six characters, non-digits are
                // stripped and the result is saved as the backup; beyond six, the backup is
                // restored. For example, "12a4" becomes "124", and typing a seventh digit after
                // "123456" restores "123456".
                if (getText().length() <= 6) {
                    setText(ZLib.ensureMaxSize(ZLib.extractOnlyNumbers(getText()), 6));
                    setBackupedValue(getText());
                } else {
                    setText(ZLib.ensureMaxSize(ZLib.extractOnlyNumbers(getBackup()), 6));
                }
            }

            // Any key clears the error styling on both inputs and the shared error text, since a
            // mismatch marks both fields.
            protected void onKeyDown() {
                setBorderColor(null);
                _error.setText("");
                _input2.setBorderColor(null);
            }

            protected boolean validateOnFocusLost() {
                return false;
            }

            // Tab moves focus to the other password input, and _input2 sends it back here.
            @Override
            protected void doOnTab() {
                _input2.requestFocus();
            }
        });
        _input1.setCursorEnabled(true);
        _input1.setCursorIndex(0, true);

        internalAddChild(_input2 = new TXRInput((getWidth() - Images.BUTTON_150x42.getWidth()) / 2, _input1.toBottom(5), compSize, 35, "", _config.getFonts().WHITESOFT_PLAIN12_CENTERED, Images.INPUT_307x35) {
            protected void actionPerformed() {
            }

            @Override
            protected void onKeyPress() {
                setBorderColor(null);
                _error.setText("");
                // Same six-digit filter as _input1, using this input's own backup.
                if (getText().length() <= 6) {
                    setText(ZLib.ensureMaxSize(ZLib.extractOnlyNumbers(getText()), 6));
                    setBackupedValue(getText());
                } else {
                    setText(ZLib.ensureMaxSize(ZLib.extractOnlyNumbers(getBackup()), 6));
                }
            }

            protected void onKeyDown() {
                setBorderColor(null);
                _error.setText("");
                _input1.setBorderColor(null);
            }

            protected boolean validateOnFocusLost() {
                return false;
            }

            @Override
            protected void doOnTab() {
                _input1.requestFocus();
            }
        });
        _input2.setCursorEnabled(true);
        _input2.setCursorIndex(0, true);

        internalAddChild(_btnLock = new TXRButton((getWidth() - Images.BUTTON_150x42.getWidth()) / 2, _input2.toBottom(5),
                Images.BUTTON_150x42.getWidth(), Images.BUTTON_150x42.getHeight(),
                NewLang.SECURITYGLOBAL_WIZZARD_LOCK_SET_BTN.getValue(), ADSPConfig.getInstance().getFonts().WHITE_PLAIN12_CENTERED, Images.BUTTON_150x42, TXEButtonType.ACTION) {
            protected void actionPerformed() {
                _batchSuccesss = 0;
                _batchError = 0;
                // "0" is the password sent when the checkbox is off.
                String pass = "0";
                if (_select.isActive()) {
                    // On a failed check against the confirmation field, the click stops here and
                    // no device is contacted.
                    if (!_input1.validatePassword(_input2)) {
                        return;
                    }
                    pass = _input2.getText();
                }

                // Targets every unlocked physical device whether or not it is online. An
                // acknowledgement of 0 counts as a success and any other value as an error.
                for (TDevice device : TDevice.ALL_DEVICE_LIST.values()) {
                    if (!device.isLocked() && device.isPhysicalReal()) {
                        device.setLock(TOperationOut_Security.RequestType.SET, pass, (ackResult_ -> lock_result(ackResult_ == 0)));
                    }
                }

            }
        });
        // Starts with the password option off.
        _select.setActiveForced(false, true);
    }

    @Override
    protected void onMouseEvent(TXMouseEvent event_) {
        super.onMouseEvent(event_);
        System.out.println("MouseEvent on layerSet: " + event_);
    }

    @Override
    protected void onMouseClick(TXMouseEvent event_) {
        super.onMouseClick(event_);
        System.out.println("MouseClicl on layerSet: " + event_);
    }

    @Override
    public String toString() {
        return "XLockActionLayer";
    }

    @Override
    protected abstract void openLayer(Layer sender_, Layer parent_);

    /**
     * Draws nothing itself for this layer.
     */
    protected void paint(Graphics2D g2d_) {
    }

    @Override
    protected void onGuiEvent(final TXGuiEvent event_) {
        super.onGuiEvent(event_);
        switch (event_.getType()) {
            // On a new parent, both inputs and their error state are cleared and the password
            // option is turned off, so a reopened wizard starts empty. The null checks guard
            // against events that arrive before the constructor has assigned the fields.
            case GUI_PARENT_CHANGED: {
                if (_input1 != null) {
                    _input1.setText("");
                    _input1.setError(false, true);
                }
                if (_input2 != null) {
                    _input2.setText("");
                    _input2.setError(false, false);
                }
                if (_select != null) {
                    _select.setActiveForced(false, true);
                }
            }
            break;
        }
    }

    @Override
    protected void checkGUI() {
        super.checkGUI();
        // Rechecks the lock button's availability on each GUI check.
        updateGUI_onDeviceCreationEvent();

    }

    /**
     * Runs once per device acknowledgement, so with three devices it runs three times. It shows
     * counts of 1/0, then 2/0, then 2/1 if the last one fails, opening a result layer each time.
     */
    private void lock_result(boolean success_) {
        if (success_) {
            _batchSuccesss++;
        } else {
            _batchError++;
        }
        String result = NewLang.SECURITYGLOBAL_WIZZARD_LOCK_SET_RESULTDUAL.replace(new String[]{_batchSuccesss + "", _batchError + ""});
        // The result layer opens at this layer's position, and the subclass decides how to present
        // it.
        openLayer(this, new SimpleResultOk(getLeft(), getTop(), NewLang.SECURITYGLOBAL_WIZZARD_LOCK_TITLE.getValue(), result));
        // A device locked just now may leave no unlocked online device, which disables the button.
        updateGUI_onDeviceCreationEvent();
    }

    /**
     * hasAnyFree is set only for online devices, so the loop can stop at the first online physical
     * device that is unlocked. Online devices that are already locked set only hasAnyOnline, and
     * the loop keeps searching past them.
     */
    public void updateGUI_onDeviceCreationEvent() {
        boolean hasAnyOnline = false;
        boolean hasAnyFree = false;

        for (TDevice device : TDevice.ALL_DEVICE_LIST.values()) {
            if (device.isOnline() && device.isPhysicalReal()) {
                hasAnyOnline = true;
                if (!device.isLocked()) {
                    hasAnyFree = true;
                    break;
                }
            }
        }

        // Enabled only when some online physical device is unlocked; if the device list is empty,
        // it is disabled.
        _btnLock.setEnabled(hasAnyOnline && hasAnyFree);
    }
}
