/*
 * Maps protocol command ids to enum constants and gives each constant two predicates: wantsCmdIn,
 * which is false by default, and isAckForThisOperation, which by default matches only the
 * constant's own id. Individual constants override these to widen, narrow or switch off matching.
 * evaluate turns a received id back into a constant, and the first match in declaration order
 * wins.
 */
package br.com.ixnemex.adsp.syscore.cmds;

public enum ECmdType {
	GENERIC_CMD(0x00),
	LOGIN_0x01(0x01),	
	TEMPERATURE_0x02(0x02) {
		@Override
		public boolean wantsCmdIn(int cmdId_) {
			return cmdId_ == ECmdType.TEMPERATURE_0x02.getCmdId();
		}

		@Override
		public boolean isAckForThisOperation(int id_) {
			return false;
		}
	},
	BUTTON_0x03(0x03) {
		@Override
		public boolean wantsCmdIn(int cmdId_) {
			return cmdId_ == ECmdType.BUTTON_0x03.getCmdId();
		}

		@Override
		public boolean isAckForThisOperation(int id_) {
			return false;
		}
	},
	PROTECTION_0x04(0x04) {
		@Override
		public boolean wantsCmdIn(int cmdId_) {
			return cmdId_ == ECmdType.PROTECTION_0x04.getCmdId();
		}

		@Override
		public boolean isAckForThisOperation(int id_) {
			return false;
		}
	},
	METER_0x05(0x05) {
		@Override
		public boolean wantsCmdIn(int cmdId_) {
			return cmdId_ == ECmdType.METER_0x05.getCmdId();
		}

		@Override
		public boolean isAckForThisOperation(int id_) {
			return id_ == ECmdType.METER_0x05.getCmdId();
		}
	},
	/**
	 * wantsCmdIn here checks METER_0x05's id, not 0x46; its ack check keeps the default, which
	 * matches only 0x46.
	 */
	_OK_LIMITER_0x46(0x46) {
		@Override
		public boolean wantsCmdIn(int cmdId_) {
			return cmdId_ == ECmdType.METER_0x05.getCmdId();
		}
	},
	METERSTAT_0x06(0x06) {
		@Override
		public boolean wantsCmdIn(int cmdId_) {
			return cmdId_ == ECmdType.METERSTAT_0x06.getCmdId();
		}

		@Override
		public boolean isAckForThisOperation(int id_) {
			return id_ == ECmdType.METERSTAT_0x06.getCmdId();
		}
	},
	_OK_DELAYLONG_0x41(0x41),

