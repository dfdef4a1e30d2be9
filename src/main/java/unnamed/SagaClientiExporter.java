/*
 * Describes the client DBF export: the file name pattern, account 4111, the columns taken from
 * SAGA_CLIENTI_FIELDS, and how one client's values go into a map and then into a row. fillRecord
 * keys the map by field constants. buildRow walks the fields in enum order, as getFieldDescriptors
 * does, so each row value lines up with its column.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import ro.ixsanix.contabilitate.export.saganew.SAGAEXPORT_PARTNER_SEQUENCE;
import ro.ixsanix.contabilitate.export.saganew.SAGA_CLIENTI_FIELDS;

public final class SagaClientiExporter implements SagaExportDefinition
{
	public SagaClientiExporter(SagaExporter exporter)
	{
	}

	@Override
	public final String getFileNamePattern()
	{
		// The #{...} parts are the special tags the interface mentions, and they come back here
		// unreplaced.
		return "Clienti_#{start}_#{stop}_#{unique}.DBF";
	}

	@Override
	public final String getAccountCode()
	{
		return "4111";
	}

	@Override
	public final Object[] buildRow(Map<Object, Object> map)
	{
		List list = new ArrayList();
		for (SAGA_CLIENTI_FIELDS fields : SAGA_CLIENTI_FIELDS.values())
		{
			// A non-null value is used as is. A missing value becomes an empty string for
			// character fields and null for date and numeric fields.
			if (map.get(fields) != null)
			{
				list.add(map.get(fields));
				continue;
			}
			switch (fields.getFieldType())
			{
				case 'C':
				{
					list.add("");
					break;
				}
				case 'D':
				{
					list.add(null);
					break;
				}
				case 'N':
				{
					list.add(null);
					break;
				}
				default:
				{
					System.out.println("catch you");
				}
			}
		}
		return list.toArray();
	}

	@Override
	public final void fillRecord(Map<Object, Object> map, Map<SAGAEXPORT_PARTNER_SEQUENCE, String> sequences, SAGAEXPORT_PARTNER_SEQUENCE codeSequence, SAGAEXPORT_PARTNER_SEQUENCE analyticSequence, String cui, String name, boolean isTVA, String country)
	{
		map.put(SAGA_CLIENTI_FIELDS.COD, sequences.get(codeSequence));
		map.put(SAGA_CLIENTI_FIELDS.COD_FISCAL, cui);
		map.put(SAGA_CLIENTI_FIELDS.DENUMIRE, name);
		// Account prefix plus the analytic sequence: a sequence of "12" gives "4111.12", and a
		// missing one gives "4111.null".
		map.put(SAGA_CLIENTI_FIELDS.ANALITIC, "4111." + sequences.get(analyticSequence));
		// The VAT-payer flag is stored as the Double 1.0 or 0.0.
		map.put(SAGA_CLIENTI_FIELDS.IS_TVA, isTVA ? 1d : 0d);
		map.put(SAGA_CLIENTI_FIELDS.TARA, country);
	}

	@Override
	public final DbfTable getFieldDescriptors()
	{
		List list = new ArrayList();
		for (SAGA_CLIENTI_FIELDS fields : SAGA_CLIENTI_FIELDS.values())
		{
			DbfColumn dbfFieldDescriptor = new DbfColumn();
			dbfFieldDescriptor.setType(fields.fieldType);
			dbfFieldDescriptor.setName(fields.name());
			// Character fields get a length; numeric fields get a length and a decimal count;
			// other types, such as dates, keep the descriptor defaults.
			switch (fields.fieldType)
			{
				case 'C':
				{
					dbfFieldDescriptor.setLength(fields.fieldLength);
					break;
				}
				case 'N':
				{
					dbfFieldDescriptor.setLength(fields.fieldLength);
					dbfFieldDescriptor.setDecimalCount(fields.decimalsCount);
				}
			}
			list.add(dbfFieldDescriptor);
		}
		DbfTable dbfDescriptor = new DbfTable();
		dbfDescriptor.setColumns(SagaExporter.toColumnArray(list));
		return dbfDescriptor;
	}
}
