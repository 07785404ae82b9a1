/*
 * Holds the processing modules of one channel in a hidden area, places each new module in rows
 * that wrap at the processing's width, and moves the modules' settings in and out.
 * addProcessingModule fills _moduleList, and the JSON methods, save, load and reset all walk that
 * list in the same order. getTJson and setTJson carry each module's own JSON under a channel
 * header and match entries to modules by block id and sequence. save and load use a binary list of
 * block type and sequence pairs instead. Each module is tied to the shared control group as it is
 * added.
 */
package br.com.ixnemex.adsp.gui.logged.controls.processinguser;

import br.com.ixnemex.adsp.gui.logged.controls.TPModule;
import br.com.ixnemex.adsp.syscore.handlers.TMessageList;
import br.com.ixnemex.adsp.syscore.processor.EBlockType;
import br.com.ixnemex.adsp.syscore.processor.ProcessorSchema1_Channel;
import br.com.lannozo.zlib.logger.TXLog;

import java.awt.Color;
import java.awt.Graphics2D;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import s.lib.json.TJson;
import s.lib.json.TJsonArray;

import x.etc.io.streams.TXStreamReader;
import x.etc.io.streams.TXStreamWriter;
import x.gui.components.core.guiarea.TXRArea;

public class TPControlPanel_ProcessingUser_CHPanel extends TXRArea {

    private final TPControlPanel_ProcessingUser _controlGroup_Processing_Defs;
    private final ProcessorSchema1_Channel _channel;
    private final int _index;
    private final Color _background;

    @Override
    public String toString() {
        return "FactoryControlPanelOutputWay " + _channel.getName();
    }

    /**
     * Registers the area with the channel through createUserGroup before any module is added, and
     * keeps it hidden until something calls setVisible.
     */
    public TPControlPanel_ProcessingUser_CHPanel(int index_, int left_, int top_, int width_, int height_, TPControlPanel_ProcessingUser controlGroup_Processing_Defs_, ProcessorSchema1_Channel channel_, Color background_) {
        super(left_, top_, width_, height_);
        _index = index_;
        _controlGroup_Processing_Defs = controlGroup_Processing_Defs_;
        _channel = channel_;
        _background = background_;
        _channel.createUserGroup(this);
        setVisible(false);
    }

    protected String getChannelName() {
        return _channel.getName();
    }

    protected void paint(Graphics2D g2d_) {
        paintBackground(g2d_, _background);
    }

    /**
     * Builds a header with protocol 1 and the module count, then the channel name, then an array
     * holding each module's own JSON in list order; setTJson reads the same keys.
     */
    TJson getTJson() {
        // - 1 - HEADER
        TJson json = new TJson();
        json.addInt("protocol", 1);
        json.addInt("size", _moduleList.size());
        // + 1 - CONTENT
        // - 1 - CHANNEL
        // -- 1 - HEADER
        // --- Name of channel
        json.addString("channel.name", getChannelName());
        // -- 2 - ARRAY with modules
        TJsonArray array = new TJsonArray();
        for (int i = 0; i < _moduleList.size(); i++) {
            TPModule mod = _moduleList.get(i);
            array.addJson(mod.getTJson());
        }
        json.addArray("channel.array", array);
        // + 1 - CHANNEL
        return json;
    }

    /**
     * Each array entry goes to the first module whose block id equals its "type" and whose
     * sequence equals its "seq", so a later module with the same pair never receives it. Entries
     * with no match are reported to messageList_ as errors and skipped, and modules with no entry
     * are not touched.
     */
    void setTJson(TJson json, final TMessageList messageList_) {

        // The header values are read and discarded; only the array entries drive the update.
        json.getInt("protocol");
        json.getInt("size");
        json.getString("channel.name");
        final TJsonArray array = json.getArray("channel.array");

        array.forEach(new Consumer<TJson>() {

            @Override
            public void accept(TJson t) {
                boolean found = false;
                for (TPModule module : _moduleList) {
                    if (module.getBlockId() == t.getInt("type") && module.getSequence() == t.getInt("seq")) {
                        module.setTJson(t);
                        found = true;
                        break;
                    }
                }
                if (!found) {
                    messageList_.addError("ProcessingDefs", "Data " + t.toString() + " not used.");
                }
            }
        });
    }

