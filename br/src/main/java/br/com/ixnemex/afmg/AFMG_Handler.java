/*
 * Serves the DSP configuration transfer service for the application: it starts and stops the
 * DSP_Core server, reports the panel's configuration and device schemas, and hands received
 * configurations to an AFMGPack. SetConfiguration builds the pack, then calls sendFir, which runs
 * check before it sends, then saves. setTJson restores a saved pack and checks it, or clears the
 * pack when the array is empty. The bypass and flush calls do nothing. Subclasses supply
 * configurationChanged, which runs after every FIR send that actually goes out.
 */
package br.com.ixnemex.afmg;

import br.com.ixnemex.adsp.ADSP;
import br.com.ixnemex.adsp.config.TXLogFactory;
import br.com.ixnemex.adsp.gui.dev.devices.model.TModel;
import br.com.ixnemex.adsp.gui.dev.groups.M2DeviceGroup;
import br.com.ixnemex.afmg.messages.AFMGMessage;
import br.com.lannozo.zlib.logger.TXLog;
import br.com.lannozo.zlib.logger.TXLogFAKE;

import dsp.DSP_Core;
import dsp.configuration.SystemConfiguration;
import dsp.schema.BlockType;
import dsp.schema.DSPSchema;
import dsp.service.DSPConfigurationTransferService;
import dsp.service.OperationFailed;
import dsp.service.ServerInfo;

import java.util.ArrayList;
import java.util.List;

import s.lib.json.TJsonArray;

import x.etc.lib;

