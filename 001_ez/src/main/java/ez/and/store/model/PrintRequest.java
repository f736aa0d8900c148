/*
 * Wraps one print request for XStream XML mapping: a RequestAction text element plus a nested
 * RequestData child whose contents are defined by the RequestData type.
 */
package ez.and.store.model;

import com.thoughtworks.xstream.annotations.XStreamAlias;

@XStreamAlias("PrintRequest")
public class PrintRequest {

    @XStreamAlias("RequestAction")
    private String requestAction;

    @XStreamAlias("RequestData")
    private RequestData requestData;

    public void setRequestAction(String requestAction) {
        this.requestAction = requestAction;
    }

    public String getRequestAction() {
        return requestAction;
    }

    public void setRequestData(RequestData requestData) {
        this.requestData = requestData;
    }

    public RequestData getRequestData() {
        return requestData;
    }
}
