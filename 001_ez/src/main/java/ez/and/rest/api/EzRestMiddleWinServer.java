/*
 * Client for a Windows server on the local network, reached through URL templates whose
 * NAME_COMPUTER placeholder is replaced with the WinServer's address. Each call builds a URL,
 * fetches or posts over OkHttp, and parses the XML reply with an XStream limited to
 * ez.and.store.model types. getOrderById and saveOrderEntityWithLog override the EzRestMiddle
 * versions, so code holding this subclass sends those calls to the Windows server.
 */
package ez.and.rest.api;

import com.thoughtworks.xstream.XStream;

import ez.and.store.model.ListOrder;
import ez.and.store.model.Order;
import ez.and.store.model.Pos;
import ez.and.store.model.SaveEntityContract;
import ez.and.store.model.SimpleContract;
import ez.and.store.model.WinServer;
import ez.and.utils.FormatUtil;
import ez.and.utils.PosLogger;

import java.math.BigInteger;
import java.util.Date;
import java.util.List;

import okhttp3.Response;

public class EzRestMiddleWinServer extends EzRestMiddle {

    private WinServer winServer;

    public EzRestMiddleWinServer(EzRestCredential credential, WinServer winServer) {
        super(credential);
        this.credential = credential;
        this.winServer = winServer;
    }

    private String convertUrl(String pUrl) {
        String url = "";
        url = pUrl.replaceAll(NAME_COMPUTER, winServer.getAddress());
        return url;
    }

    /**
     * Returns true only for HTTP 200; any other status gives false, while network failures throw
     * to the caller.
     */
    public Boolean pingWinServer() throws Exception {
        String url = convertUrl(URLConnectorWinServer.URL_PING);
        Response response = this.getRestApi().getResponsePingByOkhttp(url);
        return response.code() == 200;
    }

    /**
     * Uses the same ping request, so only the status code is read.
     */
    public Boolean reloadPaidOrder() throws Exception {
        String url = convertUrl(URLConnectorWinServer.URL_RELOAD_PAID_ORDER);
        Response response = this.getRestApi().getResponsePingByOkhttp(url);
        return response.code() == 200;
    }


    public List<Order> getOrders(long accountId, long locationId, Pos pos) throws Exception {
        // The template takes seven values in this order: account, location, then the POS id, name,
        // type, serial and token.
        String url = convertUrl(String.format(URLConnectorWinServer.URL_GET_ORDERS,
                accountId, locationId,
                pos.getPosId(), pos.getPosName(),
                pos.getPosType(), pos.getPosSerial(), pos.getTokenCode()));
        String xml = null;
        xml = this.getRestApi().getResponseFromUrlByOkhttp(url);

        // The list parser is built once, under the class lock so that two threads cannot both
        // build it. It is then shared by every later call and every instance.
        synchronized (EzRestMiddleWinServer.class) {
            if (xstreamListOrder == null) {
                XStream xstream = newXStream();
                xstream.ignoreUnknownElements();
                xstream.autodetectAnnotations(true);
                xstream.alias("collection", ListOrder.class);
                xstream.alias("Order", Order.class);
                xstreamListOrder = xstream;
            }
        }

        // The reply root "collection" maps to ListOrder and each "Order" element to Order; parse
        // errors propagate.
        ListOrder listOrder = (ListOrder) xstreamListOrder.fromXML(xml);
        return listOrder.getListOrder();
    }

    private static XStream xstreamListOrder;

    private static XStream newXStream() {
        XStream xstream = new XStream();
        XStream.setupDefaultSecurity(xstream);
        xstream.allowTypesByWildcard(new String[] { "ez.and.store.model.**" });
        return xstream;
    }

    @Override
    public Order getOrderById(long accountId, long locationId, BigInteger orderId) throws Exception {
        String url = convertUrl(String.format(URLConnectorWinServer.URL_GET_ORDER_BYID,
                accountId, locationId, orderId));
        String xml = this.getRestApi().getResponseFromUrlByOkhttp(url);
        XStream xstream = newXStream();
        xstream.ignoreUnknownElements();
        xstream.autodetectAnnotations(true);
        xstream.alias("Order", Order.class);
        Order obj = null;
        try {
            // A parse failure is logged and gives null, but a failed request still throws before
            // this point.
            obj = (Order) xstream.fromXML(xml);
        } catch (Exception ex) {
            PosLogger.writeLog("Exception get orderbyid from WinServer: " + ex.getMessage());
        }

        return obj;
    }

    @Override
    public SaveEntityContract saveOrderEntityWithLog(Order item) throws Exception {
        // requestXml, built from the item, is posted to a URL made from the order's account and
        // location ids. The reply is read as a SaveEntityContract, and parse errors propagate.
        String requestXml = x.toXML(item);
        String url = convertUrl(String.format(URLConnectorWinServer.URL_SAVE_ORDER, item.getAccountId(),
                item.getLocationId()));
        String xml = this.getRestApi().postXmlToServicebyOkhttp(requestXml, url);
        XStream xstream = newXStream();
        xstream.ignoreUnknownElements();
        xstream.autodetectAnnotations(true);
        xstream.alias("SaveEntityContract", SaveEntityContract.class);
        SaveEntityContract result = (SaveEntityContract) xstream.fromXML(xml);
        return result;
    }


    public Date getServerDate() throws Exception {
        String url = convertUrl(URLConnectorWinServer.URL_GET_SERVER_DATE);
        String xml = getRestApi().getResponseFromUrlByOkhttp(url);

        XStream xstream = newXStream();
        xstream.ignoreUnknownElements();
        xstream.alias("SimpleContract", SimpleContract.class);
        // The date arrives as the dataValue text of a SimpleContract and is converted by
        // FormatUtil.convertToDateFromServer.
        SimpleContract simple = (SimpleContract) xstream.fromXML(xml);
        String value = simple.getDataValue();
        Date res = FormatUtil.convertToDateFromServer(value);
        return res;
    }
}
