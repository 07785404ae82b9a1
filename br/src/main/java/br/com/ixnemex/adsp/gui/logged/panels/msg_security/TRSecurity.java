/*
 * Shadowed message box that hosts the security wizard over the logged-in panel and shows one Layer
 * at a time inside itself. The constructor builds two button layers, one covering all devices and
 * one for a single device. show() attaches whichever matches the panel type, and the layers call
 * back through openLayer to swap in another layer, recording the one they came from. Saves from
 * either layer go through requestSaveProperty, which posts an owner set or release request to the
 * server and maps the JSON reply, or any failure, to an EServletValue. Closing from either layer
 * closes the box and then calls the subclass's returnToConfig.
 */
package br.com.ixnemex.adsp.gui.logged.panels.msg_security;

import br.com.ixnemex.adsp.ADSP;
import br.com.ixnemex.adsp.config.ADSPConfig;
import br.com.ixnemex.adsp.config.EServletParam;
import br.com.ixnemex.adsp.config.EServletValue;
import br.com.ixnemex.adsp.config.NewLang;
import br.com.ixnemex.adsp.config.Version;
import br.com.ixnemex.adsp.gui.components.wizzards.Layer;
import br.com.ixnemex.adsp.gui.dev.devices.TDevice;
import br.com.ixnemex.adsp.gui.logged.TLoggedPanel;
import br.com.ixnemex.adsp.syscore.observations.OSecurityChallengeIn;
import br.com.ixnemex.adsp.webserver.TWebServer;
import br.com.lannozo.zlib.logger.TXLog;

import java.awt.Graphics2D;
import java.net.NoRouteToHostException;
import java.net.UnknownHostException;

import org.apache.http.conn.HttpHostConnectException;

import s.lib.http.TPost;
import s.lib.json.TJson;

import x.gui.components.core.guiarea.TXRArea;
import x.gui.components.messages.TXRDialogConfig;
import x.gui.components.messages.TXRMessageShadowBox;
import x.gui.components.title.TXRTitleMain;

/**
 * Subclasses supply the device used by the per-device layer and what happens after the box closes.
 */
public abstract class TRSecurity extends TXRMessageShadowBox<TLoggedPanel> {
    
    /**
     * Chosen at construction; it decides which layer show() attaches and whether showChallenge
     * forwards anything.
     */
    public static enum SecurityPanelType {
        GLOBAL,
        DEVICE;
    }

    private static final int _headerHeight = 35;

    private static final int _buttonsArea = 50;

    private final ADSPConfig _config;

    private final boolean _constructed;

    public static final int STRING_LEFT = 10;

    private final TRSecurityButtons _securityGlobal;
    private final TRSecurityButtonsDevice _securityUnique;

    SecurityPanelType _type;

