#!/usr/bin/env bash
# Android step of the Maven build (generate-sources): puts the classes of every library AAR on the class
# path, filters their resources for Debian's aapt, makes R.java for the app and each library package and the
# resource apk that Robolectric reads, and lays out the sources to compile (all but held-out.txt).
# Usage: prepare-android.sh ANDROID_ALL_JAR
set -euo pipefail
cd "$(dirname "$0")/.."
ALL_JAR=$1
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk

STAMP="$T/android.stamp"
if [ -f "$STAMP" ] && [ -z "$(find pom.xml buildtools src/main/AndroidManifest.xml src/main/res -newer "$STAMP" 2>/dev/null | head -1)" ]; then
  echo "prepare-android: libraries and resources are up to date"
else
rm -f "$STAMP"
rm -rf "$T/lib-classes" "$T/tools" "$T/aar" "$T/aar-res" "$T/generated-sources/r"
mkdir -p "$T/lib-classes" "$T/aar" "$T/aar-res" "$T/generated-sources/r" "$T/generated-test-resources/android/com/android/tools"

# 1. Library classes (copied into target/classes below).
for aar in "$T"/aar-files/*.aar; do
  name=$(basename "$aar" .aar)
  unzip -q -o "$aar" -d "$T/aar/$name"
  for jar in "$T/aar/$name/classes.jar" "$T"/aar/"$name"/libs/*.jar; do
    [ -f "$jar" ] && unzip -q -o "$jar" -d "$T/lib-classes"
  done
done
find "$T/lib-classes" -name module-info.class -delete
rm -f "$T/lib-classes/META-INF/MANIFEST.MF"
rm -rf "$T/lib-classes/META-INF/versions"

# 2. Library resources, filtered for aapt1.
aapt dump resources "$FRAMEWORK" | grep 'flags=0x4' \
  | sed -nE 's/.* android:([a-z]+)\/([A-Za-z0-9_.]+):.*/\1\/\2/p' | sort -u > "$T/framework-public.txt"
javac -d "$T/tools" buildtools/FixAarRes.java
res_args=()
packages=()
for dir in "$T"/aar/*/; do
  name=$(basename "$dir")
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    java -cp "$T/tools" FixAarRes filter "$T/framework-public.txt" "$dir/res" "$T/aar-res/$name"
    res_args+=(-S "$T/aar-res/$name")
    packages+=("$(sed -nE 's/.*package="([^"]+)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
done

# 3. One aapt run: R.java for the app and every library package, and the binary resources.
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" \
  -I "$FRAMEWORK" --extra-packages "$extra" -J "$T/generated-sources/r" -F "$T/resources.ap_"

# 4. Styleable attributes the filter removed go back into R (their ids come from android-all).
java -cp "$T/tools:$ALL_JAR" FixAarRes patch-r "$T/generated-sources/r"

touch "$STAMP"
fi
rm -rf "$T/classes"
cp -r "$T/lib-classes" "$T/classes"

mkdir -p "$T/generated-test-resources/android/com/android/tools"
# 5. Robolectric's view of the app.
cat > "$T/generated-test-resources/android/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$PWD/$T/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=com.calvetec.analysis
PROPS

rm -rf "$T/src-main"
# 6. The sources to compile: src/main/java less the files held out (held-out.txt, paths under src/main/java).
mkdir -p "$T/src-main"
cp -rs "$PWD/src/main/java/." "$T/src-main/"
sed -E '/^\s*(#|$)/d' held-out.txt | while read -r f; do rm -f "$T/src-main/$f"; done
