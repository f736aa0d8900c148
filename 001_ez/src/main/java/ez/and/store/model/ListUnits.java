/*
 * Maps a collection root to ProductUnit items, each ProductUnit child element being one entry.
 */
package ez.and.store.model;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamImplicit;

import java.util.List;

@XStreamAlias("collection")
public class ListUnits {
	/**
	 * Stays null until it is assigned, so callers that iterate it need a null check.
	 */
	@XStreamImplicit(itemFieldName = "ProductUnit")
	private List<ProductUnit> listProductUnit;

	public List<ProductUnit> getListProductUnit() {
		return listProductUnit;
	}

	public void setListProductUnit(List<ProductUnit> listProductUnit) {
		this.listProductUnit = listProductUnit;
	}

}
