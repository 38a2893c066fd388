#!/bin/bash
# Builds R.java and the resources apk from src/main/res and the support libraries' res, and merges
# the libraries' classes into one jar for the class path.
set -e
t=target; a=$t/aars
mkdir -p $t/generated-sources/r $t/aar-classes
res=(); pkgs=()
[ -f $t/aar-libs.jar ] && unpacked=1
for f in $a/*.aar; do
  d=${f%.aar}
  [ -n "${unpacked:-}" ] || { mkdir -p $d && (cd $d && unzip -qo ../$(basename $f)); }
  [ -d "$d/res" ] && res+=(-S "$d/res") && pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  [ -n "${unpacked:-}" ] || [ ! -f "$d/classes.jar" ] || (cd $t/aar-classes && unzip -qo "../../$d/classes.jar")
done
[ -n "${unpacked:-}" ] || (cd $t/aar-classes && jar cf ../aar-libs.jar .)
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk --extra-packages "$(IFS=:; echo "${pkgs[*]}")" \
  -J $t/generated-sources/r -F $t/resources.ap_
mkdir -p $t/test-classes/com/android/tools
cat > $t/test-classes/com/android/tools/test_config.properties <<P
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$t/resources.ap_
android_custom_package=com.brivanix.kuaiya.battermanager
P