	_OK_DELAYSHORT_0x42(0x42),
	/**
	 * This constant, BIQUADCACHE_0x39 and BIQUADCOPY_0x38 each accept an ack carrying any of 0x40,
	 * 0x39, 0x38 or 0x3F. BIQUAD_LIST_0x3F keeps the default and accepts only 0x3F.
	 */
	_OK_BIQUAD_0x40(0x40) {
		@Override
		public boolean isAckForThisOperation(int id_) {
			return id_ == ECmdType._OK_BIQUAD_0x40.getCmdId()
					|| id_ == ECmdType.BIQUADCACHE_0x39.getCmdId()
					|| id_ == ECmdType.BIQUADCOPY_0x38.getCmdId()
					|| id_ == ECmdType.BIQUAD_LIST_0x3F.getCmdId();
		}
	},
	_OK_FIR_0x43(0x43),
	FIRBYPASS_0x37(0x37),
	_OK_FIRMAKER_BYPASS_0x44(0x44),	
	INPUTPRIORITYDUALSELECTOR_0x22(0x22),
	INPUTPRIORITYDUALVALUES_0x24(0x24),
	SRCOPERATIONMODE_0x25(0x25),
	INPUTPRIORITY_0x45(0x45),	
	_OK_VOLUME_0x49(0x49) {
		@Override
		public boolean isAckForThisOperation(final int id) {
			return id == _OK_VOLUME_0x49.getCmdId();
		};
	},
	_OK_VOLUMEFIR_0x4A(0x4A) {
		@Override
		public boolean isAckForThisOperation(final int id) {
			return id == _OK_VOLUMEFIR_0x4A.getCmdId();
		};
	},
	SECURITY_OWNER_0x82(0x82),
	SECURITY_LOCK_0x83(0x83),
	SECURITY_CHALLENGE_0x84(0x84),
	SECURITY_LIMIT_0x85(0x85),
	PING_0xFD(0xFD), 
	RESET_0xFE(0xFE) {
		@Override
		public boolean wantsCmdIn(int cmdId_) {
			return cmdId_ == ECmdType.RESET_0xFE.getCmdId();
		}
	}, 
	_OK_NOISE_0x48(0x48),
	BIQUAD_LIST_0x3F(0x3F), 
	BIQUADCACHE_0x39(0x39) {
		@Override
		public boolean isAckForThisOperation(int id_) {
			return id_ == ECmdType._OK_BIQUAD_0x40.getCmdId()
					|| id_ == ECmdType.BIQUADCACHE_0x39.getCmdId()
					|| id_ == ECmdType.BIQUADCOPY_0x38.getCmdId()
					|| id_ == ECmdType.BIQUAD_LIST_0x3F.getCmdId();
		}
	}, 	
	BIQUADCOPY_0x38(0x38) {
		@Override
		public boolean isAckForThisOperation(int id_) {
			return id_ == ECmdType._OK_BIQUAD_0x40.getCmdId()
					|| id_ == ECmdType.BIQUADCACHE_0x39.getCmdId()
					|| id_ == ECmdType.BIQUADCOPY_0x38.getCmdId()
					|| id_ == ECmdType.BIQUAD_LIST_0x3F.getCmdId();
		}
	}, 			
	/**
	 * Wants SPEAKERANSWER_0x0D as its incoming reply, which matches id 0x36. Its ack check simply
	 * defers to the default.
	 */
	SPEAKASK_0x47(0x47) {
		@Override
		public boolean wantsCmdIn(int cmdId_) {
			return cmdId_ == SPEAKERANSWER_0x0D.getCmdId();
		}

		@Override
		public boolean isAckForThisOperation(int id_) {
			boolean isAck = super.isAckForThisOperation(id_);
			return isAck;
		}
	}, 
	/**
	 * Stored, evaluated and matched as 0x36; this constant never counts as an ack.
	 */
	SPEAKERANSWER_0x0D(0x36) {
		@Override
		public boolean isAckForThisOperation(int id_) {
			return false;
		}
	},	
	@Deprecated
	POWERON_0x35(0x35) {
		@Override
		public boolean isAckForThisOperation(int id_) {
			return false;
		}
	},
	@Deprecated
	PING_BACK_0x34(0x34),
	BEGIN_RELEASE_0x29(0x29),	
	COMPLETE_RELEASE_0x27(0x27),
	FIRMWARE_UPDATE_INIT_0x80(0x80) {
		@Override
		public boolean isAckForThisOperation(final int cmdId_) {
			if (cmdId_ == FIRMWARE_UPDATE_INIT_0x80.getCmdId()) {
				return true;
			}
			return false;
		}
	},
	FIRMWARE_UPDATE_PART_0x33(0x33) {
		@Override
		public boolean isAckForThisOperation(int id_) {
			if (id_ == FIRMWARE_UPDATE_PART_0x33.getCmdId()) {
				return true;
			}
			return false;
		}
	},
	FIRMWARE_UPDATE_END_0x32(0x32) {
		@Override
		public boolean isAckForThisOperation(int id_) {
			if (id_ == FIRMWARE_UPDATE_END_0x32.getCmdId()) {
				return true;
			}
			return false;
		}
	},
	/**
	 * Shares 0x33 with FIRMWARE_UPDATE_PART_0x33, which is declared earlier, so evaluate(0x33)
	 * never returns this constant.
	 */
	@Deprecated
	PING_0XFF(0x33) {
		@Override
		public boolean isAckForThisOperation(int id_) {
			return false;
		}
	},
	/**
	 * Shares 0x32 with FIRMWARE_UPDATE_END_0x32, which is declared first and is therefore what
	 * evaluate returns for 0x32.
	 */
	@Deprecated
	NULL(0x32) {
		@Override
		public boolean isAckForThisOperation(int id_) {
			return false;
		}
	};

	/**
	 * Protocol id; every constant here uses a value in 0..0xFF.
	 */
	private int _cmdId;

	/**************************************************************************************************    
	 * Avalia o código do comando
	 * 
	 * @param cmd_, codigo do identificador
	 * @return
	 */
	public static ECmdType evaluate(int cmd_) {
		for (ECmdType v : values()) {
			// The mask applies only to the stored id, so cmd_ must already be in 0..255. For
			// example, a signed byte -3 passed as an int never matches PING_0xFD (253) and falls
			// through to GENERIC_CMD.
			if ((v.getCmdId() & 0xFF) == cmd_) {
				return v;
			}
		}
		// Unknown ids map to GENERIC_CMD rather than null, so the return value alone cannot tell
		// an unknown id from a real 0x00.
		return GENERIC_CMD;
	}

	private ECmdType(final int cmdId_) {
		_cmdId = cmdId_;
	}

	/*********************************************************************************************************    
	 * Retorna o código do identificador do comando
	 * 
	 * @return
	 */
	public final int getCmdId() {
		return _cmdId;
	}

	/**
	 * Only TEMPERATURE, BUTTON, PROTECTION, METER, METERSTAT, RESET, _OK_LIMITER and SPEAKASK
	 * override this default.
	 */
	public boolean wantsCmdIn(int cmdId_) {
		return false;
	}

	/************************************************************************************************************************    
	 * Verifica se este comando é um ack para o comando enviado através do seu identificador
	 * 
	 * @param cmdId_, comando que gerou o ack
	 * @return, true se este comando deu o ack daquele comando
	 */
	public boolean isAckForThisOperation(int cmdId_) {
		// Overrides above either return false outright, as TEMPERATURE_0x02 and POWERON_0x35 do,
		// or accept a group of ids.
		return cmdId_ == _cmdId;
	}
}
