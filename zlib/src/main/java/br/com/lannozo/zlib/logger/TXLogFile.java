package br.com.lannozo.zlib.logger;

import java.util.IllegalFormatException;

/**
 * Log of one device, kept by {@link TXLog} in its own file of the log folder (so it is sealed and
 * returned by {@link TXLog#rolloverAndGetSealedFiles()} like the other logs).<br/>
 * Lines written before {@link #startWrite(String)} are dropped.
 */
public final class TXLogFile {

	private volatile TXLog.IXLogFile _file;

	public boolean isWriting() {
		return _file != null;
	}

	/**
	 * From now on lines go to the log file named <b>name_</b>.
	 */
	public void startWrite(final String name_) {
		_file = new TXLog.IXLogFile() {
			@Override
			public String getName() {
				return name_;
			}
		};
	}

	/**
	 * Writes the line "tag: message", the message being String.format of the arguments, or the
	 * format itself when <b>args_</b> is null.
	 */
	public void write(String tag_, String format_, String... args_) {

		TXLog.IXLogFile file = _file;

		if (file == null) {

			return;
		}

		String message = format_;

		if (args_ != null) {

			try {
				message = String.format(format_, (Object[]) args_);
			} catch (IllegalFormatException ex_) {
				message = format_;
			}
		}

		TXLog.forceInfo(file, tag_ + ": " + message);
	}
}
