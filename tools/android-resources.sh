#!/usr/bin/env bash
# Android resource pipeline, run by Maven in generate-sources (see pom.xml):
#  1. unpacks every AAR that Maven copied to target/aar/{main,test}: its classes (classes.jar and
#     libs/*.jar) go to target/classes (test AARs to target/test-classes), its res/ goes to aapt;
#  2. runs aapt over src/main/res and the AARs' res, writing R.java for the app's package and the
#     resource package target/resources.ap_ that Robolectric loads; every package listed in
#     tools/r-packages.txt and each AAR's package gets an R whose classes extend the app's;
#  3. writes com/android/tools/test_config.properties for Robolectric.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
AAPT=${AAPT:-aapt}
FRAMEWORK=${FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
mkdir -p "$T/classes" "$T/test-classes/com/android/tools" "$T/aar-x" "$T/generated-sources/r"

unpack() { # $1 aar, $2 classes dir; prints the unpacked folder
  local aar=$1 dest=$2 name x
  name=$(basename "$aar" .aar)
  x="$T/aar-x/$name"
  if [ ! -f "$x/.done" ] || [ "$aar" -nt "$x/.done" ]; then
    rm -rf "$x"; mkdir -p "$x"
    unzip -q -o "$aar" -d "$x"
    if [ -d "$x/res" ]; then
      # aapt v1 rejects <id name=".."/> and a format on android: attrs in library values ...
      find "$x/res" -path '*/values*' -name '*.xml' -exec sed -i -E \
        -e 's#<id name="([^"]+)"\s*/>#<item type="id" name="\1"/>#g' \
        -e 's#<attr format="[^"]*" name="(android:[^"]+)"#<attr name="\1"#g' \
        -e 's#<attr name="(android:[^"]+)" format="[^"]*"#<attr name="\1"#g' {} +
      # ... and forward references to ids that no file declares yet
      find "$x/res" -name '*.xml' ! -path '*/values*' -exec sed -i -E 's#"@id/#"@+id/#g' {} +
    fi
    touch "$x/.done"
  fi
  if [ ! -f "$dest/.aar-$name" ] || [ "$x/.done" -nt "$dest/.aar-$name" ]; then
    mkdir -p "$dest"
    [ -f "$x/classes.jar" ] && unzip -q -o "$x/classes.jar" -d "$dest" -x 'META-INF/*'
    # Kotlin reads an AAR's top-level functions through its module files
    [ -f "$x/classes.jar" ] && { unzip -q -o "$x/classes.jar" 'META-INF/*.kotlin_module' -d "$dest" 2>/dev/null || true; }
    for j in "$x"/libs/*.jar; do [ -f "$j" ] && unzip -q -o "$j" -d "$dest" -x 'META-INF/*'; done
    touch "$dest/.aar-$name"
  fi
  echo "$x"
}

RES_ARGS=()
PKGS=()
[ -f tools/r-packages.txt ] && while read -r p; do [ -n "$p" ] && PKGS+=("$p"); done < tools/r-packages.txt
shopt -s nullglob
for aar in "$T"/aar/main/*/*.aar; do
  x=$(unpack "$aar" "$T/classes")
  if [ -d "$x/res" ]; then RES_ARGS+=(-S "$x/res"); fi
  p=$(sed -n -E 's/.*package="([^"]+)".*/\1/p' "$x/AndroidManifest.xml" | head -1)
  [ -n "$p" ] && PKGS+=("$p")
done
for aar in "$T"/aar/test/*/*.aar; do
  name=$(basename "$aar")
  [ -n "$(find "$T/aar/main" -name "$name")" ] && continue
  unpack "$aar" "$T/test-classes" >/dev/null
done

# androidx.core wants android:attr/lStar, which Debian's framework-res lacks: a tiny extension package
EXT="$T/aapt-ext"
if [ ! -f "$EXT/ext.apk" ]; then
  mkdir -p "$EXT/res/values"
  echo '<manifest xmlns:android="http://schemas.android.com/apk/res/android" package="android"/>' > "$EXT/AndroidManifest.xml"
  cat > "$EXT/res/values/attrs.xml" <<'XML'
<resources>
    <attr name="lStar" format="float"/>
    <public type="attr" name="lStar" id="0x01010647"/>
</resources>
XML
  "$AAPT" package -f -x -M "$EXT/AndroidManifest.xml" -S "$EXT/res" -I "$FRAMEWORK" -F "$EXT/ext.apk" 2>&1 \
    | grep -v 'entry count inconsistent' || true
fi

ASSETS=()
[ -d src/main/assets ] && ASSETS=(-A src/main/assets)
rm -rf "$T/generated-sources/r" "$T/resources.ap_"; mkdir -p "$T/generated-sources/r"
"$AAPT" package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml -S src/main/res "${RES_ARGS[@]}" "${ASSETS[@]}" \
  -I "$FRAMEWORK" -I "$EXT/ext.apk" \
  -J "$T/generated-sources/r" -F "$T/resources.ap_" 2>&1 | grep -v 'entry count inconsistent' || true
[ -f "$T/resources.ap_" ] || { echo "aapt failed" >&2; exit 1; }

# One full R, for the app's package; every other package's R is a shell whose nested classes
# extend it (static fields are inherited, so X.R.string.a is the app's id, a constant as before).
MAIN_R="$T/generated-sources/r/com/huawei/wallet/R.java"
sed -i -E 's/public static final class (\w+) \{/public static class \1 {/' "$MAIN_R"
TYPES=$(sed -n -E 's/^    public static class (\w+) \{/\1/p' "$MAIN_R")
for p in $(printf '%s\n' "${PKGS[@]}" | sort -u | grep -vx 'com.huawei.wallet'); do
  d="$T/generated-sources/r/${p//.//}"
  mkdir -p "$d"
  {
    echo "package $p;"
    echo "public final class R {"
    for t in $TYPES; do echo "    public static final class $t extends com.huawei.wallet.R.$t {}"; done
    echo "}"
  } > "$d/R.java"
done

echo "android_resource_apk=$(pwd)/$T/resources.ap_" > "$T/test-classes/com/android/tools/test_config.properties"
