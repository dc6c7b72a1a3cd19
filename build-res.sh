#!/bin/bash
# Links the app's resources with Debian's aapt: R.java for the app and every library package,
# and target/resources.ap_ for Robolectric. Each AAR's classes go into target/classes.
set -e
T=target
rm -rf $T/aar-x $T/generated-sources/r
mkdir -p $T/aar-x $T/generated-sources/r $T/classes src/main/assets
RES=(); PKGS=()
for aar in $T/aar/*.aar; do
  n=$(basename "$aar" .aar)
  unzip -q -o "$aar" -d "$T/aar-x/$n"
  [ -d "$T/aar-x/$n/res" ] && RES+=(-S "$T/aar-x/$n/res")
  PKGS+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$T/aar-x/$n/AndroidManifest.xml" | head -1)")
  [ -f "$T/aar-x/$n/classes.jar" ] && unzip -q -o "$T/aar-x/$n/classes.jar" -d $T/classes
done
EXTRA=$(IFS=:; echo "${PKGS[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${RES[@]}" \
  -A src/main/assets -I /usr/share/android-framework-res/framework-res.apk \
  --extra-packages "$EXTRA" -J $T/generated-sources/r -F $T/resources.ap_
