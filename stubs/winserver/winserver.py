#!/usr/bin/env python3
# Stand-in for the restaurant "WinServer" (the shop PC that the app's restaurant mode works with when the
# system parameter SynchronizeOrderToWinpos is on). Written from the app's callers only:
#   UDP 9056 out - discovery datagrams "WinServer:<name>:_:<accountId>:<locationId>" to 127.0.0.1, every
#                  second (ez.and.dialog.DialogSelectWinServer takes the packet's source address).
#   HTTP         - the `mcws` base (ez.properties, NAME_COMPUTER -> 127.0.0.1): util/ping, util/date,
#                  util/reloadPaidOrder and pos/accounts/{a}/locations/{l}/orders/{byPos,byId,saveOrderEntityWithLog}
#                  (ez.and.rest.api.EzRestMiddleWinServer). It keeps the orders that devices save, in memory.
#   TCP 9057     - the payment-confirmation hub (ez.and.task.SocketConfirmPay, PosRestaurantActivity).
# Python 3 standard library only. Exits on SIGTERM or Ctrl-C.
import argparse
import codecs
import copy
import datetime
import http.server
import re
import signal
import socket
import socketserver
import threading
import urllib.parse
import xml.etree.ElementTree as ET

CONFIRM_PORT = 9057
DISCOVERY_PORT = 9056
CONFIRM_WAIT = 5.0  # seconds the hub waits for the other devices' answers (the payer itself waits 20 s)
PAY_OR_DELETED = ("6", "7", "9")  # Order.isPayOrDeleted
DETAIL_LISTS = ("OrderDetails", "PrintOrderDetails", "ActionLogs")  # left out of the byPos listing
# The app drops any message holding </PingInfo> together with what came before it in its buffer, and it reads
# 128 bytes at a time: padding keeps a ping answer's closing tag out of the read that ends another message.
PING_REPLY = ("<PingInfo>" + " " * 128 + "</PingInfo>").encode("ascii")
MESSAGE = re.compile(r"<(PingInfo|OrderConfirm)>.*?</\1>", re.S)


def text(elem, tag, default=None):
    child = elem.find(tag)
    return child.text if child is not None and child.text is not None else default


def put(elem, tag, value):
    child = elem.find(tag)
    if child is None:
        child = ET.SubElement(elem, tag)
    child.text = str(value)


def xml_bytes(elem):
    # Non-ASCII goes out as character references, so the app's per-128-byte UTF-8 decoding never splits a character.
    return ET.tostring(elem, encoding="us-ascii")


class OrderStore:
    """The orders the devices saved, keyed by (account, location, OrderId), as the XML they sent."""

    def __init__(self):
        self.lock = threading.Lock()
        self.orders = {}  # key -> {"xml": Element, "ver": int, "upd": datetime}
        self.ver = 0
        self.seen = {}  # (account, location, pos) -> last version listed to that POS

    def _bump(self, entry):
        self.ver += 1
        entry["ver"] = self.ver

    def save(self, a, l, order):
        """Returns the SaveEntityContract fields: -2 when the id is already held by another order (OrderCode differs)."""
        oid = text(order, "OrderId")
        if not oid or int(oid) <= 0:
            return {"entityId": "-1"}
        key = (a, l, oid)
        with self.lock:
            entry = self.orders.get(key)
            if entry is None:
                entry = self.orders[key] = {"xml": None, "ver": 0, "upd": None}
                old = None
            else:
                old = entry["xml"]
                code, old_code = text(order, "OrderCode"), text(old, "OrderCode")
                if code and old_code and code != old_code:
                    return {"entityId": "-2"}
            seq, done = int(text(order, "NumSequence", "0")), text(order, "DispStatus") in PAY_OR_DELETED
            old_done = old is not None and text(old, "DispStatus") in PAY_OR_DELETED
            old_seq = int(text(old, "NumSequence", "0")) if old is not None else -1
            self._bump(entry)  # a refused copy is offered again, so its sender pulls the kept one
            # A paid or deleted copy beats an open one; otherwise the higher NumSequence wins.
            if old is not None and (old_done and not done or seq < old_seq and done == old_done):
                return {"entityId": oid}
            now = datetime.datetime.now().replace(microsecond=0)
            if entry["upd"] is not None and now <= entry["upd"]:
                now = entry["upd"] + datetime.timedelta(seconds=1)  # the app tells copies apart by UpdDttm
            entry["upd"] = now
            reg = text(old, "RegDttm") if old is not None else text(order, "RegDttm")
            if not reg or reg.startswith("0001"):
                reg = now.isoformat()
            put(order, "RegDttm", reg)
            put(order, "UpdDttm", now.isoformat())
            entry["xml"] = order
            return {"entityId": oid, "regDttm": reg, "updDttm": now.isoformat()}

    def get(self, a, l, oid):
        with self.lock:
            entry = self.orders.get((a, l, oid))
            return copy.deepcopy(entry["xml"]) if entry and entry["xml"] is not None else None

    def changed_for(self, a, l, pos):
        """The orders saved since this POS last asked, without their detail lists."""
        with self.lock:
            last = self.seen.get((a, l, pos), 0)
            self.seen[(a, l, pos)] = self.ver
            out = []
            for (ka, kl, _), entry in self.orders.items():
                if (ka, kl) == (a, l) and entry["ver"] > last and entry["xml"] is not None:
                    item = copy.deepcopy(entry["xml"])
                    for tag in DETAIL_LISTS:
                        for child in item.findall(tag):
                            item.remove(child)
                    out.append(item)
            return out

    def reload_paid(self):
        """Offers every paid or deleted order again to all devices."""
        with self.lock:
            for entry in self.orders.values():
                if entry["xml"] is not None and text(entry["xml"], "DispStatus") in PAY_OR_DELETED:
                    self._bump(entry)

    def is_print_order(self, a, l, oid):
        order = self.get(a, l, oid)
        return order is not None and text(order, "IsPrintOrder") in ("true", "True")


