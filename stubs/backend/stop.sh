#!/usr/bin/env bash
# Stops the backend stand-in that start.sh started.
cd "$(dirname "$0")"
[ -f run/server.pid ] && kill "$(cat run/server.pid)" 2>/dev/null; rm -f run/server.pid
