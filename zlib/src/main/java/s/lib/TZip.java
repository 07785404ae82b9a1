package s.lib;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Zip archive built from a list of files.<br/>
 * Each file becomes one entry named after the file alone, without its folders.
 */
public class TZip {

	private final ArrayList<File> _files = new ArrayList<>();

	/**
	 * Adds <b>file_</b> to the archive; its content is read by {@link #zipTo(String)}.
	 */
	public void addFile(File file_) {
		_files.add(file_);
	}

	/**
	 * Writes the archive with every added file, in the order added. An existing file at <b>zipPath_</b> is
	 * replaced.
	 * 
	 * @param zipPath_ Path of the zip file to write.
	 * @throws IOException If a file cannot be read or the archive cannot be written.
	 */
	public void zipTo(String zipPath_) throws IOException {
		try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(zipPath_))) {
			for (File file : _files) {
				zip.putNextEntry(new ZipEntry(file.getName()));
				Files.copy(file.toPath(), zip);
				zip.closeEntry();
			}
		}
	}
}
