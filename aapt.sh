#!/bin/bash
# Unpacks the AARs that Maven copied into target/aars and makes R and target/resources.ap_ with aapt.
set -e
cd "$(dirname "$0")/target"
res=() packages=()
mkdir -p aars/unpacked generated-sources/r
for aar in aars/main/*.aar; do
  dir=aars/unpacked/$(basename "$aar" .aar)
  unzip -qo "$aar" -d "$dir"
  unzip -qo "$dir/classes.jar" -d classes -x 'META-INF/*'
  if [ -d "$dir/res" ]; then
    res+=(-S "$dir/res")
    packages+=("$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | cut -d'"' -f2)")
  fi
done
for aar in aars/test/*.aar; do
  if [ ! -e "aars/main/$(basename "$aar")" ]; then
    unzip -qo -p "$aar" classes.jar > aars/test.jar
    unzip -qo aars/test.jar -d test-classes -x 'META-INF/*'
  fi
done
aapt package -f -m --auto-add-overlay -M ../src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk -S ../src/main/res "${res[@]}" -A ../src/main/assets \
  --extra-packages "$(IFS=:; echo "${packages[*]}")" -J generated-sources/r -F resources.ap_
