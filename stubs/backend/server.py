#!/usr/bin/env python3
# Stand-in for the backend web service of the ez POS app ("ws", "lightWs", "infoWs" and the e-mail
# and phone look-ups), written from the app's own callers (ez.and.rest.api.*, ez.and.store.model.*).
# It keeps what the app sends in memory, seeded from seed.xml, and answers in the XStream XML that
# the app's REST classes parse: Java field names, <collection> lists, SimpleContract result codes.
# Every request outside the open ones (ping, date, info, registration, look-ups) must carry HTTP
# Basic "<e-mail or phone>:<password>" of a seeded or registered user, else 401 (ping and date
# take none: the app pings before login and after a mistyped password).
# Usage: python3 stubs/backend/server.py [--port 8180] [--data FILE] [--verbose]
import argparse
import base64
import hashlib
import json
import os
import re
import secrets
import signal
import sys
import threading
import xml.etree.ElementTree as ET
from collections import defaultdict
from datetime import datetime
from decimal import Decimal, InvalidOperation, ROUND_DOWN
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, unquote, urlsplit
from xml.sax.saxutils import escape

# The stand-in holds no paid plan: the licence answer ("subscriber") is always outside 3-5.
NO_PAID_PLAN = "0"
LOCK = threading.RLock()
DB = defaultdict(list)      # table -> records; a record maps a Java field name to text or to [(tag, record)]
DEFAULT_PARAMS = []         # SystemParams every location gets
IMAGES = {}                 # (kind, accountId, id) -> JPEG bytes
NAME = ["ez backend stand-in"]
VERBOSE = [False]

# Request element names (XStream aliases) that are not the Java field name with a lower-case first letter.
FIELD_FIX = {"OriginOrderCode": "originalOrderCode", "PrintOrderDetails": "confirmedOrderDetails",
             "NumOfErrorInvoice": "numberOfErrorInvoice"}
# Device-side bookkeeping the app also serialises; echoing it back would mark pulled rows dirty.
LOCAL_ONLY = {"isDirty", "syncStatus", "syncAttempt", "numSynOrder", "numSynInvoice", "action", "lastSync",
              "localModification"}


class Unauthorized(Exception):
    pass


def now():
    return datetime.now().strftime("%Y-%m-%dT%H:%M:%S")


def digits(value):
    return re.sub(r"\D", "", value or "")


def md5(text):
    return hashlib.md5(text.encode("utf-8")).hexdigest()


def dec(value):
    try:
        return Decimal(str(value)) if value not in (None, "") else Decimal(0)
    except InvalidOperation:
        return Decimal(0)


def rows(table, **match):
    return [r for r in DB[table] if all(str(r.get(k)) == str(v) for k, v in match.items())]


def one(table, **match):
    found = rows(table, **match)
    return found[0] if found else None


def next_id(table, field):
    # Ids the devices make are huge (time based); ids given here stay small and apart from them.
    ids = [int(r[field]) for r in DB[table] if str(r.get(field, "")).isdigit() and int(r[field]) < 10 ** 9]
    return max(ids + [1000]) + 1


# ---- XStream XML -------------------------------------------------------------------------------

def to_xml(tag, rec):
    out = ["<%s>" % tag]
    for key, value in rec.items():
        if key.startswith("_") or value is None:
            continue
        if isinstance(value, list):
            out.append("<%s>%s</%s>" % (key, "".join(to_xml(t, r) for t, r in value), key))
        else:
            text = ("true" if value else "false") if isinstance(value, bool) else str(value)
            out.append("<%s>%s</%s>" % (key, escape(text), key))
    out.append("</%s>" % tag)
    return "".join(out)


def collection(tag, recs):
    return "<collection>%s</collection>" % "".join(to_xml(tag, r) for r in recs)


def simple(value):
    return "<SimpleContract><dataValue>%s</dataValue></SimpleContract>" % escape(str(value))


def from_xml(elem):
    rec = {}
    for child in elem:
        name = FIELD_FIX.get(child.tag, child.tag[:1].lower() + child.tag[1:])
        if name not in LOCAL_ONLY:
            rec[name] = [(i.tag, from_xml(i)) for i in child] if len(child) else (child.text or "")
    return rec


def body(ctx):
    return from_xml(ET.fromstring(ctx.body))


# ---- credentials -------------------------------------------------------------------------------

def is_login(user, login):
    login = (login or "").strip().lower()
    return bool(login) and login in ((user.get("email") or "").lower(), (user.get("userName") or "").lower(),
                                     user.get("_phone") or "")


def basic_users(header):
    """Users whose login and password match the HTTP Basic credential (a login may exist in several accounts)."""
    if not header or not header.startswith("Basic "):
        return []
    try:
        login, _, password = base64.b64decode(header[6:]).decode("utf-8").partition(":")
    except ValueError:
        return []
    return [u for u in DB["users"] if is_login(u, login) and u.get("userPassword") == md5(password)]


# ---- A. login, account, locations, authorities, licence ----------------------------------------

