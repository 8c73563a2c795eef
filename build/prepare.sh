#!/usr/bin/env bash
# Unpacks the AARs that Maven copied to target/aars, puts their classes on the class path
# (target/classes) and generates R with Debian's aapt from src/main/res and the AARs' res.
set -euo pipefail
# Usage: build/prepare.sh [build directory, default target]
t=${1:-target}
mkdir -p $t/classes $t/generated-sources/r $t/test-classes/com/android/tools $t/aar
res_args=()
pkgs=()
for aar in $t/aars/*.aar; do
  name=$(basename "$aar" .aar)
  dir=$t/aar/$name
  if [ ! -d "$dir" ]; then
    mkdir -p "$dir"
    unzip -q -o "$aar" -d "$dir"
    for j in "$dir"/classes.jar "$dir"/libs/*.jar; do
      if [ -f "$j" ]; then unzip -qq -o "$j" -d $t/classes -x 'META-INF/*' 2>/dev/null || [ $? = 11 ]; fi
    done
  fi
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res_args+=(-S "$dir/res")
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
    [ -n "$pkg" ] && pkgs+=("$pkg")
  fi
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" \
  $( [ -d src/main/assets ] && echo -A src/main/assets ) \
  -I /usr/share/android-framework-res/framework-res.apk -J $t/generated-sources/r \
  --extra-packages "$extra" -F $t/resources.ap_
here=$(pwd)
case "$t" in /*) ap=$t/resources.ap_ ;; *) ap=$here/$t/resources.ap_ ;; esac
cat > $t/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$here/src/main/AndroidManifest.xml
android_resource_apk=$ap
android_merged_assets=$here/src/main/assets
android_custom_package=com.dalteria.android
PROPS
