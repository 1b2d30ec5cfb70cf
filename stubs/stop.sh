#!/usr/bin/env bash
# Stops the stand-ins that start.sh started (GreenMail, StubServer), by the pids it recorded in stubs/run/*.pid.
cd "$(dirname "$0")/run" 2>/dev/null || exit 0
for f in *.pid; do
  [ -f "$f" ] && kill "$(cat "$f")" 2>/dev/null && echo "stopped ${f%.pid}"
  rm -f "$f"
done
exit 0
