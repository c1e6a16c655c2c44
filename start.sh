#!/usr/bin/env bash
# The start command: builds the app, starts it under Robolectric (Spark through its manifest) and
# feeds it the remote-control keys given as the first argument, comma separated (UP, DOWN, LEFT,
# RIGHT, OK, BACK, MENU, or text:abc typed into the focused field). After each step it prints the
# visible screen as text and writes target/screens/step-N.png. The backend stand-in runs on the
# loopback port in BACKEND_PORT (a free one when unset).
set -euo pipefail
cd "$(dirname "$0")"
mvn -B -q test -Dtest=StartHost -Dsurefire.failIfNoSpecifiedTests=false -Dkeys="${1:-}" -Dbackend_port="${BACKEND_PORT:-0}" 2>&1 \
  | grep -a -v -e '^Invalid ID' -e 'Robolectric\] WARN' -e $'^\tat ' -e 'FileNotFoundException: .*(No such file'
