/*
 * Wraps Printers objects under a collection root. Each entry appears as a direct child element
 * named Printer, singular, not Printers.
 */
package ez.and.store.model;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamImplicit;

import java.util.List;

@XStreamAlias("collection")
public class ListPrinters {
	@XStreamImplicit(itemFieldName = "Printer")
	private List<Printers> listPrinters;

	public void setListPrinters(List<Printers> listPrinters) {
		this.listPrinters = listPrinters;
	}

	public List<Printers> getListPrinters() {
		return listPrinters;
	}
}
