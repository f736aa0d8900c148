/*
 * Reads the Store children of a collection element into a list; there is no setter, so the list is
 * filled during deserialization.
 */
package ez.and.store.model;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamImplicit;

import java.util.List;

@XStreamAlias("collection")
public class ListStore {
    @XStreamImplicit(itemFieldName = "Store")
    private List<Store> listStore;

    public List<Store> getListStore() {
        return listStore;
    }
}
