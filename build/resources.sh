#!/usr/bin/env bash
# Run by Maven in generate-sources: unpacks the AARs that copy-dependencies left in target/aars
# (classes onto the class path, resources for aapt), makes R and the resource APK that Robolectric
# loads with Debian's aapt, and makes the backend stand-in's TLS certificate when it is missing.
set -euo pipefail
cd "$(dirname "$0")/.."
t=target
rm -rf "$t/aar-x" "$t/generated-sources/r"
mkdir -p "$t/aar-x" "$t/classes" "$t/test-classes" "$t/generated-sources/r"
res=()
pkgs=()
for aar in "$t"/aars/*.aar; do
    name=$(basename "$aar" .aar)
    dir="$t/aar-x/$name"
    unzip -q -o "$aar" -d "$dir"
    case "$name" in
        androidx.test.*) dest="$t/test-classes" ;;
        *) dest="$t/classes"
           [ -d "$dir/res" ] && res+=(-S "$dir/res")
           pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)") ;;
    esac
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        if [ -f "$jar" ]; then unzip -q -o "$jar" -d "$dest"; fi
    done
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
    -A src/main/assets -I /usr/share/android-framework-res/framework-res.apk \
    --extra-packages "$extra" -J "$t/generated-sources/r" -F "$t/resources.ap_"

# The stand-in server's certificate: one SAN per host that stubs/hosts names.
if [ ! -f "$t/stub-server.jks" ]; then
    san=$(awk '$1 !~ /^#/ && NF > 1 { printf "%sdns:%s", sep, $2; sep="," }' stubs/hosts)
    keytool -genkeypair -alias stub -keyalg RSA -keysize 2048 -validity 3650 -dname CN=localhost \
        -ext "san=$san" -keystore "$t/stub-server.jks" -storepass changeit -keypass changeit -noprompt
fi
