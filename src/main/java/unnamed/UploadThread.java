/*
 * Uploads queued objects for one configuration through RemoteUploader, polling its queue in the
 * manager every 100 ms without end and removing an entry only once its upload returns.
 */
package unnamed;

import java.io.IOException;
import java.net.MalformedURLException;
import java.util.List;

import net.andreinc.aleph.AlephFormatter;

import ro.prinezo.utils.noarch.FileOrUrlExportConfig;
import ro.prinezo.utils.noarch.Logger;

final class UploadThread extends Thread {

	private String uploadUrl;
	private FileOrUrlExportConfig dlEntry;
	private FileExportManager manager;

	UploadThread(FileExportManager manager, String uploadUrl, FileOrUrlExportConfig dlEntry) {
		super();
		this.manager = manager;
		this.uploadUrl = uploadUrl;
		this.dlEntry = dlEntry;
	}
	
	@Override
	public final void run() {
		while(true) {
			Object o = null;
			// upload
			List<QueueEntry> queue = manager.uploadQueue.get(dlEntry);
			if(queue.size() > 0) {
				QueueEntry entry = queue.get(0);
				o = entry.payload;
				// MalformedURLException is caught before IOException because it is a subclass; a
				// bad URL pauses 10 s, other I/O failures 1 s, and in both cases the same head
				// entry is retried.
				try {
					StringBuffer bufferFileConsumer = new StringBuffer();
					// The URL template's statusprefix is filled from the entry, and the
					// configuration's date format and request properties go along with the
					// payload.
					RemoteUploader.upload(o, AlephFormatter.str(uploadUrl).arg("statusprefix", entry.prefix).fmt(), dlEntry.getDateFormat(), dlEntry.getRequestProperties(), bufferFileConsumer);
					queue.remove(0);
				} catch (MalformedURLException e) {
					Logger.logException(this, e);
					try {
						/*
						 * Sleep longer.
						 */
						Thread.sleep(10000);
					} catch (InterruptedException e1) {
					}
				} catch (IOException e) {
					/*
					 * Upload failed, retry shortly
					 */
					try {
						Thread.sleep(1000);
					} catch (InterruptedException e1) {						
					}
				}
			}
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
			}
		}
	}
}
