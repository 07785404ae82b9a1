/*
 * Talks to a remote web server to check for application and firmware updates, download files and
 * language packs, upload logs and configuration, and test connectivity. The constructor first
 * rebuilds per-model firmware maps from the firmware list cached in the database, then creates a
 * 30-minute timer that uploads logs and then config, and finally prunes old backup zips. The timer
 * starts only when executeLogin runs. Subclasses supply the server base URL and the admin user
 * name, and a null admin name makes most server calls return early. Downloads are accepted only
 * when a local MD5 equals the one the server reports. Uploads are zipped, posted, and then moved
 * to backup or deleted once the server echoes a matching MD5.
 */
package br.com.ixnemex.adsp.webserver;

import br.com.ixnemex.TServerTarget;
import br.com.ixnemex.adsp.ADSP;
import br.com.ixnemex.adsp.ADSPLogger;
import br.com.ixnemex.adsp.config.ADSPConfig;
import br.com.ixnemex.adsp.config.EServletParam;
import br.com.ixnemex.adsp.config.EServletValue;
import br.com.ixnemex.adsp.config.TXLogFactory;
import br.com.ixnemex.adsp.config.Version;
import br.com.ixnemex.adsp.gui.logged.panels.msg_config.LangMenuItem;
import br.com.lannozo.zlib.TXProcessorVirtual;
import br.com.lannozo.zlib.ZLib;
import br.com.lannozo.zlib.data.TXHash;
import br.com.lannozo.zlib.logger.TXLog;
import br.com.lannozo.zlib.logger.TXLogFAKE;

import java.awt.Desktop;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.net.NoRouteToHostException;
import java.net.URI;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.nio.charset.StandardCharsets;
import java.nio.file.InvalidPathException;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Consumer;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.conn.HttpHostConnectException;
import org.apache.thrift.TApplicationException;

import br.com.lannozo.zlib.data.file.TFile;
import s.lib.TUtil;
import s.lib.TZip;
import s.lib.http.TGet;
import s.lib.http.TPostFile;
import s.lib.json.TJson;
import s.lib.json.TJsonArray;
import s.lib.logger.TLogger;

import x.etc.timer.TXElapsedTime;
import x.etc.timer.TXTimer;
import x.gui.components.core.TXRProperty;
import x.gui.components.languages.TextKey;

/**
 * Every URL is built by plain concatenation such as getWebserver() + "logs", so the base URL from
 * getWebserver must already end where a servlet name can follow. getAdmin returning null disables
 * downloads of updates, uploads and update checks.
 */
public abstract class TWebServer {

    /** Matches timestamped names: yyyyMMdd-HHmmss-SSS */
    private static final Pattern LOG_DATE_STAMP = Pattern.compile("(\\d{8})-\\d{6}-\\d{3}");

    /** Matches ISO dates in names: yyyy-MM-dd */
    private static final Pattern LOG_DATE_ISO = Pattern.compile("(\\d{4}-\\d{2}-\\d{2})");

    /** Matches a standalone compact date in names: yyyyMMdd */
    private static final Pattern LOG_DATE_COMPACT = Pattern.compile("(?<!\\d)(\\d{8})(?!\\d)");

    /**
     * The compact formatter parses the eight digits captured by both LOG_DATE_STAMP and
     * LOG_DATE_COMPACT, and the ISO formatter parses the dashed form.
     */
    private static final DateTimeFormatter DATE_FMT_COMPACT = DateTimeFormatter.ofPattern("yyyyMMdd");
    private static final DateTimeFormatter DATE_FMT_ISO = DateTimeFormatter.ISO_LOCAL_DATE;

	/**
	 * Created in the constructor but not started, started by executeLogin, and stopped by
	 * sendLogsAndClose before the final upload.
	 */
	private final TXTimer _sendTimer_logs;
	/**
	 * Model name maps to the highest-version UC firmware seen. These maps are filled only by
	 * v2CheckFW during construction and read by getLastVersion.
	 */
	private final HashMap<String, TUpdateFile> _ucList = new HashMap<>();
	private final HashMap<String, TUpdateFile> _dspList = new HashMap<>();

	private TXElapsedTime elapsed = new TXElapsedTime();
	
	int t = 0;

	private int tryes = 0;

	/**
	 * Cleared after the first log upload for which the server returned a parsable response.
	 */
	private boolean _firstSend = true;
	private boolean checkVersions= true;
	private final Version _appVersion;
	

	private final ADSP _adsp;

