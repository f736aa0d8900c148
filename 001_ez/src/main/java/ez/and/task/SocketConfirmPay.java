/*
 * Keeps one TCP connection to a Winserver and writes XML to it: a prebuilt PingInfo document and
 * OrderConfirm documents. A single background thread reads UTF-8 text from the connection. It cuts
 * the stream into complete OrderConfirm or ListOrderConfirm documents and posts each to a Handler,
 * which parses it with XStream and passes the result to the ConfirmPayCallback. Use order:
 * construct with a context and a callback, call runSocketComfirmPay with the server IP, and call
 * closeSocketConfirmPay to stop. The socket and IP are static, so every instance shares them. Any
 * I/O error closes the connection, and the next ping or send reopens it through connectSocket.
 */
package ez.and.task;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;

import com.bugsnag.android.Bugsnag;
import com.thoughtworks.xstream.XStream;

import ez.and.adapter.Callback.ConfirmPayCallback;
import ez.and.core.EzApplication;
import ez.and.core.Session;
import ez.and.store.model.ListOrderConfirm;
import ez.and.store.model.OrderConfirm;
import ez.and.store.model.PingInfo;
import ez.and.utils.DeviceUtil;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.EOFException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.Socket;
import java.nio.charset.Charset;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class SocketConfirmPay {

    public static final int HANDLER_MESSAGE_RECEIVED_DATA = 1;
    /**
     * Fixed TCP port that connectSocket pairs with serverIp.
     */
    private static final int PORT_CONFIRM_PAY = 9057;
    /**
     * Static, so every instance shares one connection; connectSocket creates it only while it is
     * null, and closeSocket nulls it.
     */
    private static volatile Socket socket;
    /**
     * Set by runSocketComfirmPay and read by every later connectSocket, including reconnects made
     * by pingTask and resends.
     */
    private static volatile String serverIp;
    /**
     * Static 128-byte buffer; one read of the receive loop never exceeds 128 characters.
     */
    private static byte[] defaultBuffer = new byte[128];
    /**
     * Replaced on each receive-loop connection and each send; closeStreams closes and nulls both.
     */
    private BufferedInputStream bis;
    private BufferedOutputStream bos;
    /**
     * A non-null value means the receive loop is running, so receiveDataBySocket will not start a
     * second one until shutdownExecutorSevice clears it.
     */
    private ExecutorService executorReceive;
    /**
     * Built once in the constructor from Session values at that moment; pingTask resends this same
     * text every time.
     */
    private String pingInfo;

    private ConfirmPayCallback callback;
    private Context context;
    private String END_MESSAGE_ORDER_CONFIRM = "</OrderConfirm>";
    private String END_MESSAGE_LIST_ORDER_CONFIRM = "</ListOrderConfirm>";
    private String START_MESSAGE_LIST_ORDER_CONFIRM = "<ListOrderConfirm>";
    /**
     * Matches an order whose closing tag is directly followed by a list start, so the lone order
     * can be emitted before the list is complete.
     */
    private String MESSAGE_CONTAIN_ORDER_AND_LIST_ORDER = "</OrderConfirm><ListOrderConfirm>";
    private String END_MESSAGE_PING = "</PingInfo>";

    /**
     * Collects text across reads until a closing tag arrives; only the receive thread appends to
     * it and cuts from it.
     */
    private StringBuilder incomingMessage = new StringBuilder();

    /**
     * Leaves context, callback and pingInfo null because schedulePing is not run.
     */
    public SocketConfirmPay() {
    }

    /**
     * Prebuilds the ping XML so pingTask only has to write bytes; no socket is opened here.
     */
    public SocketConfirmPay(Context context, ConfirmPayCallback confirmPayCallback) {
        super();
        this.callback = confirmPayCallback;
        this.context = context;
        schedulePing();
    }

    private void schedulePing() {
        // ANDROID_ID also becomes the session's device id, so a valid context is required.
        String deviceId = android.provider.Settings.Secure.getString(context.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);
        Session.setDeviceId(deviceId);
        PingInfo infoUser = new PingInfo();
        infoUser.setAccountId(Session.getAccountId());
        infoUser.setAccountNo(Session.getAccountNo());
        infoUser.setLocationId(Session.getLocationId());
        infoUser.setUserId(Session.getUserId());
        infoUser.setUserName(Session.getUserFullname());
        infoUser.setDeviceName(DeviceUtil.getDeviceName());
        infoUser.setDeviceId(deviceId);

        XStream xStream = new XStream();
        // The alias makes the root tag PingInfo, the same tag whose closing form the receive loop
        // discards.
        xStream.alias("PingInfo", PingInfo.class);
        this.pingInfo = xStream.toXML(infoUser);
    }

    /**
     * Stores the IP, then on a new thread drops any shared socket and reconnects. If connecting
     * fails, it still starts the reader and registers for pinging, which reconnect later.
     */
    public void runSocketComfirmPay(String ipWinServer) {
        SocketConfirmPay.serverIp = ipWinServer;
        new Thread(new Runnable() {

            @Override
            public void run() {
                try {
                    // Closing first matters because connectSocket does nothing while socket is
                    // non-null, so this forces a new socket to the new IP.
                    closeSocket();
                    connectSocket();
                } catch (Exception e) {
                    closeSocket();
                }
                // Starts the reader even after a failed connect; the loop waits until some later
                // connect sets the socket.
                receiveDataBySocket();
                // Registers this instance with EzApplication; closeSocketConfirmPay undoes this
                // through stopPingConfirmPay.
                EzApplication.instance.pingConfirmPay(SocketConfirmPay.this);
            }
        }).start();
    }

    /**
     * shutdownNow interrupts the reader but cannot break a blocked socket read. closeStreams then
     * closes the socket, the read throws, and the loop sees the interrupt flag at its top and
     * exits.
     */
    public void closeSocketConfirmPay() {
        shutdownExecutorSevice();
        EzApplication.instance.stopPingConfirmPay();
        closeStreams();
    }

    private void shutdownExecutorSevice() {
        if (executorReceive != null) {
            // Nulling the field afterwards lets a later receiveDataBySocket start a fresh
            // executor.
            executorReceive.shutdownNow();
            executorReceive = null;
        }
    }

    /**
     * Synchronized on this instance, so callers racing on the same object create at most one
     * socket. The 20,000 ms read timeout makes a silent connection throw in the receive loop,
     * which then closes it.
     */
    private synchronized void connectSocket() throws Exception {
        if (SocketConfirmPay.socket == null) {
            InetAddress serverAddress = InetAddress.getByName(serverIp);
            // The constructor connects immediately; on failure it throws and socket stays null.
            socket = new Socket(serverAddress, PORT_CONFIRM_PAY);
            socket.setSoTimeout(20000);
        }
    }

    public void receiveDataBySocket() {
        if (executorReceive == null) {
            executorReceive = Executors.newSingleThreadExecutor();
            executorReceive.execute(threadReceive);
        }
    }

    /**
     * The outer loop waits for a connected socket, then reads until an error, a timeout or end of
     * stream. After that it clears the buffer, closes everything and waits again. It exits only
     * when the thread is interrupted.
     */
    Runnable threadReceive = new Runnable() {
        @Override
        public void run() {
            while (true) {
                if (Thread.currentThread().isInterrupted()) {
                    break;
                }
                // Busy-waits without sleeping until runSocketComfirmPay, pingTask or a resend sets
                // up a socket.
                if (socket == null || !socket.isConnected()) {
                    continue;
                }
                try {
                    // A fresh reader per connection; isReadingList also starts false for each one.
                    bis = new BufferedInputStream(socket.getInputStream());
                    InputStreamReader reader = new InputStreamReader(bis, Charset.forName("UTF-8"));
                    char[] readBuffer = new char[128];
                    int numRead;
                    String receiveData;
                    boolean isReadingList = false;
                    while (true) {
                        receiveData = null;
                        // Blocks until data arrives, the stream ends (-1) or the 20 s timeout
                        // throws. A read of 0 gives an empty string and simply reads again.
                        numRead = reader.read(readBuffer, 0, 128);
                        if (numRead != -1) {
                            receiveData = new String(readBuffer, 0, numRead);
                        }
                        if (receiveData != null && !"".equals(receiveData)) {
                            incomingMessage.append(receiveData);
                            int lengthBefore;
                            // Repeats while a pass shortened the buffer, so several messages from
                            // one read are all cut. For example, with ping text followed by an
                            // order, the first pass drops the ping, the second emits the order,
                            // and the third removes nothing and stops.
                            do {
                                lengthBefore = incomingMessage.length();
                                String msg = incomingMessage.toString();

                                // Once a list has started, a lone order closing tag counts as part
                                // of the list and is not cut; the flag stays set until the list
                                // closing tag.
                                if (msg.contains(START_MESSAGE_LIST_ORDER_CONFIRM)) {
                                    isReadingList = true;
                                }

                                // Cut each complete message off the buffer at its closing tag; ping replies are dropped
                                if (msg.contains(END_MESSAGE_PING)
                                        && (!msg.contains(END_MESSAGE_ORDER_CONFIRM) || msg.indexOf(END_MESSAGE_PING) < msg.indexOf(END_MESSAGE_ORDER_CONFIRM))
                                        && (!msg.contains(END_MESSAGE_LIST_ORDER_CONFIRM) || msg.indexOf(END_MESSAGE_PING) < msg.indexOf(END_MESSAGE_LIST_ORDER_CONFIRM))) {
                                    // This branch runs only when the ping closing tag comes before
                                    // any order or list closing tag, so ping text ahead of a
                                    // message is removed first.
                                    int endMsg = msg.indexOf(END_MESSAGE_PING) + END_MESSAGE_PING.length();
                                    incomingMessage.delete(0, endMsg);
                                } else if (msg.contains(MESSAGE_CONTAIN_ORDER_AND_LIST_ORDER)) {
                                    // Cuts from index 0 through the order's closing tag and leaves
                                    // the list start in the buffer to keep accumulating.
                                    int endMsg = msg.indexOf(END_MESSAGE_ORDER_CONFIRM) + END_MESSAGE_ORDER_CONFIRM.length();
                                    String msgReceive = msg.substring(0, endMsg);

                                    Message msgHandler = Message.obtain();
                                    msgHandler.obj = msgReceive;
                                    incomingMessage.delete(0, endMsg);
                                    // The Handler was created with no Looper argument while this
                                    // object was being constructed, so parsing and callbacks run
                                    // on the constructing thread, not on the reader.
                                    handler.sendMessage(msgHandler);
                                } else if (msg.contains(END_MESSAGE_ORDER_CONFIRM) && !isReadingList) {
                                    int endMsg = msg.indexOf(END_MESSAGE_ORDER_CONFIRM) + END_MESSAGE_ORDER_CONFIRM.length();
                                    String msgReceive = msg.substring(0, endMsg);

                                    Message msgHandler = Message.obtain();
                                    msgHandler.obj = msgReceive;
                                    incomingMessage.delete(0, endMsg);
                                    handler.sendMessage(msgHandler);
                                } else if (msg.contains(END_MESSAGE_LIST_ORDER_CONFIRM)) {
                                    isReadingList = false;

                                    // The whole list is emitted, with its inner OrderConfirm
                                    // elements; because cuts start at 0, any text before the list
                                    // goes with it.
                                    int endMsg = msg.indexOf(END_MESSAGE_LIST_ORDER_CONFIRM) + END_MESSAGE_LIST_ORDER_CONFIRM.length();
                                    String msgReceive = msg.substring(0, endMsg);

                                    Message msgHandler = Message.obtain();
                                    msgHandler.obj = msgReceive;
                                    incomingMessage.delete(0, endMsg);
                                    handler.sendMessage(msgHandler);
                                }
                            } while (incomingMessage.length() < lengthBefore);

                            // Every complete message already buffered is cut before the next read.
                            // At end of stream, the connection is closed as on a read error.
                            if (numRead == -1) throw new EOFException();
                        } else {
                            if (numRead == -1) throw new EOFException();
                        }
                    }
                } catch (Exception e) {
                    // Drops partial text so it is not joined to the next connection's data;
                    // closeStreams nulls the shared socket, so the outer loop waits for a
                    // reconnect.
                    incomingMessage.setLength(0);
                    closeStreams();
                }
            }
        }
    };

    /**
     * Writes the order as OrderConfirm XML on a new thread. With no connected socket, or when the
     * write throws, it makes one more attempt through reSendOrderConfirm; if that also fails, the
     * order is dropped.
     */
    public void setOrderConfirmToWinserver(final OrderConfirm orderConfirm) {
        new Thread(new Runnable() {

            @Override
            public void run() {
                XStream stream = new XStream();
                stream.alias("OrderConfirm", OrderConfirm.class);
                String stringSendToWinserver = stream.toXML(orderConfirm);
                final byte[] bytes = stringSendToWinserver.getBytes();
                try {
                    if (socket != null && socket.isConnected()) {
                        bos = new BufferedOutputStream(socket.getOutputStream());
                        socket.setSendBufferSize(bytes.length);
                        bos.write(bytes, 0, bytes.length);
                        bos.flush();
                    } else {
                        reSendOrderConfirm(bytes);
                    }
                } catch (Exception e) {
                    closeStreams();
                    reSendOrderConfirm(bytes);
                }
            }
        }).start();
    }

    /**
     * The single retry: after closeStreams the shared socket is null, so connectSocket opens a new
     * one before writing.
     */
    private void reSendOrderConfirm(final byte[] bytes) {
        try {
            connectSocket();
            bos = new BufferedOutputStream(socket.getOutputStream());
            socket.setSendBufferSize(bytes.length);
            bos.write(bytes, 0, bytes.length);
            bos.flush();
        } catch (Exception e1) {
            closeStreams();
        }
    }

    /**
     * Reconnects if needed and writes the prebuilt ping; any failure closes the connection so the
     * next run reconnects. Repeated pings therefore also restore a connection the receive loop
     * lost.
     */
    public Runnable pingTask = new Runnable() {

        @Override
        public void run() {
            try {
                connectSocket();
                bos = new BufferedOutputStream(socket.getOutputStream());
                byte[] bytes = SocketConfirmPay.this.pingInfo.getBytes();
                socket.setSendBufferSize(bytes.length);

                bos.write(bytes, 0, bytes.length);
                bos.flush();
            } catch (Exception e) {
                closeStreams();
            }
        }
    };

    /**
     * Accepts only types under ez.and.store.model and ignores unknown elements. Text containing
     * the list closing tag is parsed as a ListOrderConfirm and anything else as one OrderConfirm.
     * Parse or callback exceptions are reported to Bugsnag, and the message is dropped.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            XStream xstream = new XStream();
            XStream.setupDefaultSecurity(xstream);
            xstream.allowTypesByWildcard(new String[]{"ez.and.store.model.**"});
            xstream.ignoreUnknownElements();
            xstream.autodetectAnnotations(true);
            try {
                String strReceive = (String) msg.obj;
                if (strReceive.contains(END_MESSAGE_LIST_ORDER_CONFIRM)) {
                    xstream.alias("ListOrderConfirm", ListOrderConfirm.class);
                    ListOrderConfirm orderConfirms = (ListOrderConfirm) xstream.fromXML(strReceive);
                    callback.callbackListOrderConfirm(orderConfirms);
                } else {
                    xstream.alias("OrderConfirm", OrderConfirm.class);
                    OrderConfirm orderConfirm = (OrderConfirm) xstream.fromXML(strReceive);
                    callback.callbackOrderConfirm(orderConfirm);
                }

            } catch (Exception e3) {
                Bugsnag.notify(e3);
            }
        }
    };

    public void closeBufferInputStream() {
        try {
            if (bis != null) {
                bis.close();
                bis = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void closeBufferOutputStream() {
        try {
            if (bos != null) {
                bos.close();
                bos = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Closes and nulls the static socket, which affects every instance; the next connectSocket
     * opens a new one.
     */
    public void closeSocket() {
        try {
            if (socket != null) {
                socket.close();
                socket = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Closes input, then output, then the socket; each step catches its own errors, so one failing
     * close does not skip the rest.
     */
    private void closeStreams() {
        closeBufferInputStream();
        closeBufferOutputStream();
        closeSocket();
    }
}
