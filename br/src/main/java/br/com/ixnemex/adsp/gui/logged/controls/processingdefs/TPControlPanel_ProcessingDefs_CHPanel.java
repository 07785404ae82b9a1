/*
 * Holds and lays out the processing modules of one channel, starts hidden, and saves and loads
 * their settings. The constructor hands the panel to the channel's createDefsGroup. Modules arrive
 * through addProcessingModule, which places them left to right in wrapping rows, adds them as
 * children, records them in the module list and attaches the shared processing-defs control group.
 * That list drives JSON export and import, binary save and load, and reset. Modules are identified
 * by block type or id plus sequence number.
 */
package br.com.ixnemex.adsp.gui.logged.controls.processingdefs;

import br.com.ixnemex.adsp.gui.logged.controls.TPModule;
import br.com.ixnemex.adsp.syscore.handlers.TMessageList;
import br.com.ixnemex.adsp.syscore.processor.EBlockType;
import br.com.ixnemex.adsp.syscore.processor.ProcessorSchema1_Channel;
import br.com.lannozo.zlib.logger.TXLog;
import br.com.lannozo.zlib.logger.TXLogFAKE;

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

public class TPControlPanel_ProcessingDefs_CHPanel extends TXRArea {

	private final TPControlPanel_Processing_Defs _controlGroup_Processing_Defs;
	private final ProcessorSchema1_Channel _channel;
	private final int _index;
	private final Color _background;

	public static final int W = 798;
	public static final int H = 420;

	@Override
	public String toString() {
		return "FactoryControlPanelOutputWay "+_channel.getName();
	}

	public TPControlPanel_ProcessingDefs_CHPanel(int index_, int left_, int top_, int width_, int height_
			, TPControlPanel_Processing_Defs controlGroup_Processing_Defs_, ProcessorSchema1_Channel channel_, Color background_) {
		super(left_, top_, width_, height_);
		
		_index = index_;
		_controlGroup_Processing_Defs = controlGroup_Processing_Defs_;
		_channel = channel_;
		_background = background_;
		
		_channel.createDefsGroup(this);
		
		setVisible(false);
	}

	protected String getChannelName() {
		return _channel.getName();
	}

	protected void paint(Graphics2D g2d_) {
		paintBackground(g2d_, _background);
	}

	/**
	 * Writes a header of protocol 1, the module count and the channel name, then one array entry
	 * per module, in list order, built by that module's own getTJson.
	 */
	TJson getTJson(){
    	final TJson json = new TJson();
    	json.addInt("protocol", 1);
    	json.addInt("size", _moduleList.size());
        json.addString("channel.name", getChannelName());

        final TJsonArray array = new TJsonArray();

        for (int i = 0; i < _moduleList.size(); i++) {
            TPModule mod = _moduleList.get(i);
        	TXLogFAKE.println("Salvando mod "+mod);

        	array.addJson(mod.getTJson());
        }

        json.addArray("channel.array", array);

		return json;
	}

    void setTJson(TJson json, TMessageList messageList_) {
    	json.getInt("protocol");
    	json.getInt("size");
    	json.getString("channel.name");

        TJsonArray array = json.getArray("channel.array");

        // Each array entry is matched to the first module whose block id equals its "type" and
        // whose sequence equals its "seq". An entry that matches no module is added as an error to
        // messageList_ instead of stopping the import.
        array.forEach(new Consumer<TJson>() {
			@Override
			public void accept(TJson t) {
				boolean found = false;
			    for (TPModule module : _moduleList) {
		        	TXLogFAKE.println("Module: "+module);
			        if (module.getBlockId() == t.getInt("type")){
				        if (module.getSequence() == t.getInt("seq")){
				        	module.setTJson(t);
				        	found = true;
				        	break;
				        }
			        }
			    }
			    
			    if (!found){
	        		messageList_.addError("ProcessingDefs", "Data "+t.toString()+" not used.");
			    }
			}
		});
    }

