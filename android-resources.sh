#!/usr/bin/env bash
# Run by the Maven build (generate-sources): unpacks the AARs that Maven copied into target/aars,
# puts their classes into target/classes, makes R and the resource package with Debian's aapt, and
# tells Robolectric where the manifest and resources are.
set -euo pipefail
target=target
aars=$target/aars
classes=$target/classes
generated=$target/generated-sources/r
config=$target/test-classes/com/android/tools
mkdir -p "$classes" "$generated" "$config"
unzip -qo "$aars/support-annotations.jar" -d "$classes" -x 'META-INF/*'
res=()
for aar in "$aars"/*.aar; do
  dir=${aar%.aar}
  rm -rf "$dir"
  unzip -qo "$aar" -d "$dir"
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -qo "$jar" -d "$classes" -x 'META-INF/*'
  done
  [ -d "$dir/res" ] && res+=(-S "$dir/res")
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res -A src/main/assets "${res[@]}" \
  --extra-packages android.support.v7.appcompat:android.support.v7.recyclerview:com.orhanobut.dialogplus:dmax.dialog \
  -I /usr/share/android-framework-res/framework-res.apk -J "$generated" -F "$target/resources.ap_"
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=hi.gg.higg\n' \
  "$PWD/src/main/AndroidManifest.xml" "$PWD/$target/resources.ap_" > "$config/test_config.properties"
