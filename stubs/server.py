#!/usr/bin/env python3
# Stand-in for the app's API server (the real one can't be had): serves the calls
# the app makes, computed from each request.
#   python3 stubs/server.py [--port 80] [--host 127.0.0.1]
# Routes: GET /content/main-page-item/?userId=..   POST /user/login/
#         GET /images/<file>.png                   GET /pages/<name>.html
import argparse, hashlib, html, json, os, re, sys, uuid
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import urlsplit, parse_qs

HERE = os.path.dirname(os.path.abspath(__file__))
SALT = "20,19,9,33,30"          # index list handed out to the app (fixed here)
TOKENS = set()                  # tokens this server issued
LINK_FIELDS = ("url", "linkAddress", "iconAddress")


def sign(body_text, salt=SALT):
    h = hashlib.sha256(body_text.encode("utf-8")).hexdigest()
    picked = "".join(h[int(i)] for i in salt.split(","))
    return hashlib.md5((body_text + picked).encode("utf-8")).hexdigest()


def fail(code, message, **extra):
    return dict({"code": code, "success": False, "message": message}, **extra)


def ok(data):
    return {"code": "200", "success": True, "message": "ok", "data": data}


class Handler(BaseHTTPRequestHandler):
    server_version = "StubServer/1.0"

    def log_message(self, fmt, *args):
        sys.stderr.write("%s %s\n" % (self.address_string(), fmt % args))

    def send(self, status, body, ctype):
        self.send_response(status)
        self.send_header("Content-Type", ctype)
        self.send_header("Content-Length", str(len(body)))
        self.end_headers()
        if self.command != "HEAD":
            self.wfile.write(body)

    def send_json(self, obj, status=200):
        body = json.dumps(obj, ensure_ascii=False).encode("utf-8")
        self.send(status, body, "application/json; charset=utf-8")

    def absolute(self, obj):
        base = "http://" + self.headers.get("Host", "127.0.0.1")
        if isinstance(obj, list):
            return [self.absolute(x) for x in obj]
        if isinstance(obj, dict):
            return {k: (base + v if k in LINK_FIELDS and isinstance(v, str) and v.startswith("/")
                        else self.absolute(v)) for k, v in obj.items()}
        return obj

    def do_GET(self):
        self.handle_any()

    def do_POST(self):
        self.handle_any()

    do_HEAD = do_GET

    def handle_any(self):
        parts = urlsplit(self.path)
        path, query = parts.path, parse_qs(parts.query)
        length = int(self.headers.get("Content-Length") or 0)
        body = self.rfile.read(length).decode("utf-8", "replace") if length else ""

        m = re.fullmatch(r"/images/([A-Za-z0-9_.-]+\.png)", path)
        if self.command in ("GET", "HEAD") and m:
            f = os.path.join(HERE, "images", m.group(1))
            if os.path.isfile(f):
                with open(f, "rb") as fh:
                    return self.send(200, fh.read(), "image/png")
        m = re.fullmatch(r"/pages/([A-Za-z0-9_-]+)\.html", path)
        if self.command in ("GET", "HEAD") and m:
            name = html.escape(m.group(1))
            page = ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>%s</title></head>"
                    "<body><h1>%s</h1></body></html>" % (name, name))
            return self.send(200, page.encode("utf-8"), "text/html; charset=utf-8")
        if not (path.startswith("/content/") or path.startswith("/user/")):
            return self.send_json(fail("404", "not found"), 404)

        auth = self.headers.get("Authorization", "").strip()
        if auth and auth not in TOKENS:
            return self.send_json(fail("3002", "登录已失效"))
        if self.command == "POST" and self.headers.get("signKey", "") != sign(body):
            return self.send_json(fail("205", "sign required",
                                       result={"_jpa": "", "_ops": "", "_qwe": SALT}))

        if self.command == "GET" and path == "/content/main-page-item/":
            if not query.get("userId", [""])[0]:
                return self.send_json(fail("400", "userId required"))
            with open(os.path.join(HERE, "home.json"), encoding="utf-8") as fh:
                return self.send_json(ok(self.absolute(json.load(fh))))
        if self.command == "POST" and path == "/user/login/":
            try:
                req = json.loads(body)
                phone, code = str(req.get("phone", "")), str(req.get("code", ""))
            except (ValueError, AttributeError):
                phone = code = ""
            if re.fullmatch(r"[0-9]{11}", phone) and re.fullmatch(r"[0-9]{6}", code):
                token = uuid.uuid4().hex
                TOKENS.add(token)
                return self.send_json(ok({"token": token}))
            return self.send_json(fail("200", "手机号或验证码错误"))
        return self.send_json(fail("404", "not found"), 404)


def main():
    ap = argparse.ArgumentParser(description="Stand-in API server for the app")
    ap.add_argument("--host", default="127.0.0.1")
    ap.add_argument("--port", type=int, default=80)
    args = ap.parse_args()
    ThreadingHTTPServer.allow_reuse_address = True
    httpd = ThreadingHTTPServer((args.host, args.port), Handler)
    sys.stderr.write("stub server on http://%s:%d\n" % (args.host, args.port))
    try:
        httpd.serve_forever()
    except KeyboardInterrupt:
        pass


if __name__ == "__main__":
    main()
