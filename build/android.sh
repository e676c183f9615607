#!/usr/bin/env bash
# Run by Maven in generate-sources (pom.xml): puts each AAR's classes on the class path, links the
# app's and the libraries' resources with aapt (R for the app and every library package, and the
# resource package Robolectric reads) and writes Robolectric's test_config.properties.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
rm -rf $T/aar/x $T/generated-sources/r $T/generated-sources/pulltorefresh
mkdir -p $T/aar/x $T/classes $T/test-classes $T/generated-sources/r $T/generated-sources/pulltorefresh
res=()
# stand-ins in stubs/ that read their own R
pkgs=(com.luck.picture.lib)

unpack() { # $1 the AAR, $2 where its classes go
  local d=$T/aar/x/$(basename "$1" .aar)
  unzip -qo "$1" -d "$d"
  [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d "$2" -x 'META-INF/*'
  for j in "$d"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d "$2" -x 'META-INF/*'; done
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    # spellings Debian's aapt 1 cannot read
    find "$d/res" -path '*/values*' -name '*.xml' -exec sed -i -E \
      -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
      -e 's#<attr name="android:lStar"[^/]*/>#<attr name="android_lStar" format="float"/>#g' \
      -e 's#(<attr name="android:[^"]*")[[:space:]]+format="[^"]*"#\1#g' \
      -e 's#<attr format="[^"]*"[[:space:]]+(name="android:[^"]*")#<attr \1#g' {} +
    res+=(-S "$d/res")
    pkgs+=("$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
  fi
}

for a in $T/aar/main/*.aar; do unpack "$a" $T/classes; done
for a in $T/aar/test/*.aar; do [ -f "$T/aar/main/$(basename "$a")" ] || unpack "$a" $T/test-classes; done

# handmark's pull-to-refresh is served as source (apklib): its sources but the two web views that
# need FloatMath, and its res
for a in $T/aar/main/*.apklib; do
  d=$T/aar/x/$(basename "$a" .apklib)
  unzip -qo "$a" -d "$d"
  cp -r "$d/src/." $T/generated-sources/pulltorefresh/
  find $T/generated-sources/pulltorefresh -name 'PullToRefreshWebView*.java' -delete
  res+=(-S "$d/res")
  pkgs+=("$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
done

# the app's assets and those the served jars carry (AMap's map data and images), the app's first
mkdir -p $T/aar/x/assets
for j in $T/aar/main/*.jar; do unzip -qo "$j" 'assets/*' -d $T/aar/x 2>/dev/null || true; done
[ -d src/main/assets ] && cp -r src/main/assets/. $T/aar/x/assets/
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -A $T/aar/x/assets -I $FRAMEWORK -J $T/generated-sources/r \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -F $T/resources.ap_
# the first commit holds its own Manifest.java
rm -f $T/generated-sources/r/com/mimefen/ujstore/Manifest.java

mkdir -p $T/test-classes/com/android/tools
cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=com.mimefen.ujstore
PROPS
