#!/usr/bin/env bash
# Unpacks the AARs that Maven copied (target/aar-main, target/aar-test): their classes go
# into target/classes or target/test-classes; then aapt makes R for the app and every AAR
# with resources, and packs target/resources.ap_ for Robolectric.
set -euo pipefail
target=$1
framework=$2
base=$(cd "$target/.." && pwd)
mkdir -p "$target/classes" "$target/test-classes" "$target/generated-sources/r" "$target/aar"
res_args=()
packages=()
unpack() {  # $1 = copy folder, $2 = classes folder
  [ -d "$1" ] || return 0
  for aar in $(find "$1" -name '*.aar' | sort); do
    dir="$target/aar/$(basename "$aar" .aar)"
    rm -rf "$dir"; mkdir -p "$dir"
    unzip -q -o "$aar" -d "$dir"
    for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
      [ -f "$jar" ] && unzip -q -o "$jar" -d "$2" -x 'META-INF/*'
    done
    if [ "$2" = "$target/classes" ] && [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
      res_args+=(-S "$dir/res")
      packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
    fi
  done
}
unpack "$target/aar-main" "$target/classes"
unpack "$target/aar-test" "$target/test-classes"
extra=$(IFS=:; echo "${packages[*]}")
assets=()
[ -d "$base/src/main/assets" ] && assets=(-A "$base/src/main/assets")
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" -I "$framework" \
  -J "$target/generated-sources/r" -F "$target/resources.ap_" --extra-packages "$extra" \
  "${assets[@]}" -S "$base/src/main/res" "${res_args[@]}"
