#!/bin/bash
# Android build steps Maven can't do by itself, run from pom.xml.
#   resources: unpack the AARs (classes onto the class paths, res/ to aapt), then build R and
#              target/resources.ap_ with Debian's aapt, and point Robolectric at them.
#   bindings:  drop generated ButterKnife bindings that src/main/java already holds.
# The second argument is the build folder (target, or another given as -Dbuild.dir=...).
set -e
T=${2:-target}
case "$1" in
resources)
    rm -rf $T/aar $T/generated-sources/r; mkdir -p $T/aar $T/classes $T/test-classes/com/android/tools $T/generated-sources/r
    RES=(); PKGS=()
    for a in $T/aars/*.aar; do
        d=$T/aar/$(basename "$a" .aar); unzip -qo "$a" -d "$d"
        # androidx.test:monitor comes with Robolectric: test class path only
        case "$d" in *monitor-*|*espresso-*) out=$T/test-classes ;; *) out=$T/classes ;; esac
        [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d $out
        # androidx.core (for PermissionsDispatcher) repeats support-compat's resources: its classes only
        if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] && ! grep -q 'package="androidx' "$d/AndroidManifest.xml"; then
            RES+=(-S "$d/res"); PKGS+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
        fi
    done
    aapt package -f -m -J $T/generated-sources/r -M src/main/AndroidManifest.xml -S src/main/res "${RES[@]}" \
        --auto-add-overlay --extra-packages "$(IFS=:; echo "${PKGS[*]}")" \
        -I /usr/share/android-framework-res/framework-res.apk -F $T/resources.ap_
    printf 'android_resource_apk=%s\nandroid_merged_manifest=%s\nandroid_custom_package=com.welrodor.business\n' \
        "$T/resources.ap_" "$PWD/src/main/AndroidManifest.xml" > $T/test-classes/com/android/tools/test_config.properties
    ;;
bindings)
    for f in $(cd src/main/java && find . -name '*_ViewBinding.java'); do rm -f "$T/generated-sources/butterknife/$f"; done
    ;;
esac
