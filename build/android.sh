#!/usr/bin/env bash
# Android part of the Maven build (run by maven-antrun-plugin at generate-sources):
#  1. unpacks the AARs that maven-dependency-plugin copied to target/aars: each classes.jar (and libs/*.jar)
#     into target/classes (test-only AARs into target/test-classes), fresh at each build, each res/ into target/aar-res/<name>;
#  2. makes R (freemusic.player.R and each library's R) and the resource package with Debian's aapt;
#  3. copies src/main/java less the files named in build/excluded.txt into target/main-src;
#  4. writes Robolectric's test_config.properties.
set -euo pipefail
cd "$(dirname "$0")/.."
T=$(realpath -m "${T:-target}")
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
TEST_AARS='^(monitor|runner|rules)-'
# the support library that AndroidSlidingUpPanel and material-dialogs call: classes only, their resources clash with
# AndroidX's; their R classes are made from the same-named resources
CLASSES_ONLY='^(support-|appcompat-v7-|recyclerview-v7-)'
mkdir -p $T/aar-classes $T/aar-test-classes $T/aar-res $T/generated-sources/r $T/main-src

stamp=$T/aars.stamp
if [ ! -f $stamp ] || [ ! -d $T/aar-classes/androidx ] || [ "$(ls $T/aars)" != "$(cat $stamp)" ]; then
  rm -rf $T/aar-res $T/aar-x $T/aar-classes $T/aar-test-classes; mkdir -p $T/aar-res $T/aar-x $T/aar-classes $T/aar-test-classes
  : > $T/aar-packages
  for aar in $T/aars/*.aar; do
    name=$(basename "$aar" .aar)
    x=$T/aar-x/$name
    mkdir -p "$x"; unzip -qo "$aar" -d "$x"
    dest=$T/aar-classes
    if [[ $name =~ $TEST_AARS ]]; then dest=$T/aar-test-classes; fi
    for jar in "$x"/classes.jar "$x"/libs/*.jar; do
      [ -f "$jar" ] && unzip -qo "$jar" -d "$dest"
    done
    if [ -d "$x/res" ] && [ -n "$(ls -A "$x/res")" ]; then
      [[ $name =~ $CLASSES_ONLY ]] || cp -r "$x/res" "$T/aar-res/$name"
      sed -n 's/.*package="\([^"]*\)".*/\1/p' "$x/AndroidManifest.xml" | head -1 >> $T/aar-packages
    fi
  done
  # aapt v1 (API 29) rejects three things in some AARs' XML
  find $T/aar-res -name '*.xml' -path '*/values*' -print0 | xargs -0 -r sed -i -E \
    -e 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' \
    -e 's#(<attr name="android:[^"]*") format="[^"]*"#\1#g' -e 's#<attr format="[^"]*" (name="android:[^"]*")#<attr \1#g' \
    -e '/<attr name="android:lStar"\s*\/>/d'
  find $T/aar-res -name '*.xml' -path '*/layout*' -print0 | xargs -0 -r sed -i -E 's#"@id/#"@+id/#g'
  ls $T/aars > $stamp
fi

# the class directories start from the libraries' classes alone, so no class of a left-out file stays
rm -rf $T/classes $T/test-classes $T/maven-status
cp -al $T/aar-classes $T/classes
cp -al $T/aar-test-classes $T/test-classes

# R and the resource package
res_args=(-S src/main/res)
for d in $T/aar-res/*; do res_args+=(-S "$d"); done
extra=$(sort -u $T/aar-packages | grep -v '^freemusic.player$' | paste -sd: -)
assets=(); [ -d src/main/assets ] && assets=(-A src/main/assets)
rm -rf $T/generated-sources/r; mkdir -p $T/generated-sources/r
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res_args[@]}" "${assets[@]}" \
  -I $FRAMEWORK -J $T/generated-sources/r ${extra:+--extra-packages "$extra"} -F $T/resources.ap_
# android:lStar (API 31) is not in this framework: core's ColorStateListItem_android_lStar reads app:lStar
find $T/generated-sources/r -name R.java -print0 | xargs -0 -r sed -i -E \
  's#^(\s*public static (final )?int ColorStateListItem_lStar=([0-9]+);)#\1\n        public static int ColorStateListItem_android_lStar=\3;#'

# sources less the left-out files
rm -rf $T/main-src; mkdir -p $T/main-src
(cd src/main/java && find . -type f \( -name '*.kt' -o -name '*.java' \) | sed 's#^\./##' | sort) > $T/all-src.txt
grep -v '^\s*#' ${EXCLUDED:-build/excluded.txt} | sed 's/\s*#.*//; s/\s*$//' | grep -v '^$' | sort -u > $T/excluded.txt || true
python3 build/included.py $T/all-src.txt $T/excluded.txt > $T/included.txt
tar cf - -C src/main/java -T "$T/included.txt" | tar xf - -C "$T/main-src"

# Robolectric's view of the app
mkdir -p $T/test-classes/com/android/tools
cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_assets=$PWD/src/main/assets
android_resource_apk=$T/resources.ap_
android_custom_package=freemusic.player
PROPS
