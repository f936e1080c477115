#!/bin/bash
# Unpacks the AndroidX AARs that Maven copied to target/aar and links the app's resources
# with Debian's aapt2 into target/resources.ap_ and R classes (see README). aapt2, unlike aapt 1,
# can pin the attr ids that the code uses (res/values/public.xml).
set -e
T="$PWD/target"
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$T/classes" "$T/test-classes/com/android/tools" "$T/generated-sources/r" "$T/aar-x" "$T/res-flat"
RES_ARGS=()
PKGS="com.fastvpn.vpnfasterpower:com.opensource.svgaplayer"
for aar in "$T"/aar/*.aar; do
  name=$(basename "$aar" .aar)
  dir="$T/aar-x/$name"
  rm -rf "$dir"; mkdir -p "$dir"
  unzip -q -o "$aar" -d "$dir"
  out="$T/classes"
  case "$name" in monitor-*) out="$T/test-classes";; esac
  [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -d "$out"
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    aapt2 compile --dir "$dir/res" -o "$T/res-flat/$name.zip"
    # an overlay given later wins: the libraries in reverse order, so appcompat overrides core
    RES_ARGS=(-R "$T/res-flat/$name.zip" "${RES_ARGS[@]}")
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
    PKGS="$PKGS:$pkg"
  fi
done
aapt2 compile --dir src/main/res -o "$T/res-flat/app.zip"
aapt2 link --auto-add-overlay --java "$T/generated-sources/r" \
  --manifest src/main/AndroidManifest.xml "${RES_ARGS[@]}" -R "$T/res-flat/app.zip" -A src/main/assets \
  -I "$FRAMEWORK" -o "$T/resources.ap_" --extra-packages "$PKGS"
APP_PKG=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' src/main/AndroidManifest.xml | head -1)
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$T/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=$APP_PKG
PROPS
