#!/bin/sh
# Run by pom.xml: packages the resources and writes the R classes.
set -e
npm ci --silent
cap=node_modules/@capacitor/android/capacitor/src/main
res="-S src/main/res -S $cap/res"
pkgs=com.getcapacitor.android
for aar in target/aar/*.aar; do
  d=${aar%.aar}
  unzip -qo "$aar" -d "$d"
  unzip -qo "$d/classes.jar" -d target/classes
  mkdir -p "$d/res"
  # Debian's aapt reads neither <id name=…> nor android:lStar.
  find "$d/res" -name '*.xml' -exec sed -i 's/<id name=/<item type="id" name=/g; s/"android:lStar"/"android_lStar" format="float"/g' {} +
  res="$res -S $d/res"
  pkgs="$pkgs:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml")"
done
mkdir -p target/r
aapt package -f --auto-add-overlay -M src/main/AndroidManifest.xml -I /usr/share/android-framework-res/framework-res.apk \
  $res -A src/main/assets -A $cap/assets --custom-package com.getcapacitor.android --extra-packages "$pkgs" -m -J target/r -F target/app.apk
