#!/usr/bin/env bash
# Starts the backend stand-in (server.py) in the background on ports 80 and 443 of this machine:
# points the app's hostnames at 127.0.0.1 in /etc/hosts, makes a self-signed certificate for
# adconfig.example and a trust store for the test JVM (run/, which the pom names), then waits for it.
set -euo pipefail
cd "$(dirname "$0")"
grep -q ' statusapi.example ' /etc/hosts || echo '127.0.0.1 statusapi.example adconfig.example images.example' >> /etc/hosts
mkdir -p run
if [ ! -f run/truststore.jks ]; then
  openssl req -x509 -newkey rsa:2048 -nodes -days 3650 -subj /CN=adconfig.example \
    -addext subjectAltName=DNS:adconfig.example -keyout run/key.pem -out run/cert.pem 2>/dev/null
  keytool -importcert -noprompt -alias adconfig -file run/cert.pem -keystore run/truststore.jks -storepass changeit >/dev/null 2>&1
fi
[ -f run/server.pid ] && kill "$(cat run/server.pid)" 2>/dev/null || true
python3 server.py run > run/server.log 2>&1 &
echo $! > run/server.pid
for _ in $(seq 50); do
  curl -fs -o /dev/null --cacert run/cert.pem https://adconfig.example/ad-settings/Advertisement.json && exit 0
  sleep 0.2
done
echo "backend stand-in did not start:" >&2; cat run/server.log >&2; exit 1
