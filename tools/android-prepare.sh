#!/usr/bin/env bash
# Called by exec-maven-plugin in generate-sources:  android-prepare.sh <basedir> <builddir>
# Needs: target/aar/main.txt and target/aar/all.txt (AAR paths, one a line, written by
# maven-dependency-plugin build-classpath), Debian packages aapt, android-framework-res, unzip.
set -euo pipefail
BASE=$1; T=$2
FW=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
command -v aapt >/dev/null || { echo "aapt missing: apt-get install aapt" >&2; exit 1; }
[ -f "$FW" ] || { echo "$FW missing: apt-get install android-framework-res" >&2; exit 1; }
MANIFEST=$BASE/src/main/AndroidManifest.xml
X=$T/aar/exploded; GEN=$T/generated-sources/aapt; CFG=$T/test-classes/com/android/tools
rm -rf "$X" "$GEN"; mkdir -p "$X" "$GEN" "$CFG" "$T/classes" "$T/test-classes"

resdirs=(); pkgs=(); n=0
explode() {   # $1 = aar file, $2 = classes destination; sets $dir
  n=$((n+1)); dir=$X/$(printf %03d $n)-$(basename "$1" .aar)
  unzip -q -o "$1" -d "$dir"
  [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -d "$2"
  for j in "$dir"/libs/*.jar; do [ -f "$j" ] && unzip -q -o "$j" -d "$2"; done
  return 0
}
# main AARs (compile + runtime scope): classes into target/classes, res into the aapt link
while IFS= read -r aar || [ -n "$aar" ]; do
  [ -n "$aar" ] || continue
  explode "$aar" "$T/classes"
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    # aapt v1 compatibility: it knows no <id name=".."/> shorthand, and rejects a format on a
    # framework attr (<attr format="float" name="android:alpha"/>) inside a declare-styleable
    find "$dir/res" -path '*/values*' -name '*.xml' -exec sed -i -E \
      -e 's#<id name="([^"]+)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
      -e 's#<attr format="[^"]*" name="(android:[^"]+)"#<attr name="\1"#g' \
      -e 's#<attr name="(android:[^"]+)" format="[^"]*"#<attr name="\1"#g' {} +
    resdirs+=(-S "$dir/res")
  fi
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
  # a library needs an R class when it has resources of its own (R.txt not empty)
  if [ -n "$pkg" ] && [ -s "$dir/R.txt" ]; then pkgs+=("$pkg"); fi
done < <(tr ':' '\n' < "$T/aar/main.txt")
# test-only AARs (e.g. androidx.test:monitor from Robolectric): classes into target/test-classes
while IFS= read -r aar || [ -n "$aar" ]; do
  [ -n "$aar" ] || continue
  grep -qxF "$aar" <(tr ':' '\n' < "$T/aar/main.txt") || explode "$aar" "$T/test-classes"
done < <(tr ':' '\n' < "$T/aar/all.txt")

# aapt v1 resolves @id/x only after an @+id/x was seen (aapt2 allows forward references, and
# material's layouts use them), and a public.xml entry for an id needs a values definition:
# declare every @+id/x of the app and of the AARs as <item type="id"> in one more res dir.
IDS=$T/aar/ids-res/values; mkdir -p "$IDS"
{
  echo '<?xml version="1.0" encoding="utf-8"?>'; echo '<resources>'
  { grep -rhoE '@\+id/[A-Za-z0-9_]+' "$BASE/src/main/res" "$X"/*/res 2>/dev/null || true; } |
    sed 's#@+id/##' | sort -u | sed 's#.*#  <item type="id" name="&"/>#'
  echo '</resources>'
} > "$IDS/generated_ids.xml"
resdirs+=(-S "$T/aar/ids-res")

# R.java of the app (src/main/java) is kept as written: pin its ids for aapt with a public.xml,
# for each of its names that has a resource, and drop the app R that aapt writes.
APP_R=$BASE/src/main/java/com/pelrerex/coolmath/R.java
PUB=$T/aar/public-res/values; mkdir -p "$PUB"
python3 - "$APP_R" "$BASE/src/main/res" "$IDS/generated_ids.xml" > "$PUB/public.xml" <<'PY'
import os, re, sys
r_java, res, ids_xml = sys.argv[1:]
values = {'string': r'<string name="%s"', 'color': r'<color name="%s"', 'dimen': r'<dimen name="%s"',
          'bool': r'<bool name="%s"', 'array': r'<(?:string-|integer-)?array name="%s"',
          'style': r'<style name="%s"', 'integer': r'<integer name="%s"'}
texts = []
for d, _, fs in os.walk(res):
    if os.path.basename(d).startswith('values'):
        texts += [open(os.path.join(d, f), encoding='utf-8').read() for f in fs if f.endswith('.xml')]
files = {}
for d, _, fs in os.walk(res):
    for f in fs:
        files.setdefault(os.path.basename(d).split('-')[0], set()).add(f.split('.')[0])
ids = set(re.findall(r'name="([^"]+)"', open(ids_xml).read()))
print('<?xml version="1.0" encoding="utf-8"?>\n<resources>')
kind = None
for line in open(r_java):
    m = re.search(r'class (\w+) \{', line)
    if m: kind = m.group(1); continue
    m = re.search(r'int (\w+) = (0x[0-9a-fA-F]+);', line)
    if not m: continue
    name, value = m.groups()
    xml_name = name
    if kind == 'id':
        found = name in ids
    elif kind in values:
        # a style R name has "_" where its XML name may have "."
        found = next((m for t in texts for m in [re.search(values[kind] % ('(' + name.replace('_', '[._]') + ')'), t)] if m), None)
        if found: xml_name = found.group(1)
    else:
        found = name in files.get(kind, ())
    if found:
        print('  <public type="%s" name="%s" id="%s"/>' % (kind, xml_name, value))
print('</resources>')
PY
resdirs+=(-S "$T/aar/public-res")
pkgs+=(com.melrelix.playwiresdk)

extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd:)
ASSETS=(); [ -d "$BASE/src/main/assets" ] && ASSETS=(-A "$BASE/src/main/assets")
set -x
aapt package -f -m --auto-add-overlay \
  -M "$MANIFEST" -I "$FW" \
  -S "$BASE/src/main/res" "${resdirs[@]}" "${ASSETS[@]}" \
  -J "$GEN" --extra-packages "$extra" \
  -F "$T/resources.ap_"
set +x
rm "$GEN/com/pelrerex/coolmath/R.java"
{
  echo "android_merged_manifest=$MANIFEST"
  echo "android_resource_apk=$T/resources.ap_"
  [ -d "$BASE/src/main/assets" ] && echo "android_merged_assets=$BASE/src/main/assets"
  echo "android_custom_package=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$MANIFEST" | head -1)"
  true
} > "$CFG/test_config.properties"