STORE = OrderStore()
ORDERS = re.compile(r"^/mcws/pos/accounts/(\d+)/locations/(\d+)/orders/(byPos|byId|saveOrderEntityWithLog)$")


class Http(http.server.BaseHTTPRequestHandler):
    """Any HTTP Basic credentials are accepted."""

    def reply(self, code, body=b""):
        self.send_response(code)
        self.send_header("Content-Type", "application/xml; charset=utf-8")
        self.send_header("Content-Length", str(len(body)))
        self.end_headers()
        self.wfile.write(body)

    def do_GET(self):
        url = urllib.parse.urlsplit(self.path)
        query = dict(urllib.parse.parse_qsl(url.query, keep_blank_values=True))
        if url.path in ("/mcws/util/ping", "/mcws/util/reloadPaidOrder"):
            if url.path.endswith("reloadPaidOrder"):
                STORE.reload_paid()
            return self.reply(200)
        if url.path == "/mcws/util/date":  # SimpleContract is read by its Java field names
            stamp = datetime.datetime.now().replace(microsecond=0).isoformat()
            return self.reply(200, b"<SimpleContract><dataValue>%s</dataValue></SimpleContract>" % stamp.encode())
        m = ORDERS.match(url.path)
        if m and m.group(3) == "byPos":
            root = ET.Element("collection")
            root.extend(STORE.changed_for(m.group(1), m.group(2), query.get("posId", "") + "/" + query.get("posSerial", "")))
            return self.reply(200, ET.tostring(root, encoding="utf-8"))
        if m and m.group(3) == "byId":
            order = STORE.get(m.group(1), m.group(2), query.get("orderId", ""))
            return self.reply(200, ET.tostring(order, encoding="utf-8")) if order is not None else self.reply(404)
        self.reply(404)

    def do_POST(self):
        body = self.rfile.read(int(self.headers.get("Content-Length") or 0))
        m = ORDERS.match(urllib.parse.urlsplit(self.path).path)
        if not m or m.group(3) != "saveOrderEntityWithLog":
            return self.reply(404)
        try:
            order = ET.fromstring(body)
        except ET.ParseError:
            return self.reply(400)
        if order.tag != "Order":
            return self.reply(400)
        result = ET.Element("SaveEntityContract")  # Java field names, read by any XStream set-up
        for tag, value in STORE.save(m.group(1), m.group(2), order).items():
            ET.SubElement(result, tag).text = value
        self.reply(200, ET.tostring(result, encoding="utf-8"))

    def log_message(self, *args):
        pass