    /**
     * Binary layout: version byte 1, the module count, then each module's block type id and
     * sequence, in list order.
     */
    protected void save(TXStreamWriter stream_) throws IOException {
    	stream_.writeByte((byte)1);
    	stream_.writeInt(_moduleList.size());
        for (int i = 0; i < _moduleList.size(); i++) {
            TPModule mod = _moduleList.get(i);
    		stream_.writeInt(mod.getBlockType().getId());
    		stream_.writeInt(mod.getSequence());
        }
    }

    /**
     * Reads the same layout that save writes: version byte, count, then a type id and a sequence
     * for each entry.
     */
    protected void load(TXStreamReader stream_, boolean autoUpdate_) throws IOException {
    	stream_.readByte();

    	int modSize = stream_.readInt();
        for (int i = 0; i < modSize; i++) {
        	EBlockType blockType = EBlockType.evaluate(stream_.readInt());
        	int sequence = stream_.readInt();

        	for (int j = 0; j < _moduleList.size(); j++) {
	        	try{
	            	TPModule mod = _moduleList.get(j);
	        		if (mod.getBlockType() == blockType){
	                	if (mod.getSequence() == sequence){
	                		break;
	                	}
	        		}
	        	}
	        	catch(IndexOutOfBoundsException e){
	                TXLog.LogException("LoadingConfig", new Exception("O arquivo de configura\u00e7\u00e3o carregado possui "+modSize+" cadastrados, "
	                		+ "mas a configura\u00e7\u00e3o atual possui apenas "+_moduleList.size()+" m\u00f3dulos abilitados. Ignorando m\u00f3dulo "+blockType));
	        	}
	            catch(NullPointerException e){
	                TXLog.LogException("LoadingConfig", new Exception("O arquivo de configura\u00e7\u00e3o carregado possui o m\u00f3dulo "+blockType+", seq "+sequence
	                		+", mas o mesmo n\u00e3o existe na configura\u00e7\u00e3o atual do processing "+this));
	            }
	            catch(Exception e){
	                TXLog.LogException("LoadingConfig", e);
	            }
        	}
        }
    }

	/**
	 * Flow-layout cursor: _nextX is where the next module starts, _activeY is the current row's
	 * top and _maxY is the lowest bottom seen so far. Because _activeY is initialized first in the
	 * same declaration, _maxY also starts at 2.
	 */
	private int _nextX = 2, _activeY = 2, _maxY = _activeY;

	public void addProcessingModule(final TPModule module_) {
		if (module_ != null){
			final int x;
			// Wraps when the module would reach the last 2 pixels of the channel's processing
			// area, measured by that area's width and not this panel's. For example, with width
			// 800 and a 100-wide module at _nextX 700, 800 >= 798, so the module starts a new row
			// at x 2 and y _maxY.
			if ((_nextX + module_.getWidth()) >= (_channel.getProcessing().getWidth() - 2)) {
				x = _nextX = 2;
				_activeY = _maxY;
			}
			else {
				x = _nextX;
			}
			_nextX += module_.getWidth() + 2;
			module_.setPosition(x, _activeY);
			// The module's bottom plus a 2-pixel gap; the panel height grows to the lowest bottom
			// so far, which also becomes the next row's top.
			final int y = _activeY + module_.getHeight() + 2;
			if (y > _maxY){
				_maxY = y;
				setDimensions(getWidth(), _maxY);
			}
			internalAddChild(module_);
			_moduleList.add(module_);
			
			module_.setControlGroup(_controlGroup_Processing_Defs);
		}
	}

	/**
	 * Field initializers run before the constructor body whatever their position, so this list and
	 * the layout cursor already exist during the constructor's createDefsGroup call.
	 */
	private final List<TPModule> _moduleList = new ArrayList<TPModule>();

	/**
	 * Passes the caller tag to every module's reset, in list order.
	 */
	protected void reset(final String caller_) {
		for (TPModule module : _moduleList) {
			module.reset(caller_);
		}
	}

	int getIndex() {
		return _index;
	}

	/**
	 * Returns the live list rather than a copy, so callers see modules added later.
	 */
	List<TPModule> getModuleList() {
		return _moduleList;
	}
}