	/**
	 * v2CheckFW runs before the timer exists and reads the database through
	 * ADSPConfig.getInstance(), so that configuration is used at construction time.
	 */
	public TWebServer(ADSP adsp_, Version appVersion_) {
		_adsp = adsp_;
		_appVersion = appVersion_;

		v2CheckFW();

		// 1800000 ms is 30 minutes. Logs are sent before config on each tick.
		_sendTimer_logs = new TXTimer(1800000) { // 30 minutes


			@Override
			public void run() {

				TXLog.info("Enviando logs by timer *******************************************************************");
				// Any Throwable is caught and logged so that a failed upload ends only this tick
				// and does not escape the timer's run method.
				try {
					secureSendLogs(false);

					secureSendConfig(false);
				} catch (Throwable th_) {

					TXLog.LogException("SendLogs", new Exception(th_));
				}

			}
		};

		deleteOldLogFiles();
	}

	/**
	 * Deletes .zip files in the log backup folder whose names carry a date more than 15 days
	 * before today's local date. A zip dated exactly 15 days ago is kept because isBefore is
	 * strict, while one dated 16 days ago is deleted.
	 */
	private void deleteOldLogFiles() {

		File backup = new File(ADSPConfig.PATH_LOG +"/backup/");
		// mkdirs makes sure the folder exists, so listFiles lists a real directory. listFiles can
		// still return null on an I/O error, which the check below handles.
		backup.mkdirs();
		File[] backupZipFiles = backup.listFiles(new FilenameFilter() {

			@Override
			public boolean accept(File dir_, String name_) {
				return !(name_ == null || !name_.endsWith(".zip"));
			}
        });

        if (backupZipFiles != null && backupZipFiles.length > 0) {
            LocalDate limitDate = Instant.now()
                    .atZone(ZoneId.systemDefault())
                    .toLocalDate()
                    .minusDays(15);

            for (File zipFile : backupZipFiles) {
                LocalDate fileDate = extractDateFromLogFileName(zipFile.getName());
                // Names with no recognizable or parsable date come back as null and are kept,
                // never deleted.
                if (fileDate == null || !fileDate.isBefore(limitDate)) {
                    continue;
                }

                boolean deleted = zipFile.delete();
                if (deleted) {

                	TXLog.info("Arquivo deletado: %s", zipFile.getAbsolutePath());
                } else {

                	TXLog.warn("Unable to delete old backup zip: " + zipFile.getAbsolutePath());
                }
            }
        }
    }

	/**
	 * String.valueOf turns a null argument into the text "null" before encoding, so this never
	 * throws on null. Spaces and '&' are escaped so that they cannot split the query string.
	 */
	private static String encodeQueryValue(String value_) {
		return URLEncoder.encode(String.valueOf(value_), StandardCharsets.UTF_8);
	}

	/**
	 * Example: with folder "fw", the name "a.bin" gives true and "../a.bin" normalizes outside the
	 * folder, giving false. An empty name or "." resolves to the folder itself and also gives
	 * false. Unparsable names give false instead of throwing.
	 */
	private static boolean isInsideFolder(String folder_, String fileName_) {
		try {
			Path base = Paths.get(folder_).toAbsolutePath().normalize();
			Path target = base.resolve(fileName_).normalize();
			return target.startsWith(base) && !target.equals(base);
		} catch (InvalidPathException ex) {
			return false;
		}
	}

	/**
	 * Walks the whole cause chain, so a wrapped UnknownHostException still counts. Only these
	 * three connectivity failures are treated as "no internet"; callers then return quietly
	 * instead of logging an error.
	 */
	public static boolean shouldIgnoreServletException(Throwable throwable_) {
		Throwable current = throwable_;
		while (current != null) {
			if (current instanceof UnknownHostException
					|| current instanceof NoRouteToHostException
					|| current instanceof HttpHostConnectException) {

				TXLog.forceInfo("NO-INTERNET-CONNECTION");
				return true;
			}
			current = current.getCause();
		}
		return false;
	}

	/**
	 * Only 404 is ignored here. Other status codes fall through, and the response body is then
	 * parsed or compared as usual.
	 */
	public static boolean shouldIgnoreServletResponseCode(int responseCode_) {
		return responseCode_ == 404;
	}

