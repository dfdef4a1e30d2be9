package ro.prinezo.android.foodtablet;

/** Enumerarile tabletei; constantele sunt numele din tabela de nume JSON (FieldIndexAdapter). */
public class Enums {

	public enum TIP_ORDER {
		VANZARE, APROVIZIONARE, FACTURA, AVIZ, PROFORMA_SAU_OFERTA, COMANDA_FERMA
	}

	public enum status_comanda {
		Deschis, LaPlata, Incasat, Inchis
	}

	public enum tipDiscountPromo {
		Procent, ValFixa, PretFix, UnuPlusUnuGratis
	}

	public enum tipPerioadaPromo {
		Permanent, IntreOre, IntreZile
	}
}
