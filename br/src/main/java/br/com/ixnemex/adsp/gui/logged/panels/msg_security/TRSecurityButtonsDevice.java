/*
 * Runs a security panel for one device with two challenge-response flows: clearing a lock held by
 * someone else (by owner or by support password), and a factory reset. A button press asks the
 * device for a challenge, stores a one-shot callback in _challengeFunction and starts a countdown
 * that blocks both buttons. When showChallenge delivers the code, the callback writes it and the
 * device IP into an input layer's message and opens that layer. The typed digits go to setLock,
 * and its numeric ack, where 0 is success, picks a success or error result layer. Subclasses
 * supply the device and save the reset on the server, and every step ends with updateGUI to resync
 * the buttons.
 */
package br.com.ixnemex.adsp.gui.logged.panels.msg_security;

import br.com.ixnemex.adsp.ADSP;
import br.com.ixnemex.adsp.config.ADSPConfig;
import br.com.ixnemex.adsp.config.EServletValue;
import br.com.ixnemex.adsp.config.NewLang;
import br.com.ixnemex.adsp.gui.components.wizzards.DualActionLayer;
import br.com.ixnemex.adsp.gui.components.wizzards.InputActionlayer;
import br.com.ixnemex.adsp.gui.components.wizzards.Layer;
import br.com.ixnemex.adsp.gui.components.wizzards.SimpleResultError;
import br.com.ixnemex.adsp.gui.components.wizzards.SimpleResultOk;
import br.com.ixnemex.adsp.gui.dev.devices.TDevice;
import br.com.ixnemex.adsp.syscore.observations.OSecurityChallengeIn;
import br.com.ixnemex.adsp.syscore.operations.TOperationOut_Security;
import br.com.lannozo.zlib.ZLib;
import br.com.lannozo.zlib.logger.TXLog;

import java.awt.Graphics2D;
import java.util.function.Consumer;

import resources.Images;

import x.etc.timer.TXTimer;
import x.gui.components.controls.buttons.TXEButtonType;
import x.gui.components.controls.buttons.TXRButton;
import x.gui.components.string.TXRStringMultiline;

/**
 * Each handler reads the device again through getDevice instead of caching it, so a subclass can
 * change the bound device between clicks.
 */
abstract public class TRSecurityButtonsDevice extends Layer {

    private final TXRButton _unlock;//Unlock third
    private final TXRButton _resetBtn;//Fabrica
    private final ADSPConfig _config;

    //Unlock thirdy dual action
    private final DualActionLayer _unlockThirdy;
    private final InputActionlayer _unlockThirdyByOwner;
    private final InputActionlayer _unlockThirdyBySupport;

    private final InputActionlayer _resetFactory;

