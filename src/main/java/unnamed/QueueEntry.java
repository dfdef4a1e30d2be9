/*
 * Pairs a queued payload with the prefix that fills statusprefix templates.
 */
package unnamed;

final class QueueEntry {
	Object payload;
	String prefix;
	
	public QueueEntry(Object payload, String prefix) {
		super();
		this.payload = payload;
		this.prefix = prefix;
	}
	
}
