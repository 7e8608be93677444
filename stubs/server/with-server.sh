#!/usr/bin/env bash
# Stand-in web services (stubs/server/StubServer.java) around a command.
#   stubs/server/with-server.sh CMD ARGS...  starts the server on 127.0.0.1:80/443, runs CMD, stops
#                                            the server, exits with CMD's status (log: target/stub-server/server.log)
#   stubs/server/with-server.sh              runs the server in the foreground (Ctrl-C stops it)
# Runs from the repo root; state (trust store, log) goes to target/stub-server. Ports 80/443 are one
# per machine, so concurrent runs take turns through a lock.
cd "$(dirname "$0")/../.." || exit 1
STATE=target/stub-server
mkdir -p "$STATE"
exec 9>/tmp/stub-server.lock
if ! flock -n 9; then
  echo "stub server: another run holds ports 80/443; waiting for it (at most 20 min)" >&2
  flock -w 1200 9 || { echo "stub server: gave up waiting" >&2; exit 1; }
fi
[ $# -eq 0 ] && exec java stubs/server/StubServer.java "$STATE"

LOG="$STATE/server.log"
java stubs/server/StubServer.java "$STATE" >"$LOG" 2>&1 &
PID=$!
trap 'kill $PID 2>/dev/null; wait $PID 2>/dev/null' EXIT
trap 'exit 130' INT TERM
open() { (exec 3<>"/dev/tcp/127.0.0.1/$1") 2>/dev/null; }
for i in $(seq 300); do          # up to 60 s
  if ! kill -0 $PID 2>/dev/null; then echo "stub server failed to start:" >&2; cat "$LOG" >&2; exit 1; fi
  grep -q '^stub server ready' "$LOG" && open 80 && open 443 && break
  [ "$i" = 300 ] && { echo "stub server: not up after 60 s" >&2; cat "$LOG" >&2; exit 1; }
  sleep 0.2
done
"$@" 9>&-
rc=$?
echo "stub server: $(grep -c ' -> ' "$LOG") requests, log in $LOG" >&2
exit $rc
