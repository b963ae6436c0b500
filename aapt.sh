#!/bin/sh
# Run by exec-maven-plugin in generate-sources, after dependency:copy-dependencies copied every AAR to target/aar/.
# 1) each AAR is unzipped; its classes.jar (+ libs/*.jar) goes to target/classes (compile + test class path).
# 2) aapt: app res + AAR res (as overlays) -> target/generated-sources/r (R.java for the app and for every
#    AAR's package) and target/app.ap_, the resource APK Robolectric loads (see test_config.properties).
set -e
S=""; P=""
for a in target/aar/*.aar; do
  d="${a%.aar}"
  unzip -qo "$a" -d "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    [ -f "$j" ] && unzip -qo "$j" -d target/classes
  done
  [ -d "$d/res" ] && S="$S -S $d/res"
  P="$P:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n1)"
done
# assets: the app's own (src/main/assets) and the map SDK jar's, merged into one folder for aapt -A
rm -rf target/assets && mkdir -p target/assets
for d in target/jar-assets/assets src/main/assets; do [ -d "$d" ] && cp -r "$d"/. target/assets/; done
A="-A target/assets"
mkdir -p target/generated-sources/r
aapt package -f -m --auto-add-overlay --extra-packages "${P#:}" \
  -M src/main/AndroidManifest.xml -S src/main/res $S $A \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J target/generated-sources/r -F target/app.ap_
