/*
 * Wizard layer showing an Owner button and a Lock button over the device list. The Owner button
 * opens an owner action layer whose server saves are forwarded to the abstract
 * doSavePropertyOnServer. The Lock button refreshes and opens a lock action layer. Both sub-layers
 * open through this layer's abstract openLayer with this layer as the previous one. Refreshing
 * recomputes whether the Lock button is visible from the online state of every device in the
 * global list. A timer can count down and keep a red wait notice visible while a flag marks the
 * buttons as locked.
 */
package br.com.ixnemex.adsp.gui.logged.panels.msg_security;

import br.com.ixnemex.adsp.config.ADSPConfig;
import br.com.ixnemex.adsp.config.EServletValue;
import br.com.ixnemex.adsp.config.NewLang;
import br.com.ixnemex.adsp.gui.components.wizzards.Layer;
import br.com.ixnemex.adsp.gui.components.wizzards.XLockActionLayer;
import br.com.ixnemex.adsp.gui.components.wizzards.XOwnerActionLayer;
import br.com.ixnemex.adsp.gui.dev.devices.TDevice;

import java.awt.Graphics2D;

import resources.Images;

import x.etc.timer.TXTimer;
import x.gui.components.controls.buttons.TXEButtonType;
import x.gui.components.controls.buttons.TXRButton;
import x.gui.components.string.TXRStringMultiline;

public abstract class TRSecurityButtons extends Layer {

    private final TXRButton _ownerBtn;
    private final TXRButton _lockBtn;
    private final ADSPConfig _config;
    private final XOwnerActionLayer _ownerActionlayer;
    private final XLockActionLayer _lockActionLayer;

    /**
     * True while the countdown runs and false once it reaches zero.
     */
    boolean _lockButton = false;
    private int _clickTimeout = 0;

    /**
     * onStart sets the count to 5, and each run lowers it by one and redraws the notice. For
     * example, after five runs the count is 0, so the notice is hidden, the flag is cleared and
     * the timer stops itself.
     */
    private final TXTimer _releaseTimeout = new TXTimer(1000) {

        @Override
        protected void onStart() {
            _lockButton = true;
            _clickTimeout = 5;
            updateText();
        }

        @Override
        public void run() {
            _clickTimeout--;
            updateText();
        }

        private void updateText() {
            if (_clickTimeout > 0) {
                _wait.setVisible(true);
                _wait.setText("#Aguarde " + _clickTimeout + "s");
                _lockButton = true;
            } else {
                _wait.setVisible(false);
                _wait.setText("");
                _lockButton = false;
                stop();
            }
        }
    };

    private final TXRStringMultiline _wait;

    private int _batchSuccess;

