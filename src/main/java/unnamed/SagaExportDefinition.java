package unnamed;

import java.util.Map;

import ro.ixsanix.contabilitate.export.saganew.SAGAEXPORT_PARTNER_SEQUENCE;

interface SagaExportDefinition
{

	/**
	 * @return String, the file name with the special tags.
	 */
	String getFileNamePattern();

	/**
	 * @return the account code, such as 4111
	 */
	String getAccountCode();
	/**
	 * The returned values must line up column by column with getFieldDescriptors.
	 */
	Object[] buildRow(Map<Object, Object> map);

	/**
	 * Fills map with field values keyed by the exporter's field constants, ready for buildRow.
	 */
	void fillRecord(Map<Object, Object> map, Map<SAGAEXPORT_PARTNER_SEQUENCE, String> sequences, SAGAEXPORT_PARTNER_SEQUENCE codeSequence, SAGAEXPORT_PARTNER_SEQUENCE analyticSequence, String cui, String name, boolean isTVA, String country);

	DbfTable getFieldDescriptors();

}