public abstract class AFMG_Handler
        implements DSPConfigurationTransferService.Iface {

    private final ServerInfo info;
    private final String _adspTitle;
    private final String _address;
    private final int _port;

    /**
     * Resets the static id counter that is shared by all instances; the next id handed out is
     * startId_ + 1.
     */
    public static void setStartId(int startId_) {
        id = startId_;
    }
    private static int id = 1; //getUniqueId pré-incrementa, o primeiro id entregue é 2.
    private final ArrayList<DSPSchema> __dspSchemaList = new ArrayList<>();
    /**
     * One configuration object is reused and refilled on each GetConfiguration call, so callers
     * all receive the same instance.
     */
    private final SystemConfiguration __systemConfiguration = new SystemConfiguration(
            new ArrayList<>(),
            new ArrayList<>(),
            new ArrayList<>());
    /**
     * Owns the group map and the result lists for this handler; each method here that touches
     * groups goes through it.
     */
    final AFMGPack _jsonPacker;

    public AFMG_Handler(final String adspTitle_,
            final String address_,
            final int port_,
            final String titleVersion_,
            final AFMGMessage afmgMessage_) {
        _adspTitle = adspTitle_;
        _address = address_;
        _port = port_;
        info = new ServerInfo();
        _jsonPacker = new AFMGPack(afmgMessage_);
        info.setCompanyName("ACME");
        info.setDescription(titleVersion_);
        info.setDisplayName(titleVersion_);
    }

    /**
     * Passes this handler and the connection values to DSP_Core; the description given is the
     * title version set in the constructor.
     */
    public boolean start() {
        return DSP_Core.initialize(this, _adspTitle, _address, _port, info.getDescription());
    }
    
    public void stop() {
        DSP_Core.stop();
    }

    @Override
    public ServerInfo GetApplicationInfo()
            throws org
            .apache.thrift.TException {
        return info;
    }

    @Override
    public void SetConfiguration(SystemConfiguration configuration_)
            throws OperationFailed, org.apache.thrift.TException {

        // The received configuration is handled inside a Runnable passed to lib.awtRun, and only
        // when the working panel reports an operational state.
        lib.awtRun(new Runnable() {
            @Override
            public void run() {

                if (ADSP
                        .getInstance()
                        .getLoggedPanel()
                        .getWorkingPanel()
                        .checkOperationalStateAndShowMessageIfError()) {

                    try {
                        TXLog.info(TXLogFactory.NEWLOG_EASEFOCUS, configuration_.toString(), new Object[]{null});

                        // The pack must be built before sendFir, because sendFir checks and sends
                        // whatever the pack holds at that moment.
                        _jsonPacker.create(configuration_);
                        TXLogFAKE.println(configuration_);

                        sendFir(true);
                        ADSP.getInstance().saveTemp();

                    } catch (Exception ex) {
                        // Both catch blocks only log the problem, so a failed configuration is not
                        // reported back to the caller through OperationFailed.
                        TXLog.LogException("AFMG_HANDLER", ex);
                    } catch (Throwable ex) {
                        TXLog.LogException("AFMG_HANDLER", ex);
                    }

                }
            }
        });

    }

    @Override
    public SystemConfiguration GetConfiguration()
            throws OperationFailed, org.apache.thrift.TException {
        // All three lists are emptied first, so a panel that is not operational returns an empty
        // configuration instead of stale data.
        __systemConfiguration.getDevices().clear();
        __systemConfiguration.getDSPConfigurations().clear();
        __systemConfiguration.getGroups().clear();

        if (ADSP.getInstance().getLoggedPanel().getWorkingPanel().isOperational()) {
            M2DeviceGroup.ALL_GROUP2_LIST.forEach(matriz -> {
                matriz.getDSPConfiguration(__systemConfiguration);
            });
            TXLog.info(TXLogFactory.NEWLOG_EASEFOCUS, __systemConfiguration.toString(), new Object[]{null});
        }
        return __systemConfiguration;
    }

    @Override
    public List<DSPSchema> GetSchemas()
            throws OperationFailed, org.apache.thrift.TException {
        // Rebuilt from every model on each call; models without a schema are left out, and the
        // same list instance is returned each time.
        __dspSchemaList.clear();
        for (final TModel model : TModel.getModelList().values()) {
            final DSPSchema dspSchema = model.getDSPSchema();
            if (dspSchema != null) {
                __dspSchemaList.add(dspSchema);
            }
        }
        return __dspSchemaList;
    }

    @Override
    public int GetUniqueId()
            throws org.apache.thrift.TException {
        return getUniqueId();
    }

    public static int getUniqueId() {
        // Pre-increments the shared static counter, so ids keep rising across all handlers until
        // setStartId resets it.
        return ++id;
    }

    @Override
    public void FlushToDevice(int dspId_)
            throws OperationFailed, org.apache.thrift.TException {

    }

    @Override
    public void EnableBypassForInputChannelBlock(int dspId_, int channelId_, BlockType blockType_)
            throws OperationFailed, org.apache.thrift.TException {
        //não usado no adsp
    }

    @Override
    public void DisableBypassForInputChannelBlock(int dspId_, int channelId_, BlockType blockType_)
            throws OperationFailed, org.apache.thrift.TException {
        //não usado no adsp
    }

    @Override
    public void EnableBypassForOutputChannelBlock(int dspId_, int inputChannelId_, int outputChannelId_, BlockType blockType_)
            throws OperationFailed, org.apache.thrift.TException {
        //não usado no adsp
    }

    @Override
    public void DisableBypassForOutputChannelBlock(int dspId_, int inputChannelId_, int outputChannelId_, BlockType blockType_)
            throws OperationFailed, org.apache.thrift.TException {
        //não usado no adsp
    }

    public TJsonArray getTJson() {
        return _jsonPacker.getTJson();
    }

    public void setTJson(final TJsonArray tJson_) {
        // A non-empty array replaces the groups and rechecks them against the panel; an empty one
        // clears the pack, which also detaches every linked panel group.
        if (tJson_.size() > 0) {
            _jsonPacker.mountTJson(tJson_);
            _jsonPacker.
                    check();
        } else {
            _jsonPacker.clear();
        }

    }

    public void sendFir(boolean showMessage_) {
        // With no groups stored nothing happens at all, not even a check.
        if (_jsonPacker.size() > 0) {
            // The check runs even when the send is held back below, so panel links and the result
            // lists are always refreshed.
            _jsonPacker.check();

            if (ADSP
                    .getInstance()
                    .getLoggedPanel()
                    .isResyncNeed()) {
                //não envia a FIR enquanto houver resync pendente
                TXLogFAKE.println("ADSP_PANEL - GETINSTANCE NEED RESYNC, FIR NOT SEND...");

            } else {
                _jsonPacker.send(showMessage_);

                // Subclasses are notified only after a send has actually gone out.
                configurationChanged();
            }

        }

    }

    /**
     * Called by sendFir after each send that goes out.
     */
    protected abstract void configurationChanged();

    public void clearFirmaker(M2DeviceGroup deviceGroup_) {
        _jsonPacker.clearFirmaker(deviceGroup_);
    }

}
