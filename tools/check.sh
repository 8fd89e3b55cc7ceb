#!/usr/bin/env bash
# Developer checks (README: Developer checks). Writes every javac error to a log that
# ../shared/errors-by-part reads.
#   tools/check.sh                 whole tree: every .java of src/main/java and stubs/
#   tools/check.sh DIR|FILE ...    one part: only the named files' bodies (-implicit:none)
# The log goes to $LOG (default target/check.log); $HEAP sets javac's heap (default 12g).
# Run `mvn -q generate-sources` once first.
set -uo pipefail
cd "$(dirname "$0")/.."
LOG=${LOG:-target/check.log}
CP_FILE=target/check-classpath.txt
if [ ! -s "$CP_FILE" ] || [ pom.xml -nt "$CP_FILE" ]; then
  mvn -q -B dependency:build-classpath -Dmdep.outputFile="$CP_FILE" >/dev/null || exit 1
fi
CP="target/classes:$(cat "$CP_FILE")"
# lombok is the one annotation processor the build runs
LOMBOK=$(tr ':' '\n' < "$CP_FILE" | grep '/lombok-' | head -1)
PROC=(-proc:none)
[ -n "$LOMBOK" ] && PROC=(-processorpath "$LOMBOK")
SRC=src/main/java:stubs:target/generated-sources/r
FILES=$(mktemp)
OUT=$(mktemp -d)
if [ $# -eq 0 ]; then
  find src/main/java stubs target/generated-sources/r -name '*.java' > "$FILES"
  IMPLICIT=()
else
  find "$@" -name '*.java' > "$FILES"
  IMPLICIT=(-implicit:none)
fi
echo "checking $(wc -l < "$FILES") files; log: $LOG"
javac -J-Xmx${HEAP:-12g} -J-Xss8m -d "$OUT" -cp "$CP" -sourcepath "$SRC" -encoding UTF-8 "${PROC[@]}" \
  -XDshould-stop.ifError=FLOW -nowarn -Xmaxerrs 10000000 -Xmaxwarns 0 "${IMPLICIT[@]}" @"$FILES" > "$LOG" 2>&1
grep -E '^[0-9]+ errors?$' "$LOG" || echo "no errors"
rm -rf "$OUT" "$FILES"
