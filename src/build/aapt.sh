#!/usr/bin/env bash
# Usage: aapt.sh <basedir> <buildDir>
# Packages src/main/res + every unpacked AAR res/ into one resources .ap_,
# and writes R.java for the app package + --extra-packages (app + every AAR's package).
set -euo pipefail
BASE="$1"; OUT="$2"
AARS="$OUT/aars"
GEN="$OUT/generated-sources/r"
FRAMEWORK="${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}"
APP_EXTRA="com.obnovik.home:com.obnovik.commen:com.obnovik.login:com.obnovik.user"
rm -rf "$GEN"; mkdir -p "$GEN"
res_args=(-S "$BASE/src/main/res")
pkgs=()
for d in $(ls -d "$AARS"/*/ | sort); do
  d="${d%/}"
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then res_args+=(-S "$d/res"); fi
  if [ -f "$d/AndroidManifest.xml" ] && [ -f "$d/R.txt" ] && [ -s "$d/R.txt" ]; then
    p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
    [ -n "$p" ] && pkgs+=("$p")
  fi
done
extra="$APP_EXTRA"
for p in $(printf '%s\n' "${pkgs[@]}" | sort -u); do extra="$extra:$p"; done
echo "aapt extra packages: $extra"
set -x
aapt package -f -m --auto-add-overlay \
  -M "$BASE/src/main/AndroidManifest.xml" \
  -I "$FRAMEWORK" \
  "${res_args[@]}" \
  -J "$GEN" \
  --extra-packages "$extra" \
  -F "$OUT/resources.ap_"
set +x
# The pom keeps the committed src/main/java/androidx/cardview/R.java out of javac by the pattern
# androidx/cardview/R.java; move the generated one where that pattern doesn't reach it.
mkdir -p "$GEN/aapt/androidx/cardview" && mv "$GEN/androidx/cardview/R.java" "$GEN/aapt/androidx/cardview/R.java"
