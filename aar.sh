#!/usr/bin/env bash
# Run by Maven (exec plugin, generate-sources), after the dependency plugin has copied the AARs to target/aar/{main,test}:
#  1. unpacks each AAR's classes.jar (and libs/*.jar) into target/classes (on the compile and test class paths), or for
#     the test AARs into target/test-classes;
#  2. links this library's res/ with every AAR's res/ using aapt against framework-res.apk, giving the R classes of
#     this library, of com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer and of every AAR package (one id space) and a resource APK;
#  3. compiles those R.java files into target/classes;
#  4. writes com/android/tools/test_config.properties so that Robolectric finds the manifest and the resource APK.
set -euo pipefail
cd "$(dirname "$0")"
T=$PWD/target
FRAMEWORK=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
if ! command -v aapt >/dev/null || [ ! -f "$FRAMEWORK" ]; then
  echo "aar.sh: needs aapt and $FRAMEWORK: apt-get install -y aapt android-framework-res" >&2
  exit 1
fi
X=$T/aar-unpacked
GEN=$T/generated-sources/r
rm -rf "$X" "$GEN"
mkdir -p "$X" "$GEN" "$T/classes" "$T/test-classes/com/android/tools"
res=()
pkgs=(com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer)
for aar in "$T"/aar/main/*.aar "$T"/aar/test/*.aar; do
  d=$X/$(basename "$aar" .aar)
  case $aar in */test/*) out=$T/test-classes ;; *) out=$T/classes ;; esac
  unzip -q -o "$aar" -d "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    [ -f "$j" ] && unzip -q -o "$j" -d "$out"
  done
  [ -d "$d/res" ] && res+=(-S "$d/res")
  if [ -s "$d/R.txt" ]; then
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n1)")
  fi
done
# aapt (v1) predates two things that AARs' values use: the <id name=".."/> shorthand (aapt2 only), and the
# attribute android:lStar (API 31, declared by androidx.core >= 1.7), which the API 29 framework-res.apk lacks.
find "$X" -path '*/res/values*' -name '*.xml' -print0 | xargs -0r sed -i \
  -e 's|<id name="\([^"]*\)"[[:space:]]*/>|<item name="\1" type="id"/>|g' -e '/android:lStar/d'
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd: -)
# Robolectric takes the manifest from the resource APK, so link with the test manifest (the library's plus a test activity).
aapt package -f -m --auto-add-overlay \
  -M src/test/AndroidManifest.xml -S src/main/res "${res[@]}" -I "$FRAMEWORK" \
  -J "$GEN" -F "$T/resources.ap_" --extra-packages "$extra"
# androidx.core's code reads R.styleable.ColorStateListItem_android_lStar: let it read the index of its own lStar instead.
find "$GEN" -name R.java -print0 | xargs -0 sed -i -E \
  's/^( *)public static final int ColorStateListItem_lStar = ([0-9]+);/&\n\1public static final int ColorStateListItem_android_lStar = \2;/'
javac -nowarn -d "$T/classes" $(find "$GEN" -name R.java)
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/test/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
android_custom_package=com.moloco.sdk
PROPS