def login_with_domain(ctx, domain, login):
    acc = next((a for a in DB["accounts"] if (a.get("accountDomain") or "").lower() == domain.lower()), None)
    user = next((u for u in ctx.users if acc and u["accountId"] == acc["accountId"] and is_login(u, login)), None)
    if not user:
        raise Unauthorized()
    user["_numOfLogin"] = str(int(user.get("_numOfLogin") or 0) + 1)
    user["lastLoginDttm"] = now()
    return to_xml("userPrincipal", {
        "accountId": acc["accountId"], "accountNo": acc.get("accountNo"), "userId": user["userId"],
        "userName": user.get("userName"), "userFullName": user.get("userFullName"),
        "isAdmin": user.get("userType") == "1", "numOfLogin": user["_numOfLogin"],
        "locationId": user.get("locationId"), "userGroupId": user.get("userGroupId"),
        "lastLoginDttm": user["lastLoginDttm"], "lastLogoutDttm": user.get("lastLogoutDttm")})


def get_account(ctx, a):
    acc = one("accounts", accountId=a)
    return to_xml("Account", acc) if acc else (404, "text/plain", b"")


def get_service(ctx, a, service_id):
    svc = one("services", serviceId=service_id)
    return to_xml("Service", dict(svc, accountId=a)) if svc else (404, "text/plain", b"")


def user_locations(ctx, a, u):
    user = one("users", accountId=a, userId=u)
    locs = rows("locations", accountId=a) if user else []
    if user and user.get("userType") != "1":
        allowed = {r["locationId"] for r in rows("userAuthorities", accountId=a, userId=u)
                   if (r.get("authorities") or "").strip()}
        locs = [loc for loc in locs if loc["locationId"] in allowed]
    return collection("Location", locs)


def subscriber(ctx, a, l):
    return simple(NO_PAID_PLAN)


def location_authorities(ctx, a, u, l):
    auth = one("userAuthorities", accountId=a, userId=u, locationId=l)
    return simple(auth.get("authorities", "") if auth else "")


def user_authorities(ctx, a, u):
    return collection("UserAuthority", rows("userAuthorities", accountId=a, userId=u))


# ---- B. device registration and remote reset ---------------------------------------------------

def get_pos(ctx, a, l):
    pos = one("pos", accountId=a, locationId=l, posSerial=ctx.arg("serial"))
    return to_xml("Pos", pos) if pos else ""


def register_pos(ctx, a, l):
    rec = body(ctx)
    if not rec.get("posSerial"):
        return simple(-1)
    pos = one("pos", accountId=a, locationId=l, posSerial=rec["posSerial"])
    if pos:
        pos.update(posName=rec.get("posName", pos.get("posName")), dispStatus="1", updDttm=now())
        return simple(pos["posId"])
    token = max([int(p.get("tokenCode") or 0) for p in rows("pos", accountId=a, locationId=l)] + [0]) + 1
    rec.update(accountId=a, locationId=l, posId=str(next_id("pos", "posId")), tokenCode=str(token),
               posCode="POS%02d" % token, dispStatus="1", regDttm=now(), updDttm=now())
    DB["pos"].append(rec)
    return simple(rec["posId"])


def pending_resets(ctx, a, l, pos_id):
    serial = ctx.arg("serial")
    found = [r for r in rows("resetPos", accountId=a, locationId=l, posId=pos_id)
             if r.get("dispStatus") != "7" and r.get("posSerial") in (None, "", serial)]
    return collection("ResetPos", found)


def save_reset(ctx, a, l):
    rec = body(ctx)
    for pending in rows("resetPos", accountId=a, locationId=l, posId=rec.get("posId")):
        pending.update(dispStatus="7", updDttm=now())
    rec.update(accountId=a, locationId=l, resetPosId=str(next_id("resetPos", "resetPosId")), updDttm=now())
    DB["resetPos"].append(rec)
    return simple(rec["resetPosId"])


def save_pos_status(ctx, a, l):
    rec = body(ctx)
    old = one("posStatus", accountId=a, locationId=l, posId=rec.get("posId"))
    rec.update(accountId=a, locationId=l, updDttm=now(),
               posStatusId=old["posStatusId"] if old else str(next_id("posStatus", "posStatusId")))
    if old:
        DB["posStatus"].remove(old)
    DB["posStatus"].append(rec)
    return simple(rec["posStatusId"])


def num_of_pos(ctx, a, l):
    return simple(len(rows("pos", accountId=a, locationId=l, dispStatus="1")))


def add_journey(a, l, acc_no, action, step_flow):
    rec = {"journeyId": str(next_id("journeys", "journeyId")), "accountId": a, "locationId": l,
           "accountNo": acc_no, "action": action, "stepFlow": step_flow}
    DB["journeys"].append(rec)
    return rec


def track_journey(ctx, a, l):
    """Marks the tracked onboarding step done ("1"), as the app reads it."""
    rec = one("journeys", accountId=a, locationId=l, action=ctx.arg("action"))
    if rec:
        rec["stepFlow"] = "1"
    else:
        rec = add_journey(a, l, (one("accounts", accountId=a) or {}).get("accountNo"), ctx.arg("action"), "1")
    return simple(rec["journeyId"])