	/**
	 * Makes two requests to the same servlet and target: first with protocol_ to fetch the bytes
	 * into pathToSave_/fileName_, overwriting any existing file, then with protocol "getMD5" to
	 * fetch the expected hash. Returns true only when the MD5 computed from the saved file equals
	 * the server's text. On a mismatch it deletes the file and returns false.
	 */
	private boolean downloadFile(String servlet_, String protocol_, String target, String pathToSave_, String fileName_) throws FileNotFoundException, IOException {
		TGet downloadingFile = new TGet(getWebserver() + servlet_ + "?user=" + encodeQueryValue(getAdmin()) + "&protocol=" + encodeQueryValue(protocol_) + "&" + target);
		TXLog.info("Download - " + downloadingFile.toString());
		byte[] responseByteArray = downloadingFile.getResponseByteArray();
		if (shouldIgnoreServletResponseCode(downloadingFile.getResponseCode())) {
			return false;
		}
		String sizeText = TUtil.integerToFileSize(responseByteArray.length);
		TXLog.info("Download - ------>Transfering " + sizeText + " bytes...");
		new File(pathToSave_).mkdirs();
		File downloadedFile = new File(pathToSave_ + "/" + fileName_);

		try (FileOutputStream stream = new FileOutputStream(downloadedFile)) {
			stream.write(responseByteArray);
		}

		downloadingFile.setUrl(getWebserver() + servlet_ + "?user=" + encodeQueryValue(getAdmin()) + "&protocol=" + encodeQueryValue("getMD5") + "&" + target);
		String md5Downloaded = downloadingFile.getResponseStr(false);
		// A 404 on the hash request returns false while the downloaded file stays on disk.
		if (shouldIgnoreServletResponseCode(downloadingFile.getResponseCode())) {
			return false;
		}
		String md5Calculated = TXHash.generateMD5(new FileInputStream(downloadedFile), true);
		if (md5Calculated.equals(md5Downloaded)) {

			TXLog.info("Download - ------>Success: " + downloadedFile.getName());
			return true;
		} else {
			boolean delete = downloadedFile.delete();
			if (delete) {
				
				TXLog.error("Download - ------>MD5ERROR: " + downloadedFile.getName() + " deleted.");
			} else {

				TXLog.error("Download - ------>MD5ERROR: " + downloadedFile.getName() + " - delete error. Need to delete manually.");
			}
		}
		return false;
	}

	/**
	 * Expects a JSON array of objects, each holding "name", "hash" and translation key/value
	 * pairs. Each object becomes <name>.props in pathToSave_ and is registered as a language in
	 * ADSPConfig. Connectivity failures and 404 return silently, and other IOExceptions are
	 * rethrown.
	 */
	public void downloadLangFile(String pathToSave_) throws IOException {

		try {

			TGet downloadingLang = new TGet(getWebserver() + "languages");
			TXLog.info("Download - " + downloadingLang.toString());
			String responseStr = downloadingLang.getResponseStr(true);
			if (shouldIgnoreServletResponseCode(downloadingLang.getResponseCode())) {
				return;
			}
			TJsonArray jsonArray = new TJsonArray(responseStr);
			new File(pathToSave_).mkdirs();
			jsonArray.forEach(new Consumer<TJson>() {

				@Override
				public void accept(TJson json_) {

					// removeString takes "name" and "hash" out of the object so that toHashMap
					// below holds only translation entries.
					String langName = json_.removeString("name") + ".props";
					// Names that would resolve outside pathToSave_, or to the folder itself, are
					// skipped, and no file is written for them.
					if (!isInsideFolder(pathToSave_, langName)) {
						TXLog.warn("Ignoring language with invalid file name: " + langName);
						return;
					}
					// For the PT-BR file only, each downloaded key is reported to TextKey, and
					// after saving TextKey prints the keys it did not receive.
					boolean isPTBR = langName.contains("PT-BR");
					json_.removeString("hash");
					String fullLangName = pathToSave_ + "/" + langName;
					TXRProperty langProps = new TXRProperty(fullLangName);
					HashMap<String, String> elementMap = json_.toHashMap();
					elementMap.entrySet().forEach(new Consumer<Map.Entry<String, String>>() {

						@Override
						public void accept(Map.Entry<String, String> t_) {
							langProps.setProperty(t_.getKey(), t_.getValue());
							
							if (isPTBR) {
								TextKey.checkDownloadedLang(t_.getKey(), t_.getValue());
							}
						}
					});
					
					langProps.setAllUsed();
					langProps.save();
					LangMenuItem lang = new LangMenuItem(langName, langProps.getProperty("lang.name"));
					ADSPConfig.getInstance().addLang(lang);
					
					if (isPTBR) {
						TextKey.printNotDownloaded();
					}
				}
			});
		} catch (IOException ex) {
			if (shouldIgnoreServletException(ex)) {
				return;
			}
			throw ex;
		}
	}

	/**
	 * Runs the shutdown sequence on a new thread: stop the timer so that no timed upload begins,
	 * check for updates, send logs, mark config as closing, send config, then exit. Exceptions
	 * from the two uploads are swallowed so that System.exit is still reached.
	 */
	public void sendLogsAndClose() {
		new Thread(() -> {
			_sendTimer_logs.stop();
			checkUpdateOldVersion();
			
			
			try {
				secureSendLogs(false);
			} catch (Exception ex) {
			}

			_adsp.setConfigClosing();
			try {

				secureSendConfig(false);
			} catch (Exception ex) {
			}

			System.exit(0);

		}).start();
	}

