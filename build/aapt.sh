#!/bin/sh
# Puts the support library AARs' classes on the class paths and runs Debian's aapt, which makes R
# for the app and each library package and the resource apk that Robolectric loads.
set -e
cd "$(dirname "$0")/.."
out=target
rm -rf $out/aar-res
mkdir -p $out/aar-res $out/classes $out/test-classes $out/generated-sources/r
resources=""
packages=""
for aar in $out/aars/*.aar $out/test-aars/*.aar; do
    name=$(basename "$aar" .aar)
    dir=$out/aar-res/$name
    classes=$out/classes
    case "$aar" in $out/test-aars/*) classes=$out/test-classes ;; esac
    unzip -qo "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        if [ -f "$jar" ]; then unzip -qo "$jar" -d "$classes"; fi
    done
    if [ "$classes" = $out/classes ] && [ -d "$dir/res" ]; then
        resources="$resources -S $dir/res"
        packages="$packages:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)"
    fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
    -I /usr/share/android-framework-res/framework-res.apk -S src/main/res $resources \
    --extra-packages "${packages#:}" -J $out/generated-sources/r -F $out/resources.ap_
