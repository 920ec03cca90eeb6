#!/bin/bash
# Called by Maven (generate-sources) after dependency:copy-dependencies put every AAR into
# target/aar/main/ (compile+runtime scope) and target/aar/test/ (test-only scope).
# 1. unzips each AAR; its classes.jar (+ libs/*.jar) goes into target/classes resp. target/test-classes
# 2. runs aapt 1 over app res + stubs/res + every AAR's res -> R.java for all packages + resource apk
set -euo pipefail
cd "$(dirname "$0")"
T=target
mkdir -p $T/classes $T/test-classes $T/generated-sources/r
S=(-S src/main/res -S stubs/res)
P=com.chu.mylibrary
for f in $T/aar/main/*.aar $T/aar/test/*.aar; do
  d=${f%.aar}; rm -rf "$d"; unzip -qo "$f" -d "$d"
  case $d in $T/aar/test/*) out=$T/test-classes;; *) out=$T/classes;; esac
  for j in "$d"/classes.jar "$d"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d $out; done
  if [ -d "$d"/res ] && [ -n "$(ls -A "$d"/res)" ]; then
    # aapt 1 does not know aapt2's <id name="x"/> shorthand; framework-res is API 29, which has no
    # android:lStar (API 31): a local attr "android_lStar" keeps the R field name X_android_lStar.
    find "$d"/res -path '*/values*/*.xml' -exec sed -i -E -e 's#<id name="([^"]+)"\s*/>#<item type="id" name="\1"/>#g' \
      -e 's#<attr name="android:lStar"\s*/>#<attr name="android_lStar" format="float"/>#g' {} +
    S+=(-S "$d"/res)
  fi
  if [ -s "$d"/R.txt ]; then P="$P:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d"/AndroidManifest.xml | head -1)"; fi
done
aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml "${S[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk \
  --extra-packages "$P" -J $T/generated-sources/r -F $T/resources.ap_