def get_journeys(ctx, a, l):
    return collection("AccountJourney", rows("journeys", accountId=a, locationId=l))


# ---- C. master data pulls ----------------------------------------------------------------------

# path word -> (table, id field, element name of one item)
MASTER = {
    "units": ("units", "productUnitId", "ProductUnit"),
    "productCategories": ("productCategories", "productCategoryId", "ProductCategory"),
    "customerCategories": ("customerCategories", "customerCategoryId", "CustomerCategory"),
    "manufactures": ("manufactures", "manufactureId", "Manufacture"),
    "areas": ("areas", "areaId", "Area"),
    "tables": ("tables", "tableId", "Tables"),
    "stores": ("stores", "storeId", "Store"),
    "systemParams": ("systemParams", "paramId", "SystemParam"),
    "printer": ("printers", "printerId", "Printer"),
    "productPrinter": ("productPrinters", "printerId", "ProductPrinter"),
    "taxCategories": ("taxCategories", "taxCategoryId", "TaxCategory"),
    "invoiceTemplates": ("invoiceTemplates", "templateId", "InvoiceTemplate"),
    "promotionPrograms": ("promotionPrograms", "promotionProgramId", "PromotionProgram"),
    "favouriteItems": ("favouriteItems", "favouriteItemId", "FavouriteItem"),
    "customers": ("customers", "customerId", "Customer"),
    "products": ("products", "productId", "Product"),
    "unitProducts": ("unitProducts", "productId", "ProductUnitProduct"),
    "customerCards": ("customerCards", "customerCardId", "CustomerCard"),
}


def master_list(ctx, a, l, kind):
    table, _, tag = MASTER[kind]
    return collection(tag, rows(table, accountId=a, locationId=l))


def by_date(ctx, a, l, kind):
    table, _, tag = MASTER[kind]
    since = digits(ctx.arg("date"))
    return collection(tag, [r for r in rows(table, accountId=a, locationId=l) if digits(r.get("updDttm")) >= since])


def master_item(ctx, a, l, kind, item_id):
    table, field, tag = MASTER[kind]
    rec = one(table, accountId=a, locationId=l, **{field: item_id})
    return to_xml(tag, rec) if rec else (404, "text/plain", b"")


def area_tables(ctx, a, l, area_id):
    return collection("Tables", rows("tables", accountId=a, locationId=l, areaId=area_id))


def get_location(ctx, a, l):
    loc = one("locations", accountId=a, locationId=l)
    return to_xml("Location", loc) if loc else (404, "text/plain", b"")


def get_users(ctx, a):
    return collection("User", rows("users", accountId=a))


def with_items(fav):
    return dict(fav, items=[("FavouriteItem", i) for i in rows("favouriteItems", favouriteId=fav["favouriteId"])])


def get_favourites(ctx, a, l):
    return collection("Favourite", [with_items(f) for f in rows("favourites", accountId=a, locationId=l)])


def get_favourite(ctx, a, l, fav_id):
    fav = one("favourites", accountId=a, locationId=l, favouriteId=fav_id)
    return to_xml("Favourite", with_items(fav)) if fav else (404, "text/plain", b"")


def check_param(ctx, a):
    param = one("systemParams", accountId=a, locationId="0", paramName=ctx.arg("paramName"))
    return to_xml("SystemParam", param) if param else ""


def loyalty_program(ctx, a):
    prog = one("loyaltyPrograms", accountId=a)
    return to_xml("LoyaltyProgram", prog) if prog else ""


def have_image(ctx, a, l, kind):
    table, field, _ = MASTER[kind]
    ids = [r[field] for r in rows(table, accountId=a, locationId=l) if (kind, a, r[field]) in IMAGES]
    return simple(",".join(ids))


def get_image(ctx, a, l, kind, item_id):
    data = IMAGES.get((kind, a, item_id))
    return (200, "image/jpeg", data) if data else (404, "text/plain", b"")


def save_image(ctx, a, l, kind, item_id):
    if ctx.body:
        IMAGES[(kind, a, item_id)] = ctx.body
    return simple(item_id)


# ---- D. master data pushes ---------------------------------------------------------------------

def store(table, field, a, l, rec, code=None, new=False):
    """Saves rec under its own id (or a new one). Returns the id, or -2 when the id is taken by another record."""
    rid = int(rec.get(field) or 0) if str(rec.get(field) or "0").lstrip("-").isdigit() else 0
    old = one(table, **{field: rid}) if rid > 0 else None
    if old and (old.get("accountId") != a or (new and code and old.get(code) != rec.get(code))):
        return -2
    rid = rid if rid > 0 else next_id(table, field)
    rec.update(accountId=a, locationId=l, updDttm=now(), **{field: str(rid)})
    rec["regDttm"] = (old or {}).get("regDttm") or rec.get("regDttm") or now()
    rec["dispStatus"] = rec.get("dispStatus") or "1"
    if old:
        old.update(rec)
    else:
        DB[table].append(rec)
    return rid


