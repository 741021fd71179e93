#!/usr/bin/env bash
# Unpacks the AAR dependencies that maven-dependency-plugin copied into target/aar/<scope>/,
# puts their classes on the compile (or test) class path, and runs aapt over the app's and the
# libraries' resources: R.java for the app and each library package, and the resources file
# that Robolectric reads (target/android/resources.ap_).
set -euo pipefail
FRAMEWORK_RES="$1"
cd "$(dirname "$0")/.."
ROOT=$PWD
JAR=${JAVA_HOME:+$JAVA_HOME/bin/}jar
T=target
GEN=$T/generated-sources/r
OUT=$T/android
mkdir -p "$GEN" "$OUT" $T/classes $T/test-classes
RES_DIRS=()
PACKAGES=()
for aar in $(find $T/aar -name '*.aar' | sort); do
  scope=$(basename "$(dirname "$aar")")
  dir=$OUT/aar/$(basename "$aar" .aar)
  if [ ! -d "$dir" ] || [ "$aar" -nt "$dir" ]; then
    rm -rf "$dir"; mkdir -p "$dir"
    (cd "$dir" && $JAR xf "$ROOT/$aar")
    touch "$dir"
  fi
  case "$scope" in compile|provided) dest=$T/classes ;; *) dest=$T/test-classes ;; esac
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -f "$jar" ] && (cd "$dest" && $JAR xf "$ROOT/$jar")
  done
  rm -rf "$dest/META-INF"
  [ -d "$dir/res" ] && RES_DIRS+=(-S "$dir/res")
  if [ -s "$dir/R.txt" ]; then
    PACKAGES+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
done
STAMP=$OUT/.stamp
if [ -f "$STAMP" ] && [ -z "$(find src/main/res src/main/assets src/main/AndroidManifest.xml $T/aar -newer "$STAMP" 2>/dev/null | head -1)" ]; then
  exit 0
fi
ASSETS=()
[ -d src/main/assets ] && ASSETS=(-A src/main/assets)
EXTRA=$(IFS=:; echo "${PACKAGES[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I "$FRAMEWORK_RES" \
  -S src/main/res "${RES_DIRS[@]}" "${ASSETS[@]}" --extra-packages "$EXTRA" \
  -J "$GEN" -F $OUT/resources.ap_
touch "$STAMP"
