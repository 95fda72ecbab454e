#!/usr/bin/env bash
# Unpacks the AARs that Maven copied to target/aar, puts their classes into target/classes, makes R
# and target/resources.ap_ with Debian's aapt, and tells Robolectric where both are.
set -euo pipefail
cd "$(dirname "$0")/.."
root=$PWD
mkdir -p target/classes target/generated-sources/r target/test-classes/com/android/tools
res=(-S src/main/res)
pkgs=()
for aar in target/aar/*.aar; do
	dir=target/aar-unpacked/$(basename "$aar" .aar)
	rm -rf "$dir" && mkdir -p "$dir"
	unzip -qo "$aar" -d "$dir"
	if [ -f "$dir/classes.jar" ]; then unzip -qo "$dir/classes.jar" -d target/classes -x 'META-INF/*'; fi
	if [ -d "$dir/res" ]; then res+=(-S "$dir/res"); fi
	if [ -s "$dir/R.txt" ]; then pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)"); fi
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
	-I /usr/share/android-framework-res/framework-res.apk "${res[@]}" \
	${extra:+--extra-packages "$extra"} -J target/generated-sources/r -F target/resources.ap_
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\n' \
	"$root/src/main/AndroidManifest.xml" "$root/target/resources.ap_" \
	> target/test-classes/com/android/tools/test_config.properties
