#!/bin/bash
# Unpacks the AARs copied to target/aars, puts their classes in target/classes,
# and runs aapt: R.java (app + every library with an R.txt) and target/app.ap_.
set -euo pipefail
T=target; FW=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
rm -rf $T/aar $T/generated-sources/aapt && mkdir -p $T/aar $T/classes $T/generated-sources/aapt
RES=(-S src/main/res); PKGS=(); ASSETS=(); [ -d src/main/assets ] && ASSETS=(-A src/main/assets)
for f in $T/aars/*.aar; do
  d=$T/aar/$(basename "$f" .aar); mkdir -p "$d"; unzip -qo "$f" -d "$d"
  unzip -qo "$d/classes.jar" -d $T/classes
  # aapt v1 does not know the aapt2-only <id name=".."/> short form
  find "$d" -path '*/res/values*' -name '*.xml' -exec sed -i 's|<id name="\([^"]*\)"\s*/>|<item type="id" name="\1"/>|g' {} +
  [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] && RES+=(-S "$d/res")
  [ -s "$d/R.txt" ] && PKGS+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml")")
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${RES[@]}" "${ASSETS[@]}" \
  -I "$FW" -J $T/generated-sources/aapt --extra-packages "$(IFS=:; echo "${PKGS[*]}")" -F $T/app.ap_
