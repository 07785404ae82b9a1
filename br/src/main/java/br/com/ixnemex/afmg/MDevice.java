/*
 * Holds the FIR streams assigned to one device position in a group, keyed by the id of each
 * stream's lower device, and stores them in JSON under "device.position" and "streams.array".
 * apply checks a live device against every stored stream, adds a localized error line for each
 * failed check and records the mean of the streams' FIR sums. sendFir then pushes each stream's
 * taps to a panel's device, but only if that device still carries the exact model object apply
 * kept. So apply must run before sendFir and getFirMedia; a failed check in apply clears the kept
 * model.
 */
package br.com.ixnemex.afmg;

import br.com.ixnemex.adsp.config.ADSPConfig;
import br.com.ixnemex.adsp.config.NewLang;
import br.com.ixnemex.adsp.gui.dev.devices.TDevice;
import br.com.ixnemex.adsp.gui.dev.devices.TPDevice;
import br.com.ixnemex.adsp.gui.dev.devices.model.TModel;
import br.com.lannozo.zlib.logger.TXLogFAKE;

import dsp.configuration.Device;
import dsp.configuration.FIR;

import java.util.HashMap;
import java.util.List;

import s.lib.json.TJson;
import s.lib.json.TJsonArray;

import x.gui.components.string.TXRString;

public class MDevice {

	/**
	 * A single TJson reused by every getTJson call, so an object returned earlier changes when
	 * getTJson runs again.
	 */
	private final TJson json = new TJson();

	private final int _devPos;

	/**
	 * Keyed by lower device id; adding a second stream for the same id replaces the first.
	 */
	private final HashMap<Integer, FStream> _lowerList = new HashMap<Integer, FStream>();

	/**
	 * Mean of the streams' FIR sums, set only by apply; 0 when there are no streams.
	 */
	private double _media;

	private ADSPConfig _config;

	private TModel _model;

	/**
	 * New from JSON
	 * 
	 * @param json_
	 */
	MDevice(TJson json_) {
		// The position must be read first because the chained constructor sets the final _devPos;
		// each element of "streams.array" then becomes one FStream.
		this(json_.getInt("device.position"));
		TJsonArray array = json_.getArray("streams.array");
		array.forEach((json) -> {
			addFStream(new FStream(json));
		});
	}

	MDevice(int devPos_) {
		_devPos = devPos_;
		_config = ADSPConfig.getInstance();
	}

	@Override
	public String toString() {
		return "Device " + _devPos;
	}

	void addFStream(FStream fStream_) {
		_lowerList.put(fStream_.getLower().getId(), fStream_);
	}

	boolean contains(Device dev_) {
		return _lowerList.get(dev_.getId()) != null;
	}

	void setFir(Device lowerDevice_, FIR fir_, int outputChannelSchemaId_) {
		// Precondition: a stream for this lower device must already have been added, since the
		// lookup otherwise yields null.
		FStream fstream = _lowerList.get(lowerDevice_.getId());
		fstream.setFir(fir_, outputChannelSchemaId_);
	}

	TJson getTJson(){
		// Cleared so that entries from a previous call do not linger in the reused object.
		json.clear();
		json.addInt("device.position", _devPos);
		TJsonArray array = new TJsonArray();
		_lowerList.values().forEach((fstream) ->{
			array.addJson(fstream.getTJson());
		});
		json.addArray("streams.array", array);
		return json;
	}
	
	int getPosition() {
		return _devPos;
	}

	/**
	 * Checks three things for each stream: the model has a TRFir, the device is physical, and the
	 * TRFir accepts the stream's output channel schema id. A failure adds one error and nulls
	 * _model, so the remaining streams skip their checks but still add to the sum. Returns true
	 * only if no check failed.
	 */
	boolean apply(String groupName, TDevice dev, List<TXRString> errorList_) {
		boolean acceptsAll = true;
		double sum = 0d;
		_model = dev.getModel();

		for (FStream f : _lowerList.values()) {
			sum += f.getFirSum();

			if (_model != null) {
				TRFir trFir = _model.getTRFir();
				if (trFir == null) {
					errorList_.add(new TXRString(
							50,
							-1,
							100,
							15,
							NewLang.AFMG_ERROR_DEVICEHASNOFIR.replace(new String[] { groupName,
									_model.getName() }), _config.getFonts().WHITE_PLAIN12_LEFT));

					acceptsAll = false;
					_model = null;
				} else if (!dev.isPhysical()) {
					errorList_.add(new TXRString(50, -1, 100, 15,
							NewLang.AFMG_ERROR_DEVICEVIRTUAL.replace(new String[] { groupName, "" + _devPos }),
							_config.getFonts().WHITE_PLAIN12_LEFT));
					acceptsAll = false;
					_model = null;
				} else {
					if(!trFir.accepts(f.getOutputChannelSchemaId())) {
						errorList_.add(new TXRString(
								50,
								-1,
								100,
								15,
								NewLang.AFMG_ERROR_DEVICEINVALIDFIR
										.replace(new String[] { groupName, "" + _devPos, "" + f.getOutputChannelSchemaId() }),
										_config.getFonts().WHITE_PLAIN12_LEFT));
						acceptsAll = false;
						_model = null;
					}
				}

			} else {
				// Reached when the device has no model or when an earlier stream's check already
				// cleared _model.
				TXLogFAKE.println("ERROOOOOO ao adicionar device, corrigir urgente->" + this + ", model is " + _model);
			}
		}

		if (_lowerList.isEmpty()) {
			_media = 0;
		} else {
			// For example, FIR sums of 2.0 and 4.0 over two streams give a mean of 3.0.
			_media = sum / _lowerList.size();
		}
		TXLogFAKE.println("Media: " + _media);
		return acceptsAll;
	}

	double getFirMedia() {
		return _media;
	}

	public final void sendFir(TPDevice panel_) {
		TDevice device = panel_.getDevice();
		// Reference comparison: the panel's device must hold the same model object that apply
		// stored.
		if (device.getModel() == _model && device.isPhysical()) {
			_lowerList.values().forEach((f) -> {
				// Every stream sends its taps on the same panel channel, and the flag is set after
				// each send.
				device.sendFirmakerTaps(f.getTapArray(), f.getFirName(), panel_.getChannel());
				panel_.setHasFirmaker(true);
			});
		} else {
			TXLogFAKE.println("Device model não é válido, nao podemos enviar. model =  " + device.getModel()
					+ ", isPhysical=" + device.isPhysical());
		}
	}

	public TModel getModel() {
		return _model;
	}

	/**
	 * Returns the live map, so changes a caller makes affect this device.
	 */
	public HashMap<Integer, FStream> getFirList() {
		return _lowerList;
	}
}
