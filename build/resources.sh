#!/bin/bash
# Build step run by Maven (generate-sources): unpacks each AAR's classes into target/classes,
# makes its res/ readable by Debian's aapt (API 29 framework), and runs aapt over the app's res
# with the libraries' res as overlays, giving R.java for the app and every library package and
# the resource apk that Robolectric reads through com/android/tools/test_config.properties.
set -euo pipefail
cd "$(dirname "$0")/.."
T=${1:-target}
FW=/usr/share/android-framework-res/framework-res.apk
mkdir -p $T/aar-x $T/res-libs $T/classes/com/android/tools $T/generated-sources/r
aapt dump resources $FW | grep -oE "spec resource 0x0101[0-9a-f]+ android:attr/[A-Za-z0-9_]+" \
  | sed 's/.*attr\///' | sort -u > $T/framework-attrs.txt
overlays=() packages=()
for f in $T/aar/*.aar; do
  n=$(basename "$f" .aar); d=$T/aar-x/$n
  if [ ! -f "$d/.done" ]; then
    rm -rf "$d"; unzip -q -o "$f" -d "$d"
    [ -f "$d/classes.jar" ] && unzip -q -o "$d/classes.jar" -d $T/classes -x META-INF/MANIFEST.MF 2>/dev/null || true
    for j in "$d"/libs/*.jar; do [ -f "$j" ] && unzip -q -o "$j" -d $T/classes -x META-INF/MANIFEST.MF 2>/dev/null || true; done
    if [ -d "$d/res" ]; then
      python3 build/filter_res.py "$d/res" "$T/res-libs/$n" $T/framework-attrs.txt
    fi
    touch "$d/.done"
  fi
  if [ -d "$T/res-libs/$n" ] && [ -n "$(ls -A $T/res-libs/$n)" ]; then
    overlays+=(-S "$T/res-libs/$n")
    packages+=("$(grep -oE 'package="[^"]+"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
  fi
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml \
  -S src/main/res "${overlays[@]}" -I $FW --extra-packages "$extra" \
  -J $T/generated-sources/r -F $T/resources.ap_ ${AAPT_ASSETS:+-A src/main/assets}
# androidx.core's colour-state-list inflater reads android:lStar (API 31), which the API 29 aapt
# leaves out: its index points at the library's own lStar attribute instead.
find $T/generated-sources/r -name R.java -exec sed -i -E \
  's/^( *)public static final int ColorStateListItem_lStar = ([0-9]+);/&\n\1public static final int ColorStateListItem_android_lStar = \2;/' {} +
cat > $T/classes/com/android/tools/test_config.properties <<PROPS
android_resource_apk=$(cd $T && pwd)/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=com.raltelin.sharing
PROPS
