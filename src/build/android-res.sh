#!/usr/bin/env bash
# Called by exec-maven-plugin in generate-sources.
#  1. explodes every .aar copied by maven-dependency-plugin (target/aar/{main,test}/*.aar)
#  2. puts each aar's classes.jar (+ libs/*.jar) into target/classes (main) or target/test-classes (test)
#  3. runs Debian aapt over app res + all aar res -> R.java for app + every aar package, resource apk
#  4. writes com/android/tools/test_config.properties for Robolectric
# usage: android-res.sh <basedir> <builddir> <app-package> <framework-res.apk> <java.home> <own-packages>
#  <own-packages>: the project's other R packages, colon-separated (same ids as the app's R)
set -euo pipefail
BASE=$1; OUT=$2; APP_PKG=$3; FW=$4; JH=$5; OWN_PKGS=$6
JAR="$JH/bin/jar"; [ -x "$JAR" ] || JAR=jar
AAR="$OUT/aar"; EXP="$OUT/aar-exploded"; GEN="$OUT/generated-sources/r"
TCFG="$OUT/generated-test-resources/robolectric-config"
mkdir -p "$EXP" "$GEN" "$OUT/classes" "$OUT/test-classes" "$TCFG/com/android/tools"

# aapt1 (Debian, Android 10) cannot read some things AGP/aapt2-era aars contain:
#  - <id name="x"/>                       -> <item type="id" name="x"/>
#  - <attr format="dimension" name="android:foo"/> inside declare-styleable -> drop format
#  - android:lStar (API 31) is unknown to the API-29 framework-res.apk: rename it to a local attr
#    "android_lStar" so the generated field is still named Xxx_android_lStar (androidx.core reads
#    R.styleable.ColorStateListItem_android_lStar; a missing field would be a NoSuchFieldError)
fixup_res() {
  [ -d "$1/res" ] || return 0
  find "$1/res" -path '*/values*' -name '*.xml' -print0 | xargs -0 -r sed -i -E \
    -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
    -e 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g' \
    -e 's#<attr name="(android:[^"]*)" format="[^"]*"#<attr name="\1"#g' \
    -e 's#<attr name="android:lStar"[[:space:]]*/>#<attr name="android_lStar" format="float"/>#g'
}
explode() { # $1 = main|test, $2 = classes dir
  for a in "$AAR/$1"/*.aar; do
    [ -e "$a" ] || continue
    d="$EXP/$1/$(basename "$a" .aar)"
    if [ ! -d "$d" ] || [ "$a" -nt "$d" ]; then
      rm -rf "$d"; mkdir -p "$d"; (cd "$d" && "$JAR" xf "$a")
      fixup_res "$d"
    fi
    for j in "$d/classes.jar" "$d"/libs/*.jar; do
      [ -f "$j" ] && (cd "$2" && "$JAR" xf "$j")
    done
  done
  rm -rf "$2/META-INF/MANIFEST.MF"
}
# drop exploded dirs whose .aar is gone (dependency version changed; run "mvn clean" to also purge target/classes)
for d in "$EXP"/main/* "$EXP"/test/*; do
  [ -d "$d" ] || continue
  k=$(basename "$(dirname "$d")"); [ -f "$AAR/$k/$(basename "$d").aar" ] || rm -rf "$d"
done
explode main "$OUT/classes"
explode test "$OUT/test-classes"

RES_ARGS=(-S "$BASE/src/main/res")
IFS=: read -r -a PKGS <<< "$OWN_PKGS"
for d in "$EXP"/main/*/; do
  [ -d "$d/res" ] && RES_ARGS+=(-S "$d/res")
  p=$(tr '\n' ' ' < "$d/AndroidManifest.xml" | sed -n 's/.*<manifest[^>]*package="\([^"]*\)".*/\1/p')
  [ -n "$p" ] && [ "$p" != "$APP_PKG" ] && PKGS+=("$p")
done
EXTRA=$(IFS=:; echo "${PKGS[*]}")
ASSETS=(); [ -d "$BASE/src/main/assets" ] && ASSETS=(-A "$BASE/src/main/assets")

rm -rf "$GEN"; mkdir -p "$GEN"
aapt package -f -m --auto-add-overlay \
  -M "$BASE/src/main/AndroidManifest.xml" \
  -I "$FW" \
  "${RES_ARGS[@]}" "${ASSETS[@]}" \
  -J "$GEN" \
  --extra-packages "$EXTRA" \
  -F "$OUT/resources.ap_"

cat > "$TCFG/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$BASE/src/main/AndroidManifest.xml
android_merged_resources=$BASE/src/main/res
android_merged_assets=$BASE/src/main/assets
android_resource_apk=$OUT/resources.ap_
android_custom_package=$APP_PKG
PROPS
echo "android-res.sh: R.java for $APP_PKG + ${#PKGS[@]} library packages, apk $OUT/resources.ap_"