    public TRSecurity(final TLoggedPanel loggedPanel_, final TXRDialogConfig dialog_,
                      final SecurityPanelType type_) {
        // Width is fixed at 304 and height is 411 plus the title image height, so the content area
        // stays 411 tall whatever title image the dialog uses.
        super(loggedPanel_, 0, 0, 304, 411 + dialog_.getTitleBackgroundImage().getHeight(), dialog_);
        _config = ADSPConfig.getInstance();
        this._type = type_;

        setTitle(new TXRTitleMain(3, 3, -1, dialog_.getTitleBackgroundImage().getHeight(), NewLang.SECURITY.getValue(), dialog_, true, null) {
            @Override
            protected void onTitleChanged() {
            }
        });
        final int layersWidth = 300;
        // If the width stays the 304 passed to super, the 300-wide layers get a left offset of
        // (304 - 300) / 2 = 2, centering them.
        final int layersLeft = (getWidth() - layersWidth) / 2;
        // Both layers start 5 pixels below the title, so switching between them does not move the
        // content.
        final int layersTop = getTitleMain().toBottom(5);

        // Layer that works on all devices; its requests to open another layer replace the box's
        // current layer directly.
        _securityGlobal = new TRSecurityButtons(layersLeft, layersTop) {
            @Override
            protected void openLayer(final Layer previous_, final Layer next_) {
                showLayer(previous_, next_);
            }

            @Override
            protected void requestClose() {
                // The box is closed before returnToConfig runs, so the subclass takes over with
                // the security box already closed.
                TRSecurity.this.close();
                returnToConfig();
            }

            @Override
            protected EServletValue doSavePropertyOnServer(int address_, boolean allow_, boolean isSetting_) {
                return TRSecurity.this.requestSaveProperty(address_,  allow_, isSetting_);
            }

        };

        // Per-device layer; unlike the global one, it refreshes itself before another layer is
        // swapped in, and it reads its device from this box's getDevice.
        _securityUnique = new TRSecurityButtonsDevice(layersLeft, layersTop) {
            @Override
            protected void openLayer(final Layer previous_, final Layer next_) {
                // This unqualified call resolves to the anonymous layer's own updateGUI, not the
                // outer box's updateGUI(boolean).
                updateGUI();
                showLayer(previous_, next_);
            }

            @Override
            protected void requestClose() {
                TRSecurity.this.close();
                returnToConfig();
            }

            @Override
            protected TDevice getDevice() {
                return TRSecurity.this.getDevice();
            }

            @Override
            protected EServletValue doSavePropertyOnServer(int address_, boolean allow_, boolean isSetting_) {
                return TRSecurity.this.requestSaveProperty(address_,  allow_, isSetting_);
            }

        };

        // Set last, so isConstructed reports false for any call that reaches this object before
        // the constructor finishes.
        _constructed = true;
    }

    public abstract TDevice getDevice();

    /**
     * Sends one owner request and always answers with a result code: an Exception from building,
     * sending or parsing is caught and turned into a value, so callers only have to switch on the
     * EServletValue.
     */
    private EServletValue requestSaveProperty(int address_, boolean allow_, boolean isSetting_) {
        try {
            // The protocol is set_owner when isSetting_ is true and release_owner otherwise. The
            // address and both flags go through string concatenation, so allow_ is sent as "true"
            // or "false", and every value is encoded by its EServletParam.
            String url = ADSP.getInstance().getServerAddress() + "ownerservlet?"
                    + EServletParam.protocol.encodeUTF8(
                            isSetting_ ? EServletParam.set_owner.name() : EServletParam.release_owner.name())
                    + EServletParam.compilation_v.encodeUTF8(""+Version.getCompilation())
                    + EServletParam.user_email.encodeUTF8(ADSP.getInstance().getAdmin())
                    + EServletParam.device_ip.encodeUTF8(""+address_)
                    + EServletParam.device_unlock_allow.encodeUTF8(""+allow_)
                    + EServletParam.device_unlock_setting.encodeUTF8(""+isSetting_)
                    + EServletParam.language.encodeUTF8(ADSPConfig.getInstance().getLanguage());

            final long now = System.currentTimeMillis();

            final TPost post = new TPost(url);

            final String responseStr = post.getResponseStr(false);

            // When the response code is one the web server treats as ignorable, the body is not
            // parsed and the generic exception code is returned.
            if(TWebServer.shouldIgnoreServletResponseCode(post.getResponseCode())){
                return EServletValue.result_owner_error_exception;
            } else {
                // Only result_code decides the return value; the protocol field is read from the
                // JSON but never compared.
                final TJson json = new TJson(responseStr);
                final EServletParam param = EServletParam.evaluate(json.getEnum(EServletParam.protocol));
                final EServletValue code = EServletValue.evaluate(json.getEnum(EServletParam.result_code));
                return code;
            }
        } catch (Exception ex) {
            // Ignorable exceptions are reported to the user as results, not logged. An unknown
            // host, a missing route or a refused connection means no internet, and anything else
            // becomes a plain owner error.
            if(TWebServer.shouldIgnoreServletException(ex)) {
                // connection-level failures mean there is no internet access
                if ((ex instanceof UnknownHostException) || (ex instanceof NoRouteToHostException) ||
                        ex instanceof HttpHostConnectException) {
                    return EServletValue.result_NO_INTERNET;
                }
                return EServletValue.result_owner_error;
            }else {
                // Exceptions that are not ignorable are logged with their class and message and
                // reported as a local failure, which keeps them apart from server-side errors.
                TXLog.LogException("[CREATE] EXCEPTION during owner set : " + ex.getClass().getName() + ": "
                        + ex.getMessage(), ex);
                return EServletValue.result_owner_error_exception_local;
            }
        }
    }

