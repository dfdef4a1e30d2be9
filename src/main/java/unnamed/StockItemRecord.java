/*
 * Public mutable fields for one product's name, prices, discount, unit, quantity, VAT and rank;
 * all start at their default values.
 */
package unnamed;

/**
 * Nested record holding product information.
 */
public final class StockItemRecord {
	public String name;
	public Double price;
	public Double cost;
	public Double discount;
	public String unit;
	public int quantity;
	public int vat;
	public int rank;

	private StockItemRecord() {}

	public StockItemRecord(byte produsNomenclatura) {
		this();
	}

}
