/*
 * Wraps CustomerCategory objects as implicit CustomerCategory children of a collection root. Both
 * accessors pass the same list reference through without copying, so edits made through either are
 * shared.
 */
package ez.and.store.model;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamImplicit;

import java.util.List;

@XStreamAlias(value = "collection")
public class ListCustomerCategories {
	@XStreamImplicit(itemFieldName = "CustomerCategory")
	private List<CustomerCategory> listCustomerCategory;

	public List<CustomerCategory> getListCustomerCategories() {
		return listCustomerCategory;
	}

	public void setListCustomerCategories(
			List<CustomerCategory> listCustomerCategory) {
		this.listCustomerCategory = listCustomerCategory;
	}
}
