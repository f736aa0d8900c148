/*
 * Binds a collection root whose InvoiceSummary child elements each map to an Invoice, so the
 * element name and the item type differ here.
 */
package ez.and.store.model;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamImplicit;

import java.util.List;

@XStreamAlias("collection")
public class ListSummaryInvoice {
	@XStreamImplicit(itemFieldName = "InvoiceSummary")
	private List<Invoice> list;

	public List<Invoice> getItems() {
		return list;
	}

	public void setItems(List<Invoice> list) {
		this.list = list;
	}
}
