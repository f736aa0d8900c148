/*
 * Binds the UserAuthority child elements of a collection root into one list, exposed by reference
 * through getItems and setItems.
 */
package ez.and.store.model;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamImplicit;

import java.util.List;

@XStreamAlias("collection")
public class ListUserAuthority {
	@XStreamImplicit(itemFieldName = "UserAuthority")
	private List<UserAuthority> list;

	public List<UserAuthority> getItems() {
		return list;
	}

	public void setItems(List<UserAuthority> list) {
		this.list = list;
	}
}
