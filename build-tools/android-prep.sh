#!/usr/bin/env bash
# Android steps of the Maven build; exec-maven-plugin runs it in generate-sources, after
# dependency:copy-dependencies has put the AARs in target/aar/main and target/aar/test.
#   1. unpacks every AAR; its classes.jar (+ libs/*.jar) goes into target/classes (test AARs: target/test-classes)
#   2. copies the library res/ folders, made acceptable to Debian's aapt2 (build-tools/fix-res.pl), and
#      compiles them (aapt2 compile)
#   3. aapt2 compile + link: the app's R.java -> target/generated-sources/aapt, and the linked resources
#      target/android/resources.ap_ for Robolectric; then lib-r.pl writes each library package's R.java
#   4. writes com/android/tools/test_config.properties (how Robolectric finds resources.ap_)
#   0. first: copies src/main/java into target/build-src, less the files in build-tools/not-in-build.txt
# usage: android-prep.sh BASEDIR BUILD_DIR APP_PACKAGE [APPLICATION_ID]
#   APP_PACKAGE is the namespace (R and the manifest's relative class names); APPLICATION_ID, when it
#   differs, becomes the installed package name, as an AGP applicationId does.
set -euo pipefail
base=$1 out=$2 pkg=$3 appid=${4:-$3}
FW=/usr/share/android-framework-res/framework-res.apk
FW_API=29   # API level of Debian's framework-res.apk; library folders such as values-v31 need newer android: ids
for t in aapt2 unzip perl; do command -v $t >/dev/null || { echo "android-prep: '$t' missing: apt-get install -y aapt android-framework-res unzip" >&2; exit 1; }; done
[ -f "$FW" ] || { echo "android-prep: $FW missing: apt-get install -y android-framework-res" >&2; exit 1; }

# 0. the sources in the build: every file of src/main/java not listed in not-in-build.txt
rm -rf "$out/build-src"; mkdir -p "$out/build-src"
(cd "$base/src/main/java" && find . -type f \( -name '*.kt' -o -name '*.java' \) | sed 's|^\./||' | sort \
  | comm -23 - <(grep -v '^#' "$base/build-tools/not-in-build.txt" | sed '/^$/d' | sort) \
  | xargs -r cp --parents -t "$out/build-src")

work=$out/android; gen=$out/generated-sources/aapt
stamp=$work/aapt2.stamp
if [ ! -f "$stamp" ] || [ -n "$(find "$out/aar" -name '*.aar' -newer "$stamp")" ]; then
  rm -rf "$work" "$gen"; mkdir -p "$work/aars" "$out/classes" "$out/test-classes"
  for scope in main test; do
    dest=$out/classes; [ $scope = test ] && dest=$out/test-classes
    for f in "$out/aar/$scope"/*.aar; do
      [ -e "$f" ] || continue
      d=$work/aars/$(basename "$f" .aar)
      mkdir -p "$d"
      unzip -q -o "$f" -d "$d"
      for j in "$d/classes.jar" "$d"/libs/*.jar; do
        [ -f "$j" ] && unzip -q -o "$j" -d "$dest"   # META-INF/*.kotlin_module must come along (Kotlin top-level functions)
      done
      rm -f "$dest/META-INF/MANIFEST.MF" "$dest/module-info.class"
      [ $scope = test ] && rm -rf "$d/res"   # test AARs' resources are not linked
      # drop resource folders for APIs newer than framework-res.apk (e.g. color-v31 uses android:lStar)
      for r in "$d"/res/*-v*; do
        v=${r##*-v}; [[ -d $r && $v =~ ^[0-9]+$ ]] && (( v > FW_API )) && rm -rf "$r"
      done
    done
  done
  aapt2 dump resources "$FW" | grep ' attr/' > "$work/framework-attrs.txt"
  # fix the library res copies in place, then compile each library's res once
  libres=(); for r in "$work"/aars/*/res; do [ -d "$r" ] && libres+=("$r"); done
  perl "$base/build-tools/fix-res.pl" "$work/framework-attrs.txt" "${libres[@]}"
  for r in "${libres[@]}"; do aapt2 compile --dir "$r" -o "${r%/res}/res.flat.zip"; done
  touch "$stamp"
fi

# aapt2 wants package= in the manifest (AGP 8 keeps it in build.gradle as namespace)
manifest=$work/AndroidManifest.xml
if grep -q 'package=' "$base/src/main/AndroidManifest.xml"; then cp "$base/src/main/AndroidManifest.xml" "$manifest"
else sed "0,/<manifest /s//<manifest package=\"$pkg\" /" "$base/src/main/AndroidManifest.xml" > "$manifest"; fi
[ "$appid" = "$pkg" ] || sed -i "s/package=\"$pkg\"/package=\"$appid\"/; s/android:name=\"\./android:name=\"$pkg./g" "$manifest"

# every run: the app's res (res/navigation included) compiled; linked over the libraries (overlays: the last wins)
aapt2 compile --dir "$base/src/main/res" -o "$work/app.flat.zip"
R=(); libs=()
for d in "$work"/aars/*/; do
  [ -f "$d/res.flat.zip" ] && R+=(-R "$d/res.flat.zip")
  # a library package needs an R class if its code may use one (non-empty R.txt)
  if [ -s "$d/R.txt" ]; then
    p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
    [ -n "$p" ] && [ "$p" != "$pkg" ] && libs+=("$p=$d/R.txt")
  fi
done
R+=(-R "$work/app.flat.zip")
ids=$work/stable-ids.txt; sed "/^#/d; /^$/d; s/^/$appid:/" "$base/build-tools/attr-ids.txt" > "$ids"
A=(); [ -d "$base/src/main/assets" ] && A=(-A "$base/src/main/assets")
rm -rf "$gen"; mkdir -p "$gen"
aapt2 link --auto-add-overlay --no-version-vectors \
  --manifest "$manifest" "${R[@]}" "${A[@]}" -I "$FW" --custom-package "$pkg" \
  --java "$gen" --output-text-symbols "$work/R.txt" --stable-ids "$ids" -o "$work/resources.ap_"
perl "$base/build-tools/lib-r.pl" "$work/R.txt" "$gen" "${libs[@]}"

cfg=$out/test-classes/com/android/tools; mkdir -p "$cfg"
cat > "$cfg/test_config.properties" <<EOF
android_resource_apk=$work/resources.ap_
android_merged_manifest=$manifest
android_merged_assets=$base/src/main/assets
android_custom_package=$pkg
EOF
echo "android-prep: R.java for $pkg and ${#libs[@]} library packages, $work/resources.ap_"
