/*
 * Wraps Customer objects as implicit Customer children of a collection root. The list is stored
 * through setListCustomerCategories and read back through getListCustomer.
 */
package ez.and.store.model;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamImplicit;

import java.util.List;

@XStreamAlias(value = "collection")
public class ListCustomer {
	@XStreamImplicit(itemFieldName = "Customer")
	private List<Customer> listCustomer;

	public List<Customer> getListCustomer() {
		return listCustomer;
	}

	public void setListCustomerCategories(List<Customer> listCustomer) {
		this.listCustomer = listCustomer;
	}
}
