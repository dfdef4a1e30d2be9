package unnamed;

import java.util.Date;
import java.util.Objects;

/**
 * Key used to group invoices for export; only code, name and date take part in equality.
 */
final class InvoiceKey
{

	String code;
	String name;
	String cui;
	String analytic;
	String address;
	Date date;

	public InvoiceKey(String code, String name, Date date, String cui, String analytic, String address)
	{
		this.code = code;
		this.name = name;
		this.date = DateUtils.atStartOfDay(date);
		this.cui = cui;
		this.analytic = analytic;
		this.address = address;
	}

	@Override
	public final boolean equals(Object o)
	{
		if (this == o)
		{
			return true;
		}
		if (o == null || getClass() != o.getClass())
		{
			return false;
		}
		InvoiceKey that = (InvoiceKey) o;
		return Objects.equals(this.code, that.code)
				&& Objects.equals(this.name, that.name)
				&& Objects.equals(this.date, that.date);
	}

	@Override
	public final int hashCode()
	{
		return Objects.hash(this.code, this.name, this.date);
	}
}