def save_master(ctx, a, l, kind, mode="save"):
    table, field, _ = MASTER[kind]
    code = {"customers": "customerCode", "products": "productCode"}.get(kind)
    return simple(store(table, field, a, l, body(ctx), code, mode == "new"))


def save_favourite(ctx, a, l):
    rec = body(ctx)
    items = rec.pop("items", None)
    fav_id = store("favourites", "favouriteId", a, l, rec)
    for _, item in items if isinstance(items, list) else []:
        item["favouriteId"] = str(fav_id)
        store("favouriteItems", "favouriteItemId", a, l, item)
    return simple(fav_id)


def delete_master(ctx, a, l, kind, item_id):
    table, field = {"favourites": ("favourites", "favouriteId")}.get(kind) or MASTER[kind][:2]
    for rec in rows(table, accountId=a, locationId=l, **{field: item_id}):
        DB[table].remove(rec)
    if kind == "favourites":
        DB["favouriteItems"] = [i for i in DB["favouriteItems"] if i.get("favouriteId") != item_id]
    if kind == "areas":
        for table in rows("tables", accountId=a, locationId=l, areaId=item_id):   # the area's tables go with it
            DB["tables"].remove(table)
    return simple(item_id)


# ---- E. sales ----------------------------------------------------------------------------------

def save_invoice(ctx, a, l):
    rec = body(ctx)
    for amount in ("surchargePercent", "surchargeAmount", "paymentByPoint"):   # stored as 0 when the device sent none
        rec.setdefault(amount, "0")
    code = rec.get("invoiceCode")
    if code and any(i.get("invoiceId") != rec.get("invoiceId")
                    for i in rows("invoices", accountId=a, locationId=l, invoiceCode=code)):
        return simple(-1)       # the code is already used by another invoice
    inv_id = store("invoices", "invoiceId", a, l, rec, "invoiceCode", True)
    for _, detail in rec.get("invoiceDetails") if isinstance(rec.get("invoiceDetails"), list) else []:
        detail["invoiceId"] = str(inv_id)
    return simple(inv_id)


def delete_invoice(ctx, a, l, inv_id):
    inv = one("invoices", accountId=a, locationId=l, invoiceId=inv_id)
    if not inv:
        return simple(0)        # never reached the server: nothing to delete
    inv.update(dispStatus="9", updDttm=now())
    return simple(inv_id)


def full_invoice(inv):
    return dict(inv, invoiceDetails=inv.get("invoiceDetails") or [])


def invoice_by_code(ctx, a, l):
    inv = one("invoices", accountId=a, locationId=l, invoiceCode=ctx.arg("code"))
    return to_xml("Invoice", full_invoice(inv)) if inv else ""


def matches(ctx, rec, user_field, date_field, text_fields):
    text, user, since, until = ctx.arg("s").lower(), ctx.arg("u"), ctx.arg("fromDate"), ctx.arg("toDate")
    customer, day = ctx.arg("customerId"), digits(rec.get(date_field) or rec.get("regDttm"))[:8]
    return (rec.get("dispStatus") != "9" and (not user or rec.get(user_field) == user)
            and (customer in ("", "0", "null") or rec.get("customerId") == customer)
            and (not since or day >= since[:8]) and (not until or day <= until[:8])
            and (not text or any(text in (rec.get(f) or "").lower() for f in text_fields)))


def search_invoices(ctx, a, l):
    found = [full_invoice(i) for i in rows("invoices", accountId=a, locationId=l)
             if matches(ctx, i, "invoiceUser", "invoiceDate",
                        ("invoiceCode", "customerName", "customerPhone", "customerCode", "description"))]
    return collection("Invoice", found)


def full_order(order):
    return dict(order, orderDetails=order.get("orderDetails") or [])


def search_orders(ctx, a, l):
    status = ctx.arg("status")
    found = [full_order(o) for o in rows("orders", accountId=a, locationId=l)
             if (status in ("", "0") or o.get("dispStatus") == status)
             and matches(ctx, o, "orderUser", "orderDate",
                         ("orderCode", "orderName", "customerName", "customerPhone", "tableName"))]
    return collection("Order", found)


def entity(entity_id, rec=None):
    rec = rec or {}
    return to_xml("SaveEntityContract", {"entityId": entity_id, "regDttm": rec.get("regDttm"),
                                          "updDttm": rec.get("updDttm")})


