#!/bin/sh
# AAR classes -> target/classes; aapt v1 -> R.java (app + libs) + resources apk; Robolectric test_config.
set -e
T=$PWD/target
rm -rf $T/r $T/aar/x && mkdir -p $T/r $T/classes $T/test-classes/com/android/tools
RES="-S src/main/res" PKGS=""
for a in $T/aar/*.aar; do
  d=$T/aar/x/$(basename $a .aar); mkdir -p $d && unzip -qo $a -d $d
  for j in $d/classes.jar $d/libs/*.jar; do [ -f $j ] && unzip -qo $j -d $T/classes; done
  # aapt v1 rejects the <id name=".."/> shorthand (lifecycle 2.3 / savedstate 1.1 AARs)
  [ -d $d/res ] && RES="$RES -S $d/res" && find $d/res -path '*/values*' -name '*.xml' \
    -exec sed -i 's|<id name=\("[^"]*"\) */>|<item type="id" name=\1/>|g' {} +
  # R classes already in src/main/java stay out of --extra-packages
  P=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml)
  [ -s $d/R.txt ] && [ ! -f src/main/java/$(echo $P | tr . /)/R.java ] && PKGS="$PKGS:$P"
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml $RES -A src/main/assets \
  -I /usr/share/android-framework-res/framework-res.apk --extra-packages "${PKGS#:}" -J $T/r -F $T/resources.ap_
cat > $T/test-classes/com/android/tools/test_config.properties <<P
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
android_custom_package=com.xw.wallpaper.free
P
