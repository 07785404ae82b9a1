package br.com.lannozo.zlib.data.file;

import br.com.lannozo.zlib.ZLib;
import br.com.lannozo.zlib.logger.TXLog;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.BufferOverflowException;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;

/**
 * Dynamic class for Files manipulation.<br/>
 * An instance of this class helps you to keep files open or close quickly.<br/> 
 * This class is able to: Create/Open files, read/write at file, get file size and file name, 
 */
public final class TXFile implements AutoCloseable {
	private File _file;
	private FileChannel _channel;
	private String _mode;

	/**
	 * Default toString implementation to TXFile class.<br/> 
	 */
	@Override
	public String toString() {
		return "TXFile " + _file.getAbsolutePath();
	}

	/**
	 * Default Constructor provided for TXFile class.
	 */
	public TXFile() {
		// An empty name means open() fails until setFileName is called.
		this("");
	}

	/**
	 * Constructor for file with name provided as <b>fn</b>.
	 * @param fn File name to be handled.
	 */	
	public TXFile(String fn) {
		_file = new File(fn);
		_channel = null;
		// The mode is always "rw", so the same channel serves both reads and writes.
		_mode = "rw";
	}

	/**
	 * Create a file object, deleting first it it was already used.<br/>
	 * The file is also opened already as read/write: so optionally is possible set the writer position at file end. 
	 * @param deletefirst True to delete file if already existing.
	 * @param append_ True to set the writer position at end of file (file does not need to be opened. It is done internally).
	 * @return True if the file opening succeeds or false otherwise.
	 */
	public boolean create(boolean deletefirst, boolean append_) {
		if (deletefirst)
			delete();
		
		try {
			// A failure here is ignored; open() then returns false through its exists() check.
			_file.createNewFile();
		} catch (Exception ex_) { }

		return open(append_);
	}
	
	/**
	 * Open an existing file in read/write mode, allowing also to optionally go the writer position to the end of file.
	 * @param append_ True to set the writer position at end of file (file does not need to be opened. It is done internally).
	 * @return True if the file opening succeeds or false otherwise.
	 */
	public boolean open(boolean append_) {
		// Closes any previous channel first, so reopening does not leave an old one open.
		close();
		try {
			// Checking existence first means open never creates a file, even though "rw" mode
			// would.
			if (!exists())
				return false;
			
			RandomAccessFile raf = new RandomAccessFile(_file, _mode);

			_channel = raf.getChannel();

			if (append_)
				position(size());

			return true;
		} catch (Exception ex) {
			return false;
		}
	}

	/**
	 * Return True/False depending if the file object is already opened by this TXFile object.<br/>
	 * Other users of TXFile objects do NOT impact this method result (they may have the file opened, but this method will be about this TXFile object).
	 * @return True if file is opened. False if not.
	 */
	public boolean isOpen() {
		// A channel closed elsewhere counts as not open.
		return _channel != null && _channel.isOpen();
	}

	/**
	 * Close the TXfile object, if file was already open.
	 */
	@Override
	public void close() {
		if (isOpen()) {
			try {
				_channel.close();
			} catch (IOException ex_) {
				TXLog.LogException("txfile.close", ex_);
			} finally {
				// Cleared even when closing fails, so isOpen() then reports false.
				_channel = null;
			}
		}
	}

	/**
	 * Retrieve the File size in bytes. (may return 0L).
	 * @return The File size in bytes, or -1L if any failure has occurred.
	 */
	public long size() {
		try {
			// File.length gives 0 for a missing file, so -1 appears only on an exception.
			return _file.length();
		} catch (Exception ex) {
			return -1;
		}
	}

	/**
	 * Set the reader/writer position to <b>p</b>.<br/>
	 * Implemented to work like  SET in Basic.<br/>
	 * @return The new reader/writer position in bytes, or -1 if any failure has occurred.
	 */
	public long position(long p) {
		try {
			// A position past the end is allowed; a later write extends the file.
			return _channel.position(p).position();
		} catch (IOException ex) {
			return -1;
		}
	}

	/**
	 * Retrieve the current reader/writer position for the file.<br/>
	 * Implemented to work like  GET in Basic.<br/>
	 * @return Current reader/writer position in bytes, or -1 if any failure has occurred.
	 */
	public long position() {
		try {
			return _channel.position();
		} catch (IOException ex) {
			return -1;
		}
	}

	/**
	 * Write a byte to the file, at current read/write position.
	 * @param b_ Byte to be writen.
	 * @return True if the byte was written successfully, or false if not
	 */
	public boolean write(byte b_) {
		byte[] b = new byte[1];
		b[0] = b_;
		return write(b, 0, 1);
	}

	/**
	 * Write an array of bytes <b>data</b> to the file, at the current read/write position.
	 * @param data array of bytes to be writen.
	 * @return True if this array of bytes was written successfully, or false if not.
	 */
	public boolean write(byte[] data) {
		return write(data, 0, data.length);
	}

	/**
	 * Write a number <b>len</b> of bytes from the array <b>data</b>, starting at <b>offset</b>, to the file, at the current read/write position.
	 * @param data array of bytes to be writen.
	 * @param offset Offset from where to start reading the <b>data</b> to be writen
	 * @param len number of bytes to be read from <b>data</b>
	 * @return True if <b>len</b> bytes of array were written successfully, or false if not.
	 */
	public boolean write(byte[] data, int offset, int len) {
		return write(ByteBuffer.wrap(data, offset, len));
	}

