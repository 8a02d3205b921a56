#!/usr/bin/env bash
# Run by Maven (generate-sources) from the project root: unpacks the AARs that
# maven-dependency-plugin copied to target/aar, puts their classes on the class path, links
# the resources with Debian's aapt (R for the app and for each AAR package) and builds the
# native card engine.
set -euo pipefail
jar=$JAVA_HOME/bin/jar
res=() pkgs=()
for scope in main test; do
  classes=target/classes; [ $scope = test ] && classes=target/test-classes
  mkdir -p $classes
  for aar in target/aar/$scope/*.aar; do
    [ -e "$aar" ] || continue
    dir=${aar%.aar}
    mkdir -p "$dir" && (cd "$dir" && $jar xf "../$(basename "$aar")")
    for j in "$dir"/classes.jar "$dir"/libs/*.jar; do
      [ -e "$j" ] && (cd $classes && $jar xf "../../$j")
    done
    if [ $scope = main ]; then
      [ -d "$dir/res" ] && res+=(-S "$dir/res")
      # This aapt reads an id only as <item type="id">, not as the newer <id> tag.
      [ -f "$dir/res/values/values.xml" ] && sed -i 's/<id name=/<item type="id" name=/' "$dir/res/values/values.xml"
      pkgs+=($(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml"))
    fi
  done
done
mkdir -p target/generated-sources/r target/native
aapt package -f -m --auto-add-overlay -J target/generated-sources/r -M src/main/AndroidManifest.xml \
  -S src/main/res "${res[@]}" -A src/main/assets -I /usr/share/android-framework-res/framework-res.apk \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -F target/app.ap_
gcc -shared -fPIC -O2 -Wall -I"$JAVA_HOME/include" -I"$JAVA_HOME/include/linux" \
  -o target/native/libbrabelio.so src/main/c/*.c
