/*
 * Queues objects for export to an upload URL and/or a local file, as set by a JSON configuration
 * file whose parsed form is cached by path. export() loads the configuration, applies its
 * message-type and recommended-action filters, then appends a QueueEntry to the upload and/or
 * local queue keyed by that configuration. The first entry for a configuration creates its queue
 * and starts one UploadThread or LocalWriterThread, which reads that same queue from this shared
 * instance and drains it. The returned FileOrUrlResultType tells which queues took the object.
 */
package unnamed;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import ro.prinezo.utils.noarch.FileOrUrlExportConfig;
import ro.prinezo.utils.noarch.FileOrUrlResultType;
import ro.prinezo.utils.noarch.Validators;

public final class FileExportManager {

	/**
	 * Pending local writes per configuration; each list is read and emptied from the head by the
	 * LocalWriterThread started for that configuration.
	 */
	Map<FileOrUrlExportConfig, List<QueueEntry>> localQueue = new Hashtable<>();
	/**
	 * Pending uploads per configuration, drained from the head by the matching UploadThread.
	 */
	Map<FileOrUrlExportConfig, List<QueueEntry>> uploadQueue = new Hashtable<>();
	private static FileExportManager instance = null;
	/**
	 * Parsed configurations keyed by the path given to export; entries are only ever added, so a
	 * file changed on disk after its first load is not read again.
	 */
	private Map<String, FileOrUrlExportConfig> configCache = new Hashtable<>();
 
	private FileExportManager() {
		
	}
	
	/**
	 * Lazily creates the single instance; synchronized so concurrent first calls get the same
	 * object.
	 */
	public synchronized static FileExportManager getInstance() {
		if(instance == null) {
			instance = new FileExportManager();
		}
		return instance;
	}
	

	/**
	 * Queues the object for upload and/or writing to local disk,
	 * as configured by the given JSON configuration file.
	 */
	public synchronized final FileOrUrlResultType export(String fileOrUrlExportPropertiesFile, Object o, String messageType, String recommendedAction, String statusPrefix) {
		
		boolean uploaded = false;
		boolean localDisk = false;
		
		if(null != fileOrUrlExportPropertiesFile) {
		
			// A null prefix becomes empty, so each queued entry carries a string for the
			// statusprefix template argument.
			String statusPrefixAlwaysSet = statusPrefix != null ? statusPrefix : "";
			/*
			 * Load configuration : 
			 * - from cache or
			 * - from disk
			 */
			FileOrUrlExportConfig configuration = null;
			
			/*
			 * Maybe is cached?
			 */
			if(configCache != null) {
				configuration = configCache.get(fileOrUrlExportPropertiesFile);
			}
			
			/*
			 * Maybe is on disk?
			 */
			if(configuration == null) {
				// A missing file leaves configuration null and the call returns NOT_CONFIGURED; a
				// parse that yields null is not cached.
				if(new File(fileOrUrlExportPropertiesFile).exists()) {
					Gson gson = new GsonBuilder().create();
					try (FileReader reader = new FileReader(fileOrUrlExportPropertiesFile)) {
						configuration = gson.fromJson(reader, FileOrUrlExportConfig.class);
						if(configuration != null) {
							configCache.put(fileOrUrlExportPropertiesFile, configuration);
						}
					} catch (IOException e) {
						// there is a check above
						e.printStackTrace();
					} 
				}
			}
			
			if(configuration == null) {
				return FileOrUrlResultType.NOT_CONFIGURED;
			} else {
										
				// A null allow-list lets every message type through; otherwise the type must be in
				// it.
				if((configuration.allowedMessagesTypes == null ? true : configuration.allowedMessagesTypes.contains(messageType))) {

					// continue
				} else {
					return FileOrUrlResultType.FILTERED_OUT_MESSAGE_TYPE;
				}
				
				if((configuration.allowedRecommendedActionTypes == null ? true : configuration.allowedRecommendedActionTypes.contains(recommendedAction))) {

					// continue
				} else {
					return FileOrUrlResultType.FILTERED_OUT_RECOMMENDED_ACTION_TYPE;
				}
			
				String uploadURL = configuration.getUploadURL();
				String localFile = configuration.getLocalFilename();
				
				if(Validators.correctString(uploadURL)) {
					// The queue is put before its thread starts, so the thread's first lookup
					// finds it; later calls only append.
					if(uploadQueue.get(configuration) == null) {
						uploadQueue.put(configuration, new Vector<>());
						new UploadThread(this, uploadURL, configuration).start();
					}
					uploadQueue.get(configuration).add(new QueueEntry(o, statusPrefixAlwaysSet));
					uploaded = true;
				}

				if(Validators.correctString(localFile)) {
					if(localQueue.get(configuration) == null) {
						localQueue.put(configuration, new Vector<>());
						new LocalWriterThread(this, configuration, localFile).start();
					}
					localQueue.get(configuration).add(new QueueEntry(o, statusPrefixAlwaysSet));
					localDisk = true;
				}
			
				// With neither target set, for example when both the URL and the filename fail
				// Validators.correctString, the result is ERROR.
				if(uploaded && localDisk) {
					return FileOrUrlResultType.UPLOADED_AND_LOCALDISK;					
				} else {					
					if(uploaded) {
						return FileOrUrlResultType.UPLOADED;					
					} else if(localDisk) {
						return FileOrUrlResultType.LOCALDISK;					
					} else {
						return FileOrUrlResultType.ERROR;					
					}
				}
			}		
		} else {
			return FileOrUrlResultType.NOT_CONFIGURED;
		}
	}

}
