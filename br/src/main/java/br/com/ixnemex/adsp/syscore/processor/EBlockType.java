/*
 * Maps each processing-block kind of the device schema to a numeric id, a factory for its
 * TProcessor_Block and a factory for its GUI TPModule, and parses the text form of a channel's
 * module list into Config records. Config.createFrom turns a bracketed, '|'-separated list of
 * 'name;channel;addresses;params' entries into Config objects, resolving each name with
 * evaluate(String), and Config.toString writes the same entry form back. A Config's block type is
 * then used to call createProcessor_Block and createPModule, which only delegate to the factories
 * stored at construction. Several constants share an id, so lookup by id and lookup by name do not
 * always give the same constant.
 */
package br.com.ixnemex.adsp.syscore.processor;

import br.com.ixnemex.adsp.gui.logged.controls.TPModule;
import br.com.ixnemex.adsp.gui.logged.controls.processing.TRModule_EquDelay;
import br.com.ixnemex.adsp.gui.logged.controls.processing.TRModule_EquGraph2;
import br.com.ixnemex.adsp.gui.logged.controls.processing.TRModule_FilterFIR;
import br.com.ixnemex.adsp.gui.logged.controls.processing.compressor.TRModule_Compressor;
import br.com.ixnemex.adsp.gui.logged.controls.processingdefs.TPModuleDefs_AllPass;
import br.com.ixnemex.adsp.gui.logged.controls.processingdefs.TPModuleDefs_CrossOver;
import br.com.ixnemex.adsp.gui.logged.controls.processingdefs.TPModuleDefs_DelayShort;
import br.com.ixnemex.adsp.gui.logged.controls.processingdefs.TPModuleDefs_FIR;
import br.com.ixnemex.adsp.gui.logged.controls.processingdefs.TPModuleDefs_Limiter;
import br.com.ixnemex.adsp.gui.logged.controls.processingdefs.TPModuleDefs_Volume;
import br.com.ixnemex.adsp.gui.logged.controls.processingdefs.TPModule_Equ_Defs;
import br.com.ixnemex.adsp.syscore.processor.block.IProcessor_Block_Factory;
import br.com.ixnemex.adsp.syscore.processor.block.TProcessor_Block;
import br.com.ixnemex.adsp.syscore.processor.block.TProcessor_Block_AllPass_Def;
import br.com.ixnemex.adsp.syscore.processor.block.TProcessor_Block_AppInfo;
import br.com.ixnemex.adsp.syscore.processor.block.TProcessor_Block_Button;
import br.com.ixnemex.adsp.syscore.processor.block.TProcessor_Block_CrossOver_Def;
import br.com.ixnemex.adsp.syscore.processor.block.TProcessor_Block_DelayLong;
import br.com.ixnemex.adsp.syscore.processor.block.TProcessor_Block_DelayShort_Defs;
import br.com.ixnemex.adsp.syscore.processor.block.TProcessor_Block_EaseFIR;
import br.com.ixnemex.adsp.syscore.processor.block.TProcessor_Block_Equ;
import br.com.ixnemex.adsp.syscore.processor.block.TProcessor_Block_FIR;
import br.com.ixnemex.adsp.syscore.processor.block.TProcessor_Block_FirmakerByPass;
import br.com.ixnemex.adsp.syscore.processor.block.TProcessor_Block_FirmwareUpdate;
import br.com.ixnemex.adsp.syscore.processor.block.TProcessor_Block_HighPass;
import br.com.ixnemex.adsp.syscore.processor.block.TProcessor_Block_InputPriority;
import br.com.ixnemex.adsp.syscore.processor.block.TProcessor_Block_InputPriorityDual;
import br.com.ixnemex.adsp.syscore.processor.block.TProcessor_Block_Limiter;
import br.com.ixnemex.adsp.syscore.processor.block.TProcessor_Block_Meter;
import br.com.ixnemex.adsp.syscore.processor.block.TProcessor_Block_MeterActive;
import br.com.ixnemex.adsp.syscore.processor.block.TProcessor_Block_Noise;
import br.com.ixnemex.adsp.syscore.processor.block.TProcessor_Block_None;
import br.com.ixnemex.adsp.syscore.processor.block.TProcessor_Block_Protection;
import br.com.ixnemex.adsp.syscore.processor.block.TProcessor_Block_Reset;
import br.com.ixnemex.adsp.syscore.processor.block.TProcessor_Block_Security;
import br.com.ixnemex.adsp.syscore.processor.block.TProcessor_Block_SpeakerAsk;
import br.com.ixnemex.adsp.syscore.processor.block.TProcessor_Block_Volume;
import br.com.ixnemex.adsp.syscore.processor.block.TProcessor_Block_VolumeFir;
import br.com.lannozo.zlib.logger.TXLogFAKE;

