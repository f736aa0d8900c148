/*
 * Empty class that only gives XStream the CustomerBalance element name.
 */
package ez.and.store.model;

import com.thoughtworks.xstream.annotations.XStreamAlias;

@XStreamAlias("CustomerBalance")
public class CustomerBalance {
}
