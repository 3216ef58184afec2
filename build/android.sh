#!/bin/bash
# Android build step run by Maven (exec-maven-plugin, phase initialize):
#  1. unpacks the classes.jar of every unpacked AAR (target/aars, copied there by maven-dependency-plugin) into target/classes, the
#     output folder, which Maven puts on the compile and test class paths (Maven puts no
#     AAR there, and a system-scope jar would have to exist before the build starts);
#  2. runs aapt over src/main/res and each AAR's res: R classes for the app, every
#     component package and every AAR package (one set of ids), and the binary resources;
#  3. writes the test_config.properties through which Robolectric finds them.
set -euo pipefail
base="$1"
target="$2"
aars="$target/aars"
classes="$target/classes"
gen="$target/generated-sources/r"
framework=/usr/share/android-framework-res/framework-res.apk

rm -rf "$gen"
mkdir -p "$classes" "$gen"
for aar in "$aars"/*.aar; do
  dir="${aar%.aar}"
  [ -d "$dir" ] || unzip -qo "$aar" -d "$dir"
done
for jar in "$aars"/*/classes.jar "$aars"/*/libs/*.jar; do
  [ -f "$jar" ] && unzip -qo "$jar" -d "$classes"
done

packages="com.pelrolio.judicial:com.pelrolio.app:com.pelrolio.library:com.pelrolio.logincomponent"
packages="$packages:com.pelrolio.mediacomponent:com.pelrolio.minecomponent"
packages="$packages:com.pelrolio.downloadcomponent:com.pelrolio.storecomponent:com.luck.picture.lib"
res_args=(-S "$base/src/main/res")
for dir in "$aars"/*/; do
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res_args+=(-S "$dir/res")
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
    packages="$packages:$pkg"
  fi
done

aapt package -f -m --auto-add-overlay \
  -M "$base/src/main/AndroidManifest.xml" "${res_args[@]}" \
  -I "$framework" -J "$gen" -F "$target/app.ap_" \
  --extra-packages "$packages"
# Manifest.java of com.pelrolio.judicial is kept in src/main/java; the others are not used.
find "$gen" -name Manifest.java -delete

config="$target/generated-test-resources/com/android/tools"
mkdir -p "$config"
cat > "$config/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_merged_resources=$base/src/main/res
android_merged_assets=$base/src/main/assets
android_resource_apk=$target/app.ap_
android_custom_package=com.pelrolio.judicial
PROPS
