package ez.and.store.biz;

/**
 * A section header row in the printer list ("Invoice", "Kitchen", "Order"). It answers true to
 * isSession(), which is how PrinterAdapter tells headers from Printer rows.
 */
public class HeaderTypeprinter implements Item {

	private String typePrinter;

	public HeaderTypeprinter(String typePrinter) {
		this.typePrinter = typePrinter;
	}

	public String getTypePrinter() {
		return typePrinter;
	}

	@Override
	public boolean isSession() {
		return true;
	}
}
