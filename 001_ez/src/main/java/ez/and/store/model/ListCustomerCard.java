/*
 * Wraps CustomerCard objects as repeated CustomerCard children of a collection root. The getter
 * returns the stored list itself, so changes to it alter this wrapper.
 */
package ez.and.store.model;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamImplicit;

import java.util.List;

@XStreamAlias(value = "collection")
public class ListCustomerCard {
	@XStreamImplicit(itemFieldName = "CustomerCard")
	private List<CustomerCard> listCustomerCard;

	public List<CustomerCard> getListCustomerCard() {
		return listCustomerCard;
	}

	public void setListCustomerCard(List<CustomerCard> listCustomerCard) {
		this.listCustomerCard = listCustomerCard;
	}
}