    private String _challengeReceived = "123456";
    /**
     * Holds whichever layer was last passed to openLayer.
     */
    private Layer _currentLayer;
    /**
     * One-shot callback for the next incoming challenge. Each consumer assigned below sets this
     * back to null before acting, so a single challenge starts at most one flow.
     */
    private Consumer<String> _challengeFunction;
    /**
     * While true, the unlock and reset buttons ignore clicks. Only the countdown timer below sets
     * it and clears it.
     */
    boolean _lockButton = false;
    /**
     * Seconds left on the click lock. It is shown in _wait and drives _lockButton.
     */
    private int _clickTimeout = 0;//Tempo em que os botões ficam bloqueados após o clique
    /**
     * Countdown after a challenge request: onStart sets 5 and shows "#Aguarde 5s", and each run
     * lowers it by one and redraws. After runs that give 4, 3, 2, 1 and 0, the zero branch hides
     * the text, clears the lock and stops the timer.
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

        // Sets _lockButton again on every positive tick, so the lock holds for the whole countdown
        // even if something else cleared the flag.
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

    public TRSecurityButtonsDevice(int left_, int top_) {
        // The title starts empty and is replaced with the device name each time updateGUI runs.
        super(left_, top_, "", NewLang.SECURITY_WIZZARD_CLOSE.getValue());
        _config = ADSPConfig.getInstance();

        //Wait message shown while the buttons are locked after a click
        internalAddChild(_wait = new TXRStringMultiline(1, getTitleBottom(), getWidth() - 2, 15, "", ADSPConfig.getInstance().getFonts().RED_BOLD12_CENTERED));
        _wait.setVisible(false);

        // Buttons lock
        internalAddChild(_unlock = new TXRButton((getWidth() - Images.BUTTON_150x42.getWidth()) / 2, _wait.toBottom(5), Images.BUTTON_150x42.getWidth(), Images.BUTTON_150x42.getHeight(), "", _config.getFonts().WHITE_PLAIN12_CENTERED, Images.BUTTON_150x42, TXEButtonType.ACTION) {
            protected void actionPerformed() {
                if (!_lockButton) {
                    TDevice device = getDevice();
                    // The third-party unlock choice opens only for an online device that is
                    // locked, not locked by this client and not this client's property. The same
                    // test appears in updateGUI_onDeviceCreationEvent.
                    if (device.isOnline() && (device.isLocked() && !device.isLockedByMe() && !device.isMyProperty())) {
                        openLayer(TRSecurityButtonsDevice.this, _unlockThirdy);
                    }
                    // Refreshes even when the layer did not open, so button state catches up with
                    // the device.
                    TRSecurityButtonsDevice.this.updateGUI();
                }
            }
        });

        // Buttons reset
        internalAddChild(_resetBtn = new TXRButton((getWidth() - Images.BUTTON_150x42.getWidth()) / 2, _unlock.toBottom(5), Images.BUTTON_150x42.getWidth(), Images.BUTTON_150x42.getHeight(), NewLang.SECURITYSINGLE_WIZZARD_RESETFACTORY_BTN.getValue(), _config.getFonts().WHITE_PLAIN12_CENTERED, Images.BUTTON_150x42, TXEButtonType.ACTION) {
            protected void actionPerformed() {
                if (!_lockButton) {
                    //set callback for challenge input
                    _challengeFunction = new Consumer<String>() {
                        @Override
                        public void accept(String challenge_) {
                            _challengeFunction = null;
                            TXLog.forceInfo("Reset de fábrica *************Challenge " + challenge_ + " received *****************************");
                            resetFactory_onChallengeReceived(challenge_);
                        }
                    };
                    // A reset is requested only when the local web server reports internet access.
                    // The else log says this avoids leaving the device without an owner on the
                    // server.
                    if (ADSP.getInstance().getWebServer().checkInternet()) {
                        TDevice device = getDevice();
                        TXLog.forceInfo("Reset de fábrica ************************Requesting challenge******************************************************" + TRSecurityButtonsDevice.this.toString());
                        device.requestChallenge(TOperationOut_Security.RequestType.RESET_FACTORY);
                        // Starts the five-second click lock once the request has been sent.
                        _releaseTimeout.start();
                    } else {
                        TXLog.forceInfo("Reset de fábrica ************************Sem internet no pc, não podemos resetar pra não ficar sem dono no server **");
                    }
                }
            }
        });
//-----------------
        //fabrica
        _resetFactory = new InputActionlayer(left_, top_, NewLang.SECURITYSINGLE_WIZZARD_RESETFACTORY_TITLE.getValue(), "", NewLang.SECURITYSINGLE_WIZZARD_RESETFACTORY_BTNACTION.getValue(), 6, NewLang.SECURITY_WIZZARD_RETURN.getValue()) {
            @Override
            protected void openLayer(Layer previous_, Layer next_) {
                TRSecurityButtonsDevice.this.openLayer(previous_, next_);
            }

            @Override
            protected void executeAction(Layer.EAction actionOption_, String text_) {
                // The digit string goes to setLock unchanged, as in the unlock layers below; setLock
                // sends a code beyond 2147483647 as 0, which the device refuses.
                String typedPass = ZLib.extractOnlyNumbers(text_);
                TXLog.forceInfo("Reset de fábrica *************Executed Action, typed pass is " + text_ + " **********************");

                //setLock deve ser usado para LIMPAR o device
                TDevice device = getDevice();
                // An ack of 0 counts as success, and any other value shows the error result.
                device.setLock(TOperationOut_Security.RequestType.RESET_FACTORY, "" + typedPass, ackResult_ -> resetFactory_result(ackResult_ == 0));

            }

        };

        //Desbloqueio terceiro
        _unlockThirdy = new DualActionLayer(left_, top_, NewLang.SECURITYSINGLE_WIZZARD_UNLOCK_THIRDY_TITLE.getValue(), "", NewLang.SECURITYSINGLE_WIZZARD_UNLOCK_THIRDY_BUTTON1.getValue(), NewLang.SECURITYSINGLE_WIZZARD_UNLOCK_THIRDY_BUTTON2.getValue()) {
            @Override
            public String toString() {
                return "UnlockThirdy dual action";
            }

            @Override
            protected void executeAction(Layer.EAction actionOption_, String text_) {
                TDevice device = getDevice();
                switch (actionOption_) {
                    // Sets the owner callback, then requests a CLEAR_BY_OWNER challenge. The reply
                    // comes later through showChallenge.
                    case ACTION_1 -> {
                        _challengeFunction = new Consumer<String>() {
                            @Override
                            public void accept(String challenge_) {
                                _challengeFunction = null;
                                unlockThirdy_onChallengeReceivedOWNER(challenge_);
                            }
                        };
                        device.requestChallenge(TOperationOut_Security.RequestType.CLEAR_BY_OWNER);
                        _releaseTimeout.start();
                        updateGUI();
                    }
                    // Same sequence as ACTION_1, but with the support callback and a
                    // CLEAR_BY_SUPPORT request.
                    case ACTION_2 -> {
                        _challengeFunction = new Consumer<String>() {
                            @Override
                            public void accept(String challenge_) {
                                _challengeFunction = null;
                                unlockThirdy_onChallengeReceivedSUPPORT(challenge_);
                            }
                        };
                        device.requestChallenge(TOperationOut_Security.RequestType.CLEAR_BY_SUPPORT);
                        _releaseTimeout.start();
                        updateGUI();
                    }
                }
            }

            @Override
            public void returnBack2() {
                // Refreshes the panel before handing the return to the base layer.
                TRSecurityButtonsDevice.this.updateGUI();
                super.returnBack2();
            }

            @Override
            protected void openLayer(Layer previous_, Layer next_) {
                TRSecurityButtonsDevice.this.openLayer(previous_, next_);
            }
        };

        //Senha do proprietario para liberação  
        _unlockThirdyByOwner = new InputActionlayer(left_, top_, NewLang.SECURITYSINGLE_WIZZARD_UNLOCK_THIRDY_BYOWNER_TITLE.getValue(), "", NewLang.SECURITYSINGLE_WIZZARD_UNLOCK_BTN.getValue(), 6, NewLang.SECURITY_WIZZARD_RETURN.getValue()) {
            @Override
            public String toString() {
                return "UnlockThirdyByOwnerInputAction";
            }

            @Override
            protected void openLayer(Layer previous_, Layer next_) {
                TRSecurityButtonsDevice.this.openLayer(previous_, next_);
            }

            @Override
            protected void executeAction(Layer.EAction actionOption_, String text_) {
                TDevice device = getDevice();
                // Clears with the CLEAR_BY_OWNER request type. An ack of 0 leads to the success
                // layer in unlockThirdyByOwner_result.
                device.setLock(TOperationOut_Security.RequestType.CLEAR_BY_OWNER, ZLib.extractOnlyNumbers(text_), ackResult_ -> unlockThirdyByOwner_result(ackResult_ == 0));
            }
        };

        //Senha do suporte para liberaçãos
        _unlockThirdyBySupport = new InputActionlayer(left_, top_, NewLang.SECURITYSINGLE_WIZZARD_UNLOCK_THIRDY_BYSUPPORT_TITLE.getValue(), "", NewLang.SECURITYSINGLE_WIZZARD_UNLOCK_BTN.getValue(), 6, NewLang.SECURITY_WIZZARD_RETURN.getValue()) {
            @Override
            public String toString() {
                return "UnlockThirdyBySuppoortInputAction";
            }

            protected void openLayer(Layer previous_, Layer next_) {
                TRSecurityButtonsDevice.this.openLayer(previous_, next_);
            }

            @Override
            protected void executeAction(Layer.EAction actionOption_, String text_) {
                TDevice device = getDevice();
                device.setLock(TOperationOut_Security.RequestType.CLEAR_BY_SUPPORT, ZLib.extractOnlyNumbers(text_), ackResult_ -> unlockThirdyBySupport_result(ackResult_ == 0));
            }
        };

    }

    @Override
    public String toString() {
        return "SecurityButtonsDevice for device " + getDevice();
    }

    @Override
    protected void openLayer(Layer previous_, Layer next_) {
        // Records the new layer and refreshes before the base class opens it.
        _currentLayer = next_;
        updateGUI();
        super.openLayer(previous_, next_);
    }

    /**
     * The enabled states set here stay only when there is no device. With a device,
     * updateGUI_onDeviceCreationEvent resets both buttons from the device's online and lock state.
     */
    public void updateGUI(boolean isLogged_) {

        _unlock.setEnabled(isLogged_);
        _resetBtn.setEnabled(isLogged_);
        updateGUI();

    }

