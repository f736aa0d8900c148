/*
 * Holds TaxCategory entries parsed from a collection root whose TaxCategory elements sit inline,
 * with no wrapping list element.
 */
package ez.and.store.model;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamImplicit;

import java.util.List;

@XStreamAlias("collection")
public class ListTaxCategory {
	@XStreamImplicit(itemFieldName = "TaxCategory")
	private List<TaxCategory> listTaxCategoryContract;

	public List<TaxCategory> getListTaxCategory() {
		return listTaxCategoryContract;
	}

	/**
	 * Replaces the list that getListTaxCategory returns, storing the reference as given.
	 */
	public void setListProductContract(List<TaxCategory> listTaxCategoryContract) {
		this.listTaxCategoryContract = listTaxCategoryContract;
	}
}
