package br.com.lannozo.zlib.data.file;

import br.com.lannozo.zlib.logger.TXLog;

import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;

/**
 * Basic interface used to delegate operations common to File and InnerFile classes.
 * 
 * 
 */
public interface TFile {
	/**
	 * Set of operations and transformations allowed for File and InnerFile classes.
	 * 
	 */
	enum ContentType {
		/**
		 * This is the only content type, and it is also the only one the image methods accept.
		 */
		IMAGE_JPG("image/jpg");
		
		private String _contentType;
		private String _type;
		
		ContentType(final String contentType_){
			_contentType = contentType_;
			// Keeps the part after the slash, so "image/jpg" gives "jpg", which is used as the
			// ImageIO format name.
			_type = contentType_.substring(contentType_.indexOf("/") + 1);
		}
		
		public String getContentType(){
			return _contentType;
		}
		
		public String getType(){
			return _type;
		}
	}
	
	/**
	 * Creates necessary directories for <b>path_</b>.<br/>
	 * If directories to path already exists, simply skip. 
	 * 
	 * @param path_ Path of directories to be created.
	 * @return True if created, false if path already exists.
	 * @throws IOException If the path name is not valid.
	 */
	static boolean createDir(String path_) throws IOException {
		Path newFilePath = Paths.get(path_);

		// Returns false whenever the path exists, even if it is a regular file.
		boolean dirExists = Files.exists(newFilePath);
		if (!dirExists) {
			// Also creates any missing parent directories.
			Files.createDirectories(newFilePath);
			return true;
		}
		return false;
	}
	
	/**
	 * Creates an empty file whose name is FILE_NAME
	 * @param FILE_NAME String containing the file name
	 * @return true if the file could be created; false if it already existed
	 * @throws IOException Throws IOException if any error occur when creating the file
	 */
	static boolean createFile(String FILE_NAME)
			throws IOException {

		Path newFilePath = Paths.get(FILE_NAME);

		// if already exists, don't create
		boolean dirExists = Files.exists(newFilePath);
		if (!dirExists) {
			// Parents are created first because Files.createFile fails when the parent directory
			// is missing.
			File f = new File(FILE_NAME).getParentFile();
			if (f != null && !f.exists()) {
				createDir(f.getPath());
			}
			Files.createFile(newFilePath);
			return true;
		}
		return false;
	}
	
	/**
	 * Transform an InputStream in a file in file system.
	 * 
	 * @param in_ InputStream to be transformed into a file.
	 * @param file_ Target file localization.
	 * 
	 * @return A File for the provided InputStream.
	 * @throws IOException If any error occurs on generating file from the <b>in_</b>.
	 */
	default File inputStreamToFile(InputStream in_, File file_) throws IOException {
		// Directories must exist before FileOutputStream opens the file, or opening fails.
		createDirectoriesForFile(file_);

		// Closes the caller's stream as well, so the caller must not reuse it afterwards.
		try (FileOutputStream out = new FileOutputStream(file_); InputStream in = in_) {

			int read = 0;
			byte[] bytes = new byte[1024];

			// Only the bytes actually read are written, so the last partial chunk is copied correctly.
			while ((read = in.read(bytes)) != -1) {
				out.write(bytes, 0, read);
			}

			out.flush();
		}
		return file_;
	}
	
	/**
	 * Make the directories to path where <b>destinationFile_</b> should be placed.
	 * 
	 * @param destinationFile_ Location of <b>destinationFile_</b> to make directories.
	 */
	default void createDirectoriesForFile(File destinationFile_) {
		if (!destinationFile_.exists() && destinationFile_.getParentFile() != null) {
			// Skipped when the file exists, because its parent directory then exists too.
			destinationFile_.getParentFile().mkdirs();
		}
	}

	/**
	 * Create a thumbnail in memory from an image file content found on file system.
	 * 
	 * @param fileName_ Name of the image to treat.
	 * @param scaleWidth_ Desired thumbnail scale width for the saved image.
	 * @param contentType_ Desired thumbnail contentType type. For now the method supports only jpg.
	 * 
	 * @return A {@code byte array} with the resized image.
	 * @throws IOException If the image couldn't be resized or not saved in local file system.
	 */
	default byte[] generateThumbnailByteArray(String fileName_, int scaleWidth_, int scaleHeight_, ContentType contentType_) throws IOException {
		System.out.println("================>Generating thumbnail bytearray from filename " +  fileName_);
		ImageIcon imageIcon = new ImageIcon(fileName_);
		Image inImage = imageIcon.getImage();
		
		// The scale comes from the width alone, so the aspect ratio is kept. An 800x600 source at
		// width 200 gives 0.25, which is 200x150.
		double scale = (double) scaleWidth_ / inImage.getWidth(null);
		int scaledW = (int) (scale * inImage.getWidth(null));
		int scaledH = (int) (scale * inImage.getHeight(null));

		// creates the bufferedImage
		BufferedImage outImage = new BufferedImage(scaledW, scaledH, BufferedImage.TYPE_INT_RGB);
		AffineTransform tx = new AffineTransform();

		// Only reductions are drawn scaled. When scale is above 1, the image is drawn at its
		// original size on the larger canvas.
		if (scale < 1.0d) {
			tx.scale(scale, scale);
		}

		// draws bufferedImage
		Graphics2D g2d = outImage.createGraphics();
		g2d.drawImage(inImage, tx, null);
		g2d.dispose();
		
		try(ByteArrayOutputStream baos = new ByteArrayOutputStream()){
		    // The ImageIO format name comes from the ContentType, for example "jpg".
		    ImageIO.write(outImage, contentType_.getType(), baos);
		    return baos.toByteArray();
		}
	}
	