	/**
	 * Asks the server for the latest compilation and firmware list and stores them, plus a notify
	 * flag, in the database. v2CheckFW reads that list in the constructor. Nothing is written when
	 * the response has no "fwList".
	 */
	public final void checkUpdateOldVersion() {
		TXLog.info("Download - Checking server update. MyVersion=" + _appVersion.getCompilation() + ", server address=" + getWebserver() + " try " + t);
		TXRProperty database = ADSPConfig.getInstance().getDatabase();

		String userName = getAdmin();
		if (userName == null) {
			return;
		}

		try {
			
			TGet get = new TGet(getWebserver() + "requestupdate?user=" + encodeQueryValue(userName) + "&protocol=" + encodeQueryValue("check") + "&compilation=" + encodeQueryValue("" + _appVersion.getCompilation()));
			String responseStr = get.getResponseStr(false);
			if (shouldIgnoreServletResponseCode(get.getResponseCode())) {
				return;
			}
			TJson json = new TJson(responseStr);
	        int lastCompilation = json.getInt("lastCompilation");
	        TJsonArray fwList = json.getArray("fwList");
	        if (fwList != null) {

	        	boolean newCompilationIsGreater = lastCompilation > _appVersion.getCompilation();
	        	// The stored compilation defaults to this app's own compilation. Example: app 100,
	        	// server 105, stored 100 gives needNotify true. On the next run, stored 105 makes
	        	// this false, so notification then depends only on the saved update.app.notify
	        	// flag.
	        	boolean newCompilationIsNotifyed = lastCompilation > Integer.parseInt(database.getProperty("update.app.compilation", ""+_appVersion.getCompilation()).trim());
	        	boolean needNotifyInternal = database.getPropertyAsBoolean("update.app.notify");
	        	boolean needNotify = (newCompilationIsGreater && newCompilationIsNotifyed) || needNotifyInternal;
	        	database.setPropertyPersistent("update.app.notify", ""+needNotify);
	        	database.setPropertyPersistent("update.app.compilation", ""+lastCompilation);
	        	database.setPropertyPersistent("update.fwList", fwList.toString());
	        	database.save();
	        }

		} catch (Exception ex) {
			if (shouldIgnoreServletException(ex)) {
				return;
			}
			TXLog.LogException("Error trying to check update: ", ex, ex.getMessage());
		}
	}

	/**
	 * Reset to 0 on each call and raised to the highest release_id received, which is then
	 * persisted as fw.lastKnowRelease.
	 */
	int currentKnowRelease = 0;
	
	/**
	 * Requests the full release list, logs each release, and when the list is non-empty saves it
	 * as fw.releases together with the highest release id. An empty or missing list only logs.
	 */
	public final void checkUpdateNewVersion() {
		ADSPLogger.logInfo(TXLogFactory.LOGV2_CHECK_UPDATE, "Check releases: MyVersion=" + _appVersion.getCompilation() + ", server address=" + getWebserver() + " try " + t, true);
		TXRProperty database = ADSPConfig.getInstance().getDatabase();

		String userName = getAdmin();
		if (userName == null) {
			return;
		}

		try {
			database.getPropertyAsInteger("fw.lastKnowRelease", 0);
			// The full release list is always requested
			currentKnowRelease = 0;
			TGet get = new TGet(getWebserver() + "requestinforelease?user=" + encodeQueryValue(userName) + "&protocol=" + encodeQueryValue("getReleaseList") + "&knowRelease=" + encodeQueryValue("" + currentKnowRelease));
			String responseStr = get.getResponseStr(false);
			if (shouldIgnoreServletResponseCode(get.getResponseCode())) {
				return;
			}
			TJson json = new TJson(responseStr);
	        TJsonArray array = json.getArray("releases");
	        if (array != null && array.size() > 0) {
	        	
	        	ADSPLogger.logInfo(TXLogFactory.LOGV2_CHECK_UPDATE, "Check releases: Finded " + array.size() + " releases on server:", true);
	        	
	        	array.forEach(new Consumer<TJson>() {
	
					@Override
					public void accept(TJson release_) {
						int releaseId = release_.getInt("release_id");
						String releaseName = release_.getString("release_name");
						release_.getInt("release_product_id");
						String releaseDeviceModel = release_.getString("release_device_model");
						
						ADSPLogger.logInfo(TXLogFactory.LOGV2_CHECK_UPDATE, "New release finded: " + releaseDeviceModel + "; releaseId: " + releaseId + "; releaseName: " + releaseName, true);
						
						// Keeps a running maximum. For ids 3, 7, 5 the stored value is 7.
						if (releaseId > currentKnowRelease) {
							currentKnowRelease = releaseId;
						}
					}
	        	});
	        	
	        	database.setPropertyPersistent("fw.releases", array.toString());
	        	database.setPropertyPersistent("fw.lastKnowRelease", "" + currentKnowRelease);
	        	database.save();
	        	
	        } else {
	        	
	        	ADSPLogger.logInfo(TXLogFactory.LOGV2_CHECK_UPDATE, "Check releases: no new release finded", true);
	        }

		} catch (Exception ex) {
			if (shouldIgnoreServletException(ex)) {
				return;
			}
			TXLog.LogException("Error trying to check update: ", ex, ex.getMessage());
		}
	}
	

