/*
 * Clears device locks using a numeric password typed by the user. The input keeps at most six
 * characters, filtered through ZLib, and any keystroke clears the error label and border. A click
 * sends CLEAR_BY_PASS with the typed text to each locked physical device. Each acknowledgement
 * updates shared counters, opens a result layer with the totals and refreshes the unlock button.
 * Changing the parent resets the input.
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
import x.gui.components.core.events.gui.EEventType_GUI;
import x.gui.components.core.events.gui.TXGuiEvent;
import x.gui.components.string.TXRStringMultiline;

public abstract class XLockActionLayerCLEAROTHERS extends Layer {
    
    private final TXRStringMultiline _multiMessage;
    private final TXRButton _btnUnlock;
    private int _batchSuccesss;
    private int _batchError;
    private final TXRStringMultiline _error;
    private TXRInput _input;

    public XLockActionLayerCLEAROTHERS(int left_, int top_)
    {
        super(left_, top_, NewLang.SECURITYGLOBAL_WIZZARD_UNLOCK_TITLE.getValue() + "_2", NewLang.SECURITY_WIZZARD_RETURN.getValue());
        
        internalAddChild(_multiMessage = new TXRStringMultiline(1, getTitleBottom(), getWidth() - 2, 60, NewLang.SECURITYGLOBAL_WIZZARD_UNLOCK_MESSAGE.getValue(), ADSPConfig.getInstance().getFonts().WHITE_BOLD12_CENTERED));
        
        ADSPConfig _config = ADSPConfig.getInstance();
        int compSize = Images.BUTTON_150x42.getWidth();
        
        internalAddChild(_error = new TXRStringMultiline(1, _multiMessage.toBottom(2), getWidth() - 2, 20, "", _config.getFonts().RED_BOLD10_CENTERED));
        
        int pos = _error.toBottom(5);
        // The input is centred, takes the 150 px button image width as its own width, and has a
        // fixed 35 px height.
        internalAddChild(_input = new TXRInput((getWidth() - Images.BUTTON_150x42.getWidth()) / 2, pos, compSize, 35, "", _config.getFonts().WHITESOFT_PLAIN12_CENTERED, Images.INPUT_307x35) {
            @Override protected void actionPerformed()      { }
            @Override
            protected void onKeyPress() {
                setBorderColor(null);
                
                _error.setText("");
                
                // Up to six characters, the text is filtered and saved as the backup. Longer text,
                // such as a seventh key pressed on a full field, is discarded and replaced by the
                // filtered backup.
                if(getText().length() <= 6)
                {
                    setText(ZLib.ensureMaxSize(ZLib.extractOnlyNumbers(getText()), 6));

                    setBackupedValue(getText());
                } 
                else
                    setText(ZLib.ensureMaxSize(ZLib.extractOnlyNumbers(getBackup()), 6));
            }
            @Override
            protected void onKeyDown() {
                setBorderColor(null);
                
                _error.setText("");
            } 
            @Override protected boolean validateOnFocusLost()   { return false; }
        });
        // Enables the cursor and places it at the start of the empty field.
        _input.setCursorEnabled(true);
        _input.setCursorIndex(0, true);
        
        pos = _input.toBottom(5);
        internalAddChild(_btnUnlock = new TXRButton((getWidth() - Images.BUTTON_150x42.getWidth()) / 2, pos, Images.BUTTON_150x42.getWidth(), Images.BUTTON_150x42.getHeight(), NewLang.SECURITYGLOBAL_WIZZARD_LOCK_CLEAR_BTN.getValue(), ADSPConfig.getInstance().getFonts().WHITE_PLAIN12_CENTERED, Images.BUTTON_150x42, TXEButtonType.ACTION) {
            @Override
            protected void actionPerformed() {
                _batchSuccesss = 0;
                _batchError = 0;
                
                // The password is read once, and the same text goes to every request in this
                // batch.
                String pwd = _input.getText();

                for(TDevice device : TDevice.ALL_DEVICE_LIST.values())
                {
                    // Every locked physical device in the list gets a request, whether or not it
                    // is online.
                    if(!device.isLocked() || !device.isPhysicalReal())  //somente travados e passar a senha
                        continue;
                    
                    device.setLock(TOperationOut_Security.RequestType.CLEAR_BY_PASS, pwd, (ackResult_) -> {
                        //0, 10 e 11 contam como sucesso; qualquer outro conta como erro.
                        unlock_result(ackResult_ == 0 || ackResult_ == 10 || ackResult_ == 11);
                    });
                }
            }
        });
    }

    @Override public String toString() { return "XLockActionLayer"; }
    
    @Override
    protected abstract void openLayer(Layer previous_, Layer next_);

    
    @Override
    protected void paint(Graphics2D g2d_) {
        //vazio
    }
    
    @Override
    protected void checkGUI() {
        super.checkGUI();
        
        updateGUI_onDeviceCreationEvent();
    }

    @Override
    protected void onGuiEvent(TXGuiEvent event_) {
        super.onGuiEvent(event_);
        
        switch(event_.getType())
        {
            case GUI_PARENT_CHANGED:
                // The null check covers events that arrive before the constructor has assigned
                // _input. After that, the field, error flag and error label are reset so a
                // reopened layer starts blank.
                if(_input != null) {
                    _input.setText("");
                    _input.setError(false, true);
                    _error.setText("");
                }
                break;
            default:
                break;
        }
    }
    
    /**
     * Called once per acknowledgement: counts the result, opens a new SimpleResultOk showing the
     * success and error totals so far with this layer as previous, then refreshes the button.
     */
    private void unlock_result(boolean success_) {
        if(success_)
            _batchSuccesss++;
        else
            _batchError++;

        String result = NewLang.SECURITYGLOBAL_WIZZARD_LOCK_CLEAR_RESULTDUAL.replace(new String[]{"" + _batchSuccesss, "" + _batchError});
        openLayer(this, new SimpleResultOk(getLeft(), getTop(), NewLang.SECURITYGLOBAL_WIZZARD_LOCK_TITLE.getValue(), result));
        
        updateGUI_onDeviceCreationEvent();
    }
    
    /**
     * Only online physical devices count. The first loop stops at the first locked one, whoever
     * holds the lock.
     */
    public void updateGUI_onDeviceCreationEvent() {
        //Para permitir desbloqueio, precisa existir ao menos um dispositivo ONLINE travado.
        boolean hasAnyOnline = false;
        boolean hasAnyLockedByMe = false;
        boolean hasAnyLocked = false;
        
        for(TDevice device : TDevice.ALL_DEVICE_LIST.values())
        {
            if(!device.isOnline() || !device.isPhysicalReal())
                continue;

            hasAnyOnline = true;
            
            if(device.isLocked())  //travado por mim ou por outro
            {
                hasAnyLocked = true;
                break;
            }
        }
        
        for(TDevice device : TDevice.ALL_DEVICE_LIST.values())
        {
            if(!device.isOnline() || !device.isPhysicalReal())
                continue;

            hasAnyOnline = true;
            
            if(device.isLockedByMe() || device.isMyProperty())
            {
                hasAnyLockedByMe = true;
                break;
            }
        }
        
        // Example: one online physical device locked by another user enables the button even
        // though nothing is locked by me. With none locked it stays disabled.
        _btnUnlock.setEnabled(hasAnyOnline && hasAnyLocked);
    }
}