    /**
     * Does nothing when getDevice returns null. Otherwise it titles the panel with the device name
     * and updates the buttons.
     */
    public void updateGUI() {
        TDevice device = getDevice();

        if (device != null) {

            super.setLayerTitle(device.getName());

            // The enable set here is provisional, because the call at the end of the block decides
            // the final enabled and visible state of _unlock.
            if (device.isLocked()) {
                _unlock.setEnabled(true);
                _unlock.setText(NewLang.SECURITYSINGLE_WIZZARD_UNLOCK_BTN.getValue());
            } else {
                _unlock.setEnabled(false);
            }
            updateGUI_onDeviceCreationEvent();
        }

    }//updateGUI

    protected void paint(Graphics2D g2d_) {

    }

    /**
     * updateGUI and updateGUI_onDeviceCreationEvent allow a null result. The click, action and
     * challenge handlers call methods on it without a null check.
     */
    protected abstract TDevice getDevice();

    private void unlockThirdy_onChallengeReceivedSUPPORT(String challengeStr_) {
        // Fills the support message with the challenge code and the device's source IP, in that
        // array order, then shows the support code entry.
        _unlockThirdyBySupport.setMessage(NewLang.SECURITYSINGLE_WIZZARD_UNLOCK_THIRDY_INFORMSUPPORT.replace(new String[]{challengeStr_, getDevice().getSourceIpStr()}));
        openLayer(this, _unlockThirdyBySupport);
        updateGUI();
    }

