#!/usr/bin/env bash
# Generates R with Debian's aapt, unpacks the aars the build uses and writes
# Robolectric's test_config.properties. Run by Maven in generate-sources.
set -e
repo="$1"
top="$(cd "$(dirname "$0")/.." && pwd)"
t="$top/target"
mkdir -p "$t/generated-sources/r" "$t/aar/ultra-ptr" "$t/monitor" "$t/classes" "$t/test-classes/com/android/tools"
(cd "$t/aar/ultra-ptr" && jar xf "$repo/in/srain/cube/ultra-ptr/1.0.11/ultra-ptr-1.0.11.aar")
(cd "$t/classes" && jar xf "$t/aar/ultra-ptr/classes.jar")
(cd "$t/monitor" && jar xf "$repo/androidx/test/monitor/1.8.0/monitor-1.8.0.aar" classes.jar)
aapt package -f -m --auto-add-overlay \
  --extra-packages com.lotterylib:in.srain.cube.views.ptr \
  -J "$t/generated-sources/r" -M "$top/src/main/AndroidManifest.xml" \
  -S "$top/src/main/res" -S "$t/aar/ultra-ptr/res" \
  -I /usr/share/android-framework-res/framework-res.apk \
  -F "$t/resources.ap_"
printf 'android_resource_apk=%s\nandroid_merged_manifest=%s\n' \
  "$t/resources.ap_" "$top/src/main/AndroidManifest.xml" \
  > "$t/test-classes/com/android/tools/test_config.properties"
