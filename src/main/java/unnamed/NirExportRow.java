/*
 * Plain record for one exported NIR line. toString joins eleven of its fields with tabs,
 * formatting both dates with the platform date-and-time format and the amounts with formatFloat.
 */
package unnamed;

import java.util.Date;

import ro.prinezo.utils.noarch.Formatters;

public final class NirExportRow
{

	public int sequence;

	public String name;
	public Date startDate;
	public String cui;
	public String address;
	public String analytic;
	public Date stopDate;
	public double total;
	public double tvaTotal;
	public int count;
	public double value;
	public int status;
	public double tva;

	@Override
	public final String toString()
	{
		// status and tva are not part of this line; count is written unformatted.
		return sequence + "\t" + name + "\t" + Formatters.PLATFORMA_DATE_AND_TIME_FORMAT.format(this.startDate) + "\t" + cui + "\t" + address + "\t" + analytic + "\t" + Formatters.PLATFORMA_DATE_AND_TIME_FORMAT.format(this.stopDate) + "\t" + DecimalFormats.formatFloat(total) + "\t" + DecimalFormats.formatFloat(tvaTotal) + "\t" + count + "\t" + DecimalFormats.formatFloat(value);
	}

}