    @Override
    protected boolean isConstructed() {
        return _constructed;
    }

    protected abstract void returnToConfig();

    /**
     * Each time the box opens, the layer for the current type is refreshed and then attached in
     * place of whatever layer was showing.
     */
    @Override
    public void show() {
        super.show();
        switch (_type) {
            case GLOBAL:
                _securityGlobal.updateGUI();
                showLayer(_securityGlobal);
                break;
            case DEVICE:
                _securityUnique.updateGUI();
                showLayer(_securityUnique);
                break;
            default:
                close();
        }
    }

    /**
     * Always goes to the per-device layer, even when the box is of GLOBAL type and that layer is
     * not on screen.
     */
    public void afterDeviceLogin(boolean isLogged_) {
        _securityUnique.updateGUI(isLogged_);
    }

    /**
     * Only a DEVICE box forwards the challenge; a GLOBAL box ignores it.
     */
    public void showChallenge(OSecurityChallengeIn oSecurityChallengeIn_) {
        switch (_type) {
            case DEVICE:
                _securityUnique.showChallenge(oSecurityChallengeIn_);
                break;
            default:
                break;
        }
    }

    /**
     * Detaches the box's current layer, calls removeAll on the incoming layer, and, when there is
     * a previous layer, calls removeAll on it and records it on the new one before attaching the
     * new layer.
     */
    private void showLayer(final Layer previous_, final Layer new_) {
        removeAll();
        if(new_ != null) {
            new_.removeAll();
        }
        if (previous_ != null) {
            previous_.removeAll();
            new_.setPrevious(previous_);
        }
        internalAddChild(new_);
    }

    /**
     * Used by show(); it records no previous layer, so the attached layer starts a fresh chain.
     */
    private void showLayer(final Layer layer_) {
        removeAll();
        internalAddChild(layer_);
    }

    /**
     * Any call to this method throws, because this box shows layers instead of a text message.
     */
    @Override
    protected void setMessage(final String message_) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    /**
     * Both fields are final and set in the constructor, so they can be null only if this runs
     * before that, for instance from the superclass constructor.
     */
    public void updateGUI(boolean isLogged_) {
        if( _securityGlobal != null){
            _securityGlobal.updateGUI();
        }
        if( _securityUnique != null){
            _securityUnique.updateGUI(isLogged_);
        }
    }

    @Override
    protected void paint(Graphics2D g2d_) {
        super.paint(g2d_);
    }

    /**
     * Only the first Layer child is removed. Because showLayer always calls this before attaching,
     * at most one layer is attached at a time. Non-layer children such as the title stay, and
     * nothing happens if no layer is attached.
     */
    public void removeAll() {
        final int childCount = getChildCount();
        TXRArea removing = null;
        for (int i = 0; i < childCount; i++) {
            TXRArea child = getChild(i);
            if( child instanceof Layer) {
                removing = child;
                break;
            }
        }
        if(removing != null) {
            final Layer l = (Layer) removing;
            l.removeAll();
            internalRemoveChild(removing);
        }
    }

    /**
     * Passes a device creation event to both layers, with the same null guards as updateGUI for
     * calls made during construction.
     */
    public void updateGUI_onDeviceCreationEvent() {
        if(_securityGlobal != null) {
            _securityGlobal.updateGUI_onDeviceCreationEvent();
        }
        if(_securityUnique != null) {
            _securityUnique.updateGUI_onDeviceCreationEvent();
        }
    }

}
