#!/usr/bin/env bash
# Runs the tests on a private copy of the working tree (/tmp/test-<name>), so that several people
# can test at once without sharing target/.   bash build/test.sh NAME [-Dtest=Pattern ...]
set -euo pipefail
base=$(cd "$(dirname "$0")/.." && pwd)
name=$1; shift
copy=/tmp/test-$name
mkdir -p "$copy"
rsync -a --delete --exclude /target --exclude /.git "$base"/ "$copy"/
cd "$copy"
mvn -B -ntp -o test -Dsurefire.failIfNoSpecifiedTests=false "$@" 2>&1 | grep -E 'Tests run|FAIL|ERROR|BUILD|expected|Exception' | head -60
echo "full reports: $copy/target/surefire-reports"