	/**
	 * Prefers Desktop.browse. Without it, it falls back to rundll32 on Windows or "open" on macOS.
	 * Any other OS only logs the URL. Failures are logged, never thrown.
	 */
	public void openWebServer() {
		String webAddress = TServerTarget.DOWNLOAD_LINK;
		String osName = System.getProperty("os.name", "").toLowerCase();

		try {
			if (Desktop.isDesktopSupported() && Desktop.getDesktop().isSupported(Desktop.Action.BROWSE)) {
				Desktop.getDesktop().browse(URI.create(webAddress));
				return;
			}

			if (osName.contains("windows")) {
				Runtime.getRuntime().exec(new String[]{"rundll32", "url.dll,FileProtocolHandler", webAddress});
				return;
			}

			if (osName.contains("mac")) {
				Runtime.getRuntime().exec(new String[]{"open", webAddress});
				return;
			}

			TXLog.info("OpenWebServer - Unsupported OS for auto-open browser. os=" + osName + ", url=" + webAddress);
		} catch (Exception ex_) {
			TXLog.LogException("OpenWebServer", ex_);
		}
	}

	/**
	 * Installs the compilation recorded by checkUpdateOldVersion, which is 0 if none was stored.
	 * It empties PATH_DOWNLOAD_APP, downloads updateTo<N>.zip with an MD5 check, starts the
	 * updater jar with that zip as source, and exits the app only after the process starts.
	 */
	public void executeUpdate() {

		TXLog.info("Update - MyVersion=" + _appVersion.getCompilation() + ", server address=" + getWebserver() + " try " + t);
		TXRProperty database = ADSPConfig.getInstance().getDatabase();
		int compilation = database.getPropertyAsInteger("update.app.compilation", 0);
		TXLog.info("Update - --->Application obsolete, downloading version " + compilation);

		String fileName = "updateTo" + compilation + ".zip";
		try {
			File pathApplication = new File(ADSPConfig.PATH_DOWNLOAD_APP);
			// The static initializer creates this directory at class load. If it was removed
			// afterwards, listFiles returns null and the loop throws.
			File[] listFiles = pathApplication.listFiles();
			for (File f : listFiles) {
				f.delete();
			}

			if (downloadFile("requestinfoapp", "download", "compilation=" + encodeQueryValue("" + compilation),
					ADSPConfig.PATH_DOWNLOAD_APP, fileName)) {
				ProcessBuilder pb = new ProcessBuilder("java", "-jar", "lib/x_update.jar",
						"-backup=data/downloaded/backup/previousVersion.zip",
						"-source=data/downloaded/app/" + fileName,
						"-auto=true",
						"-appJar=ADSP Control.jar",
						"-appName=Attack ADSP",
						"-time=5000");

				// The working directory becomes the current directory so that the relative lib/
				// and data/ paths in the arguments resolve from it.
				pb.directory(new File("").getAbsoluteFile());

				try {
					pb.start();
					System.exit(0);
				}
				catch (IOException e) {
					TXLog.LogException("Update - unable to start updater process", e);
				}
			} else {
				TXLogFAKE.println("OPAAAAAAAAAAA");
			}
		} catch (IOException ex) {
			if (shouldIgnoreServletException(ex)) {
				return;
			}
			Logger.getLogger(TWebServer.class.getName()).log(Level.SEVERE, null, ex);
		}
	}

	/**
	 * With secureSend_ true the upload is handed to TXProcessorVirtual.runLater. With false it
	 * runs on the calling thread and returns after the upload attempt.
	 */
	public void secureSendLogs(boolean secureSend_) {
		if (secureSend_) {
			TXProcessorVirtual.runLater(new Runnable() {

				@Override
				public void run() {
					doNoCallThisMethod_internalSendLogs();
				}
			});
		} else {
			doNoCallThisMethod_internalSendLogs();
		}

	}

	public void secureSendConfig(boolean secureSend_) {
		if (secureSend_) {
			TXProcessorVirtual.runLater(new Runnable() {

				@Override
				public void run() {
					doNoCallThisMethod_internalSendConfig();
				}
			});
		} else {
			doNoCallThisMethod_internalSendConfig();
		}

	}