def save_order(ctx, a, l):
    rec = body(ctx)
    logs = rec.pop("actionLogs", None)
    for _, entry in logs if isinstance(logs, list) else []:
        entry.update(accountId=a, locationId=l)
        DB["actionLogs"].append(entry)
    old = one("orders", orderId=rec.get("orderId")) if rec.get("orderId") else None
    closed = ("6", "7", "9")
    # A paid or deleted order is not reopened, and an older edit (lower numSequence) of an open
    # order does not overwrite a newer one; the stored order is answered as it is.
    if old and old.get("accountId") == a and old.get("orderCode") == rec.get("orderCode") \
            and rec.get("dispStatus") not in closed and (old.get("dispStatus") in closed or
                                                         dec(old.get("numSequence")) > dec(rec.get("numSequence"))):
        return entity(old["orderId"], old)
    order_id = store("orders", "orderId", a, l, rec, "orderCode", True)
    if order_id < 0:
        return entity(order_id)
    for _, detail in rec.get("orderDetails") if isinstance(rec.get("orderDetails"), list) else []:
        detail["orderId"] = str(order_id)
    return entity(order_id, one("orders", orderId=order_id))


def orders_by_date(ctx, a, l):
    since = digits(ctx.arg("date"))
    return collection("Order", [full_order(o) for o in rows("orders", accountId=a, locationId=l)
                                if digits(o.get("updDttm")) >= since])


def order_by_id(ctx, a, l):
    order = one("orders", accountId=a, locationId=l, orderId=ctx.arg("orderId"))
    return to_xml("Orderv2", full_order(order)) if order else ""


def max_code(ctx, a, l, table, prefix):
    head = "%s.%s.%s." % (prefix, datetime.now().strftime("%y%m%d"), ctx.arg("token"))
    field = "invoiceCode" if table == "invoices" else "orderCode"
    codes = [r[field] for r in rows(table, accountId=a, locationId=l) if (r.get(field) or "").startswith(head)
             and r[field][len(head):].isdigit()]
    return simple(max(codes, key=lambda c: int(c[len(head):])) if codes else "")


def save_action_logs(ctx, a, l):
    items = body(ctx).get("items")
    for _, entry in items if isinstance(items, list) else []:
        entry.update(accountId=a, locationId=l)
        DB["actionLogs"].append(entry)
    return simple(0)


def save_balance(ctx, a, l, table, field):
    return simple(store(table, field, a, l, body(ctx)))


def product_balance(a, store_id, product_id):
    qty = sum((dec(r.get("quantity")) for r in rows("productBalances", storeId=store_id, productId=product_id)),
              Decimal(0))
    for inv in rows("invoices", accountId=a, storeId=store_id):
        if inv.get("dispStatus") != "9" and isinstance(inv.get("invoiceDetails"), list):
            for _, d in inv["invoiceDetails"]:
                if d.get("productId") == product_id:
                    qty += dec(d.get("receiveQuantity")) - dec(d.get("issueQuantity"))
    return qty


def balance_available(ctx, a, l, store_id, product_id):
    return to_xml("ProductBalance", {"productBalance": product_balance(a, store_id, product_id)})


def points_for(prog, amount):
    if not prog or dec(prog.get("convertCash")) <= 0:
        return Decimal(0)
    return (dec(amount) / dec(prog["convertCash"])).quantize(Decimal(1), ROUND_DOWN) * dec(prog.get("convertPoint"))


def loyalty_point(ctx, a, customer_id):
    customer = one("customers", accountId=a, customerId=customer_id)
    prog = one("loyaltyPrograms", accountId=a, dispStatus="1")
    points = dec((customer or {}).get("loyaltyPoints"))
    for inv in rows("invoices", accountId=a, customerId=customer_id):
        if inv.get("dispStatus") != "9":
            points += points_for(prog, inv.get("amount")) - dec(inv.get("paymentByPoint"))
    return simple(points.to_integral_value(ROUND_DOWN))


def loyalty_invoice(ctx, a, l):
    rec = body(ctx)
    prog = one("loyaltyPrograms", accountId=a, dispStatus="1")
    if not prog:
        return to_xml("LoyaltyEztResponse", {"errorCode": -5})     # no loyalty programme on this account
    tx = one("loyaltyTransactions", accountId=a, invoiceId=rec.get("invoiceId"))
    if not tx:
        points = points_for(prog, rec.get("amount"))
        tx_id = next_id("loyaltyTransactions", "id")
        param = one("systemParams", accountId=a, locationId=l, paramName="SP_CURRENCY_UNIT") or {}
        tx = {"id": str(tx_id), "accountId": a, "invoiceId": rec.get("invoiceId"), "type": "1", "errorCode": 1,
              "qrCode": "EZT-%s-%s-%s" % (a, tx_id, rec.get("invoiceId")), "collectedPoint": points,
              "currency": param.get("paramValue") or "VND",
              "equivalentValue": points * dec(prog.get("exchangeCash")) / (dec(prog.get("exchangePoint")) or 1)}
        DB["loyaltyTransactions"].append(tx)
    return to_xml("LoyaltyEztResponse", {k: tx[k] for k in ("type", "errorCode", "qrCode", "collectedPoint",
                                                             "currency", "equivalentValue")})


# ---- F. registration, password reset, look-ups, info ------------------------------------------

