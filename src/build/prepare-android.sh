#!/usr/bin/env bash
# Run by Maven in generate-sources (argument: the build folder) (exec-maven-plugin), after dependency:copy-dependencies has put
# the .aar files into target/aar/{main,test}. It
#  1. unpacks every AAR into target/aar/unpacked/<name>/ and its classes.jar (+ libs/*.jar) into
#     target/classes (main AARs) or target/test-classes (test AARs): that is how javac and surefire see them;
#  2. links src/main/res + every AAR's res/ with Debian's aapt (API 29 framework) into
#     target/resources.ap_ (with src/main/assets, if any) and writes R.java for the app and for each AAR package with resources.
set -euo pipefail
cd "$(dirname "$0")/../.."
T="${1:-target}"
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
command -v aapt >/dev/null && [ -f "$FRAMEWORK" ] || {
  echo "need Debian's aapt and android-framework-res: apt-get install -y aapt android-framework-res" >&2; exit 1; }

unpack() { # $1 = folder of .aar files, $2 = where their classes go
  for aar in "$T/aar/$1"/*.aar; do
    [ -e "$aar" ] || continue
    local d="$T/aar/unpacked/$(basename "$aar" .aar)"
    rm -rf "$d" && mkdir -p "$d" && unzip -q -o "$aar" -d "$d"
    for j in "$d/classes.jar" "$d"/libs/*.jar; do
      [ -e "$j" ] && unzip -q -o "$j" -d "$2"
    done
    rm -f "$2/META-INF/MANIFEST.MF" "$2/module-info.class"
    # what AGP's aapt2 accepts and aapt 10 rejects, rewritten in the AARs' res:
    #  <id name="x"/> (lifecycle 2.3, savedstate 1.1)      -> <item type="id" name="x"/>
    #  <attr format="..." name="android:x"/> in a styleable (constraintlayout) -> <attr name="android:x"/>
    #  "@id/x" used before its "@+id/x" in a layout (material) -> "@+id/x"
    if [ -d "$d/res" ]; then
      find "$d/res" -path '*/values*/*.xml' -exec sed -i -E \
        -e 's#<id name=#<item type="id" name=#g; s#</id>#</item>#g' \
        -e 's#<attr format="[^"]*" name="android:#<attr name="android:#g' {} +
      find "$d/res" -path '*/layout*/*.xml' -exec sed -i 's#"@id/#"@+id/#g' {} +
    fi
    [ "$1" = main ] && echo "$d" >> "$T/aar/main.list"
  done
  return 0
}
# up to date? (mvn clean, or a change to the pom, manifest, res/ or this script, redoes it)
stamp="$T/aar/.prepared"
if [ -f "$stamp" ] && [ -z "$(find pom.xml src/main/AndroidManifest.xml src/main/res $(ls -d src/main/assets 2>/dev/null) "$0" -newer "$stamp" -print -quit)" ]; then
  exit 0
fi
rm -f "$T/aar/main.list"; mkdir -p "$T/classes" "$T/test-classes"
unpack main "$T/classes"
unpack test "$T/test-classes"

res=(-S src/main/res) pkgs=()
[ -d src/main/assets ] && res+=(-A src/main/assets)
while read -r d; do
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    res+=(-S "$d/res")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n1)")
  fi
done < "$T/aar/main.list"
rm -rf "$T/generated-sources/r" && mkdir -p "$T/generated-sources/r"
aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml -I "$FRAMEWORK" "${res[@]}" \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")" \
  -J "$T/generated-sources/r" -F "$T/resources.ap_"
touch "$stamp"
