#!/bin/sh
# Unpacks the AARs that Maven copied to target/aars: their classes go to target/classes (on every
# classpath), their resources to aapt, which writes R.java for the app and each library package
# (target/generated-sources/r) and the resource apk that Robolectric loads (target/resources.ap_).
set -e
out=target/aar
rm -rf "$out" target/generated-sources/r
mkdir -p "$out" target/classes target/generated-sources/r
res=""
packages=""
for aar in target/aars/*.aar; do
  dir="$out/$(basename "$aar" .aar)"
  unzip -qo "$aar" -d "$dir"
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -qo "$jar" -d target/classes -x 'META-INF/MANIFEST.MF'
  done
  if [ -d "$dir/res" ]; then
    # aapt 1 knows neither the <id name="x"/> shorthand nor android:lStar (API 31)
    find "$dir/res" -name '*.xml' -path '*/values*' -exec sed -i \
      -e 's#<id name="\([^"]*\)"\s*/>#<item name="\1" type="id"/>#g' \
      -e '/<attr name="android:lStar"\/>/d' {} +
    res="$res -S $dir/res"
  fi
  if [ -s "$dir/R.txt" ]; then
    packages="$packages:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)"
  fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk $res \
  -J target/generated-sources/r --extra-packages "${packages#:}" -F target/resources.ap_
# androidx.core reads R.styleable.ColorStateListItem_android_lStar: the index of its lStar attribute
find target/generated-sources/r -name R.java -exec sed -i \
  's/\(public static final int ColorStateListItem_lStar = \([0-9]*\);\)/\1 public static final int ColorStateListItem_android_lStar = \2;/' {} +
