#!/usr/bin/env bash
# Compiles the whole tree (every file, in the build or not) into a private folder and prints
# javac's errors, so that several people can check their files at once without touching target/.
# Needs one `mvn compile` first (it leaves target/aar, target/classes and target/cp.txt).
#   bash build/check.sh [path-prefix ...]   # only errors in files under these prefixes
set -uo pipefail
base=$(cd "$(dirname "$0")/.." && pwd)
cd "$base"
[ -f target/cp.txt ] || mvn -B -o dependency:build-classpath -Dmdep.outputFile=target/cp.txt -q
work=$(mktemp -d)
trap 'rm -rf "$work"' EXIT
res=(); pk=()
for d in target/aar/*/res; do
  [ -n "$(ls -A "$d")" ] || continue
  res+=(-S "$d"); pk+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$(dirname "$d")/AndroidManifest.xml" | head -1)")
done
mkdir -p "$work/r" "$work/out"
assets=(); [ -d src/main/assets ] && assets=(-A src/main/assets)
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk -J "$work/r" -F "$work/res.ap_" \
  --extra-packages "$(IFS=:; echo "${pk[*]}")" "${assets[@]}" -S src/main/res "${res[@]}" 2>&1 | grep -v '^warning\|^$' | sed 's/^/aapt: /'
find src/main/java stubs "$work/r" -name '*.java' 2>/dev/null > "$work/files"
javac -d "$work/out" -cp "target/classes:$(cat target/cp.txt)" -sourcepath "$work/none" -encoding UTF-8 \
  -source 8 -target 8 -nowarn -Xlint:-options -Xmaxerrs 100000 @"$work/files" > "$work/log" 2>&1
if [ $# -eq 0 ]; then cat "$work/log"; else
  python3 - "$work/log" "$@" <<'PY'
import sys,re
log=open(sys.argv[1]).read().split('\n'); pre=sys.argv[2:]
keep=False; n=0
for l in log:
    m=re.match(r'^(\S+\.java):\d+: error', l)
    if m: keep=any(m.group(1).startswith(p) for p in pre); n+=keep
    if keep: print(l)
print(n, 'errors in', ' '.join(pre))
PY
fi
grep -E '^[0-9]+ errors?$' "$work/log" || echo "no errors"