import x.etc.lib;

public enum EBlockType {
	/**
	 * id 0 *
	 */
	none(0, TProcessor_Block_None.CREATOR, IModuleFactory.NULL),
	/**
	 * id 1 *
	 */
	meteractive_FACP(1, TProcessor_Block_MeterActive.CREATOR, IModuleFactory.NULL),
	/**
	 * id 3 *
	 */
	speakerask(3, TProcessor_Block_SpeakerAsk.CREATOR, IModuleFactory.NULL),
	/**
	 * id 4 *
	 */
	appinfo_IO(4, TProcessor_Block_AppInfo.CREATOR, IModuleFactory.NULL),
	/**
	 * id 5 *
	 */
	button(5, TProcessor_Block_Button.CREATOR, IModuleFactory.NULL),
	/**
	 * id 6 *
	 */
	meter2vus(6, TProcessor_Block_Meter.CREATOR, IModuleFactory.NULL),
	/**
	 * id 7
	 */
	delaylong(7, TProcessor_Block_DelayLong.CREATOR, IModuleFactory.NULL),
	/**
	 * id 8
	 */
	limiter(8, TProcessor_Block_Limiter.CREATOR, IModuleFactory.NULL),
	/**
	 * id 9
	 */
	highpass(9, TProcessor_Block_HighPass.CREATOR, IModuleFactory.NULL),
	/**
	 * id 10
	 */
	protection_FACP(10, TProcessor_Block_Protection.CREATOR, IModuleFactory.NULL),
	/**
	 * id 11
	 */
	equ8defs(11, TProcessor_Block_Equ.CREATOR, (processing, block_, modConfig_) -> {
		return new TPModule_Equ_Defs<>(processing, block_, 8);
	}),
	/**
	 * id 12
	 */
	equ12user(12, TProcessor_Block_Equ.CREATOR, IModuleFactory.NULL),
	/**
	 * id 13
	 */
	volumeUserNew(13, TProcessor_Block_Volume.CREATOR, IModuleFactory.NULL),
	/**
	 * id 14
	 */
	allpass1_FACP(14, TProcessor_Block_AllPass_Def.CREATOR_ORDER1, (processing_Block_, block_, modConfig_) -> {
		return new TPModuleDefs_AllPass(processing_Block_, block_,
				TProcessor_Block_AllPass_Def.TProcessor_Block_AllPass_Def_EORDER.ORDER1);
	}),
	/**
	 * id 15
	 */
	allpass2_FACP(15, TProcessor_Block_AllPass_Def.CREATOR_ORDER2, (processing_Block_, block_, modConfig_) -> {
		return new TPModuleDefs_AllPass(processing_Block_, block_,
				TProcessor_Block_AllPass_Def.TProcessor_Block_AllPass_Def_EORDER.ORDER2);
	}),
	/**
	 * id 16
	 */
	crossoverdefs_FACP(16, TProcessor_Block_CrossOver_Def.CREATOR, (processing_Block_, block_, modConfig_) -> {
		return new TPModuleDefs_CrossOver(processing_Block_, block_);
	}),
	/**
	 * id 17
	 */
	delayshort(17, TProcessor_Block_DelayShort_Defs.CREATOR, (processing_Block_, block_, modConfig_) -> {
		return new TPModuleDefs_DelayShort<>(processing_Block_, block_);
	}),
	/**
	 * id 18 - fir defs
	 */
	firdefs_FACP(18, TProcessor_Block_FIR.CREATOR, (processing_Block_, block_, modConfig_) -> {
		return new TPModuleDefs_FIR<>(processing_Block_, block_);
	}),
	/**
	 * id 18 - fir user
	 */
	firUser_byChannel(18, TProcessor_Block_FIR.CREATOR, (processing_Block_, block_, modConfig_) -> {
		return new TRModule_FilterFIR(processing_Block_, block_);
	}),
	/**
	 * id 19 - volume defs
	 */
	volumeDefs(19, TProcessor_Block_Volume.CREATOR, (processing_Block_, block_, modConfig_) -> {
		return new TPModuleDefs_Volume<>(processing_Block_, block_);
	}),
	/**
	 * id 20 - compressor defs
	 */
	compressordefs_FACP(20, TProcessor_Block_Limiter.CREATOR, (processing_Block_, block_, modConfig_) -> {
		return new TPModuleDefs_Limiter<>(processing_Block_, block_);
	}),
	/**
	 * id 20 - compressor user
	 */
	compressorUser(20, TProcessor_Block_Limiter.CREATOR, (processing_Block_, block_, modConfig_) -> {
		return new TRModule_Compressor(processing_Block_, block_);
	}),
	/**
	 * id 21 - equ4 defs
	 */
	equ4defs(21, TProcessor_Block_Equ.CREATOR, (processing_Block_, block_, modConfig_) -> {
		return new TPModule_Equ_Defs<>(processing_Block_, block_, 4);
	}),
	/**
	 * id 22 - equ12 defs
	 */
	equ12defs(22, TProcessor_Block_Equ.CREATOR, (processing_Block_, block_, modConfig_) -> {
		return new TPModule_Equ_Defs<>(processing_Block_, block_, 12);
	}),
	/**
	 * id 23 - easefir
	 */
	easefir(23, TProcessor_Block_EaseFIR.CREATOR, IModuleFactory.NULL),
	/**
	 * id 24 - input priority
	 */
	inputpriority_FACP(24, TProcessor_Block_InputPriority.CREATOR, IModuleFactory.NULL),
	/**
	 * id 25 - equ 6
	 */
	equ6(25, TProcessor_Block_Equ.CREATOR, IModuleFactory.NULL),
	/**
	 * id 26 - firmaker bypass
	 */
	firmakerbypass(26, TProcessor_Block_FirmakerByPass.CREATOR, IModuleFactory.NULL),
	/**
	 * id 27 - firmaker normalizer
	 */
	firmakerVolumeNormalizer(27, TProcessor_Block_VolumeFir.CREATOR, IModuleFactory.NULL),
	/**
	 * id 28 - equ multigraph a
	 */
	equMultiGraph_a(28, TProcessor_Block_Equ.CREATOR, (processing_Block, block_, modConfig_) -> {
		return new TRModule_EquGraph2(processing_Block, 20, 0);
	}),
	/**
	 * id 28 - equ multigraph b
	 */
	equMultiGraph_b(28, TProcessor_Block_Equ.CREATOR, (processing, block_, modConfig_) -> {
		return new TRModule_EquGraph2(processing, 12, 20);
	}),
	/**
	 * id 29 - delaylonggraph
	 */
	delaylonggraph(29, TProcessor_Block_DelayLong.CREATOR, (processing, block_, modConfig_) -> {
		return new TRModule_EquDelay(processing);
	}),
	/**
	 * id 30 - Noise
	 */
	noise_FACP(30, TProcessor_Block_Noise.CREATOR, IModuleFactory.NULL),
	/**
	 * id 32 - equ 6 defs
	 */
	equ6defs(32, TProcessor_Block_Equ.CREATOR, (processing, block_, modConfig_) -> {
		return new TPModule_Equ_Defs<>(processing, block_, 6);
	}),
	/**
	 * id 33 - firmware update
	 */
	firmwareupdate(33, TProcessor_Block_FirmwareUpdate.CREATOR, IModuleFactory.NULL),
	/**
	 * id 34 - reset
	 */
	reset(34, TProcessor_Block_Reset.CREATOR, IModuleFactory.NULL),
	/**
	 * id 35 - security
	 */
	security(35, TProcessor_Block_Security.CREATOR, IModuleFactory.NULL),
	/**
	 * id 36 - input priority dual
	 */
	inputprioritydual_FACP(36, TProcessor_Block_InputPriorityDual.CREATOR, IModuleFactory.NULL),
	;

