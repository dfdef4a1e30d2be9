/*
 * Writes queued objects for one configuration to local files, one file per entry, polling its
 * queue in the manager every 100 ms without end.
 */
package unnamed;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.File;
import java.io.IOException;
import java.util.Date;
import java.util.List;

import net.andreinc.aleph.AlephFormatter;

import ro.prinezo.utils.noarch.FileOrUrlExportConfig;
import ro.prinezo.utils.noarch.FileUtils;
import ro.prinezo.utils.noarch.Formatters;
import ro.prinezo.utils.noarch.Logger;

final class LocalWriterThread extends Thread {
	
	private FileExportManager manager;
	private FileOrUrlExportConfig dlEntry;
	private String localFilename;

	LocalWriterThread(FileExportManager manager, FileOrUrlExportConfig dlEntry, String localFilename) {
		super();
		this.manager = manager;
		this.dlEntry = dlEntry;
		this.localFilename = localFilename;
	}
	
	@Override
	public final void run() {
		
		while(true) {
		
			QueueEntry entry = null;
			// write local
			List<QueueEntry> queue = manager.localQueue.get(dlEntry);
			if(queue.size() > 0) {
				entry = queue.get(0);
				Object o = entry.payload;
				// Dates in the payload are serialized with the configuration's date format.
				Gson gson = new GsonBuilder().setDateFormat(dlEntry.getDateFormat()).create();
				StringBuffer b = new StringBuffer();
				String json = gson.toJson(o);
				b.append(json);
				try {
					// The filename template receives the current time as date and the entry's
					// prefix as statusprefix, so a retried entry gets a new timestamp in its name.
					String fileToWrite = AlephFormatter.str(localFilename)
							.arg("date", Formatters.DATE_TIME_SECONDS_MILLIS_FORMAT.format(new Date())).arg("statusprefix", entry.prefix).fmt();
					/*
					 * If dir does not exists, create it e.g. out/YYYMMDD/message.json 
					 */
					File f = new File(fileToWrite);
					File dir = f.getParentFile();
					// Missing parent directories are created first; a name with no parent yields
					// null here and is written relative to the working directory.
					if(dir != null && !dir.exists()) {
						dir.mkdirs();
					}
					FileUtils.writeTextToFile(fileToWrite, b.toString());
					// The head is removed only after a successful write; on any exception it stays
					// and is retried on the next pass.
					queue.remove(0);
				} catch (Exception e) {
					Logger.logException(this, e);
				}
			}
			
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
			}
		}
	}
}
