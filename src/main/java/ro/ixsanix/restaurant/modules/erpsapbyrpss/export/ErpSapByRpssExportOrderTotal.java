/*
 * Accumulates the VAT-inclusive values of an order into a gross total, a net total and VAT per
 * percentage quota. Every running sum is rounded to two decimals. Each addValue call splits one
 * value by its quota and updates all three, while initializeOrderTotalsPerVatWithZeroes only seeds
 * quota keys.
 */
package ro.ixsanix.restaurant.modules.erpsapbyrpss.export;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ro.prinezo.utils.noarch.ProguardKeepMethods;
import ro.prinezo.utils.noarch.ProguardKeepNames;

import unnamed.DecimalRounding;

public class ErpSapByRpssExportOrderTotal
	implements Serializable, ProguardKeepMethods, ProguardKeepNames
{
	private double vatIncludedTotal;

	private double vatExclusiveTotal;

	private Map<Integer, Double> vatValuePerQuota = new HashMap<>();

	public double getVatIncludedTotal() { return this.vatIncludedTotal; }

	public double getVatExclusiveTotal() { return this.vatExclusiveTotal; }

	public void addValue(int vatQuota, double value)
	{
		// Net is derived from gross: 119.00 at quota 19 gives 119 / 1.19 = 100.00 net and 19.00
		// VAT.
		double vatExclusiveValue = DecimalRounding.round(value / (1.0 + vatQuota / 100.0), 2);
		double vatValue = DecimalRounding.round(value - vatExclusiveValue, 2);

		this.vatIncludedTotal = DecimalRounding.round(this.vatIncludedTotal + value, 2);
		this.vatExclusiveTotal = DecimalRounding.round(this.vatExclusiveTotal + vatExclusiveValue, 2);

		Integer vatQuotaInt = vatQuota;
		Double previousValue = this.vatValuePerQuota.getOrDefault(vatQuotaInt, 0D);

		Double currentValue = DecimalRounding.round(previousValue + vatValue, 2);
		this.vatValuePerQuota.put(vatQuotaInt, currentValue);
	}

	/**
	 * Overwrites the listed quotas with 0.0, so calling it after addValue discards VAT already
	 * added for them.
	 */
	public void initializeOrderTotalsPerVatWithZeroes(List<Integer> vatQutoas)
	{
		for (Integer vatQuota : vatQutoas) {
			this.vatValuePerQuota.put(vatQuota, 0.0);
		}
	}
}
