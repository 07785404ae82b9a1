/*
 * Turns a received system configuration into groups of paired devices with their FIR filters,
 * stores them in a map keyed by both group id and group name, and matches them against the panel's
 * device groups. create builds the groups from a SystemConfiguration, and mountTJson rebuilds them
 * from a saved JSON array. getTJson writes them back out. check must run before send, because it
 * attaches each matched group to its panel group and fills the error and success lists that send
 * later shows. clear and clearFirmaker detach panel groups and remove their entries from the map.
 */
package br.com.ixnemex.afmg;

import br.com.ixnemex.adsp.config.ADSPConfig;
import br.com.ixnemex.adsp.config.NewLang;
import br.com.ixnemex.adsp.gui.dev.groups.M2DeviceGroup;
import br.com.ixnemex.afmg.messages.AFMGMessage;

import dsp.configuration.Device;
import dsp.configuration.DeviceType;
import dsp.configuration.FIR;
import dsp.configuration.InputChannel;
import dsp.configuration.OutputChannel;
import dsp.configuration.SystemConfiguration;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.function.BiConsumer;
import java.util.function.Consumer;

import s.lib.json.TJsonArray;

import x.etc.data.TXDualHashMap;
import x.gui.components.string.TXRString;

public class AFMGPack {

    /**
     * Receives the error and success lists from send; it is given once by the constructor and
     * never replaced.
     */
    private final AFMGMessage _message;
    /**
     * Holds every group under two keys, its numeric id and its display name, so DSP configurations
     * and panel groups can be matched by name while devices are matched by parent id.
     */
    private final TXDualHashMap<Integer, String, MGroup> _groupMap = new TXDualHashMap<>();

    /**
     * Refilled by each call to check and read by send, so a send without a fresh check shows the
     * results of the last check.
     */
    private final List<TXRString> __errorList = new ArrayList<>();
    private final List<TXRString> __successList = new ArrayList<>();

    private final ADSPConfig _config;

    public AFMGPack(final AFMGMessage message_) {
        _message = message_;
        _config = ADSPConfig.getInstance();
    }

    /**
     * Rebuilds the map in three passes over the configuration: groups first, then device pairs,
     * then FIR filters, because each pass looks up entries made by the one before it.
     */
    public final void create(SystemConfiguration configuration_) {
        _groupMap.clear();
        //cria os grupos
        ArrayList<Device> _deviceListLOWER = new ArrayList<>();
        HashMap<Integer, Device> _streamMap = new HashMap<>();
        //first, determine the list of groups
        configuration_.getGroups().stream()
                .map(group -> new MGroup(group.getId(), group.getDisplayName()))
                .forEachOrdered(new Consumer<MGroup>() {
                    @Override
                    public void accept(MGroup g) {
                        _groupMap.put(g.getId(), g.getName(), g);
                    }
                });

        //depois, popular os mmiamps
        //Primeira passada no Device: devices cujo pai é um grupo vão para o mapa de
        //streams, os demais (exceto LineArray) para a lista de devices inferiores
        configuration_.getDevices().forEach(dev -> {
            // LineArray devices are skipped in both roles. A device whose parent id is a group id
            // becomes an upper device, keyed by its own id; every other device is a candidate
            // lower device.
            if (dev.getType() != DeviceType.LineArray) {
                MGroup get = _groupMap.getByK1(dev.getParentDeviceId());
                if (get != null) {
                    _streamMap.put(dev.getId(), dev);
                } else {
                    _deviceListLOWER.add(dev);
                }
            }
        });

        //Segunda passada no device-filtro para popular todo o MGroup
        _deviceListLOWER.forEach(lower -> {
            // Lower devices whose parent is not an upper device are dropped here.
            Device upper = _streamMap.get(lower.getParentDeviceId());
            if (upper != null) {
                // The upper device's display name must be an integer position, such as " 3 "
                // giving position 3; any other text makes parseInt throw and ends create.
                int devPos = Integer.parseInt(upper.getDisplayName().trim());
                MGroup group = _groupMap.getByK1(upper.getParentDeviceId());
                // All upper devices with the same position in a group share one MDevice, which
                // collects one FStream per lower device under them.
                MDevice mDev = group.getMDeviceByPosition(devPos);
                if (mDev == null) {
                    mDev = new MDevice(devPos);
                    group.addMDeviceByPosition(mDev);
                }
                FStream fStream = new FStream();
                fStream.setDevices(upper, lower);
                mDev.addFStream(fStream);
            }
        });

        //aplica a FIR do output channel a cada MDevice conectado do grupo
        BiConsumer<OutputChannel, MGroup> consumer = (outputChannel, mGroup) -> {
            List<Device> connectedDevices = outputChannel.getConnectedDevices();
            FIR fir = outputChannel.getFIR();
            int outputChannelSchemaId = outputChannel.getOutputChannelSchemaId();
            connectedDevices.forEach(lowerDevice -> {
                MDevice mdev = mGroup.getMDeviceOf(lowerDevice);
                if (mdev != null) {
                    mdev.setFir(lowerDevice, fir, outputChannelSchemaId);
                }
            });
        };

        //no fim, uma ultima passada no DSPConfigurations para adicionar os FIR.
        configuration_.getDSPConfigurations().forEach(dsp -> {
            // DSP configurations are matched to groups by display name, not by id, and those whose
            // name matches no group add no FIR.
            final MGroup mGroup = _groupMap.getByK2(dsp.getDisplayName());
            if (mGroup == null) {
                return;
            }
            List<InputChannel> inputChannels = dsp.getInputChannels();
            inputChannels.stream().map(inputChannel -> inputChannel.getOutputChannels())
                    .forEachOrdered(outputChannels -> {
                        outputChannels.forEach(outputChannel -> {
                            consumer.accept(outputChannel, mGroup);
                        });
                    });
        });

    }