	/**
	 * id do bloco de processamento
	 */
	private final int _id;
	/**
	 * Fabricar o TProcessor_Block do bloco de processing
	 */
	private final IProcessor_Block_Factory _block_factory;
	/**
	 * Builds the GUI module for this kind; constants declared with IModuleFactory.NULL make
	 * createPModule return null, so callers must handle a null module.
	 */
	private final IModuleFactory _pmodule_factory;

	@Override
	public String toString() {
		// Prints the name with the id, e.g. limiter gives "limiter(id8)"; the id alone would be
		// ambiguous because some ids are shared.
		return name() + "(id" + _id + ")";
	}

	EBlockType(final int id_, final IProcessor_Block_Factory factory_,
			final IModuleFactory pmodule_factory_) {
		_id = id_;
		_block_factory = factory_;
		_pmodule_factory = pmodule_factory_;
	}

	public int getId() {
		return _id;
	}

	public TProcessor_Block createProcessor_Block(final TProcessor_Channel channel_,
			final ProcessorSchema2_Blocks block_) {
		// Delegates to the creator given at declaration; firdefs_FACP and firUser_byChannel both
		// pass TProcessor_Block_FIR.CREATOR, so they build blocks through the same creator.
		return _block_factory.create(channel_, block_);
	}

	public TPModule createPModule(final ProcessorSchema2_Blocks processing_Block_, int sequence_,
																final Config config_) {
		// Each factory lambda receives these three arguments in this order, so the lambda
		// parameter called block_ is the int sequence number here.
		return _pmodule_factory.create(processing_Block_, sequence_, config_);
	}

