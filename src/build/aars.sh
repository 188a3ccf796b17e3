#!/usr/bin/env bash
# Usage: aars.sh <buildDir>
# Unpacks the AARs that maven-dependency-plugin copied to <buildDir>/aar-files/{main,test}/
# into <buildDir>/aars/<name>/ (main) and <buildDir>/aars-test/<name>/ (test), and extracts each
# AAR's classes.jar and libs/*.jar into target/classes resp. target/test-classes, so that
# kotlinc, javac and surefire see them (Maven never puts an .aar on a classpath).
set -euo pipefail
OUT="$1"
FRAMEWORK="${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}"
FW_ATTRS="$OUT/framework-attrs.txt"
if [ ! -s "$FW_ATTRS" ]; then
  aapt dump resources "$FRAMEWORK" | grep -oE 'spec resource 0x[0-9a-f]+ android:attr/[A-Za-z0-9_]+' \
    | sed 's#.*attr/##' | sort -u > "$FW_ATTRS"
fi
# AAR res/ is written for aapt2; rewrite the few constructs that Debian's aapt (v1) rejects.
fix_res() {
  local d="$1"
  [ -d "$d/res" ] || return 0
  # aapt2 shorthand <id name="x"/>  ->  <item type="id" name="x"/>
  find "$d/res" -path '*/values*' -name '*.xml' -print0 | xargs -0 -r sed -i -E \
    -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g'
  # <declare-styleable> entries naming framework attrs newer than the -I framework-res.apk (API 29), e.g.
  # core 1.9's android:lStar (API 31): declare a local attr "android_X" instead, so the R.styleable
  # field keeps its name (ColorStateListItem_android_lStar) that the AAR's bytecode reads.
  local a
  for a in $(grep -rhoE '<attr name="android:[A-Za-z0-9_]+"[[:space:]]*/>' "$d/res" --include='*.xml' \
             | sed -E 's/.*android:([A-Za-z0-9_]+).*/\1/' | sort -u); do
    if ! grep -qx "$a" "$FW_ATTRS"; then
      echo "  $(basename "$d"): android:$a not in framework-res -> local attr android_$a"
      find "$d/res" -path '*/values*' -name '*.xml' -print0 | xargs -0 -r sed -i -E \
        -e "s#<attr name=\"android:$a\"[[:space:]]*/>#<attr name=\"android_$a\" format=\"float|integer|boolean|color|dimension|fraction|string|reference\"/>#g"
    fi
  done
}
unpack() { # <copied aar dir> <unpack root> <classes dest>
  local src="$1" root="$2" dest="$3" f n d j
  mkdir -p "$root" "$dest"
  [ -d "$src" ] || return 0
  for f in $(find "$src" -name '*.aar' | sort); do
    n=$(basename "$f" .aar); d="$root/$n"
    if [ ! -f "$d/.unpacked" ]; then
      rm -rf "$d"; mkdir -p "$d"; (cd "$d" && jar xf "$f")
      fix_res "$d"
      touch "$d/.unpacked"
    fi
    if [ ! -f "$dest/.aar-$n" ]; then
      for j in "$d/classes.jar" "$d"/libs/*.jar; do
        if [ -f "$j" ]; then (cd "$dest" && jar xf "$j"); fi
      done
      touch "$dest/.aar-$n"
    fi
  done
}
unpack "$OUT/aar-files/main" "$OUT/aars" "$OUT/classes"
unpack "$OUT/aar-files/test" "$OUT/aars-test" "$OUT/test-classes"
rm -rf "$OUT/classes/META-INF/MANIFEST.MF" "$OUT/test-classes/META-INF/MANIFEST.MF"
echo "unpacked $(ls "$OUT/aars" | wc -l) main AARs, $(ls "$OUT/aars-test" | wc -l) test AARs"
