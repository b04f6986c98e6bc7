#!/bin/sh
# Unpacks the AARs, then makes R.java and the resource table with Debian's aapt (see README).
set -e
T=target
rm -rf $T/aar $T/generated-sources/r
mkdir -p $T/aar $T/classes $T/test-classes $T/generated-sources/r
RES=""
PKGS=""
for kind in main test; do
  for f in $T/aar-files/$kind/*.aar; do
    [ -e "$f" ] || continue
    n=$(basename "$f" .aar)
    d=$T/aar/$n
    mkdir -p $d
    unzip -qo "$f" classes.jar 'res/*' AndroidManifest.xml -d $d 2>/dev/null || true
    if [ -f $d/classes.jar ]; then
      if [ $kind = main ]; then unzip -qo $d/classes.jar -x 'META-INF/*' -d $T/classes
      else unzip -qo $d/classes.jar -x 'META-INF/*' -d $T/test-classes; fi
    fi
    [ $kind = main ] || continue
    case $n in material-*) continue ;; esac
    if [ -d $d/res ] && [ -n "$(ls $d/res)" ]; then
      for v in $d/res/values*/*.xml; do
        [ -f "$v" ] && sed -i 's|<id name="\([^"]*\)"\s*/>|<item type="id" name="\1"/>|g' "$v"
      done
      RES="$RES -S $d/res"
      p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml | head -1)
      [ -n "$p" ] && PKGS="$PKGS:$p"
    fi
  done
done
PKGS=${PKGS#:}
ASSETS=""
[ -d src/main/assets ] && ASSETS="-A src/main/assets"
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res $RES $ASSETS \
  -I /usr/share/android-framework-res/framework-res.apk --extra-packages "$PKGS" \
  -J $T/generated-sources/r -F $T/app.ap_
mkdir -p $T/test-classes/com/android/tools
B=$(pwd)
cat > $T/test-classes/com/android/tools/test_config.properties <<P
android_resource_apk=$B/$T/app.ap_
android_merged_manifest=$B/src/main/AndroidManifest.xml
android_custom_package=com.gofetchsecure.app
P