	/**
	 * Scans values() in declaration order and returns the first constant with that id, so a shared
	 * id resolves to the earlier one: 18 gives firdefs_FACP, 20 gives compressordefs_FACP, 28
	 * gives equMultiGraph_a; an undeclared id such as 2 gives none.
	 */
	public static EBlockType evaluate(int id_) {
		for (EBlockType b : values()) {
			if (b.getId() == id_) { return b; }
		}
		return none;
	}

	/**
	 * Exact, case-sensitive match on the constant name; this is the only lookup that reaches the
	 * second constant of a shared id, and any unknown name falls back to none.
	 */
	public static EBlockType evaluate(String name_) {
		for (EBlockType b : values()) {
			if (b.name().equals(name_)) { return b; }
		}
		return none;
	}

	String concat(final Config config) {
		return config.toString();
	}

	/**
	 * Builds a "name;" or "name,param;" token, e.g. limiter with "ATT(3)" gives "limiter,ATT(3);";
	 * a null param throws NullPointerException.
	 */
	String concat(String param) {
		if (param.isEmpty()) {
			return name() + ";";
		} else {
			return name() + "," + param + ";";
		}
	}

	/**
	 * Identity comparison, so two constants with the same id, such as compressordefs_FACP and
	 * compressorUser, do not accept each other.
	 */
	public boolean accept(final EBlockType filterType_) {
		return this == filterType_;
	}

	static interface IModuleFactory {
		TPModule create(final ProcessorSchema2_Blocks processing_Block_, int sequence_,
										final EBlockType.Config config_);

		/**
		 * Used by kinds that have no GUI module of their own; createPModule then returns null for
		 * them.
		 */
		static final IModuleFactory NULL = (processing, block_, modConfig_) -> {
			return null;
		};
		static final IModuleFactory CREATED_ON_APP = (processing, block_, modConfig_) -> {
			// MARK cuidado, verificar se nao agendaram este modulo para ser criado
		  			// aqui. 
			return null;
		};

	}

	/**
	 * <pre>
	 * Configuracao de um modulo de um bloco de ID.
	 * </pre>
	 */
	static public class Config {
		/**
		 * These four fields form one entry of the text list; toString writes them in this order
		 * and createFrom reads them in the same order.
		 */
		private final EBlockType _block;
		private final int _channel;
		private final String _addresses;
		private final String _parameters;

