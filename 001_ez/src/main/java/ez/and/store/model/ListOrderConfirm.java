/*
 * Wraps OrderConfirm objects under a ListOrderConfirm root rather than collection. Each item is a
 * direct OrderConfirm child because the list is implicit.
 */
package ez.and.store.model;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamImplicit;

import java.util.List;

@XStreamAlias(value = "ListOrderConfirm")
public class ListOrderConfirm {
	@XStreamImplicit(itemFieldName="OrderConfirm")
	private List<OrderConfirm> listOrderConfirm;

	public List<OrderConfirm> getListOrderConfirm() {
		return listOrderConfirm;
	}

	public void setListOrderConfirm(List<OrderConfirm> listOrderConfirm) {
		this.listOrderConfirm = listOrderConfirm;
	}
	
}
