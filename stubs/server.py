#!/usr/bin/env python3
"""Stand-in for the app's servers (notifications, stickers, frames, templates,
banners, posters, alerts), which can't be had. stubs/hosts maps their names to
127.0.0.1; this server answers them on ports 80 and 443 (frames-api.example
over https, with the self-signed certificate beside this file).

A request for http://HOST/PATH?QUERY is answered from data/HOST/PATH/QUERY
(the query with '/' turned into '_'), else data/HOST/PATH/default, else
data/HOST/PATH when that is a file; anything else is a 404. Every request is
recorded: GET /__received lists them, one 'HOST PATH?QUERY' a line.
GET /__point/HOST/PATH?QUERY has the next request for HOST/PATH without a
query answered as if it asked QUERY (a test points it at a data file of its own).
"""
import os
import ssl
import sys
import threading
import urllib.parse
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer

HERE = os.path.dirname(os.path.abspath(__file__))
DATA = os.path.join(HERE, 'data')
received = []
pointed = {}  # HOST/PATH: the query whose data file answers its next plain request


class Handler(BaseHTTPRequestHandler):
    def do_GET(self):
        url = urllib.parse.urlsplit(self.path)
        if url.path == '/__received':
            return self.answer(200, ''.join(r + '\n' for r in received).encode())
        if url.path.startswith('/__point/'):
            pointed[url.path[len('/__point/'):]] = urllib.parse.unquote_plus(url.query)
            return self.answer(200, b'')
        host = (self.headers.get('Host') or 'localhost').split(':')[0]
        query = urllib.parse.unquote_plus(url.query)
        received.append(host + ' ' + url.path + ('?' + query if query else ''))
        query = query or pointed.pop(host + url.path, '')
        base = os.path.normpath(os.path.join(DATA, host + urllib.parse.unquote(url.path)))
        if not base.startswith(DATA):
            return self.answer(404, b'')
        for name in ([os.path.join(base, query.replace('/', '_'))] if query else []) + \
                [os.path.join(base, 'default'), base]:
            if os.path.isfile(name):
                with open(name, 'rb') as f:
                    return self.answer(200, f.read())
        self.answer(404, b'')

    def answer(self, code, body):
        self.send_response(code)
        self.send_header('Content-Length', str(len(body)))
        self.end_headers()
        self.wfile.write(body)

    def log_message(self, *args):
        pass


def main():
    addr = sys.argv[1] if len(sys.argv) > 1 else '127.0.0.1'
    plain = ThreadingHTTPServer((addr, 80), Handler)
    secure = ThreadingHTTPServer((addr, 443), Handler)
    context = ssl.SSLContext(ssl.PROTOCOL_TLS_SERVER)
    context.load_cert_chain(os.path.join(HERE, 'cert.pem'), os.path.join(HERE, 'key.pem'))
    secure.socket = context.wrap_socket(secure.socket, server_side=True)
    threading.Thread(target=secure.serve_forever, daemon=True).start()
    print('stand-in server on %s:80 and :443' % addr, flush=True)
    plain.serve_forever()


if __name__ == '__main__':
    main()