		/**
		 * Expects text such as "X[limiter;2;1A;ATT(3)]": everything before '[' is ignored, the
		 * inner text is cut into '|' entries and each entry into ';' fields, giving here block
		 * limiter, channel 2, addresses "1A" and parameters "ATT(3);". The array holds one Config
		 * per entry, in input order.
		 */
		static Config[] createFrom(String param_) {
			if (param_.contains("equMultiGraph_a")) {
				// Diagnostic print only; it does not change the result.
				TXLogFAKE.println(param_);
			}
			final int start = param_.indexOf("[");
			// fails when no '[' is present
			param_.substring(0, start);
			// Keeps the text after '[' minus the final character, which is taken to be the closing
			// ']' whatever it actually is.
			param_ = param_.substring(start + 1, param_.length() - 1);
			// String.split drops trailing empty pieces, so the '|' that toString appends after
			// every entry adds no extra Config; an empty entry between two '|' has no channel
			// field and makes split[1] throw ArrayIndexOutOfBoundsException.
			final String[] blocks = param_.split("\\|");
			final Config[] configArray = new Config[blocks.length];
			for (int mod = 0; mod < blocks.length; mod++) {
				final String[] split = blocks[mod].split(";");
				final EBlockType block = EBlockType.evaluate(split[0]);
				// A missing or non-numeric channel throws NumberFormatException; surrounding
				// spaces are tolerated by trim.
				final int channel = Integer.parseInt(split[1].trim());
				final String addresses = split.length > 2 ? split[2] : "";
				String params = "";
				// Fields from the fourth on are rejoined, each followed by ';', so parameters are
				// either empty or end in ';', which getParamAsString relies on to find the end of
				// the last parameter.
				if (split.length > 3) {
					for (int i = 3; i < split.length; i++) {
						params += split[i] + ";";
					}
				}
				final Config c = new Config(block, channel, addresses, params);
				configArray[mod] = c;
			}
			return configArray;
		}

		/**
		 * Builds no Configs: it logs one line of Java source declaring a String named by
		 * CHB__Delays whose value concatenates "CH=", the defsChannel_ expression, '[', one new
		 * EBlockType.Config(...) call per entry and ']'. Each entry's channel field is replaced by
		 * defsChannel_, and addresses are copied as written, so an "int:" list is converted only
		 * when the generated constructor call runs.
		 */
		static void convertIntMode_to_hexMode(final String CHB__Delays, String param_,
																					final String defsChannel_) {
			final int start = param_.indexOf("[");

			String RETURNING_CHNAME = "final String " + CHB__Delays + " = "
					+ "\"CH=\"" + "+" + defsChannel_ + "+\"[\"";
			param_ = param_.substring(start + 1, param_.length() - 1);
			final String[] blocks = param_.split("\\|");
			for (int mod = 0; mod < blocks.length; mod++) {
				final String[] split = blocks[mod].split(";");
				final EBlockType block = EBlockType.evaluate(split[0]);
				final String addresses = split.length > 2 ? split[2] : "";
				String params = "";
				if (split.length > 3) {
					for (int i = 3; i < split.length; i++) {
						params += split[i] + ";";
					}
				}
				// Drops the ';' added by the loop so the generated parameter literal matches the
				// original text.
				if (params.endsWith(";")) {
					params = params.substring(0, params.length() - 1);
				}
				RETURNING_CHNAME += "+new EBlockType.Config("
						+ "EBlockType." + block.name() + ", "
						+ defsChannel_ + ", "
						+ "\"" + addresses + "\", "
						+ "\"" + params + "\"" + ")";
			}
			RETURNING_CHNAME += "+\"]\";";
			TXLogFAKE.println(RETURNING_CHNAME);
		}

		@Override
		public String toString() {
			// Writes one entry in the createFrom form with a trailing '|', e.g.
			// "limiter;2;1A;ATT(3);|"; because stored parameters already end in ';', entries
			// concatenated inside brackets parse back to equal fields.
			String RETURNING_STRING = _block.name() + ";" + _channel + ";" + _addresses + ";" + _parameters + "|";
			return RETURNING_STRING;
		}