	/**
	 * Zips each given file next to itself as preName_ + name + ".zip", optionally deleting the
	 * original. It then posts every .zip found in logPath_ in one request, which includes zips
	 * left from earlier failed uploads. For each reply entry whose md5 matches the local zip, the
	 * zip is moved to the backup folder and/or deleted. Returns false for a null admin or a 404.
	 */
	private boolean internalSendFileToServer(String servlet_, String logPath_, ArrayList<File> fileArray_, boolean saveToBackup_, boolean deleteOriginFile_, String preName_, boolean deleteZipFile_) throws IOException {

		String userName = getAdmin();
		if (userName == null) {
			return false;
		}

		for (File f : fileArray_) {
			try {
				TZip zipped = new TZip();
				zipped.addFile(f);
				String filePath = f.getParentFile().getAbsolutePath();
				String fileName = f.getName();
				zipped.zipTo(filePath + "/" + (preName_ == null ? "" : preName_)  + fileName + ".zip");

				if (deleteOriginFile_) {
					f.delete();
				}
			} catch (IOException ex) {
				System.getLogger(TWebServer.class.getName()).log(System.Logger.Level.ERROR, (String) null, ex);
			}
		}

		final HashMap<String, File> zippedMap = new HashMap<>();
		File logPath = new File(logPath_);

		File[] zipFiles = logPath.listFiles(new FilenameFilter() {

			@Override
			public boolean accept(File dir_, String name_) {
				return name_.endsWith(".zip");
			}
		});

		// Each zip is renamed to its accent-stripped path, and the folder is listed again below
		// because the renames changed the names.
		for (File f : zipFiles) {
			f.renameTo(new File(ZLib.deAccent(f.getAbsolutePath())));
		}

		zipFiles = logPath.listFiles(new FilenameFilter() {

			@Override
			public boolean accept(File dir_, String name_) {
				return name_.endsWith(".zip");
			}
		});

		// All zips go as repeated "file" parameters, and zippedMap keys them by name so that reply
		// entries can be matched back to files.
		TPostFile postFile = new TPostFile(getWebserver() + servlet_ + "?user=" + encodeQueryValue(userName));
		for (File f : zipFiles) {
			postFile.addParameter("file", f);
			zippedMap.put(f.getName(), f);
		}

		String responseStr = postFile.getResponseStr(false);
		if (shouldIgnoreServletResponseCode(postFile.getResponseCode())) {
			return false;
		}
		try {

			// The reply must be a JSON array of {filename, md5}. Files the server does not list,
			// or lists with a different md5, stay in logPath_ and are posted again on the next
			// call.
			new TJsonArray(responseStr).forEach(new Consumer<TJson>() {

				@Override
				public void accept(TJson t) {

					try {
						String filename = t.getString("filename");
						File zipped = zippedMap.get(filename);
						if (zipped != null) {
							try {
								String generatedMD5 = TXHash.generateMD5(new FileInputStream(zipped), true);

								if (generatedMD5.equals(t.getString("md5"))) {

									if (saveToBackup_) {

										File backupedFile = new File(ADSPConfig.PATH_LOG + "/backup/" + filename);
										// If the move fails but a backup with that name already
										// exists, the local zip is deleted so that it is not
										// uploaded again.
										boolean renamed = zipped.renameTo(backupedFile);
										if (!renamed) {
											if (backupedFile.exists()) {
												zipped.delete();
											}
										}
									}

									if (deleteZipFile_) {
										zipped.delete();
									}
								}

							} catch (FileNotFoundException ex) {
								Logger.getLogger(TWebServer.class.getName()).log(Level.SEVERE, null, ex);
							} catch (IOException ex) {
								Logger.getLogger(TWebServer.class.getName()).log(Level.SEVERE, null, ex);
							}

							zippedMap.remove(filename);
						}
					} catch (Exception ex) {
						TXLog.LogException("Excepption while trying to execute update operations.", ex);
					}
				}
			});

			// True means the reply was parsed, even if no file matched. A reply that is not a JSON
			// array is logged with its text and rethrown.
			return true;
		} catch (Throwable th_) {


			TXLog.LogException("Exception on sending log to server", th_);
			TXLog.LogException("Exception on sending log to server, responseStr is ", new TApplicationException(responseStr));
			TXLog.forceInfo("Exception on sending log to server, responseStr is %s", responseStr);

			throw th_;
		}
	}

	/**
	 * Rolls the log over and uploads the sealed files to "logs". Originals are deleted after
	 * zipping, and zips the server confirms are moved to the backup folder. Connectivity failures
	 * are not logged.
	 */
	private void doNoCallThisMethod_internalSendLogs() {
		ArrayList<File> logFileArray = TXLog.rolloverAndGetSealedFiles();
		try {
			boolean sended = internalSendFileToServer("logs", ADSPConfig.PATH_LOG, logFileArray, true, true, "", false);

			if (sended) {
				_firstSend = false;
			}
		} catch (Throwable ex) {
			if (!shouldIgnoreServletException(ex)){
				System.getLogger(TWebServer.class.getName()).log(System.Logger.Level.ERROR, (String) null, ex);
			}
		}

	}