    public TRSecurityButtons(final int left_, final int top_) {
        super(left_, top_, NewLang.SECURITY_WIZZARD_TITLE.getValue(), NewLang.SECURITY_WIZZARD_CLOSE.getValue());
        // The wait notice sits just under the title and starts hidden; both buttons are placed
        // below it, so its row is reserved even while it is empty.
        internalAddChild(_wait = new TXRStringMultiline(1, getTitleBottom(), getWidth() - 2, 15, "", ADSPConfig.getInstance().getFonts().RED_BOLD12_CENTERED));
        _wait.setVisible(false);

        _ownerActionlayer = new XOwnerActionLayer(left_, top_) {
            @Override
            protected void openLayer(final Layer previous_, final Layer next_) {
                TRSecurityButtons.this.openLayer(previous_, next_);
            }

            @Override
            protected EServletValue savePropertyOnServer(int address_, boolean allow_, boolean isSettingOwner_) {
                return doSavePropertyOnServer(address_, allow_, isSettingOwner_);
            }

        };

        _lockActionLayer = new XLockActionLayer(left_, top_) {
            @Override
            protected void openLayer(final Layer previous_, final Layer next_) {
                TRSecurityButtons.this.openLayer(previous_, next_);
            }
        };

        _config = ADSPConfig.getInstance();

        // Horizontally centered at (layer width - image width) / 2, 5 pixels below the wait
        // notice; the Lock button follows 5 pixels below this one.
        internalAddChild(_ownerBtn = new TXRButton((getWidth() - Images.BUTTON_150x42.getWidth()) / 2,
                _wait.toBottom(5),
                Images.BUTTON_150x42.getWidth(),
                Images.BUTTON_150x42.getHeight(),
                NewLang.SECURITY_OWNER.getValue(), _config.getFonts().WHITE_PLAIN12_CENTERED, Images.BUTTON_150x42, TXEButtonType.ACTION) {
            @Override
            protected void actionPerformed() {
                TRSecurityButtons.this.openLayer(TRSecurityButtons.this, _ownerActionlayer);
            }
        });

        internalAddChild(_lockBtn = new TXRButton((getWidth() - Images.BUTTON_150x42.getWidth()) / 2,
                _ownerBtn.toBottom(5),
                Images.BUTTON_150x42.getWidth(),
                Images.BUTTON_150x42.getHeight(),
                NewLang.SECURITY_LOCK.getValue(), _config.getFonts().WHITE_PLAIN12_CENTERED, Images.BUTTON_150x42, TXEButtonType.ACTION) {
            @Override
            protected void actionPerformed() {
                // The lock layer is refreshed right before it opens, so it reflects the devices as
                // they are at click time.
                _lockActionLayer.updateGUI_onDeviceCreationEvent();
                TRSecurityButtons.this.openLayer(TRSecurityButtons.this, _lockActionLayer);
            }
        });

    }

    @Override
    public String toString() {
        return "MainSecurity Buttons";
    }

    @Override
    protected void paint(final Graphics2D g2d_) {
    }

    /**
     * Refreshing the layer does the same full recomputation as a device creation event.
     */
    @Override
    public void updateGUI() {
        updateGUI_onDeviceCreationEvent();
    }

    /**
     * The sub-layers are refreshed first, then three separate passes over the online devices set
     * the flags. Each pass stops at its first hit: an owned device, an operational device, or a
     * device locked by this user. Any locked device seen before that point still sets
     * hasAnyLocked.
     */
    void updateGUI_onDeviceCreationEvent() {
        _ownerActionlayer.updateGUI_onDeviceCreationEvent();
        _lockActionLayer.updateGUI_onDeviceCreationEvent();
        {
            boolean hasAnyOnline = false;
            boolean hasAnyLocked = false;
            boolean hasAnyLockedByMe = false;
            boolean hasAnyMyProperty = false;
            boolean hasAnyOperational = false;

            for (TDevice device : TDevice.ALL_DEVICE_LIST.values()) {
                if (!device.isOnline()) {
                    continue;
                }
                hasAnyOnline = true;
                if (device.isMyProperty()) {
                    hasAnyMyProperty = true;
                    break;
                }
            }

            for (TDevice device : TDevice.ALL_DEVICE_LIST.values()) {
                if (!device.isOnline()) {
                    continue;
                }
                hasAnyOnline = true;
                if (device.isOperational()) {
                    hasAnyOperational = true;
                    break;
                }
            }

            for (TDevice device : TDevice.ALL_DEVICE_LIST.values()) {
                if (!device.isOnline()) {
                    continue;
                }
                hasAnyOnline = true;
                if (device.isLocked()) {
                    hasAnyLocked = true;
                    if (device.isLockedByMe()) {
                        hasAnyLockedByMe = true;
                        break;
                    }
                }
            }
            
            // Visible when at least one device is online and one of the flags holds. For example,
            // with two online devices, neither owned nor operational, where the second is locked
            // by someone else, hasAnyLocked becomes true and the button shows. With no online
            // device it stays hidden.
            _lockBtn.setVisible(hasAnyOnline && (hasAnyLockedByMe || hasAnyMyProperty || hasAnyOperational || hasAnyLocked));
        }
    }

    /**
     * Implemented by the hosting security box, which sends the owner request to the server and
     * returns its result code.
     */
    protected abstract EServletValue doSavePropertyOnServer(int address_, boolean allow_, boolean isSetting_);

}
