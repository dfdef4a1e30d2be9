package unnamed;

import java.util.Date;
import java.util.Objects;

/**
 * Key used to group the payments of the monetary export; only the debit account, credit account and date take part in equality.
 */
final class InvoiceKey
{

	String debitAccount;
	String creditAccount;
	String businessLineCode;
	String paymentType;
	String document;
	Date date;

	/**
	 * The date goes through DateUtils.atStartOfDay before it is stored, and equality uses that
	 * stored value.
	 */
	public InvoiceKey(String debitAccount, String creditAccount, Date date, String businessLineCode, String paymentType, String document)
	{
		this.debitAccount = debitAccount;
		this.creditAccount = creditAccount;
		this.date = DateUtils.atStartOfDay(date);
		this.businessLineCode = businessLineCode;
		this.paymentType = paymentType;
		this.document = document;
	}

	/**
	 * businessLineCode, paymentType and document are ignored, so keys differing only in those
	 * fields are equal.
	 */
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
		return Objects.equals(this.debitAccount, that.debitAccount)
				&& Objects.equals(this.creditAccount, that.creditAccount)
				&& Objects.equals(this.date, that.date);
	}

	/**
	 * Uses the same three fields as equals, keeping equal keys in the same hash bucket.
	 */
	@Override
	public final int hashCode()
	{
		return Objects.hash(this.debitAccount, this.creditAccount, this.date);
	}
}
