/*
 * A typed variable slot owned by a TXVarList, where the current EXType picks a TXValueHandler
 * subclass that stores and converts the payload. Each typed setter switches the type, hands the
 * value to the handler, then reports the change through the owning list's doChange. Getters
 * delegate to the handler's cast methods, which throw for conversions the handler does not
 * support. For streaming, a one-byte type tag is written ahead of the handler's own encoding, and
 * readFrom restores both.
 */
package x.etc.data;

import java.math.BigDecimal;

import x.etc.io.streams.IXStreamable;
import x.etc.io.streams.TXStreamReader;
import x.etc.io.streams.TXStreamWriter;
import x.etc.lib;

public class TXValue implements IXStreamable {
	static {lib.classBeginInit(TXValue.class);lib.classEndInit(TXValue.class);}
	
	/**
	 * Each type carries a one-byte tag used as the stream prefix, and the tags must stay distinct
	 * for fromId to map back.
	 */
	public enum EXType {
		xbigdecimal((byte)'8')
	,	xboolean((byte)'a')
	,	xbytearray((byte)'G')
	,	xdatetime((byte)'s')
	,	xlong((byte)'S')
	,	xinteger((byte)']')
	,	xnull(((byte)0x0F))
	,	xrecord((byte)'\'')
	,	xstring((byte)'J')
	,	xobject((byte)'~')
	;
		private final byte _id;
		
		EXType(final byte id_) {
			_id = id_;
		}
		
		public final byte getId() {
			return _id;
		}
		/**
		 * Linear search over all types; a tag that matches none returns null.
		 */
		public static EXType fromId(final byte id_) {
			for (EXType t : EXType.values()) {
				if (t._id == id_) return t;
			}
			return null;
		}
	}
	
	private final TXVarList _varList;
	private EXType _type;
 	private TXValueHandler _valueHandler;
 	private TXChangeListener _changeListener;
 	
 	/**
 	 * _varList is assigned before setNull() because that call reports the change to it, and since
 	 * _type starts as null, setNull always creates the first handler.
 	 */
 	TXValue(final TXVarList varList_) {
 		_varList = varList_;
 		setNull();
 	}
 	
 	/**
 	 * The listener is also stored so that setType can attach it to any handler created later.
 	 */
 	public void setChangeListener(final TXChangeListener changeListener_) {
 		_valueHandler.setChangeListener(changeListener_);
 		_changeListener = changeListener_;
 	}
 	
 	public String toString() {
 		return _valueHandler.toString();
 	}
 	
 	public final Object get() {
 		return _valueHandler.get();
 	}
 	
 	/**
 	 * Copies the other value's type and payload object; the payload reference itself is handed to
 	 * this handler, not duplicated.
 	 */
 	public final void set(final TXValue new_) {
 		setType(new_.getType());
 		_valueHandler.set(new_.get());
 		_varList.doChange(this);
 	}
 	
	public final BigDecimal getBigDecimal() throws Exception {
		return _valueHandler.castToBigDecimal();
	}

	public final Boolean getBoolean() throws Exception {
		return _valueHandler.castToBoolean();
	}

	public final byte[] getByteArray() throws Exception {
		return _valueHandler.castToByteArray();
	};

	public final TXDateTime getDateTime() throws Exception {
		return _valueHandler.castToDateTime();
	};

	public final Integer getInteger() throws Exception {
		return _valueHandler.castToInteger();
	};
	
	public final Long getLong() throws Exception {
		return _valueHandler.castToLong();
	};
	
	public final Object getObject() throws Exception {
		return _valueHandler.castToObject();
	};
	
	public final String getString() throws Exception {
		return _valueHandler.castToString();
	};

	public final TXVarList getRecord() throws Exception {
		return _valueHandler.castToRecord();
	};
	
	public final EXType getType() {
		return _type;
	};
	
	
	public final boolean isNull() {
		return _type == EXType.xnull;
	}
	
	
	private void setType(final EXType t_) {
		// The handler is kept when the type is unchanged, so a setter of the same type just
		// overwrites the stored value.
		if (t_ != _type) {
			_type = t_;
			switch (_type) {
				case xbigdecimal:
					_valueHandler = new TXValueHandlerFractional();
					break;
				case xboolean:
					_valueHandler = new TXValueHandlerBoolean();
					break;
				case xbytearray:
					_valueHandler = new TXValueHandlerByteArray();
					break;
				case xdatetime:
					_valueHandler = new TXValueHandlerDateTime();
					break;
				case xlong:
					_valueHandler = new TXValueHandlerLong();
					break;
				case xinteger:
					_valueHandler = new TXValueHandlerInteger();
					break;
				case xnull:
					_valueHandler = new TXValueHandlerNull();
					break;
				case xrecord:
					_valueHandler = new TXValueHandlerRecord();
					break;
				case xstring:
					_valueHandler = new TXValueHandlerString();
					break;
				case xobject:
					_valueHandler = new TXValueHandlerObject();
					break;					
				default:
					break;
			}
			// A fresh handler starts without a listener, so the saved one is reattached here.
			_valueHandler.setChangeListener(_changeListener);
		}
	}
	
	public final void setBigDecimal(final BigDecimal b_) {
		setType(EXType.xbigdecimal);
		_valueHandler.set(b_);
		_varList.doChange(this);
	};

	public final void setBigDecimal(final double d_) {
		// new BigDecimal(double) keeps the exact binary value, so 0.1 becomes a long expansion
		// rather than 0.1.
		setBigDecimal(new BigDecimal(d_));
	};
	
	public final void setBoolean(final Boolean b_) {
		setType(EXType.xboolean);
		_valueHandler.set(b_);
		_varList.doChange(this);
	};
	
	public final void setByteArray(final byte[] ba_) {
		setType(EXType.xbytearray);
		_valueHandler.set(ba_);
		_varList.doChange(this);
	};
	
	public final void setDateTime(final TXDateTime dt_) {
		setType(EXType.xdatetime);
		_valueHandler.set(dt_);
		_varList.doChange(this);
	};
	
	public final void setInteger(final Integer i_) {
		setType(EXType.xinteger);
		_valueHandler.set(i_);
		_varList.doChange(this);
	};
	
	public final void setLong(final Long l_) {
		setType(EXType.xlong);
		_valueHandler.set(l_);
		_varList.doChange(this);
	};
	
	public final void setNull() {
		// No handler.set call follows; switching to xnull and notifying is all this does.
		setType(EXType.xnull);
		_varList.doChange(this);
	};
	
	public final void setString(final String s_) {
		setType(EXType.xstring);
		_valueHandler.set(s_);
		_varList.doChange(this);
	};
	
	public final void setObject(final Object s_) {
		setType(EXType.xobject);
		_valueHandler.set(s_);
		_varList.doChange(this);
	};
	
	public final void setRecord(final TXVarList pl_) {
		setType(EXType.xrecord);
		_valueHandler.set(pl_);
		_varList.doChange(this);
	};
	

	@Override
	public void writeTo(TXStreamWriter sw) throws Exception {
		sw.writeByte(getType().getId());
		_valueHandler.writeTo(sw);
	}


	@Override
	public void readFrom(TXStreamReader sr) throws Exception {
		// The type is replaced first so that the matching handler decodes the payload; unlike the
		// setters, this does not call doChange.
		setType(EXType.fromId(sr.readByte()));
		_valueHandler.readFrom(sr);
	};
}
