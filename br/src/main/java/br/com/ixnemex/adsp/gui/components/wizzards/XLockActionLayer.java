/*
 * Entry menu for device locking: three stacked buttons open a set-lock layer, a clear-my-locks
 * layer and a clear-with-password layer. Each sub-layer is created once in the constructor and
 * forwards its openLayer calls to this layer's openLayer. That way every navigation between them
 * goes through the single implementation a subclass provides. Button availability is recomputed
 * from TDevice.ALL_DEVICE_LIST whenever checkGUI runs, and the same refresh is passed on to the
 * three sub-layers.
 */
package br.com.ixnemex.adsp.gui.components.wizzards;

import br.com.ixnemex.adsp.config.ADSPConfig;
import br.com.ixnemex.adsp.config.NewLang;
import br.com.ixnemex.adsp.gui.dev.devices.TDevice;

import java.awt.Graphics2D;

import resources.Images;

import x.gui.components.controls.buttons.TXEButtonType;
import x.gui.components.controls.buttons.TXRButton;
import x.gui.components.string.TXRStringMultiline;

public abstract class XLockActionLayer extends Layer {
    
    private final TXRButton _btnLock;
    private final TXRStringMultiline _multiMessage;
    private final TXRButton _btnMyUnlock;
    private final XLockActionLayerSET _setLock;
    private final XLockActionLayerCLEARMY _clearMyLock;
    private final XLockActionLayerCLEAROTHERS _clearOtherLock;
    private final TXRButton _btnOtherUnlock;

    public XLockActionLayer(int left_, int top_) {
        super(left_, top_, NewLang.SECURITYGLOBAL_WIZZARD_LOCK_TITLE.getValue() + "_0", NewLang.SECURITY_WIZZARD_RETURN.getValue());
        
        internalAddChild(_multiMessage = new TXRStringMultiline(1, getTitleBottom(), getWidth() - 2, 60, NewLang.SECURITYGLOBAL_WIZZARD_LOCK_MESSAGE.getValue(), ADSPConfig.getInstance().getFonts().WHITE_BOLD12_CENTERED));
        
        // The click handlers read _setLock, _clearMyLock and _clearOtherLock when clicked, not
        // when built, so those fields can be assigned later in this constructor. Each handler
        // passes this layer as the previous one.
        internalAddChild(_btnLock = new TXRButton((getWidth() - Images.BUTTON_150x42.getWidth()) / 2, _multiMessage.toBottom(20), Images.BUTTON_150x42.getWidth(), Images.BUTTON_150x42.getHeight(), NewLang.SECURITYGLOBAL_WIZZARD_LOCK_SET_BTN.getValue(), ADSPConfig.getInstance().getFonts().WHITE_PLAIN12_CENTERED, Images.BUTTON_150x42, TXEButtonType.ACTION) {
            @Override
            protected void actionPerformed() {
                openLayer(XLockActionLayer.this, _setLock);
            }
        });
        
        internalAddChild(_btnMyUnlock = new TXRButton((getWidth() - Images.BUTTON_150x42.getWidth()) / 2, _btnLock.toBottom(5), Images.BUTTON_150x42.getWidth(), Images.BUTTON_150x42.getHeight(), NewLang.SECURITYGLOBAL_WIZZARD_LOCK_CLEAR_BTN.getValue(), ADSPConfig.getInstance().getFonts().WHITE_PLAIN12_CENTERED, Images.BUTTON_150x42, TXEButtonType.ACTION) {
            @Override
            protected void actionPerformed() {
                openLayer(XLockActionLayer.this, _clearMyLock);
            }
        });
        
        internalAddChild(_btnOtherUnlock = new TXRButton((getWidth() - Images.BUTTON_150x42.getWidth()) / 2, _btnMyUnlock.toBottom(5), Images.BUTTON_150x42.getWidth(), Images.BUTTON_150x42.getHeight(), NewLang.SECURITYGLOBAL_WIZZARD_LOCK_CLEAR_WITHPASS_BTN.getValue(), ADSPConfig.getInstance().getFonts().WHITE_PLAIN12_CENTERED, Images.BUTTON_150x42, TXEButtonType.ACTION) {
            @Override
            protected void actionPerformed() {
                openLayer(XLockActionLayer.this, _clearOtherLock);
            }
        });
        
        // Anonymous subclasses forward navigation to the outer layer, so the abstract openLayer of
        // the sub-layers needs no separate implementation.
        _setLock = new XLockActionLayerSET(left_, top_) {
            @Override
            protected void openLayer(Layer previous_, Layer next_) {
                XLockActionLayer.this.openLayer(previous_, next_);
            }
        };
        
        _clearMyLock = new XLockActionLayerCLEARMY(left_, top_) {
            @Override
            protected void openLayer(Layer previous_, Layer next_) {
                XLockActionLayer.this.openLayer(previous_, next_);
            }
        };
        
        _clearOtherLock = new XLockActionLayerCLEAROTHERS(left_, top_) {
            @Override
            protected void openLayer(Layer previous_, Layer next_) {
                XLockActionLayer.this.openLayer(previous_, next_);
            }
        };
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
        // Refreshes button states after the base layout work each time the GUI is checked.
        super.checkGUI();
        
        updateGUI_onDeviceCreationEvent();
    }

    
    /**
     * Only devices that are both online and physically real are counted. The three flags are
     * independent, so several buttons can be enabled at once. Example: A is online and unlocked, B
     * is online and locked by me, C is offline and locked by someone else. That enables lock and
     * my-unlock and disables other-unlock, since C is skipped.
     */
    public void updateGUI_onDeviceCreationEvent() {
        //Se houverem meus travamentos -> habilitar tela de CLEARMY. Se houverem travamentos de outros -> habilitar tela de CLEAROTHERS
        boolean showLockButton = false;
        boolean showMyUnlockButton = false;
        boolean showOtherUnlock = false;
        
        for(TDevice device : TDevice.ALL_DEVICE_LIST.values())
        {
            if(!device.isOnline() || !device.isPhysicalReal())
                continue;

            if(!device.isLocked())  //Não travado. Portanto permitir LOCK.
                showLockButton = true;
            else 
            {
                if(device.isLockedByMe() || device.isMyProperty())   //se travado por mim ou dono, permitir desbloquear
                    showMyUnlockButton = true;
                else  //se travado por outro não-dono, e eu não sou o dono, permitir desbloquear COM SENHA.
                    showOtherUnlock = true;
            }
        }
        
        // With no qualifying device all three flags stay false and every button is disabled.
        _btnLock.setEnabled(showLockButton);
        
        _btnMyUnlock.setEnabled(showMyUnlockButton);
        
        _btnOtherUnlock.setEnabled(showOtherUnlock);
        
        // The sub-layers refresh their own buttons too, so their state matches the menu even
        // before they are opened.
        _setLock.updateGUI_onDeviceCreationEvent();
        _clearMyLock.updateGUI_onDeviceCreationEvent();
        _clearOtherLock.updateGUI_onDeviceCreationEvent();
    }
}