	/**
	 * Write a ByteBuffer <b>data</b> content to the file, at the current read/write position.
	 * @param data ByteBuffer to be writen.
	 * @return True if the ByteBuffer <b>data</data> was written successfully, or false if not.
	 */
	public boolean write(ByteBuffer data) {
		if (isOpen()) {
			try {
				// A single channel write may take only part of the buffer, so the loop runs until
				// none remains.
				while (data.hasRemaining())
					_channel.write(data);
				return true;
			} catch (IOException ex) {
				return false;
			}
		}

		return false;
	}

	/**
	 * Write the line terminator {@code ZLib.CR} to the file.
	 * @return True if it was written successfully, or false if not.
	 */
	public boolean writeLn() {
		return write(ZLib.CR);
	}

	/**
	 * Reads bytes from the file, at the current read/write position, to fill the <b>data</b> array.
	 * @param data array of bytes to receive the read file content.
	 * @return True if the file was read successfully, or false if not.
	 */
	public boolean read(byte[] data) {
		return read(data, 0, data.length);
	}

	/**
	 * Reads a number <b>len</b> bytes from the file and stores it in <b>data</b> array, starting at <b>offset</b>.
	 * @param data array of bytes to receive the read file content.
	 * @param offset position in <b>data</b> to start storing the file content.
	 * @param len number of bytes to be read and stored in <b>data</b> object.
	 * @return True if <b>len</b> bytes of file were read successfully, or false if not.
	 */
	public boolean read(byte[] data, int offset, int len) {
		return read(ByteBuffer.wrap(data, offset, len));
	}

	/**
	 * Fill the ByteBuffer <b>data</b> with data content read from the file.
	 * @param data ByteBuffer to receive possible read file content.
	 * @return True if the ByteBuffer <b>data</data> was read successfully, or false if not.
	 */
	public boolean read(ByteBuffer data) {
		if (isOpen()) {
			try {
				int n;
				do {
					// Stops at end of file as well as when the buffer is full. Both cases return
					// true, so the buffer may be only partly filled.
					n = _channel.read(data);
				} while (n != -1 && data.hasRemaining());
					
				return true;
			} catch (IOException ex) {
				return false;
			}
		}

		return false;
	}

	/**
	 * Read a line of bytes from the file, giving it max <b>maxSize_</b> position.<br/>
	 * The line ends at '\n'; '\r' characters are skipped.
	 * @param maxSize_ Maximum size for the line of bytes read.
	 * @return An array of bytes read as a line, or null if an error occurs.
	 */
	public byte[] readLine(int maxSize_) {
		if (isOpen()) {
			// Lines longer than maxSize_ do not fit this buffer.
			ByteBuffer bbr = ByteBuffer.wrap(new byte[maxSize_]);

			while (true) {
				try {
					byte[] b = new byte[1];
					ByteBuffer bb = ByteBuffer.wrap(b);

					// Reads one byte per call, so the position ends just past the '\n'.
					int n = _channel.read(bb);
					
					if (n < 1) {
						// End of file with nothing gathered returns null. A last line without '\n'
						// is still returned.
						if (bbr.position() == 0)
							return null;
						else
							break;						
					}
					
					if (b[0] == '\n')
						break;

					// A '\r' is dropped anywhere in the line, so "\r\n" and "\n" endings give the
					// same bytes.
					if (b[0] != '\r')
						bbr.put(b[0]);
				} catch (IOException | BufferOverflowException ex_) {
					return null;
				}
			}

			// Copies only the gathered bytes, not the whole maxSize_ buffer.
			byte[] r = new byte[bbr.position()];
			System.arraycopy(bbr.array(), 0, r, 0, r.length);
			return r;
		} else
			return null;
	}

	/**
	 * Read a line of bytes from the file, using 1024 as max line size.
	 * @return An array of bytes read as a line, or null if an error occurs.
	 */
	public byte[] readLine() {
		return readLine(1024);
	}

	/**
	 * Read a whole file as an array of bytes.
	 * @return An array of bytes with all the file content (array size may be 0L if the file is empty).
	 */
	public byte[] readFile() {
		// Reads from the current position. If the file is not open, the zero-filled array of file
		// size is returned unchanged.
		byte[] data = new byte[(int)size()];
		read(data);
		return data;
	}
	
	/**
	 * Delete the file being handled by this TXFile object.
	 * @return true if the file exists and delete succeeds, or false if not.
	 */
	public boolean delete() {
		// Closes this object's channel before deleting the file.
		close();
		try {
			return _file.delete();
		} catch (Exception ex) {
			return false;
		}
	}

	/**
	 * Confirm that a file with that name exists.
	 * @return True if the file exists, or false if not.
	 */
	public boolean exists() {
		try {
			return _file.exists();
		} catch (Exception ex) {
			return false;
		}
	}

	/**
	 * Retrieves the absolute path of the file.
	 * @return The absolute path of the file associated to this file object or "" if it could not be obtained.
	 */
	public String getFileName() {
		try {
			return _file.getAbsolutePath();
		} catch (Exception ex) {
			return "";
		}
	}

	/**
	 * Sets/change the file name for the file. If a file is already opened for this TXFile object, the file will be <b>closed</b>.
	 * @param filename String with the new file name for subsequent file open.
	 */
	public void setFileName(String filename) {
		// Closed first so the channel never refers to a file other than _file.
		close();
		_file = new File(filename);
	}
	
	/**
	 * Returns the File object for this TXFile object.
	 * @return The file object for this TXFile object.
	 */
	public File getFile() {
		return _file;
	}

	/**
	 * Forces directories creation, down to file name which contains these directories.
	 */
	public void mkDirs() {
		_file.getParentFile().mkdirs();
	}
}