		public Config(final EBlockType blockType_, int channel_, String addresses_, String params_) {
			// Spaces are removed first, so "int: 10, 20" is recognised as well as "int:10,20".
			addresses_ = addresses_.replaceAll(" ", "");
			// The "int:" form lists decimal addresses, which are rewritten to the comma-separated
			// hex list getFullAddressArray reads; an empty or non-decimal item throws
			// NumberFormatException.
			if (addresses_.startsWith("int:")) {
				final String add = addresses_.substring(4);
				final String[] split = add.split(",");
				String hexAddress = "";
				for (final String s : split) {
					String hex = lib.intToHex(Integer.valueOf(s.trim()))
							.toUpperCase();
					// Keeps the upper-case hex text from index 6 on; getFullAddressArray pads each
					// item with six '0' characters before parsing, the mirror of this cut.
					hexAddress += hex.substring(6) + ",";
				}
				// Removes the comma left after the last item.
				addresses_ = hexAddress.substring(0, hexAddress.length() - 1);
			}

			_block = blockType_;
			_channel = channel_;
			_addresses = addresses_;
			_parameters = params_;
		}

		public final int getInt(final String param_) {
			return 0;
		}

		String getName() {
			return _block.name() + " CH " + _channel;
		}

		String getParams() {
			return _parameters;
		}

		/**
		 * Packs the channel into the bits above the low byte and one address into the low byte,
		 * one int per address; with no addresses channel 2 yields 0x2FF (767).
		 */
		int[] getFullAddressArray() {
			if (_addresses.equals("")) {
				// byte always 0xFF when not used
				return new int[] { _channel << 8 | 0xFF };
			} else {
				final String[] splitt = _addresses.split(",");
				int[] addresses = new int[splitt.length];
				// Shift binds tighter than '|', and the byte cast plus mask keeps only the low 8
				// bits of the parsed value; channel 2 with an address that parses to 0x1A gives
				// 0x21A (538).
				for (int i = 0; i < addresses.length; i++) {

					// parse to byte
					final byte addB = (byte) lib.hexToInt("000000" + splitt[i]);
					// full add
					final int fullAddressAndChannel = _channel << 8 | (addB & 0xFF);
					// store
					addresses[i] = fullAddressAndChannel;
				}
				return addresses;
			}
		}

		EBlockType getBlockType() {
			return _block;
		}

		/**
		 * Finds the first place param_ occurs anywhere in the parameter text, cuts up to the next
		 * ';' and returns what lies between the first '(' and ')' in that piece; with
		 * "ATT(3);REL(10);" and "REL" the piece is "REL(10);" and the result is "10". A matching
		 * name without parentheses makes substring throw.
		 */
		String getParamAsString(final String param_, final String defaultValue_) {
			final String modStr = _parameters;
			String toReturn;
			if (modStr.contains(param_)) {
				final int start = modStr.indexOf(param_);
				final int end = modStr.indexOf(";", start);
				final String param = modStr.substring(start, end + 1);
				toReturn = param.substring(param.indexOf("(") + 1, param.indexOf(")"));
			} else {
				toReturn = defaultValue_;
			}
			return toReturn;
		}

		/**
		 * Parses the extracted text after trimming; the default is used only when the name is
		 * absent, and a present but non-numeric value throws NumberFormatException.
		 */
		int getParamAsInt(final String param_, final int defaultValue_) {
			final String modStr = _parameters;
			int toReturn;
			if (modStr.contains(param_)) {
				toReturn = Integer.parseInt(getParamAsString(param_, defaultValue_ + "").trim());
			} else {
				toReturn = defaultValue_;
			}
			return toReturn;
		}

		/**
		 * Only checks that the name occurs; the value in parentheses is ignored, so "MUTE(0);"
		 * still yields true, and the default matters only when the name is absent.
		 */
		boolean getParamAsBoolean(final String param_, final boolean defaultValue_) {
			final String modStr = _parameters;
			boolean toReturn;
			if (modStr.contains(param_)) {
				toReturn = true;
			} else {
				toReturn = defaultValue_;
			}
			return toReturn;
		}
	}

}