	/**
	 * Uploads PATH_TMP/currentState.atk to "config" only if that file exists and a current config
	 * file is known. The zip is named
	 * <yyyyMMdd-HHmmss-SSS>_USERCONFIGURATION_<configName>_currentState.atk.zip. The source file
	 * is kept, and the zip is deleted once the server confirms its MD5.
	 */
	private void doNoCallThisMethod_internalSendConfig() {

		String userName = getAdmin();
		if (userName == null) {
			return;
		}

		ArrayList<File> logFileArray = new ArrayList<>();
		File f = new File(ADSPConfig.PATH_TMP + "/currentState.atk");
		if (f.exists()) {

			String currentConfigFile = ADSPConfig.getInstance().getCurrentConfigFile();
			if (currentConfigFile != null) {
				File currentFile = new File(currentConfigFile);
				ZoneId ZONE_ID = ZoneId.systemDefault();
				logFileArray.add(f);
				try {
					
					String stamp = LocalDateTime.now(ZONE_ID)
	                        .format(DateTimeFormatter.ofPattern("yyyyMMdd-HHmmss-SSS"));
					
					String filename = stamp + "_USERCONFIGURATION" + (currentConfigFile == null ? "" : "_" + currentFile.getName() + "_");
					
					internalSendFileToServer("config", ADSPConfig.PATH_TMP, logFileArray, false, false, filename, true);
				} catch (IOException ex) {
					if (!shouldIgnoreServletException(ex)) {
						System.getLogger(TWebServer.class.getName()).log(System.Logger.Level.ERROR, (String) null, ex);
					}
				}
			}

		}
	}

	/**
	 * Tries the three patterns in order: the full timestamp, then an ISO date, then an eight-digit
	 * run not touching other digits. The first match wins. An impossible date such as month 13
	 * throws DateTimeParseException and yields null, as does a name with no match.
	 */
	private static LocalDate extractDateFromLogFileName(String filename_) {
        if (filename_ == null || filename_.isEmpty()) {
            return null;
        }

        try {
            Matcher matcher = LOG_DATE_STAMP.matcher(filename_);
            if (matcher.find()) {
                return LocalDate.parse(matcher.group(1), DATE_FMT_COMPACT);
            }

            matcher = LOG_DATE_ISO.matcher(filename_);
            if (matcher.find()) {
                return LocalDate.parse(matcher.group(1), DATE_FMT_ISO);
            }

            matcher = LOG_DATE_COMPACT.matcher(filename_);
            if (matcher.find()) {
                return LocalDate.parse(matcher.group(1), DATE_FMT_COMPACT);
            }
        } catch (DateTimeParseException ex) {
			TXLog.warn("Could not parse log date from filename: " + filename_);
			return null;
        }

        return null;
    }

	/**
	 * Set by v2CheckFW when any firmware entry fails to parse. That triggers removal of the cached
	 * list.
	 */
	boolean errorReadingDownloadedProps = false;

	static {
		// Creating the download folders when the class loads means executeUpdate and firmware
		// downloads can rely on them existing at startup.
		try {
			TFile.createDir(ADSPConfig.PATH_DOWNLOAD_FIRMWARE);
			TFile.createDir(ADSPConfig.PATH_DOWNLOAD_APP);
		} catch (IOException ex) {
			Logger.getLogger(TWebServer.class.getName()).log(Level.SEVERE, null, ex);
		}
	}

