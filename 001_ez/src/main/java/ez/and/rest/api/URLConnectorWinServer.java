/*
 * Endpoint templates for a server reached through the client-mode base URL, read once from
 * EzSettings at class initialization. Callers fill the %s slots with String.format, as in
 * URLConnector.
 */
package ez.and.rest.api;

import ez.and.settings.EzSettings;

public class URLConnectorWinServer {
    public static String URL_BASE = EzSettings.getServiceUrl();
    public static String URL_BASE_MODE_CLIENT = EzSettings.getServiceUrlModeClient();


    public static String URL_PING = URL_BASE_MODE_CLIENT + "util/ping";
    public static String URL_RELOAD_PAID_ORDER = URL_BASE_MODE_CLIENT + "util/reloadPaidOrder";

    /**
     * Takes seven slots: account, location, then posId, posName, posType, posSerial and tokenCode
     * as query values.
     */
    public static final String URL_GET_ORDERS = URL_BASE_MODE_CLIENT+ "pos/accounts/%s/locations/%s/orders/byPos?posId=%s&posName=%s&posType=%s&posSerial=%s&tokenCode=%s";
    public static final String URL_SAVE_ORDER =  URL_BASE_MODE_CLIENT + "pos/accounts/%s/locations/%s/orders/saveOrderEntityWithLog";
    public static final String URL_GET_ORDER_BYID =  URL_BASE_MODE_CLIENT + "pos/accounts/%s/locations/%s/orders/byId?orderId=%s";
    public static final String URL_GET_SERVER_DATE =  URL_BASE_MODE_CLIENT + "util/date";
}