def validate_account(ctx):
    phone, email, domain = digits(ctx.arg("p")), ctx.arg("e").lower(), ctx.arg("d").lower()
    for code, test in (("1", lambda acc: phone and digits(acc.get("phone")) == phone),
                       ("2", lambda acc: email and (acc.get("email") or "").lower() == email),
                       ("3", lambda acc: domain and (acc.get("accountDomain") or "").lower() == domain)):
        acc = next((x for x in DB["accounts"] if test(x)), None)
        if acc:
            return to_xml("ValidateAccount", {"errorCode": code, "accountStatus": acc.get("_accountStatus"),
                                              "accountDomain": acc.get("accountDomain"), "email": acc.get("email")})
    return to_xml("ValidateAccount", {"errorCode": "0", "accountDomain": domain, "email": email})


def add_location_params(loc):
    for default in DEFAULT_PARAMS:
        if not one("systemParams", accountId=loc["accountId"], locationId=loc["locationId"],
                   paramName=default["paramName"]):
            DB["systemParams"].append(dict(default, paramId=str(next_id("systemParams", "paramId")),
                                           accountId=loc["accountId"], accountNo=loc.get("accountNo"),
                                           locationId=loc["locationId"]))


def create_account(ctx):
    rec = body(ctx)
    domain, email, phone = (rec.get("accountDomain") or "").lower(), (rec.get("email") or "").lower(), rec.get("phone")
    taken = any((a.get("accountDomain") or "").lower() == domain or (a.get("email") or "").lower() == email
                or (phone and digits(a.get("phone")) == digits(phone)) for a in DB["accounts"])
    if not domain or not rec.get("accountPassword") or taken:
        return to_xml("ActiveAccount", {"accountNo": ""})
    a = str(next_id("accounts", "accountId"))
    acc_no = str(max([int(x["accountNo"]) for x in DB["accounts"] if str(x.get("accountNo")).isdigit()]
                     + [100000]) + 1)
    lead = str(next_id("accounts", "ezCustomerId"))
    DB["accounts"].append({
        "accountId": a, "accountNo": acc_no, "accountDomain": domain, "accountFullName": rec.get("accountFullName"),
        "accountType": rec.get("accountType") or "0", "email": email, "phone": phone, "mobile": phone,
        "contactPhone": phone, "serviceId": rec.get("serviceId") or "3", "stateId": rec.get("stateId") or "0",
        "ezCustomerId": lead, "dispStatus": "1", "setupStatus": "0", "totalLocation": "1", "totalPos": "0",
        "regDttm": now(), "updDttm": now(), "_accountStatus": "3"})
    loc = {"accountId": a, "accountNo": acc_no, "locationId": str(next_id("locations", "locationId")),
           "locationName": rec.get("locationName") or domain, "locationType": rec.get("locationType") or "1",
           "isDefault": "1", "phone": phone, "mobile": phone}
    DB["locations"].append(loc)
    base = {"accountId": a, "accountNo": acc_no, "locationId": loc["locationId"], "isDefault": "1",
            "dispStatus": "1", "regDttm": now(), "updDttm": now()}
    DB["stores"].append(dict(base, storeId=str(next_id("stores", "storeId")), storeName=loc["locationName"],
                             storeType="1"))
    DB["customers"].append(dict(base, customerId=str(next_id("customers", "customerId")), customerCode="KH000000",
                                customerFullName="Walk-in customer", customerType="1", loyaltyPoints="0"))
    DB["users"].append({"accountId": a, "accountNo": acc_no, "locationId": loc["locationId"],
                        "userId": str(next_id("users", "userId")), "userName": phone or email,
                        "userFullName": rec.get("accountFullName"), "email": email, "_phone": phone,
                        "userType": "1", "userPassword": rec["accountPassword"]})
    add_location_params(loc)
    for action in ("SELL", "CREATE_PRODUCT", "VIEW_REPORT"):   # a new account's onboarding steps, not yet done
        add_journey(a, loc["locationId"], acc_no, action, "0")
    return to_xml("ActiveAccount", {"accountNo": acc_no, "leadId": lead})


def reactivate(ctx):
    rec = body(ctx)
    for acc in DB["accounts"]:
        if (rec.get("email") and (acc.get("email") or "").lower() == rec["email"].lower()) or (
                rec.get("phone") and digits(acc.get("phone")) == digits(rec["phone"])):
            acc["_reactivationAsked"] = now()
            log("mail to %s: reactivation of account %s requested" % (acc.get("email"), acc.get("accountDomain")))
            return simple(acc["accountNo"])
    return simple(-1)


def reset_password(ctx, domain, login):
    acc = next((a for a in DB["accounts"] if (a.get("accountDomain") or "").lower() == domain.lower()), None)
    user = next((u for u in rows("users", accountId=acc["accountId"]) if is_login(u, login)), None) if acc else None
    if not user:
        return simple(1)        # domain and e-mail do not belong together
    password = secrets.token_hex(4)
    user["userPassword"] = md5(password)
    log("mail to %s: new password for %s is %s" % (user.get("email") or login, domain, password))
    return simple(0)


def verify_email(ctx):
    email = ctx.arg("email")
    ok = re.fullmatch(r"[^@\s]+@[^@\s]+\.[A-Za-z]{2,}", email)
    return (200, "application/json", json.dumps({"email": email, "result": "deliverable" if ok else "undeliverable"}))


