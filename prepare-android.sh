#!/usr/bin/env bash
# Run by the Maven build (antrun, initialize phase) in target/, after dependency:copy-dependencies
# has put the AARs in aar/<scope>/. Unpacks each AAR, puts its classes on the class path (test-scoped
# ones on the test class path only), and has Debian's aapt make R and the resource apk from the
# app's resources and the libraries'.
# Arguments: the project's folder, framework-res.apk.
set -e
base=$1
mkdir -p classes test-classes generated-sources/r
res=()
pkgs=()
for aar in aar/*/*.aar; do
    scope=$(basename "$(dirname "$aar")")
    lib=unpacked/$(basename "$aar" .aar)
    rm -rf "$lib"
    mkdir -p "$lib"
    unzip -qo "$aar" -d "$lib"
    out=classes
    [ "$scope" = test ] && out=test-classes
    [ -f "$lib/classes.jar" ] && unzip -qo "$lib/classes.jar" -d "$out" -x 'META-INF/*'
    if [ "$scope" != test ]; then
        [ -d "$lib/res" ] && res+=(-S "$lib/res")
        pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$lib/AndroidManifest.xml")")
    fi
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" "${res[@]}" \
    -I "$2" --extra-packages "$extra" -J generated-sources/r -F resources.ap_
