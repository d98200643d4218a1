#!/usr/bin/env bash
# Turns the AARs that Maven copied into target/aar/{main,test} into something javac/kotlinc/Robolectric can use:
#  - classes.jar (+ libs/*.jar) of main AARs  -> unpacked into target/classes
#  - classes.jar (+ libs/*.jar) of test AARs  -> unpacked into target/test-classes
#  - one aapt run over app res + all AAR res  -> R.java for the app's packages and every AAR package (same ids),
#                                              target/resources.ap_ (resources.arsc + compiled xml + manifest)
#  - com/android/tools/test_config.properties -> tells Robolectric where the apk and manifest are
set -euo pipefail
BASEDIR=${1:?basedir}
T=${2:?build dir}
APP_PACKAGE=${3:?app package}
EXTRA_APP_PACKAGES=${4:-}
FRAMEWORK_RES=${FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
command -v aapt >/dev/null || { echo "aapt not found: apt-get install aapt android-framework-res" >&2; exit 1; }
[ -f "$FRAMEWORK_RES" ] || { echo "$FRAMEWORK_RES not found: apt-get install android-framework-res" >&2; exit 1; }

X="$T/aar-unpacked"; rm -rf "$X"; mkdir -p "$X" "$T/classes" "$T/test-classes"
res_args=(); pkgs=()
for scope in main test; do
  dest="$T/classes"; [ $scope = test ] && dest="$T/test-classes"
  for aar in "$T"/aar/$scope/*.aar; do
    [ -e "$aar" ] || continue
    name=$(basename "$aar" .aar); d="$X/$name"
    if [ $scope = test ] && [ -e "$T/aar/main/$name.aar" ]; then continue; fi
    unzip -q -o "$aar" -d "$d"
    for j in "$d/classes.jar" "$d"/libs/*.jar; do
      [ -f "$j" ] && unzip -q -o "$j" -d "$dest" -x 'META-INF/MANIFEST.MF' 2>/dev/null
    done
    if [ $scope = main ]; then
      pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
      # androidx.cardview.R is a source file of the project, whose ids stay
      [ -n "$pkg" ] && [ "$pkg" != "$APP_PACKAGE" ] && [ "$pkg" != androidx.cardview ] && pkgs+=("$pkg")
      if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
        # aapt v1 quirks in AARs built by newer tools: <id name=".."/> tags, and framework attrs
        # re-declared with a format inside declare-styleable ("Attribute android:alpha has already been defined")
        find "$d/res" -path '*/values*' -name '*.xml' -exec sed -E -i \
          -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
          -e 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g' \
          -e 's#<attr name="(android:[^"]*)" format="[^"]*"#<attr name="\1"#g' {} +
        res_args+=(-S "$d/res")
      fi
    fi
  done
done

GEN="$T/generated-sources/r"; rm -rf "$GEN"; mkdir -p "$GEN" "$T/r-symbols"
extra=$(printf '%s\n' $EXTRA_APP_PACKAGES "${pkgs[@]}" | sort -u | paste -sd: -)
# app res first: with --auto-add-overlay the first -S wins for a resource defined twice
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$BASEDIR/src/main/AndroidManifest.xml" \
  -S "$BASEDIR/src/main/res" "${res_args[@]}" \
  $( [ -d "$BASEDIR/src/main/assets" ] && echo -A "$BASEDIR/src/main/assets" ) \
  -I "$FRAMEWORK_RES" \
  -J "$GEN" --extra-packages "$extra" --output-text-symbols "$T/r-symbols" \
  -F "$T/resources.ap_"

cfg="$T/test-classes/com/android/tools"; mkdir -p "$cfg"
cat > "$cfg/test_config.properties" <<PROPS
android_merged_manifest=$BASEDIR/src/main/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
android_custom_package=$APP_PACKAGE
PROPS
echo "android-prep: $(ls "$X" | wc -l) AARs, R packages: $APP_PACKAGE:$extra"
