#!/bin/bash
# Unpacks the AARs that Maven copied to target/aars, runs Debian's aapt over the app's and the
# libraries' resources (R sources and the resources apk that Robolectric loads), and puts the
# libraries' classes into target/classes.
set -e
framework=${1:-/usr/share/android-framework-res/framework-res.apk}
cd target
packages=""
resdirs=""
for aar in aars/*.aar; do
    dir=${aar%.aar}
    rm -rf "$dir" && mkdir -p "$dir"
    (cd "$dir" && jar xf "../$(basename "$aar")")
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
    packages="$packages:$pkg"
    [ -d "$dir/res" ] && resdirs="$resdirs -S $dir/res"
    mkdir -p classes
    for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
        [ -f "$jar" ] && (cd classes && jar xf "../$jar" && rm -rf META-INF)
    done
done
mkdir -p generated-sources/r
aapt package -f -m --auto-add-overlay --extra-packages "${packages#:}" \
    -M ../src/main/AndroidManifest.xml -I "$framework" \
    -S ../src/main/res $resdirs -A ../src/main/assets \
    -J generated-sources/r -F resources.apk
