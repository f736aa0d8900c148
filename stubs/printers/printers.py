#!/usr/bin/env python3
# Stand-in for the app's network printers (not a printer emulator), for tests:
#   lan    - a LAN receipt/kitchen printer on raw TCP 9100 (ez.and.print.PrintTCP, PrintTCPPlain). It answers
#            the printer-name and font queries, then records each connection's bytes (one job) to a file.
#   server - the PC print server on TCP 9055 (ez.and.print.SocketJob). It records each <PrintRequest> to a
#            file and sends the OK/FAIL verdict datagram to UDP 9055. With --announce it also sends the
#            discovery datagram read by ez.and.dialog.DialogAddPrinterServer.
# Python 3 standard library only. Exits on SIGTERM or Ctrl-C.
import argparse
import os
import signal
import socket
import socketserver
import sys
import tempfile
import threading
import time
import xml.etree.ElementTree as ET

NAME_QUERY = bytes([0x1D, 0x49, 0x43, 0x7E, 0x21, 0x54])  # PrintTCPBase.CMD_GET_PRINTER_NAME
FONT_QUERY = bytes([0x1D, 0x49, 0x41])  # PrintTCPBase.CMD_GET_FONT_PRINTER
VERDICT_DELAYS = (0.2, 0.8, 1.6)  # the app binds UDP 9055 only after it has sent, so repeat the verdict


def log(msg):
    print(msg, flush=True)


def save(out, name, data):
    """Writes one recorded file; the rename makes the whole file appear at once."""
    path = os.path.join(out, name)
    with open(path + '.part', 'wb') as f:
        f.write(data)
    os.replace(path + '.part', path)
    return name


class Server(socketserver.ThreadingTCPServer):
    """Numbers the connections in the order they are accepted, after the files already in --out."""
    allow_reuse_address = daemon_threads = True

    def get_request(self):
        sock, addr = super().get_request()
        self.seq += 1
        return sock, (addr[0], addr[1], self.seq)


class LanPrinter(socketserver.BaseRequestHandler):
    def handle(self):
        args, s = self.server.args, self.request
        pending = {NAME_QUERY: b'\x5f' + args.name.encode('ascii') + b'\x00',
                   FONT_QUERY: b'\x5f' + args.font.encode('ascii') + b'\x00'}
        asked, data = [], b''
        while True:  # query phase: each query is answered once, at the start of the connection
            q = next((k for k in pending if data.startswith(k)), None)
            if q:
                s.sendall(pending.pop(q))
                asked.append('name' if q == NAME_QUERY else 'font')
                data = data[len(q):]
                continue
            if data and not any(k.startswith(data) for k in pending):
                break
            chunk = s.recv(65536)
            if not chunk:
                break
            data += chunk
        chunks = [data]
        while True:  # the job: everything until the app closes the connection
            chunk = s.recv(65536)
            if not chunk:
                break
            chunks.append(chunk)
        job = b''.join(chunks)
        where = save(args.out, 'job-%04d.bin' % self.client_address[2], job) if job else 'no job'
        log('%s: %d bytes from %s, queries answered: %s'
            % (where, len(job), self.client_address[0], ','.join(asked) or 'none'))


class PrintServer(socketserver.BaseRequestHandler):
    def handle(self):
        args, s = self.server.args, self.request
        s.settimeout(30)
        chunks = []
        try:
            while True:  # SocketJob writes the request once and closes
                chunk = s.recv(65536)
                if not chunk:
                    break
                chunks.append(chunk)
        except socket.timeout:
            pass
        data = b''.join(chunks)
        name = save(args.out, 'request-%04d.xml' % self.client_address[2], data)
        try:
            root = ET.fromstring(data.decode('utf-8').strip())
            action = root.findtext('RequestAction') if root.tag == 'PrintRequest' else None
        except (ValueError, ET.ParseError):
            action = None
        verdict = 'OK' if action else 'FAIL'
        ip = args.device_ip or self.client_address[0]
        msg = ('%s:%s' % (ip, verdict)).encode('ascii')
        log('%s: %d bytes from %s, action %s, verdict %r to %s:%d'
            % (name, len(data), self.client_address[0], action, msg.decode(), args.udp_host, args.udp_port))
        with socket.socket(socket.AF_INET, socket.SOCK_DGRAM) as u:
            last = 0
            for d in VERDICT_DELAYS:
                time.sleep(d - last)
                last = d
                u.sendto(msg, (args.udp_host, args.udp_port))