class Hub:
    """Payment confirmation: a device's request (10) goes to the other devices of its account and location,
    their answers (11) are collected, then the payer gets 12 (all match) or a ListOrderConfirm of the
    mismatches (IsMatch 0, or -1 for a device that did not answer), and the others get 12 or the order's
    status from before the request (5 if it was printed, else 4)."""

    def __init__(self):
        self.lock = threading.Lock()
        self.conns = set()
        self.rounds = {}  # (AccountId, LocationId, OrderId) -> round

    def on_message(self, conn, kind, elem):
        if kind == "PingInfo":
            conn.info = {child.tag: child.text for child in elem}
            return conn.send(PING_REPLY)
        key = (text(elem, "AccountId"), text(elem, "LocationId"), text(elem, "OrderId"))
        status = text(elem, "DispStatus")
        with self.lock:
            if status == "10":
                others = [c for c in self.conns if c is not conn and c.info
                          and (c.info.get("accountId"), c.info.get("locationId")) == key[:2]]
                rnd = {"payer": conn, "request": elem, "others": others, "answers": {}, "done": False}
                rnd["timer"] = threading.Timer(CONFIRM_WAIT, self.finish, (key, rnd))
                if key in self.rounds:  # a repeated request replaces the pending one
                    self.rounds[key]["done"] = True
                    self.rounds[key]["timer"].cancel()
                self.rounds[key] = rnd
            elif status == "11" and key in self.rounds and conn in self.rounds[key]["others"]:
                rnd = self.rounds[key]
                rnd["answers"][conn] = elem
                if len(rnd["answers"]) < len(rnd["others"]):
                    return
                return self.finish(key, rnd, locked=True)
            else:
                return
        for other in others:
            other.send(xml_bytes(elem))
        if others:
            rnd["timer"].start()
        else:
            self.finish(key, rnd)

    def finish(self, key, rnd, locked=False):
        if not locked:
            with self.lock:
                return self.finish(key, rnd, True)
        if rnd["done"]:
            return
        rnd["done"] = True
        rnd["timer"].cancel()
        if self.rounds.get(key) is rnd:
            del self.rounds[key]
        request, mismatches = rnd["request"], []
        for other in rnd["others"]:
            answer = rnd["answers"].get(other)
            if answer is None:
                answer = copy.deepcopy(request)
                for tag, field in (("DeviceId", "deviceId"), ("DeviceName", "deviceName"),
                                   ("OrderUser", "userName"), ("UserId", "userId")):
                    if other.info.get(field) is not None:
                        put(answer, tag, other.info[field])
                for tag, value in (("DispStatus", "11"), ("IsMatch", "-1"), ("Quantity", "0"), ("Amount", "0")):
                    put(answer, tag, value)
            if text(answer, "IsMatch") != "1":
                mismatches.append(answer)
        result = copy.deepcopy(request)
        if mismatches:
            listing = ET.Element("ListOrderConfirm")
            listing.extend(mismatches)
            rnd["payer"].send(xml_bytes(listing))
            printed = STORE.is_print_order(key[0], key[1], key[2])
            put(result, "DispStatus", "5" if printed else "4")
        else:
            put(result, "DispStatus", "12")
            rnd["payer"].send(xml_bytes(result))
        for other in rnd["others"]:
            other.send(xml_bytes(result))


HUB = Hub()


class Confirm(socketserver.BaseRequestHandler):
    """One device's connection: messages come without delimiters and are cut at their closing tags."""

    def setup(self):
        self.info, self.send_lock = {}, threading.Lock()
        with HUB.lock:
            HUB.conns.add(self)

    def send(self, data):
        try:
            with self.send_lock:
                self.request.sendall(data)
        except OSError:
            pass

    def handle(self):
        buffer = ""
        decoder = codecs.getincrementaldecoder("utf-8")("replace")
        while True:
            try:
                data = self.request.recv(4096)
            except OSError:
                return
            if not data:
                return
            buffer += decoder.decode(data)
            while True:
                m = MESSAGE.search(buffer)
                if not m:
                    break
                buffer = buffer[m.end():]
                try:
                    elem = ET.fromstring(m.group(0))
                except ET.ParseError:
                    continue
                HUB.on_message(self, m.group(1), elem)

    def finish(self):
        with HUB.lock:
            HUB.conns.discard(self)


class TcpServer(socketserver.ThreadingTCPServer):
    allow_reuse_address = True
    daemon_threads = True
    block_on_close = False  # connected devices do not hold up the exit


def announce(stop, name, account, location):
    datagram = ("WinServer:%s:_:%s:%s" % (name, account, location)).encode("utf-8")
    with socket.socket(socket.AF_INET, socket.SOCK_DGRAM) as sock:
        while not stop.is_set():
            try:
                sock.sendto(datagram, ("127.0.0.1", DISCOVERY_PORT))
            except OSError:
                pass
            stop.wait(1.0)


def main():
    parser = argparse.ArgumentParser(description="WinServer stand-in for the restaurant mode")
    parser.add_argument("--http-port", type=int, default=8181)
    parser.add_argument("--name", default="WINSERVER", help="computer name shown by the app (no ':')")
    parser.add_argument("--account", default="1", help="account id the discovery datagram names")
    parser.add_argument("--location", default="1", help="location id the discovery datagram names")
    args = parser.parse_args()

    http_server = http.server.ThreadingHTTPServer(("127.0.0.1", args.http_port), Http)
    http_server.block_on_close = False
    hub_server = TcpServer(("127.0.0.1", CONFIRM_PORT), Confirm)
    stop = threading.Event()
    for target in (http_server.serve_forever, hub_server.serve_forever):
        threading.Thread(target=target, daemon=True).start()
    threading.Thread(target=announce, args=(stop, args.name, args.account, args.location), daemon=True).start()
    for sig in (signal.SIGTERM, signal.SIGINT):
        signal.signal(sig, lambda *_: stop.set())
    print("winserver %s: http 127.0.0.1:%d/mcws/, confirm-pay tcp 127.0.0.1:%d, discovery udp -> 127.0.0.1:%d "
          "(account %s, location %s)" % (args.name, args.http_port, CONFIRM_PORT, DISCOVERY_PORT,
                                         args.account, args.location), flush=True)
    stop.wait()
    http_server.shutdown()
    hub_server.shutdown()
    http_server.server_close()
    hub_server.server_close()


if __name__ == "__main__":
    main()