def verify_phone(ctx, number):
    number = unquote(number)
    if re.fullmatch(r"\+?\d{8,15}", number):
        return (200, "application/json", json.dumps({"phone_number": number if number.startswith("+") else "+" + number}))
    # Answered (not 404): the app takes an empty answer for a valid number and a reply without phone_number as invalid.
    return (200, "application/json", json.dumps({"status": 404, "message": "not a phone number: " + number}))


def back_office(ctx, page, args):
    """The back-office page's link (requestLogin: store management, requestToView: one view), on this host."""
    return simple("http://%s/bo/%s/%s" % (ctx.host, page, args))


def info(ctx):
    return (200, "application/json", json.dumps({"name": NAME[0]}))


# ---- routing -----------------------------------------------------------------------------------

L = r"main/accounts/(\d+)/locations/(\d+)/"
P = r"pos/accounts/(\d+)/locations/(\d+)/"
K = "(" + "|".join(MASTER) + ")"
ANY, GET, POST = None, ("GET",), ("POST",)
OPEN_ROUTES = [
    (GET, r"util/ping", lambda ctx: (200, "text/plain", b"")),
    (GET, r"util/date", lambda ctx: simple(now())),
    (GET, r"info", info),
    (GET, r"v2/verify", verify_email),
    (GET, r"v1/PhoneNumbers/([^/]+)", verify_phone),
    (GET, r"web/validatePhoneEmail", validate_account),
    (POST, r"web/createAccount", create_account),
    (POST, r"web/sendEmailReActivateAccount", reactivate),
    (GET, r"web/resetPasswords/([^/]+)/([^/]+)", reset_password),
]
ROUTES = [
    (GET, r"loginWithDomain/([^/]+)/([^/]+)", login_with_domain),
    (GET, r"main/accounts/(\d+)", get_account),
    (GET, r"main/accounts/(\d+)/services/(\d+)", get_service),
    (GET, r"main/accounts/(\d+)/users", get_users),
    (GET, r"main/accounts/(\d+)/users/(\d+)/locations", user_locations),
    (GET, r"accounts/(\d+)/users/(\d+)/authorities", user_authorities),
    (GET, r"accounts/(\d+)/users/(\d+)/locations/(\d+)/authorities", location_authorities),
    (GET, r"main/accounts/(\d+)/check/param", check_param),
    (GET, r"main/accounts/(\d+)/loyaltyPrograms", loyalty_program),
    (GET, r"main/(?:options)", lambda ctx: collection("EzOption", DB["options"])),
    (GET, r"main/states", lambda ctx: collection("State", DB["states"])),
    (GET, r"main/districts", lambda ctx: collection("District", DB["districts"])),
    (GET, r"main/accounts/(\d+)/locations/(\d+)", get_location),
    (GET, L + "subscriber", subscriber),
    (GET, L + "pos", get_pos),
    (POST, L + "pos/register", register_pos),
    (GET, L + r"posResetByUpdateDate/(\d+)", pending_resets),
    (POST, L + "posReset/saveStatus", save_reset),
    (POST, L + "posStatus/save", save_pos_status),
    # the POSes' last status as the back office reads it (the app only sends it)
    (GET, L + "posStatus", lambda ctx, a, l: collection("PosStatus", rows("posStatus", accountId=a, locationId=l))),
    (GET, L + "numOfPosActiveByUpdateDate", num_of_pos),
    (GET, L + "trackAccountJourney", track_journey),
    (GET, L + "getAccountJourney", get_journeys),
    (GET, L + "favourites", get_favourites),
    (GET, L + r"favourites/(\d+)", get_favourite),
    (POST, L + "favourites/save", save_favourite),
    (ANY, L + r"(favourites|favouriteItems|areas|tables)/(\d+)/delete", delete_master),
    (GET, L + r"areas/(\d+)/tables", area_tables),
    (GET, L + "(customers|products)/haveImage", have_image),
    (GET, L + r"(customers)/(\d+)/image", get_image),
    (GET, L + r"(products)/(\d+)/defaultImage", get_image),
    (POST, L + r"(customers|products)/(\d+)/saveImage", save_image),
    (GET, L + "(logo)", lambda ctx, a, l, kind: get_image(ctx, a, l, kind, l)),
    (GET, L + K + "/byDate", by_date),
    (GET, L + K, master_list),
    (GET, L + K + r"/(\d+)", master_item),
    (POST, L + r"(customers|products)/(new)", save_master),
    (POST, L + K + r"/(save|update)", save_master),
    (POST, P + "invoices/saveWithLog", save_invoice),
    (POST, P + r"invoices/(\d+)/delete", delete_invoice),
    (GET, P + "invoices", invoice_by_code),
    (GET, P + "invoices/(?:summarySearch|search)", search_invoices),
    (GET, P + "orders/search", search_orders),
    (POST, P + "orders/saveOrderEntityWithLog", save_order),
    (GET, P + "orders/byDate", orders_by_date),
    (GET, r"pos/2\.0/accounts/(\d+)/locations/(\d+)/orders/getOrderById", order_by_id),
    (GET, P + "invoices/maxInvoiceCode", lambda ctx, a, l: max_code(ctx, a, l, "invoices", "BL")),
    (GET, P + "orders/maxOrderCode", lambda ctx, a, l: max_code(ctx, a, l, "orders", "DH")),
    (POST, P + "actionLog/save", save_action_logs),
    (POST, P + "posBalances/save", lambda ctx, a, l: save_balance(ctx, a, l, "posBalances", "posBalanceId")),
    (POST, P + "posBalanceLogs/save", lambda ctx, a, l: save_balance(ctx, a, l, "posBalanceLogs", "posBalanceLogId")),
    (GET, P + r"stores/(\d+)/productBalanceAvailable/(\d+)", balance_available),
    (GET, r"pos/accounts/(\d+)/customers/(\d+)/loyaltyPoint", loyalty_point),
    (POST, L + "loyalty/creatInvoice", loyalty_invoice),
    (GET, r"(requestLogin|requestToView)/(.+)", back_office),
]