def announce(args):
    msg = ('EZ:%s:%s:_:%s' % (args.name, args.ip or args.host, args.kind)).encode('utf-8')
    with socket.socket(socket.AF_INET, socket.SOCK_DGRAM) as u:
        while True:
            u.sendto(msg, (args.udp_host, args.udp_port))
            time.sleep(args.announce)


def main():
    p = argparse.ArgumentParser(description='Stand-in LAN printer / print server for the POS app.')
    p.add_argument('mode', choices=['lan', 'server'])
    p.add_argument('--host', default='127.0.0.1', help='address to listen on (default 127.0.0.1)')
    p.add_argument('--port', type=int, help='TCP port (default 9100 for lan, 9055 for server)')
    p.add_argument('--out', help='folder for the recorded files (default: a new temporary folder)')
    p.add_argument('--name', help='lan: name answered to 1D 49 43 7E 21 54 (default LAN-80; EZ-80, MBH-80, '
                   'EZ-58 or MBH-58 at the start selects the app\'s EZ path, SRP-350II image width 500); '
                   'server: computer name announced (default PC-PRINT)')
    p.add_argument('--font', default='000', help='lan: font table answered to 1D 49 41 (822 makes the app '
                   'send UTF-16BE text; default 000: UTF-8 text without accents)')
    p.add_argument('--udp-host', default='127.0.0.1', help='server: where verdicts and announcements go')
    p.add_argument('--udp-port', type=int, default=9055, help='server: their UDP port (default 9055)')
    p.add_argument('--device-ip', help='server: IP written in the verdict, which the app compares with its '
                   'Wi-Fi IP (0.0.0.0 under Robolectric); default: the sender\'s address')
    p.add_argument('--announce', type=float, default=0, help='server: send the discovery datagram every '
                   'SECS seconds (default 0: never)')
    p.add_argument('--ip', help='server: address announced (default: --host)')
    p.add_argument('--kind', default='Kitchen', help='server: last announced field; Kitchen lets kitchen '
                   'printers find it (default Kitchen)')
    args = p.parse_args()
    lan = args.mode == 'lan'
    args.port = args.port or (9100 if lan else 9055)
    args.name = args.name if args.name is not None else ('LAN-80' if lan else 'PC-PRINT')
    args.out = args.out or tempfile.mkdtemp(prefix='printer-' if lan else 'printserver-')
    os.makedirs(args.out, exist_ok=True)

    server = Server((args.host, args.port), LanPrinter if lan else PrintServer)
    server.args = args
    server.seq = max([int(f[-8:-4]) for f in os.listdir(args.out)
                      if f[-8:-4].isdigit() and f.endswith(('.bin', '.xml'))] or [0])
    signal.signal(signal.SIGTERM, lambda *_: sys.exit(0))
    if lan:
        log('lan printer listening on tcp %s:%d (name %r, font %r), recording jobs to %s'
            % (args.host, args.port, args.name, args.font, args.out))
    else:
        log('print server listening on tcp %s:%d, verdicts to udp %s:%d, recording requests to %s'
            % (args.host, args.port, args.udp_host, args.udp_port, args.out))
        if args.announce > 0:
            log('announcing EZ:%s:%s:_:%s every %g s' % (args.name, args.ip or args.host, args.kind, args.announce))
            threading.Thread(target=announce, args=(args,), daemon=True).start()
    try:
        server.serve_forever()
    except KeyboardInterrupt:
        pass
    finally:
        server.server_close()


if __name__ == '__main__':
    main()
