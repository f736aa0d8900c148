/*
 * Wraps FavouriteItem objects as implicit FavouriteItem children of a collection root; the list
 * reference is shared with callers, not copied.
 */
package ez.and.store.model;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamImplicit;

import java.util.List;

@XStreamAlias("collection")
public class ListFavouriteItem {
	@XStreamImplicit(itemFieldName="FavouriteItem")
	private List<FavouriteItem> list;

	public List<FavouriteItem> getItems() {
		return list;
	}

	public void setItems(List<FavouriteItem> list) {
		this.list = list;
	}
}
