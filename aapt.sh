#!/bin/sh
# Maven's generate-sources step: unpacks the AAR and apklib dependencies that
# maven-dependency-plugin copied to target/deps, puts their classes beside the
# app's, makes R and the resource table with aapt, and tells Robolectric where
# they are (com/android/tools/test_config.properties).
set -e
cd "$(dirname "$0")"
T=$(pwd)/target
rm -rf "$T/libs"
mkdir -p "$T/libs" "$T/classes" "$T/generated-sources/r" "$T/test-classes/com/android/tools"
RES=""
PKGS=""
for f in "$T"/deps/*.aar "$T"/deps/*.apklib; do
	d="$T/libs/$(basename "${f%.*}")"
	unzip -qo "$f" -d "$d"
	if [ -f "$d/classes.jar" ]; then
		unzip -qo "$d/classes.jar" -d "$T/classes"
	fi
	if [ -d "$d/src" ]; then
		# LinearLayout's hasDividerBeforeChildAt became public after this library was written
		sed -i 's/private boolean hasDividerBeforeChildAt/public boolean hasDividerBeforeChildAt/' \
			"$d/src/com/viewpagerindicator/IcsLinearLayout.java"
	fi
	if [ -d "$d/res" ]; then
		RES="$RES -S $d/res"
		PKGS="$PKGS:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)"
	fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res $RES \
	-A src/main/assets -I /usr/share/android-framework-res/framework-res.apk \
	--extra-packages "${PKGS#:}" -J "$T/generated-sources/r" -F "$T/resources.ap_"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$(pwd)/src/main/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
android_merged_assets=$(pwd)/src/main/assets
android_custom_package=com.rallabex.photoframepro
PROPS
