/*
 * Wraps a volume widget as a processing module. The four overridden widget callbacks (volume,
 * mute, polarity, solo) all call the inherited doOnChanged hook. updateProcessor_Block then copies
 * the widget's current db, mute and polarity into one reusable parameter list and hands it to the
 * processor block. getTJson and setTJson save and restore the same three values, and reset returns
 * them to 0 dB, unmuted, normal polarity and not bypassed. Solo changes trigger doOnChanged, but
 * solo itself is neither sent to the block nor saved.
 */
package br.com.ixnemex.adsp.gui.logged.controls.processingdefs;

import br.com.ixnemex.adsp.config.NewLang;
import br.com.ixnemex.adsp.gui.components.moduleedit.TAVolumeFactory;
import br.com.ixnemex.adsp.gui.logged.controls.TPControlPanel;
import br.com.ixnemex.adsp.syscore.processor.ProcessorSchema2_Blocks;
import br.com.ixnemex.adsp.syscore.processor.block.TProcessor_Block;

import s.lib.json.TJson;

import x.etc.data.TXVar;
import x.etc.data.TXVarList;

/**
 * Módulo Volume
 * 
 */
public class TPModuleDefs_Volume<TControl extends TPControlPanel>
        extends
            TPModuleDefs<TPControlPanel_Processing_Defs>
{

    /**
     * Width passed to the superclass constructor, together with the height H below.
     */
    public static final int W = 70;

    public static final int H = 140;

    private final TAVolumeFactory _eVolume;
    /**
     * Parameter list reused on every block update; the three TXVar fields below are looked up from
     * it by name once, then filled before each updateOperation(_par) call.
     */
    private final TXVarList _par;
    private final TXVar _parDb;
    private final TXVar _parMute;
    private final TXVar _parPolarity;

    public TPModuleDefs_Volume(ProcessorSchema2_Blocks processing_Block_, int sequence_) {
        super(NewLang.PDEFS_VOLUME.getValue(), W, H, processing_Block_, sequence_, false, false);

        _par = new TXVarList();
        _parDb = _par.get("db");
        _parMute = _par.get("mute");
        _parPolarity = _par.get("polarity");

        // The widget sits at offset (0, 22) inside the module, and every change callback funnels
        // into the single doOnChanged hook.
        internalAddChild(_eVolume = new TAVolumeFactory(0, 22) {
            @Override
            protected void onVolumeChanged() {
                TPModuleDefs_Volume.this.doOnChanged();
            }

            @Override
            protected void onMuteChanged() {
                TPModuleDefs_Volume.this.doOnChanged();
            }

            @Override
            protected void onPolarityChanged() {
                TPModuleDefs_Volume.this.doOnChanged();
            }

            @Override
            protected void onSoloChanged() {
                TPModuleDefs_Volume.this.doOnChanged();
            }

        });
        // Called last in the constructor, so the widget starts in the default state with all final
        // fields already assigned.
        reset(null);
    }

    /** Reseta todos os compoentes */
    @Override
    public final void reset(String caller) {
        // The flag is raised before and cleared after the four setter calls, which may fire the
        // change callbacks above; setByPass(false) runs inside this bracket, unlike in the
        // equalizer module.
        setReseting(true);
        _eVolume.setDB(0);
        _eVolume.setPolarity(false);
        _eVolume.setMute(false);
        setByPass(false);
        setReseting(false);
    }

    public void setDB(int db_) {
        _eVolume.setDB(db_);
    }

    public int getDB() {
        return _eVolume.getDB();
    }

    public void setMute(final boolean mute_) {
        _eVolume.setMute(mute_);
    }

    public boolean isMute() {
        return _eVolume.isMute();
    }

    public boolean isPolarity() {
        return _eVolume.isPolarity();
    }

    public void setPolarity(final boolean polarity_) {
        _eVolume.setPolarity(polarity_);
    }

    @Override
    public void updateProcessor_Block(final TProcessor_Block block_) {
        // Values are read from the widget at call time rather than cached, and all three are sent
        // together on every call, whichever control changed.
        _parDb.setInteger(_eVolume.getDB());
        _parMute.setBoolean(_eVolume.isMute());
        _parPolarity.setBoolean(_eVolume.isPolarity());
        block_.updateOperation(_par);
    }

    @Override
    public TJson getTJson() {
        final TJson json = super.getTJson();
        // The keys written here must match those read back in setTJson; version is written as 1.
        json.addInt("version", 1);
        json.addString("module", "volume");
        json.addInt("db", _eVolume.getDB());
        json.addBoolean("isMute", _eVolume.isMute());
        json.addBoolean("isPolarity", _eVolume.isPolarity());
        return json;
    }

    @Override
    public void setTJson(TJson json_) {
        // A null argument leaves the current values untouched; only db, mute and polarity are
        // restored here.
        if (null != json_) {
            json_.getInt("version");
            _eVolume.setDB(json_.getInt("db"));
            _eVolume.setMute(json_.getBoolean("isMute"));
            _eVolume.setPolarity(json_.getBoolean("isPolarity"));
        }
    }

}