    /**
     * Emits the groups in the order of their id-keyed values, each serialized by MGroup.getTJson.
     */
    public TJsonArray getTJson() {
        TJsonArray mgarray = new TJsonArray();
        _groupMap.valuesK1().forEach(g -> mgarray.addJson(g.getTJson()));
        return mgarray;
    }

    /**
     * Replaces all groups with those in the array; the panel groups stay linked until the next
     * check or clear.
     */
    public void mountTJson(final TJsonArray tJson) {
        _groupMap.clear();
        tJson.forEach(group -> {
            MGroup g = new MGroup(group);
            _groupMap.put(g.getId(), g.getName(), g);
        });
    }

    /**
     * verifica se todos os grupos foram corretamente mapeados e preenche as
     * listas de sucesso e de erro.
     *
     */
    public void check() {
        // Flags from the previous run are cleared first, so only problems found in this call stay
        // marked.
        __errorList.clear();
        __successList.clear();

        _groupMap.valuesK1().forEach(t -> {
            t.setForcedError(false);
        });

        //valida lista
        final int sizeK1 = _groupMap.sizeK1();
        final int sizeK2 = _groupMap.sizeK2();
        // Differing key counts mean at least two groups share a name. For each group, the instance
        // found by its name is compared with itself; a mismatch reports that name once per such
        // group and marks both instances.
        if (sizeK1 != sizeK2) {
            Collection<MGroup> valuesK1 = _groupMap.valuesK1();
            valuesK1.forEach(g -> {
                MGroup byK2 = _groupMap.getByK2(g.getName());
                if (g != byK2) {
                    __errorList.add(new TXRString(
                            50, -1, 100, 15,
                            NewLang.AFMG_ERROR_DUPLICATEDGROUP.replace(new String[]{g.getName()}),
                            _config.getFonts().WHITE_PLAIN12_LEFT
                    ));
                    g.setForcedError(true);
                    byK2.setForcedError(true);
                }
            });
        }

        // The panel list is cloned so that entries can be removed from the copy without changing
        // the shared static list that is streamed below.
        ArrayList<M2DeviceGroup> LOCALGROUPLIST = (ArrayList<M2DeviceGroup>) M2DeviceGroup.ALL_GROUP2_LIST.clone();
        ArrayList<MGroup> REMOTEGROUPLIST = new ArrayList<>(_groupMap.valuesK2());

        //verifica se ha grupos no FirMaker (painel) aos qual não foram 
        //mapeados para o DSP (adsp)
        M2DeviceGroup.ALL_GROUP2_LIST.stream()
                .map(group -> {
                    // Every panel group is detached from its MGroup before matching, with delegate
                    // selection switched off during the detach and switched back on after it.
                    group.getFirmakerGroupItem().setDelegateSelection(false);
                    group.setMGroup(null, false);
                    group.getFirmakerGroupItem().setDelegateSelection(true);
                    return group;
                })
                .map(group -> {
                    // Panel groups are matched to received groups by title against group name. A
                    // match applies the group, filling both lists, and is taken out of
                    // REMOTEGROUPLIST.
                    MGroup mGroup = _groupMap.getByK2(group.getTitleStr());
                    if (mGroup == null) {
                        __errorList.add(new TXRString(
                                50, -1, 100, 15,
                                NewLang.AFMG_ERROR_UNKNOWREMOTEGROUP.replace(new String[]{group.getTitleStr()}),
                                _config.getFonts().WHITE_PLAIN12_LEFT
                        ));
                    } else {
                        mGroup.apply(group, __errorList, __successList);
                        REMOTEGROUPLIST.remove(mGroup);
                    }
                    return group;
                })
                .forEachOrdered(group -> {
                    LOCALGROUPLIST.remove(group);
                });

        // Whatever stays in REMOTEGROUPLIST was received but has no panel group with the same
        // title, and each one is reported as an error.
        if (REMOTEGROUPLIST.size() > 0) {
            REMOTEGROUPLIST.forEach(mG -> {
                __errorList.add(new TXRString(
                        50, -1, 100, 15,
                        NewLang.AFMG_ERROR_UNKNOWLOCALGROUP.replace(new String[]{mG.getName()}),
                        _config.getFonts().WHITE_PLAIN12_LEFT
                ));
            });
        }
    }

    /**
     * envia os FIR de todos os grupos e, se pedido, mostra a mensagem.
     */
    public final void send(final boolean showMessage_) {
        
        // Every panel group sends its FIR to its panels, whether or not check reported errors for
        // it.
        M2DeviceGroup.ALL_GROUP2_LIST.forEach(group -> {
            group.sendFirForAllPanels();
        });
        
        if (showMessage_) {
            _message.show(__errorList, __successList);
        }
    }

    public int size() {
        return _groupMap.sizeK1();
    }

    /**
     * Detaches only the panel groups that hold an MGroup, then empties the map so any group not
     * matched to a panel is dropped too.
     */
    public void clear() {
        M2DeviceGroup.ALL_GROUP2_LIST.forEach(group -> {
            if (group.getMGroup() != null) {
                clearFirmaker(group);
            }
        });
        _groupMap.clear();
    }

    /**
     * Does nothing when the panel group is null or its title matches no stored group; otherwise it
     * removes that group under both keys and detaches it from the panel group.
     */
    public void clearFirmaker(final M2DeviceGroup deviceGroup_) {
        if (deviceGroup_ != null) {
            MGroup byK2 = _groupMap.getByK2(deviceGroup_.getTitleStr());
            if (byK2 != null) {
                _groupMap.remove(byK2.getId(), deviceGroup_.getTitleStr());
                deviceGroup_.setMGroup(null, true);
            }
        }
    }

}
