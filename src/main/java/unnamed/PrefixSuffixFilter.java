/*
 * Accepts file names that both start with the prefix and end with the suffix, e.g. prefix log and
 * suffix .json accept log-1.json but not log-1.txt; the directory is ignored.
 */
package unnamed;

import java.io.File;
import java.io.FilenameFilter;

public final class PrefixSuffixFilter implements FilenameFilter {

	private String prefix;
	private String suffix;

	public PrefixSuffixFilter(String prefix, String suffix) {
		super();
		this.prefix = prefix;
		this.suffix = suffix;
	}

	@Override
	public boolean accept(File dir, String name) {
		if(name.startsWith(prefix) && name.endsWith(suffix)) {
			return true;
		} else {
			return false;
		}
	}

}
