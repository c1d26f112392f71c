#!/bin/sh
# Run by the pom at generate-sources: copies the sources that are in the build, compiles the resources
# with aapt (app + AAR resources, R classes) and writes Robolectric's test_config.properties.
set -e
D=$(cd "$(dirname "$0")/.." && pwd); cd $D
T=${1:-$PWD/target}; mkdir -p $T/classes $T/test-classes/com/android/tools $T/generated-sources/r
# Sources: src/main/java less the files listed in build/not-in-build.txt (first field of each line).
NIB=${NIB:-build/not-in-build.txt}
rm -rf $T/generated-sources/main; mkdir -p $T/generated-sources/main
grep -v '^\s*\(#\|$\)' $NIB | awk '{print $1}' | sort > $T/excluded.txt
(cd src/main/java && find . -type f \( -name '*.java' -o -name '*.kt' \) | sed 's|^\./||' | sort | comm -23 - $T/excluded.txt) > $T/included.txt
(cd src/main/java && tar cf - -T $T/included.txt) | (cd $T/generated-sources/main && tar xf -)
cd $T/aar
for f in *.aar; do unzip -qo $f -d ${f%.aar}; done
for j in */classes.jar */libs/*.jar; do [ -f $j ] && unzip -qo $j -d $T/classes; done
rm -rf $T/assets; mkdir -p $T/assets; for a in */assets; do [ -d $a ] && cp -r $a/. $T/assets/; done
sed -i -e 's@<id name=@<item type="id" name=@g' -e '/<attr [^>]*name="android:/ s@ format="[^"]*"@@' */res/values*/*.xml
sed -i 's|"@id/|"@+id/|g' */res/layout*/*.xml
sed -i '/<attr [^>]*name="android:lStar"/d' */res/values*/*.xml
S=; P=; for d in */; do [ -d ${d}res ] && S="$S -S $T/aar/${d}res"
  [ -s ${d}R.txt ] && P="$P:$(grep -o 'package="[^"]*"' ${d}AndroidManifest.xml | head -1 | cut -d'"' -f2)"; done
P="$P:app.ui.binding:com.gallazaSdk:com.gallaza.idenfysdk.core:com.jalvolia.sdk"
cd $D
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res $S --extra-packages ${P#:} -A $T/assets -I /usr/share/android-framework-res/framework-res.apk -J $T/generated-sources/r -F $T/app.ap_
for r in $(grep -rl 'int\[\] ColorStateListItem = ' $T/generated-sources/r); do perl -0pi -e '
  if (/int\[\] ColorStateListItem = \{([^}]*)\}/ and $1 !~ /0x01010647/) {
    my @ids = ($1 =~ /0x[0-9a-fA-F]+/g); my $p = grep { hex($_) < 0x01010647 } @ids;
    splice(@ids, $p, 0, "0x01010647"); my $arr = join(", ", @ids);
    s/(int\[\] ColorStateListItem = \{)[^}]*\};/$1 $arr };\n        public static final int ColorStateListItem_android_lStar = $p;/;
    s/(public static final int ColorStateListItem_(?!android_lStar)\w+ = )(\d+);/$1.($2 >= $p ? $2 + 1 : $2).";"/ge;
  }' $r; done
{ echo android_merged_manifest=$PWD/src/main/AndroidManifest.xml; echo android_resource_apk=$T/app.ap_
  echo android_custom_package=com.velnetro.broker; } > $T/test-classes/com/android/tools/test_config.properties
