package ro.prinezo.utils.noarch;

/** Marker: objects that the program exports to files (XML, JSON). */
public interface ExportedByXml {
}
