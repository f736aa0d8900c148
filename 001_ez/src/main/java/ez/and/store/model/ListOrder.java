/*
 * Turns each Order child of a collection element into one entry of a list, kept in the order the
 * children appear.
 */
package ez.and.store.model;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamImplicit;

import java.util.List;

@XStreamAlias("collection")
public class ListOrder {
    @XStreamImplicit(itemFieldName = "Order")
    private List<Order> listOrder;

    public List<Order> getListOrder() {
        return listOrder;
    }
}
