#!/bin/bash
# Android build steps Maven cannot do itself. Run by exec-maven-plugin in generate-sources, after
# maven-dependency-plugin copied the resolved AAR files to target/aar-files/{main,test}/.
#  1. unpack every AAR into target/aars/<name>/ (main) or target/test-aars/<name>/ (test scope only);
#  2. extract their classes.jar and libs/*.jar into target/classes (compile + test class path)
#     or target/test-classes (test class path only);
#  3. run Debian's aapt (v10) once over the app's res/ + every AAR's res/ and assets/, generating
#     R.java for the app package and for every library package that has resources (AAR classes.jar
#     files carry no R classes) into target/generated-sources/r, and the binary resource apk
#     target/resources.ap_ that Robolectric loads (see com/android/tools/test_config.properties).
# Needs: apt-get install -y aapt android-framework-res unzip
# Usage: android-prep.sh <project.basedir> <project.build.directory>
set -euo pipefail
BASE=$1
OUT=$2
FRAMEWORK_RES=/usr/share/android-framework-res/framework-res.apk
AAPT=${AAPT:-aapt}

for tool in "$AAPT" unzip; do
  command -v "$tool" >/dev/null || { echo "$tool not found: apt-get install -y aapt android-framework-res unzip" >&2; exit 1; }
done
[ -f "$FRAMEWORK_RES" ] || { echo "$FRAMEWORK_RES missing: apt-get install -y android-framework-res" >&2; exit 1; }

unpack() {  # <aar-files dir> <unpack root> <classes dir>
  local src=$1 root=$2 classes=$3 aar name
  mkdir -p "$root" "$classes"
  shopt -s nullglob
  for aar in "$src"/*.aar; do
    name=$(basename "$aar" .aar)
    if [ ! -d "$root/$name" ] || [ "$aar" -nt "$root/$name" ]; then
      rm -rf "$root/$name"
      unzip -q -o "$aar" -d "$root/$name"
    fi
    for jar in "$root/$name/classes.jar" "$root/$name"/libs/*.jar; do
      if [ -f "$jar" ]; then unzip -q -o "$jar" -d "$classes"; fi
    done
  done
  shopt -u nullglob
}
unpack "$OUT/aar-files/main" "$OUT/aars" "$OUT/classes"
unpack "$OUT/aar-files/test" "$OUT/test-aars" "$OUT/test-classes"

# The app's own folders come first: with several -S / -A, aapt gives the leftmost match precedence.
res_args=(-S "$BASE/src/main/res")
asset_args=()
[ -d "$BASE/src/main/assets" ] && asset_args+=(-A "$BASE/src/main/assets")
packages=()
for d in "$OUT"/aars/*/; do
  d=${d%/}
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then res_args+=(-S "$d/res"); fi
  if [ -d "$d/assets" ] && [ -n "$(ls -A "$d/assets")" ]; then asset_args+=(-A "$d/assets"); fi
  # A library needs its own R class when its R.txt lists any resource.
  if [ -s "$d/R.txt" ]; then
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)
    if [ -n "$pkg" ]; then packages+=("$pkg"); fi
  fi
done
# (support-vector-drawable and animated-vector-drawable share android.support.graphics.drawable)
extra=$(printf '%s\n' "${packages[@]}" | sort -u | paste -s -d: -)

mkdir -p "$OUT/generated-sources/r"
set -x
"$AAPT" package -f -m --auto-add-overlay \
  -M "$BASE/src/main/AndroidManifest.xml" \
  -I "$FRAMEWORK_RES" \
  "${res_args[@]}" \
  "${asset_args[@]}" \
  --extra-packages "$extra" \
  -J "$OUT/generated-sources/r" \
  -F "$OUT/resources.ap_"
# The app commits its own Manifest class (the permission names it declares).
find "$OUT/generated-sources/r" -name Manifest.java -delete