	/**
	 * Rebuilds _ucList and _dspList from the cached "update.fwList" JSON. For each model it keeps
	 * only the greatest version. Each entry downloads its file lazily through ensureDownload.
	 * Entries whose file name would leave the firmware folder are skipped.
	 */
	private final void v2CheckFW() {

		errorReadingDownloadedProps = false;

		TXRProperty database = ADSPConfig.getInstance().getDatabase();

		String property = database.getProperty("update.fwList");

		if (property != null) {
			TJsonArray fwList = new TJsonArray(property);

			fwList.forEach(new Consumer<TJson>() {

				@Override
				public void accept(TJson fw_) {

					try {

						TXLogFAKE.println("FW: " + fw_);
						String tId = fw_.getString("id");
						String[] split = fw_.getString("versionStr").split("\\.");
						// The major and minor parts are packed into 16 bits. Example: "2.5" gives
						// (2 << 8) | 5 = 517. A versionStr without a dot throws here, and the
						// entry is counted as a read error.
						int version = (((Integer.parseInt(split[0].trim()) << 8) | Integer.parseInt(split[1].trim())) & 0xFFFF);
						String tModel = fw_.getString("model");
						TUpdateType type = TUpdateType.evaluate(fw_.getString("type"));
						String tMD5 = fw_.getString("hash");
						// The name on disk is "<id>,<name>", so two firmware entries with the same
						// name but different ids are stored as separate files.
						String filename = tId + "," + fw_.getString("name");
						if (!isInsideFolder(ADSPConfig.PATH_DOWNLOAD_FIRMWARE, filename)) {
							TXLog.warn("Ignoring firmware with invalid file name: " + filename);
							return;
						}

						TUpdateFile curr = new TUpdateFile(tId, version, tModel, type, tMD5, ADSPConfig.PATH_DOWNLOAD_FIRMWARE + "/" + filename) {

							@Override
							public void ensureDownload() {

								File f = new File(ADSPConfig.PATH_DOWNLOAD_FIRMWARE + "/" + filename);

								// An existing file counts as downloaded without rechecking its
								// hash. Only a missing file is fetched, and that download is
								// MD5-checked by downloadFile.
								if (!f.exists()) {
									try {
										if (downloadFile("requestinfofw", "download", "fwID=" + encodeQueryValue(tId), ADSPConfig.PATH_DOWNLOAD_FIRMWARE, filename)) {
											setDownloaded(true);
										} else {
											setDownloaded(false);
										}
									} catch (IOException ex) {
										if (shouldIgnoreServletException(ex)) {
											setDownloaded(false);
											return;
										}
										Logger.getLogger(TWebServer.class.getName()).log(Level.SEVERE, null, ex);
										setDownloaded(false);
									}

								} else {
									setDownloaded(true);
								}
							}

						};

						HashMap<String, TUpdateFile> list;

						switch (type) {
							case UC:
								list = _ucList;
								break;
							case DSP:
								list = _dspList;
								break;
							// Types other than UC and DSP go into a throwaway map, so
							// getLastVersion never returns them.
							default:
								list = new HashMap<String, TUpdateFile>();
						}

						TUpdateFile last = list.get(tModel);
						if (last == null || curr.isGreather(last)) {
							list.put(tModel, curr);
						}

					} catch (Exception ex_) {
						TLogger.logException(ex_);
						errorReadingDownloadedProps = true;
					}

				}
			});

			//refazendo a lista se houver alguma exceção
			if (errorReadingDownloadedProps) {
				// Dropping the cached list makes the next successful checkUpdateOldVersion store a
				// fresh one before v2CheckFW reads it again.
				database.removeProperty("update.fwList");
				database.save();
			}
		}
	}

	protected abstract String getWebserver();

	protected abstract void afterUpdate();

	protected abstract String getAdmin();

	/**
	 * Returns null for an unknown model and for any type other than UC or DSP.
	 */
	public TUpdateFile getLastVersion(TUpdateType type_, String model_) {
		switch (type_) {
			case UC:
				return _ucList.get(model_);
			case DSP:
				return _dspList.get(model_);
		}
		return null;
	}

	public void executeLogin() {
		_sendTimer_logs.start();
	}

	protected abstract void notifyUpdate(String message_);

	/**
	 * Wraps a local file as an update that is already downloaded, with id "0" and version 32767.
	 * Under the packing used in v2CheckFW, 32767 reads as major 127 and minor 255.
	 */
	public TUpdateFile createUpdateFile(TUpdateType type, String modelName, String filedirectory) {
		File loaded = new File(filedirectory);
		String md5 = TXHash.generateMD5(loaded);
		
		TUpdateFile curr = new TUpdateFile("0", 32767, modelName, type, md5, filedirectory) {

			@Override
			public void ensureDownload() {
				setDownloaded(true);
			}

		};
		
		return curr;
	}

    /**
     * Pings "ownerservlet" with protocol_ping and the current language. Returns true only when the
     * reply echoes protocol_ping with result_code ping_pong. Any other protocol, a parse failure
     * or a network failure returns false, and connectivity exceptions are not logged as errors.
     */
    public boolean checkInternet() {
        try {
            String url = getWebserver() + "ownerservlet"
                    + "?protocol=" + URLEncoder.encode(EServletParam.protocol_ping.name(), StandardCharsets.UTF_8)
                    + "&language=" + URLEncoder.encode(ADSPConfig.getInstance().getLanguage(), StandardCharsets.UTF_8);

            TXLog.forceInfo("[CREATING] Connecting to: " + url);

            long startTime = System.currentTimeMillis();
            TGet get = new TGet(url);

            String responseStr = get.getResponseStr(false);
            long elapsed = System.currentTimeMillis() - startTime;

        	TJson json = new TJson(responseStr);
			EServletParam protocol = EServletParam.evaluate(json.getEnum(EServletParam.protocol));

            switch (protocol) {
            case protocol_ping:
            	return EServletValue.evaluate(json.getEnum(EServletParam.result_code)) == EServletValue.ping_pong;

            default:
                TXLog.forceInfo("Check internet error: servletRestponseStr is %s", responseStr);
            }

            return false;


        } catch (Exception ex) {
            if (!shouldIgnoreServletException(ex)) {
            	TXLog.LogException("[LOGIN] EXCEPTION during database download: " + ex.getClass().getName() + ": " + ex.getMessage(), ex);
            }
        	TXLog.forceInfo("Check internet error: exception not throw in ping pong: %s", ex.getMessage());
            return false;
        }
    }
}
