#!/bin/bash
# Unpacks the AARs that Maven copied to target/aar, puts their classes on the class path
# (test-only AARs on the test class path), and makes R with Debian's aapt from the app's
# manifest and res/ and the AARs' res/. Robolectric finds the result through test_config.properties.
set -e
target="$1"
base="$(cd "$(dirname "$0")/.." && pwd)"
aar="$target/aar"
mkdir -p "$target/classes" "$target/test-classes/com/android/tools" "$target/generated-sources/r"
res_args=()
packages=()
for f in "$aar"/*.aar; do
  name="$(basename "$f" .aar)"
  dir="$aar/$name"
  if [ ! -d "$dir" ]; then mkdir -p "$dir" && (cd "$dir" && jar xf "$f"); fi
  case "$name" in
    monitor|espresso-idling-resource) out="$target/test-classes" ;;
    *) out="$target/classes" ;;
  esac
  if [ -f "$dir/classes.jar" ]; then (cd "$out" && jar xf "$dir/classes.jar" && rm -rf META-INF); fi
  if [ "$name" = wechat-sdk-android ]; then
    # Its classes say Java 7 (version 51) but carry no stack map frames, which the JVM's verifier requires from 51 on.
    # Marked as Java 6 (50), they are checked by the older verifier, which needs none.
    (cd "$out" && jar tf "$dir/classes.jar" | grep '\.class$' | while read -r c; do
      if [ "$(od -An -tu1 -j7 -N1 "$c" | tr -d ' ')" = 51 ]; then printf '\062' | dd of="$c" bs=1 seek=7 conv=notrunc status=none; fi
    done)
  fi
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then res_args+=(-S "$dir/res"); fi
  if [ -s "$dir/R.txt" ]; then
    packages+=("$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
  fi
done
extra=()
if [ ${#packages[@]} -gt 0 ]; then extra=(--extra-packages "$(IFS=:; echo "${packages[*]}")"); fi
aapt package -f -m --auto-add-overlay \
  -J "$target/generated-sources/r" \
  -M "$base/src/main/AndroidManifest.xml" \
  -S "$base/src/main/res" "${res_args[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk \
  -F "$target/resources.ap_" "${extra[@]}"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$target/resources.ap_
android_merged_manifest=$base/src/main/AndroidManifest.xml
PROPS