def log(message):
    print(message, file=sys.stderr, flush=True)


class Ctx:
    def __init__(self, method, query, data, users):
        self.method, self.query, self.body, self.users = method, query, data, users

    def arg(self, name):
        return self.query.get(name, [""])[0]


class Handler(BaseHTTPRequestHandler):
    protocol_version = "HTTP/1.1"

    def log_message(self, fmt, *args):
        if VERBOSE[0]:
            log("%s %s" % (self.address_string(), fmt % args))

    def handle_any(self):
        url = urlsplit(self.path)
        path = re.sub(r"^/+(?:ws/|web/(?=web/))?", "", unquote(url.path)).rstrip("/")
        size = int(self.headers.get("Content-Length") or 0)
        data = self.rfile.read(size) if size else b""
        ctx = Ctx(self.command, parse_qs(url.query, keep_blank_values=True), data, [])
        ctx.host = self.headers.get("Host")
        try:
            with LOCK:
                reply = self.dispatch(ctx, path)
        except Unauthorized:
            reply = (401, "text/plain", b"unauthorized")
        except ET.ParseError:       # unreadable body: the app counts a failed attempt
            reply = entity(-1) if "Entity" in path else simple(-1)
        except Exception as exc:    # a fault of the stand-in: the app sees InternalServerException
            log("error on %s %s: %r" % (self.command, self.path, exc))
            reply = (500, "text/plain", str(exc).encode())
        if reply is None or isinstance(reply, str):
            reply = (200, "application/xml; charset=utf-8", (reply or "").encode("utf-8"))
        status, ctype, payload = reply
        payload = payload.encode("utf-8") if isinstance(payload, str) else payload
        self.send_response(status)
        self.send_header("Content-Type", ctype)
        self.send_header("Content-Length", str(len(payload)))
        self.end_headers()
        self.wfile.write(payload)

    def dispatch(self, ctx, path):
        for open_route, table in ((True, OPEN_ROUTES), (False, ROUTES)):
            for methods, pattern, func in table:
                m = re.fullmatch(pattern, path)
                if not m or (methods and ctx.method not in methods):
                    continue
                if not open_route:
                    ctx.users = basic_users(self.headers.get("Authorization"))
                    if not ctx.users:
                        raise Unauthorized()
                    acc = re.match(r"(?:main/|pos/(?:2\.0/)?)?accounts/(\d+)", path)
                    if acc and not any(u["accountId"] == acc.group(1) for u in ctx.users):
                        return (403, "text/plain", b"not your account")
                return func(ctx, *m.groups())
        return (404, "text/plain", b"")

    do_GET = do_POST = do_DELETE = handle_any


def load(path):
    root = ET.parse(path).getroot()
    NAME[0] = root.get("name", NAME[0])
    for table in root:
        target = DEFAULT_PARAMS if table.tag == "systemParamDefaults" else DB[table.tag]
        target.extend(dict(r.attrib) for r in table)
    for loc in DB["locations"]:
        add_location_params(loc)


def main():
    parser = argparse.ArgumentParser(description="Stand-in for the ez POS backend web service.")
    parser.add_argument("--port", type=int, default=8180)
    parser.add_argument("--data", default=os.path.join(os.path.dirname(os.path.abspath(__file__)), "seed.xml"))
    parser.add_argument("--verbose", action="store_true", help="log every request on stderr")
    args = parser.parse_args()
    VERBOSE[0] = args.verbose
    load(args.data)
    server = ThreadingHTTPServer(("127.0.0.1", args.port), Handler)
    server.daemon_threads = True
    signal.signal(signal.SIGTERM, lambda *_: threading.Thread(target=server.shutdown).start())
    print("backend stand-in listening on http://127.0.0.1:%d/" % server.server_address[1], flush=True)
    try:
        server.serve_forever()
    except KeyboardInterrupt:
        pass
    server.server_close()


if __name__ == "__main__":
    main()
