"""Backend stand-in: the status API (statusapi.example), the ad settings server (adconfig.example,
over TLS) and the files they point at (images.example), all served from this machine.

Lists come from data/*.tsv, computed from each request: list_category returns every category,
list_video the asked category's videos, 10 a page (page_no below 1 counts as 1), an empty info past
the end. A TSV cell left empty is left out of the JSON entry.
"""
import csv
import json
import os
import ssl
import sys
import threading
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs

HERE = os.path.dirname(os.path.abspath(__file__))
PAGE_SIZE = 10


def read_tsv(name):
    with open(os.path.join(HERE, "data", name), newline="") as f:
        return [{k: v for k, v in row.items() if v} for row in csv.DictReader(f, delimiter="\t")]


CATEGORIES = read_tsv("categories.tsv")
VIDEOS = read_tsv("videos.tsv")


def list_videos(form):
    category = form.get("category_id", "0")
    page = max(int(form.get("page_no", "1") or 1), 1)
    videos = [{k: v for k, v in row.items() if k != "category_id"}
              for row in VIDEOS if row["category_id"] == category]
    return videos[(page - 1) * PAGE_SIZE:page * PAGE_SIZE]


class Handler(BaseHTTPRequestHandler):

    def send(self, status, body, content_type):
        self.send_response(status)
        self.send_header("Content-Type", content_type)
        self.send_header("Content-Length", str(len(body)))
        self.end_headers()
        if self.command != "HEAD":
            self.wfile.write(body)

    def send_file(self, name, content_type):
        with open(os.path.join(HERE, name), "rb") as f:
            self.send(200, f.read(), content_type)

    def route(self, form):
        host = (self.headers.get("Host") or "").split(":")[0]
        path = self.path.split("?")[0]
        if host == "statusapi.example" and path == "/vs/v1/list_category":
            return self.send(200, json.dumps({"info": CATEGORIES}).encode(), "application/json")
        if host == "statusapi.example" and path == "/vs/v1/list_video":
            return self.send(200, json.dumps({"info": list_videos(form)}).encode(), "application/json")
        if host == "adconfig.example" and path == "/ad-settings/Advertisement.json":
            return self.send_file("data/Advertisement.json", "application/json")
        if host == "images.example" and path.startswith("/videos/") and path.endswith(".mp4"):
            return self.send(200, ("stand-in video " + path[len("/videos/"):] + "\n").encode(), "video/mp4")
        if host == "images.example" and path.startswith("/thumbs/"):
            return self.send_file("files/thumb.png", "image/png")
        if host == "images.example" and path == "/banner.jpg":
            return self.send_file("files/banner.png", "image/png")
        if host == "images.example" and path == "/custom_ad.png":
            return self.send_file("files/custom_ad.png", "image/png")
        self.send(404, b"not found\n", "text/plain")

    def do_GET(self):
        self.route({})

    do_HEAD = do_GET

    def do_POST(self):
        length = int(self.headers.get("Content-Length") or 0)
        body = self.rfile.read(length).decode()
        self.route({k: v[0] for k, v in parse_qs(body).items()})


def serve(server):
    threading.Thread(target=server.serve_forever, daemon=True).start()


if __name__ == "__main__":
    tls_dir = sys.argv[1]
    serve(ThreadingHTTPServer(("127.0.0.1", 80), Handler))
    https = ThreadingHTTPServer(("127.0.0.1", 443), Handler)
    context = ssl.SSLContext(ssl.PROTOCOL_TLS_SERVER)
    context.load_cert_chain(os.path.join(tls_dir, "cert.pem"), os.path.join(tls_dir, "key.pem"))
    https.socket = context.wrap_socket(https.socket, server_side=True)
    https.serve_forever()