	/**
	 * Read an image file from file system and return a {@code byte array} of its contents.
	 * 
	 * @param fileName_ Name of the image to read.
	 * @param contentType_ Type of the returning {@code byte array}. For now the method supports only jpg.
	 * 
	 * @return A {@code byte array} with the image read.
	 * @throws IOException If the image couldn't be read.
	 */
	default byte[] loadImageByteArray_FromDisk(String fileName_, ContentType contentType_) throws IOException {
		BufferedImage img = ImageIO.read(new File(fileName_));
		byte[] imageInByte;

		try(ByteArrayOutputStream baos = new ByteArrayOutputStream()){
		    ImageIO.write(img, contentType_.getType(), baos);
		    baos.flush();
		    imageInByte = baos.toByteArray();		
		}
		
		return imageInByte;
	}

	/**
	 * Reads <b>file_</b> decoded with <b>charset_</b> and returns it re-encoded with the platform default charset.
	 * 
	 * @param file_ File to be read.
	 * @param charset_ Charset used to decode the file.
	 * @return The re-encoded file content.
	 * @throws FileNotFoundException If the file does not exist.
	 * @throws UnsupportedEncodingException If the charset is not supported.
	 * @throws IOException If any error occurs while reading.
	 */
	public static byte[] getBytesssssssss(File file_, String charset_) throws FileNotFoundException, UnsupportedEncodingException, IOException {
		try (FileInputStream is = new FileInputStream(file_)) {
		
		// create an input stream reader object with the specified charset
        InputStreamReader inputStreamReader = new InputStreamReader(is, Charset.forName(charset_));
		
		// Decodes with charset_ and re-encodes through OutputStreamWriter with the platform
		// default charset.
		char[] buffer = new char[4096];
	    ByteArrayOutputStream bout = new ByteArrayOutputStream();
	    OutputStreamWriter ous = new OutputStreamWriter(bout);
	    int read = 0;
	    while( (read = inputStreamReader.read(buffer)) != -1)
	    {
	        // For example, an ISO-8859-1 byte 0xE9 becomes two bytes when the default charset is
	        // UTF-8.
	        ous.write(buffer,0,read);
	    }
	    ous.flush();
	    
		return bout.toByteArray();
		}
	}
	
	/**
	 * Reads <b>file_</b>, decodes its bytes with <b>charset_</b> and returns them encoded with the platform default charset.
	 * 
	 * @param file_ File to be read.
	 * @param charset_ Charset used to decode the file bytes.
	 * @return The re-encoded file content.
	 * @throws IOException If any error occurs while reading.
	 */
	public static byte[] getBytes(File file_, String charset_) throws IOException {
		// This decodes the raw file bytes.
		String r = new String(Files.readAllBytes(file_.toPath()), charset_);		
		return r.getBytes();
	}
	
	/**
	 * Reads <b>file_</b> as UTF-8 and returns its content encoded with the platform default charset.
	 * 
	 * @param file_ File to be read.
	 * @return The file content.
	 * @throws IOException If any error occurs while reading.
	 */
	public static byte[] getBytes(File file_) throws IOException {
		ByteArrayOutputStream ous = null;
		InputStream ios = null;
		try {
			byte[] buffer = new byte[4096];
			ous = new ByteArrayOutputStream();
			ios = new FileInputStream(file_);
			int read = 0;
			while ((read = ios.read(buffer)) != -1) {
				ous.write(buffer, 0, read);
			}
			
			// Decodes as UTF-8 and re-encodes with the platform default charset. Malformed
			// sequences become replacement characters.
			String data = new String(ous.toByteArray(), "UTF-8");

			
			return data.getBytes();
		} finally {
			// Each stream is closed in its own try, so a failure closing one still lets the other
			// close. Close errors are logged and not rethrown.
			try {
				if (ous != null) {
					ous.close();
				}
			} catch (IOException ex) {
				TXLog.LogException("Exception on close OutputStream in TFile", ex);
			}

			try {
				if (ios != null) {
					ios.close();
				}
			} catch (IOException ex) {
				TXLog.LogException("Exception on close InputStream in TFile", ex);
			}
		}
	}
	
	/**
	 * Writes <b>byteArray_</b> to <b>fileName_</b>, optionally appending.
	 * 
	 * @param byteArray_ Bytes to be written.
	 * @param fileName_ Target file.
	 * @param append_ True to append to the end of the file.
	 * @throws FileNotFoundException If the file cannot be opened.
	 * @throws IOException If any error occurs while writing.
	 */
	static void writeBytes(byte[] byteArray_, File fileName_, boolean append_) throws FileNotFoundException, IOException {
		// When append_ is false, an existing file is truncated.
		try (FileOutputStream fos = new FileOutputStream(fileName_, append_)) {
			fos.write(byteArray_);
		}
	}

	/**
	 * Reads <b>file_</b> as text.
	 * 
	 * @param file_ File to be read.
	 * @return The file content as a String.
	 * @throws IOException If any error occurs while reading.
	 */
	static String getText(File file_) throws IOException {
		// Decoded with the platform default charset, the same charset getBytes(File) encoded with.
		return new String(getBytes(file_));
	}
}
