#!/usr/bin/env bash
# Puts the AARs that Maven copied into target/aars on the class paths, and makes R and the resource
# file with Debian's aapt.
#   main: every AAR's classes into target/classes, then R.java and target/resources.ap_
#   test: the test-only AARs' classes into target/test-classes, and Robolectric's test_config.properties
set -euo pipefail
cd "$(dirname "$0")/.."
target=target
framework=/usr/share/android-framework-res/framework-res.apk

unpack_classes() { # aar folder, class folder
    local work=$target/aars/tmp
    mkdir -p "$2"
    for aar in "$1"/*.aar; do
        [ -e "$aar" ] || continue
        rm -rf "$work" && mkdir -p "$work"
        unzip -qo "$aar" 'classes.jar' 'libs/*.jar' -d "$work" 2>/dev/null || true
        for jar in "$work"/classes.jar "$work"/libs/*.jar; do
            [ -e "$jar" ] && unzip -qo "$jar" -d "$2"
        done
    done
    rm -rf "$work"
}

if [ "$1" = test ]; then
    unpack_classes $target/aars/test $target/test-classes
    mkdir -p $target/test-classes/com/android/tools
    cat > $target/test-classes/com/android/tools/test_config.properties <<EOF
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$target/resources.ap_
EOF
    exit 0
fi

unpack_classes $target/aars/main $target/classes

# Each AAR's resources, with the three forms that aapt v1 rejects rewritten.
resargs=() packages=()
for aar in $target/aars/main/*.aar; do
    name=$(basename "$aar" .aar)
    dir=$target/aars/res/$name
    rm -rf "$dir" && mkdir -p "$dir"
    unzip -qo "$aar" 'res/*' AndroidManifest.xml R.txt -d "$dir" 2>/dev/null || true
    [ -d "$dir/res" ] || continue
    find "$dir/res" -name '*.xml' -path '*values*' -exec sed -i -E \
        -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
        -e 's#(<attr name="android:[^"]*")[[:space:]]+format="[^"]*"#\1#g' \
        -e 's#<attr[[:space:]]+format="[^"]*"[[:space:]]+(name="android:)#<attr \1#g' {} +
    resargs+=(-S "$dir/res")
    if [ -s "$dir/R.txt" ]; then
        packages+=("$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
    fi
done

mkdir -p $target/generated-sources/r
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${resargs[@]}" \
    -A src/main/assets -I "$framework" ${extra:+--extra-packages "$extra"} \
    -J $target/generated-sources/r -F $target/resources.ap_
