/*
 * Maps each User child of a collection element to one entry in a list, with no wrapping element
 * around the items.
 */
package ez.and.store.model;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamImplicit;

import java.util.List;

@XStreamAlias("collection")
public class ListUser {
    @XStreamImplicit(itemFieldName = "User")
    private List<User> listUser;

    public List<User> getListUser() {
        return listUser;
    }
}
