/*
 * Builds and registers FIR input channel schemas from string configuration. The constructor parses
 * each firs_ entry into an OutputChannelSchema with FIR limits at the given sample rate, using ids
 * from AFMG_Handler.getUniqueId. It wraps them in one InputChannelSchema that carries the TRFir id
 * and has gain and polarity settings parsed from two more strings. readFirs sets AFMG_Handler's
 * start id and registers the configured FIR in a static map. The static lookups then find schemas
 * by FIR id or by output channel schema id, and MDevice uses accepts to check that a stream's
 * output channel belongs to a model's FIR.
 */
package br.com.ixnemex.afmg;

import br.com.ixnemex.adsp.config.ADSPConfig;
import br.com.lannozo.zlib.logger.TXLogFAKE;

import dsp.schema.Availability;
import dsp.schema.FIRLimits;
import dsp.schema.FIRSchema;
import dsp.schema.GainSchema;
import dsp.schema.InputChannelSchema;
import dsp.schema.OutputChannelSchema;
import dsp.schema.PolarityInverterSchema;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TRFir {

	public static InputChannelSchema getInputChannelSchema(int firId_) {
		TRFir fir = GLOBAL_FIR_MAP.get(firId_);
		// null when no FIR with that id is registered.
		return fir == null ? null : fir.getInputChannelSchema();
	}

	public static void readFirs() {
		// Only the FIR held in the config is registered here; registering an id that is already
		// present replaces the previous FIR.
		AFMG_Handler.setStartId(2);
		createFir(ADSPConfig.getInstance().FIR_1);
	}

	private static void createFir(TRFir trFir) {
		GLOBAL_FIR_MAP.put(trFir.getId(), trFir);
	}

	public static TRFir getFir(int firID_) {
		return GLOBAL_FIR_MAP.get(firID_);
	}

	/**
	 * Shared by all the static lookups and keyed by TRFir id.
	 */
	private final static HashMap<Integer, TRFir> GLOBAL_FIR_MAP = new HashMap<Integer, TRFir>();

	/**
	 * Display name of the output channel with the given schema id, searched in all registered FIRs.
	 * 
	 * @param _outputChannelSchemaId
	 * @return the display name, or "Unknow" if no FIR accepts the id
	 */
	public static String getFirNameByOutputChannelSchemaId(int _outputChannelSchemaId) {
		// Returns the name from the first accepting FIR in map iteration order.
		for(TRFir fir: GLOBAL_FIR_MAP.values()) {
			if(fir.accepts(_outputChannelSchemaId)) {
				return fir.getOutputChannel(_outputChannelSchemaId).getDefaultDisplayName();
			}
		}
		return "Unknow";
	}

	private final InputChannelSchema inputChannelSchema;

	/**
	 * Keyed by the output channel schema ids assigned in the constructor.
	 */
	private final HashMap<Integer, OutputChannelSchema> schemaMap = new HashMap<Integer, OutputChannelSchema>();

	public InputChannelSchema getInputChannelSchema() {
		return inputChannelSchema;
	}

	private final int _sampleRate;

	public int getInputChannelSchemaId() {
		return inputChannelSchema.getId();
	}

	private final Integer _id;

	/**
	 * Each entry of firs_ and the gain_/polarity_ strings are lists of "key:value" pairs separated by ';'.
	 */
	public TRFir(int id_, String firName_, int sampleRate_, String[] firs_, String gain_, String polarity_) {
		_id = id_;
		_sampleRate = sampleRate_;
		String firName = firName_;
		// Each entry is trimmed before it is split on ':', so spaces after ';' are allowed, but
		// spaces around ':' are kept. An item without exactly one ':' is dropped, so
		// "schemaName:A;validTapCounts:256,512" yields schemaName=A and validTapCounts=256,512.
		for(String fir:firs_) {
			HashMap<String, String> internalFirMap = new HashMap<String, String>();
			String[] firEntries = fir.split(";");
			for(String firStr:firEntries) {
				String[] firItem = firStr.trim().split(":");
				if(firItem.length == 2) {
					internalFirMap.put(firItem[0], firItem[1]);
				}
			}
			// Each output channel gets a new id from AFMG_Handler.
			OutputChannelSchema created = createOutputChannelSchema(internalFirMap, AFMG_Handler.getUniqueId());
			schemaMap.put(created.getId(), created);
		}

		inputChannelSchema = new InputChannelSchema();
		inputChannelSchema.setId(_id);
		inputChannelSchema.setOrderId(0);

		// All output channels are attached only after every entry has been parsed.
		schemaMap.values().forEach((schema) -> {
			inputChannelSchema.addToOutputChannels(schema);
		});
		inputChannelSchema.setDefaultDisplayName(firName);
		
		/*				GAIN	*/
		String[] avalValues = gain_.split(";");
		HashMap<String, String> _params = new HashMap<String, String>();
		for(String avalV:avalValues) {
			String[] aval = avalV.split(":");
			if(aval.length == 2) {
				_params.put(aval[0], aval[1]);
			}
		}
		// Precondition: the "availability" key must be present and must name an Availability
		// constant, since Enum.valueOf throws on null or on an unknown name.
		inputChannelSchema.setGain(new GainSchema(AFMG_Handler.getUniqueId(), Availability.valueOf(_params.get("availability")), 0, 0.0, 1.0));

		/* POLARITY */

		String[] polarityValues = polarity_.split(";");
		HashMap<String, String> _polarityParams = new HashMap<String, String>();
		for(String avalV:polarityValues) {
			String[] aval = avalV.split(":");
			if(aval.length == 2) {
				_polarityParams.put(aval[0], aval[1]);
			}
		}

		// The polarity string must satisfy the same availability rule as the gain string.
		inputChannelSchema.setPolarityInverter(new PolarityInverterSchema(AFMG_Handler.getUniqueId(), Availability.valueOf(_polarityParams.get("availability")), 1));
	}

	/**
	 * Builds an output channel schema from the keys schemaName, validTapCounts (comma separated) and availability.
	 *
	 * @param firMap_
	 * @param id_
	 * @return
	 */
	private OutputChannelSchema createOutputChannelSchema(HashMap<String, String> firMap_, int id_) {
		String schemaName = firMap_.get("schemaName");

		String vtc = firMap_.get("validTapCounts");
		// The "validTapCounts" key is required, and each comma-separated value is trimmed and
		// parsed; a non-numeric value throws NumberFormatException.
		String[] split = vtc.split(",");
		List<Integer> validTapCounts = new ArrayList<Integer>();
		for(String vtcs:split) {
			validTapCounts.add(Integer.parseInt(vtcs.trim()));
		}

		Availability availability = Availability.valueOf(firMap_.get("availability"));

		/* Configurações do FIR */
		FIRLimits firLimits = new FIRLimits(_sampleRate, 2.0, 1.0, validTapCounts);

		/* FIR_SCHEMA */
		FIRSchema firSchema = new FIRSchema();
		// The FIR schema draws its own unique id, separate from the output channel id_ passed in.
		firSchema.setId(AFMG_Handler.getUniqueId());
		firSchema.setBlockAvailable(availability);
		firSchema.setOrderId(0);
		firSchema.addToLimits(firLimits);

		/* Configurações OUTPUT CHANELS */
		OutputChannelSchema outputChannelSchema = new OutputChannelSchema(id_, 0);
		outputChannelSchema.setDefaultDisplayName(schemaName);
		outputChannelSchema.setFIR(firSchema);

		TXLogFAKE.println("OutputSchema " + outputChannelSchema);

		return outputChannelSchema;
	}

	/**
	 * null when the id does not belong to this FIR.
	 */
	public OutputChannelSchema getOutputChannel(Integer i_) {
		return schemaMap.get(i_);
	}

	private int getId() {
		return _id;
	}

	/**
	 * True only for output channel schema ids built by this instance's constructor.
	 */
	public boolean accepts(int outputChannelSchemaId_) {
		return schemaMap.containsKey(outputChannelSchemaId_);
	}

	/**
	 * Returns the live map, so changes a caller makes affect this FIR.
	 */
	public HashMap<Integer, OutputChannelSchema> getSchemaMap() {
		return schemaMap;
	}
}