    /**
     * Shows an owner-titled success or error layer and then refreshes the buttons.
     */
    private void unlockThirdyByOwner_result(boolean success_) {
        if (success_) {
            String result = NewLang.SECURITYSINGLE_WIZZARD_UNLOCK_RESULTMESSAGE.getValue();
            openLayer(this, new SimpleResultOk(getLeft(), getTop(), NewLang.SECURITYSINGLE_WIZZARD_UNLOCK_THIRDY_BYOWNER_TITLE.getValue(), result) {
                @Override
                public String toString() {
                    return "UnlockThirdyByOwner_resultSuccess";
                }
            });
        } else {
            String result = NewLang.SECURITYSINGLE_WIZZARD_UNLOCK_THIRDY_CODE_ERROR.getValue();
            openLayer(this, new SimpleResultError(getLeft(), getTop(), NewLang.SECURITYSINGLE_WIZZARD_UNLOCK_THIRDY_BYOWNER_TITLE.getValue(), result) {
                @Override
                public String toString() {
                    return "UnlockThirdyByOwner_resultError";
                }
            });
        }
        updateGUI();
    }

    /**
     * Same as the owner result, but with the support title.
     */
    private void unlockThirdyBySupport_result(boolean success_) {
        if (success_) {
            String result = NewLang.SECURITYSINGLE_WIZZARD_UNLOCK_RESULTMESSAGE.getValue();
            openLayer(this, new SimpleResultOk(getLeft(), getTop(), NewLang.SECURITYSINGLE_WIZZARD_UNLOCK_THIRDY_BYSUPPORT_TITLE.getValue(), result) {
                @Override
                public String toString() {
                    return "UnlockThirdyBySupport_resultSuccess";
                }
            });
        } else {
            String result = NewLang.SECURITYSINGLE_WIZZARD_UNLOCK_THIRDY_CODE_ERROR.getValue();
            openLayer(this, new SimpleResultError(getLeft(), getTop(), NewLang.SECURITYSINGLE_WIZZARD_UNLOCK_THIRDY_BYSUPPORT_TITLE.getValue(), result) {
                @Override
                public String toString() {
                    return "UnlockThirdyBySupport_resultError";
                }
            });
        }
        updateGUI();
    }

