#!/bin/bash
# Run by Maven (generate-sources) from the project root, after target/aar holds the AARs.
# Unzips each AAR's classes into target/classes, makes R for the app and every AAR with aapt,
# writes target/resources.ap_ and Robolectric's test_config.properties.
set -euo pipefail
T=target U=target/aar-unpacked G=target/generated-sources/r
rm -rf "$U" "$G"
mkdir -p "$U" "$G" $T/classes $T/test-classes/com/android/tools
res=() pkgs=()
for aar in $T/aar/*.aar; do
  d=$U/$(basename "$aar" .aar)
  unzip -qo "$aar" -d "$d"
  for jar in "$d"/classes.jar "$d"/libs/*.jar; do
    if [ -f "$jar" ]; then unzip -qo "$jar" -d $T/classes; fi
  done
  # preference: classes only (its resources need appcompat)
  [[ $aar == *preference* || ! -d $d/res ]] && continue
  # aapt 1 rejects <id name="x"/> (lifecycle, savedstate)
  find "$d/res" -name '*.xml' -path '*/values*' -exec sed -i 's/<id name=/<item type="id" name=/g' {} +
  res+=(-S "$d/res")
  pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -J "$G" -F $T/resources.ap_
cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=kr.co.dalrebex.cust_app
PROPS
