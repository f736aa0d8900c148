/*
 * Wraps InvoiceTemplate objects as direct InvoiceTemplate children of a collection root, so each
 * child maps onto one InvoiceTemplate bean.
 */
package ez.and.store.model;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamImplicit;

import java.util.List;

@XStreamAlias("collection")
public class ListInvoiceTemplate {
	@XStreamImplicit(itemFieldName="InvoiceTemplate")
	private List<InvoiceTemplate> list;

	public List<InvoiceTemplate> getItems() {
		return list;
	}

	public void setItems(List<InvoiceTemplate> list) {
		this.list = list;
	}
}
