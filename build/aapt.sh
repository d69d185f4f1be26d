#!/bin/bash
# Unpacks the AAR dependencies, puts their classes on the compile class path and makes every R class
# (the app's and each library package's) with Debian's aapt in one run, so the ids match at runtime.
set -e
T="$1"; B="$(cd "$(dirname "$0")/.." && pwd)"
mkdir -p "$T/aars" "$T/classes" "$T/generated-sources/r" "$T/test-aars"
RES=(); PKGS=()
for aar in "$T"/aar-files/*.aar; do
  n=$(basename "$aar" .aar); d="$T/aars/$n"
  if [ ! -d "$d" ]; then
    mkdir -p "$d" && unzip -qo "$aar" -d "$d"
    # aapt1 reads neither <id name=".."/> nor format= on android: attrs inside declare-styleable.
    for x in "$d"/res/values*/*.xml; do
      [ -f "$x" ] && sed -i -E 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g; s#(<attr name="android:[^"]*")\s+format="[^"]*"#\1#g; s#<attr format="[^"]*" (name="android:[^"]*")#<attr \1#g' "$x"
    done
  fi
  for j in "$d"/classes.jar "$d"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d "$T/classes" -x 'META-INF/*'; done
  [ -d "$d/res" ] && RES+=(-S "$d/res")
  PKGS+=($(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1))
done
for aar in "$T"/test-aar-files/*.aar; do
  [ -f "$aar" ] || continue
  n=$(basename "$aar" .aar); mkdir -p "$T/test-aars/$n" && unzip -qo "$aar" classes.jar -d "$T/test-aars/$n"
done
EXTRA=$(IFS=:; echo "${PKGS[*]}")
aapt package -f -m --auto-add-overlay -M "$B/src/main/AndroidManifest.xml" \
  -I /usr/share/android-framework-res/framework-res.apk -S "$B/src/main/res" "${RES[@]}" \
  -J "$T/generated-sources/r" --extra-packages "$EXTRA" -F "$T/resources.ap_"
