/*
 * Holds a named line of template text read from XML; it has only getters, so XStream fills the
 * fields directly, and Visible stays text.
 */
package ez.and.store.model;

import com.thoughtworks.xstream.annotations.XStreamAlias;

@XStreamAlias("TemplateLine")
public class TemplateLine {
    @XStreamAlias("Name")
    private String name;
    @XStreamAlias("Text")
    private String text;
    @XStreamAlias("Visible")
    private String visible;

    public String getName() {
        return name;
    }

    public String getText() {
        return text;
    }

    public String getVisible() {
        return visible;
    }
}
