/*
 * Holds one key/value option as an id plus two strings, mapped by XStream to the OptionId,
 * OptionKey and OptionValue elements.
 */
package ez.and.store.model;

import com.thoughtworks.xstream.annotations.XStreamAlias;

@XStreamAlias("EzOption")
public class EzOption {
    /**
     * Primitive long, so an option read without OptionId keeps 0.
     */
    @XStreamAlias("OptionId")
    private long optionId;
    @XStreamAlias("OptionKey")
    private String optionKey;
    @XStreamAlias("OptionValue")
    private String optionValue;

    public long getOptionId() {
        return optionId;
    }

    public void setOptionId(long optionId) {
        this.optionId = optionId;
    }

    public String getOptionKey() {
        return optionKey;
    }

    public void setOptionKey(String optionKey) {
        this.optionKey = optionKey;
    }

    public String getOptionValue() {
        return optionValue;
    }

    public void setOptionValue(String optionValue) {
        this.optionValue = optionValue;
    }
}
