package br.com.lannozo.zlib.data.file;

import java.awt.Image;
import java.awt.Toolkit;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import javax.swing.ImageIcon;

/**
 * Resources delegation class for Resources under src folder.<br/>
 * With this class is possible to access resources from JVM (from class as instance variables and from JAR file). You can have isolated methods to have resources as InputStream, URL, File, or even as Swing graphics Image and ImageIcon.<br/>
 * 
 */
public class TResource implements TFile {
	private String _resourceLocation;
	private final String _resourceString;
	/**
	 * An empty destination makes install resolve the resource name against the working directory.
	 */
	private String _destination = "";
	private File _installedFile;

	/**
	 * Constructor for TResource class.<br/>
	 * Initialize the default resource location. Default location is in "/".
	 * 
	 * @param resourceName Name of the resource to be tied by this TResource.
	 */
	public TResource(String resourceName) {
		this._resourceString = resourceName;
		// The location "/" yields just the resource name. For example, "a.png" stays "a.png".
		setLocation("/");
	}

	/**
	 * Set/Reset the resource location of that object.<br/>
	 * The method "sanitizes" the location_, so make sure that you have
	 * preset the resource native string at class constructor. If it is already
	 * in use then this method concatenates resource string with the provided
	 * location.<br>
	 * <br/>
	 * Note that:
	 * <ol>
	 * <li><b>The location_ string must be always relative to the "src" folder,
	 * and not point to a location relative to the file system current
	 * path</b>.</li>
	 * <li>The location should be as in a package, using dot (.) as separator. If
	 * you could prefer you can provide as a path.</li>
	 * </ol>
	 * 
	 * @param resourceLocation_ The location to the current resource string
	 *            (relative to the src).
	 * 
	 * @return The re-localized TResource instance.
	 */
	public final TResource setLocation(String resourceLocation_) {
		_resourceLocation = resourceLocation_;

		// Eliminate "src/" because it does not make sense to path on it.
		if (_resourceLocation.toLowerCase().startsWith("src/"))
			_resourceLocation = _resourceLocation.substring(4);

		// need to eliminate "/" at end of resource location
		while (_resourceLocation.toLowerCase().endsWith("/") && _resourceLocation.length() > 1)
			_resourceLocation = _resourceLocation.substring(0, _resourceLocation.length() - 1);

		// need to change "." to "/"
		_resourceLocation = "/" + _resourceLocation.replace(".", "/") + "/" + _resourceString;

		// Joining can produce runs of slashes. With the default "/", the result is "///name",
		// which collapses to "/name".
		while (_resourceLocation.contains("//"))
			_resourceLocation = _resourceLocation.replace("//", "/");

		// Class loader resource names take no leading slash, so "/name" becomes "name".
		while (_resourceLocation.startsWith("/"))
			_resourceLocation = _resourceLocation.substring(1);

		return this;
	}

	/**
	 * Set/Reset the resource location of that object using as base package
	 * location to class informed.
	 * 
	 * @param aClass Class to compute based package name.
	 */
	public void setLocation(Class aClass) {
		// class loader resource names must not start with "/"
		_resourceLocation = aClass.getName().substring(0, aClass.getName().lastIndexOf('.') + 1).replace(".", "/") + _resourceString;
	}

	/**
	 * Install the resource from target location.<br/>
	 * The installation will be realized in the destination directory provided.<br/>
	 * If no directory is provided, current directory is used.
	 * 
	 * @param resourceDestinationLocal Destination path to copy resource.
	 * 
	 * @throws IOException Throws if any error occurs during copying file from
	 *             resource location to destination passed in parameter.
	 */
	public void install(String resourceDestinationLocal) throws IOException {
		if (resourceDestinationLocal.length() > 0) {
			_destination = resourceDestinationLocal;

			// The trailing slash lets the destination be concatenated directly with the resource
			// name.
			if (!_destination.endsWith("/"))
				_destination += "/";
		}

		install();
	}

	/**
	 * Install the resource from target location.<br/>
	 * The installation will be realized in the current directory.
	 * 
	 * @throws IOException Throws if any error occurs during copying file from
	 *             resource location to destination passed in parameter.
	 */
	public void install() throws IOException {
		try {
			// Set before copying because inputStreamToFile writes to getInstalledFile(). It is
			// cleared again if the copy fails.
			this._installedFile = new File(_destination + _resourceString);
			InputStream resourceAsStream = getResourceAsStream();
			inputStreamToFile(resourceAsStream, getInstalledFile());
		} catch (IOException ex) {
			this._installedFile = null;
			throw ex;
		}
	}

	/**
	 * Returns the URI path to this resource, as a <code>File</code> object
	 * installed by an 'install' method call so far.
	 * 
	 * @return <code>File</code> object for this resource (null if it was not
	 *         installed).
	 */
	public File getInstalledFile() {
		return _installedFile;
	}

	/**
	 * Return resource location as an <code>InputStream</code>.<br/>
	 * This is derived on a interface implemented class thas reads file from .Jar
	 * file or from file system, depending on situation at time of execution, but
	 * without any interaction from Java code side.
	 * 
	 * @return <code>InputStream</code> object for this resource.
	 */
	public InputStream getResourceAsStream() {
		// Uses the class loader of the runtime class, and returns null when the resource is not
		// found.
		return getClass().getClassLoader().getResourceAsStream(_resourceLocation);
	}

	/**
	 * Return resource location as an URL.<br/>
	 * This is derived on a interface implemented class that reads file from .Jar
	 * file or from file system, depending on situation at time of execution, but
	 * without any interaction from Java code side.
	 * 
	 * @return URL object for this resource (null, if it was not found).
	 */
	public URL getResourceUrl() {
		return getClass().getClassLoader().getResource(_resourceLocation);
	}

	/**
	 * Transform the resource into a ImageIcon.
	 * 
	 * @return A new instance of ImageIcon for the resource.
	 */
	public ImageIcon toImageIcon() {
		return new ImageIcon(getResourceUrl());
	}

	/**
	 * Transform the resource into a Image.
	 * 
	 * @return A new instance of Image for the resource.
	 */
	public Image toImage() {
		return Toolkit.getDefaultToolkit().getImage(getResourceUrl());
	}

	/**
	 * Confirm that a file with the resource name exists in the current directory.
	 * 
	 * @return A boolean representing if the file exists, or not.
	 */
	public boolean exists() {
		// Looks in the working directory only, not in the install destination.
		File file = new File(_resourceString);

		return file.exists();
	}

	/**
	 * Returns the name of the resource. It is what the user gave at the
	 * constructor of this class.
	 * 
	 * @return The String parameter used at this class constructor.
	 */
	public String getName() {
		return this._resourceString;
	}
}
