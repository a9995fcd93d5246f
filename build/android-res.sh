#!/bin/bash
# Part of the Maven build (generate-sources): puts the unpacked AARs' classes on the class path, links the
# app's res/ with every AAR's res/ through Debian's aapt (R classes and the resources .ap_), and tells
# Robolectric where that .ap_ is.
set -e
T=$1
B=$(cd "$(dirname "$0")/.." && pwd)
FW=/usr/share/android-framework-res/framework-res.apk
APP=com.ixvidex.virus.security
mkdir -p "$T/classes" "$T/aars" "$T/generated-sources/r" "$T/test-classes/com/android/tools"
res=()
pkgs=(com.branetor.core.antivirus com.branetor.core.antivirus.lib app.security.antivirus com.trustlook.sdk
      com.applovin.sdk com.applovin.mediation.adapters.facebook)
for a in "$T"/aar-files/*.aar; do
  [ -f "$a" ] || continue
  d="$T/aars/$(basename "$a" .aar)/"
  [ -d "$d" ] || unzip -qo "$a" -d "$d"
done
for d in "$T"/aars/*/; do
  for j in "$d"classes.jar "$d"libs/*.jar; do
    [ -f "$j" ] && unzip -qo "$j" -d "$T/classes" -x "META-INF/*" 2>/dev/null || true
  done
  if [ -d "$d"res ]; then
    # aapt v1 refuses <id name="x"/>: the same thing as an item.
    grep -rlE '<id name=' "$d"res | xargs -r sed -i -E 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g'
    res+=(-S "$d"res)
  fi
  p=$(grep -so 'package="[^"]*"' "$d"AndroidManifest.xml | head -1 | cut -d'"' -f2)
  [ -n "$p" ] && pkgs+=("$p")
done
assets=()
[ -d "$B/src/main/assets" ] && assets=(-A "$B/src/main/assets")
aapt package -f -m --auto-add-overlay -M "$B/src/main/AndroidManifest.xml" -S "$B/src/main/res" "${res[@]}" "${assets[@]}" \
  -I "$FW" -J "$T/generated-sources/r" -F "$T/resources.ap_" --extra-packages "$(IFS=:; echo "${pkgs[*]}")"
printf 'android_resource_apk=%s\nandroid_merged_manifest=%s\nandroid_custom_package=%s\n' "$T/resources.ap_" \
  "$B/src/main/AndroidManifest.xml" "$APP" \
  > "$T/test-classes/com/android/tools/test_config.properties"
