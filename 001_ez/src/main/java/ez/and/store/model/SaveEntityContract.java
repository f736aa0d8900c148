/*
 * Read-only result of a save as mapped from XML: the stored entity's id plus registration and
 * update timestamps as strings, with no setters, so XStream fills the fields directly by
 * reflection.
 */
package ez.and.store.model;

import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.math.BigInteger;

@XStreamAlias("SaveEntityContract")
public class SaveEntityContract {
    @XStreamAlias("EntityId")
    private BigInteger entityId;
    @XStreamAlias("RegDttm")
    private String regDttm;
    @XStreamAlias("UpdDttm")
    private String updDttm;

    public BigInteger getEntityId() {
        return entityId;
    }

    public String getRegDttm() {
        return regDttm;
    }

    public String getUpdDttm() {
        return updDttm;
    }
}