    private void resetFactory_onChallengeReceived(String challengeStr_) {
        // Puts the challenge code and device IP into the reset message before opening the code
        // entry.
        _resetFactory.setMessage(NewLang.SECURITYSINGLE_WIZZARD_RESETFACTORY_SUPPORT.replace(new String[]{challengeStr_, getDevice().getSourceIpStr()}));
        openLayer(this, _resetFactory);
        updateGUI();
    }

    /**
     * On success, opens the OK layer and then reports the reset to the server. On failure, only
     * the error layer opens.
     */
    private void resetFactory_result(boolean success_) {
        if (success_) {
            String result = NewLang.SECURITYSINGLE_WIZZARD_RESETFACTORY_RESULTOK.getValue();
            openLayer(this, new SimpleResultOk(getLeft(), getTop(), NewLang.SECURITYSINGLE_WIZZARD_RESETFACTORY_TITLE.getValue(), result));

            // Passes locked=false and reset=false for this device's source id. The returned
            // EServletValue is not used.
            doSavePropertyOnServer(getDevice().getSourceId(), false, false);

        } else {
            String result = NewLang.SECURITYSINGLE_WIZZARD_RESETFACTORY_RESULTERROR.getValue();
            openLayer(this, new SimpleResultError(getLeft(), getTop(), NewLang.SECURITYSINGLE_WIZZARD_RESETFACTORY_TITLE.getValue(), result));
        }
        updateGUI();
    }

    /**
     * Entry point for a challenge from the device. The pending callback receives just the
     * challenge code.
     */
    void showChallenge(OSecurityChallengeIn oSecurityChallengeIn__) {
        if (_challengeFunction != null) {
            _challengeFunction.accept(oSecurityChallengeIn__.getChallengeCode());
        } else {
            // With no pending callback, for example a second reply to one request, the challenge
            // is only printed.
            System.out.println("Challenge in in " + this);
        }
    }

    private void unlockThirdy_onChallengeReceivedOWNER(String challengeStr_) {
        //Informs the challenge to the server owner
        _unlockThirdyByOwner.setMessage(NewLang.SECURITYSINGLE_WIZZARD_UNLOCK_THIRDY_INFORMOWNER.replace(new String[]{challengeStr_, getDevice().getSourceIpStr()}));
        openLayer(this, _unlockThirdyByOwner);
        updateGUI();
    }

    /**
     * Sets the final button state. Reset needs an online device, and unlock shows only for a lock
     * held by someone else.
     */
    void updateGUI_onDeviceCreationEvent() {
        //Check if device is online or if device is locked
   
        TDevice device = getDevice();
        boolean deviceIsOnline = false;
        boolean deviceIsLockedByOther = false;

        if(device != null){
            deviceIsOnline = device.isOnline();
            // Locked by another means locked, not by this client and not this client's property,
            // matching the test in the unlock button.
            deviceIsLockedByOther = device.isLocked() && !device.isLockedByMe() && !device.isMyProperty();
        }

        //Set enabled state for reset button
        _resetBtn.setEnabled(deviceIsOnline);
        // Hides the unlock button as well as disabling it, so the choice appears only when it
        // applies.
        _unlock.setEnabled(deviceIsLockedByOther);
        _unlock.setVisible(deviceIsLockedByOther);

    }

    /**
     * Subclasses implement the server update. Here it is called only after a successful factory
     * reset.
     */
    protected abstract EServletValue doSavePropertyOnServer(int sourceId_, boolean locked_, boolean reset_);
}
