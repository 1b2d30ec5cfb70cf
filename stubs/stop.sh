#!/usr/bin/env bash
# Stops the stand-ins that start.sh started (GreenMail, StubServer), by the pids it recorded in stubs/run/*.pid,
# and waits (up to 10 s each) until they are gone, so that a following start.sh finds their ports free.
cd "$(dirname "$0")/run" 2>/dev/null || exit 0
for f in *.pid; do
  [ -f "$f" ] || continue
  pid=$(cat "$f"); rm -f "$f"
  kill "$pid" 2>/dev/null || continue
  for _ in $(seq 50); do kill -0 "$pid" 2>/dev/null || break; sleep 0.2; done
  echo "stopped ${f%.pid}"
done
exit 0