    /**
     * Writes a version byte of 1 and the module count, then one block type id and sequence pair
     * per module in list order; load reads this layout back.
     */
    protected void save(TXStreamWriter stream) throws IOException {
        stream.writeByte((byte) 1);
        stream.writeInt(_moduleList.size());
        for (int i = 0; i < _moduleList.size(); i++) {
            TPModule mod = _moduleList.get(i);
            stream.writeInt(mod.getBlockType().getId());
            stream.writeInt(mod.getSequence());
        }
    }

    /**
     * Reads the layout save writes: a version byte, a count, then that many block type and
     * sequence pairs. Each pair is compared with the modules in list order, and the scan stops at
     * the first module with the same block type and sequence.
     */
    protected void load(TXStreamReader stream, boolean autoUpdate_) throws IOException {
        stream.readByte();
        int modSize = stream.readInt();

        for (int i = 0; i < modSize; i++) {
            EBlockType blockType = EBlockType.evaluate(stream.readInt());
            int sequence = stream.readInt();

            for (int j = 0; j < _moduleList.size(); j++) {
                try {
                    TPModule mod = _moduleList.get(j);
                    if (mod.getBlockType() == blockType && mod.getSequence() == sequence) {
                        break;
                    }
                } catch (IndexOutOfBoundsException ex) {
                    // A failure while checking a module is logged under LoadingConfig and the scan
                    // goes on with the next module, so one bad entry does not stop the load.
                    TXLog.LogException("LoadingConfig",
                            new Exception(
                                    "O arquivo de configuração carregado possui "
                                    + modSize + " cadastrados, mas a configuração "
                                    + "atual possui apenas " + _moduleList.size()
                                    + " módulos abilitados. Ignorando módulo "
                                    + blockType
                            )
                    );
                } catch (NullPointerException ex) {
                    TXLog.LogException("LoadingConfig",
                            new Exception(
                                    "O arquivo de configuração carregado possui o "
                                    + "módulo " + blockType + ", seq " + sequence
                                    + ", mas o mesmo não existe na configuração "
                                    + "atual do processing " + this
                            )
                    );
                } catch (Exception ex) {
                    TXLog.LogException("LoadingConfig", ex);
                }
            }

        }
    }

    /**
     * Places modules left to right with a 2-pixel gap and wraps when the next one would reach 2
     * pixels short of the processing width; a null module is ignored. Example with processing
     * width 400 and modules 100 wide and 50 high: the first goes to x 2, y 2 and sets _maxY to 54;
     * the next two go to x 104 and 206; the fourth wraps, since 308 + 100 >= 398, to x 2, y 54.
     */
    public void addProcessingModule(TPModule module_) {
        if (module_ != null) {
            final int x;
            if (_nextX + module_.getWidth() >= _channel.getProcessing().getWidth() - 2) {
                _nextX = 2;
                x = 2;
                // The new row starts below the tallest module placed so far, because _maxY already
                // includes the 2-pixel gap.
                _activeY = _maxY;
            } else {
                x = _nextX;
            }
            _nextX = _nextX + module_.getWidth() + 2;
            module_.setPosition(x, _activeY);
            final int y = _activeY + module_.getHeight() + 2;
            // The area only grows in height, to the bottom of the lowest module plus the gap.
            if (y > _maxY) {
                _maxY = y;
                this.setDimensions(this.getWidth(), _maxY);
            }
            // The module becomes a child for drawing, joins the list that serialization and reset
            // walk, and is tied to the shared control group.
            this.internalAddChild(module_);
            _moduleList.add(module_);
            module_.setControlGroup(_controlGroup_Processing_Defs);
        }
    }
    public static final int W = 798;
    public static final int H = 420;

    private final List<TPModule> _moduleList = new ArrayList<>();
    /**
     * Layout cursor: _nextX is where the next module would start, _activeY is the top of the
     * current row, and _maxY is the lowest bottom edge plus gap so far, which becomes the next
     * row's top.
     */
    private int _nextX = 2;
    private int _activeY = 2;
    private int _maxY = _activeY;

    /**
     * Passes caller_ to the reset of each module in list order.
     */
    protected void reset(String caller_) {
        for (TPModule module : _moduleList) {
            module.reset(caller_);
        }
    }

    int getIndex() {
        return _index;
    }

    List<TPModule> getModuleList() {
        return _moduleList;
    }
}
