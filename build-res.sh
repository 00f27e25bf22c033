#!/usr/bin/env bash
# Run by Maven (exec-maven-plugin, generate-sources).  $1 = target dir, $2 = app package.
# Inputs : target/aars-main.txt, target/aars-all.txt (AAR paths in Maven resolution order,
#          written by maven-dependency-plugin:build-classpath in 'initialize').
# Outputs: target/aar/<name>/            unpacked AARs
#          target/classes/               classes.jar (+ libs/*.jar) of compile/runtime AARs
#          target/test-classes/          classes of test-only AARs (androidx.test:monitor)
#          target/generated-sources/r/   R.java for the app and for every library package
#          target/resources.ap_          compiled resources (+ binary manifest) for Robolectric
set -euo pipefail
T="$1"; PKG="$2"; BASE="$(cd "$(dirname "$0")" && pwd)"
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
command -v aapt >/dev/null || { echo "aapt missing: apt-get install -y aapt android-framework-res" >&2; exit 1; }
[ -f "$FRAMEWORK" ] || { echo "$FRAMEWORK missing: apt-get install -y android-framework-res" >&2; exit 1; }

mkdir -p "$T/aar" "$T/classes" "$T/test-classes" "$T/generated-sources/r"
tr ':' '\n' < "$T/aars-main.txt" | sed '/^$/d' > "$T/aars-main.lst"
tr ':' '\n' < "$T/aars-all.txt"  | sed '/^$/d' > "$T/aars-all.lst"

# AAR res/ folders are written for aapt2; aapt v1 rejects a few aapt2-only forms. Rewrite them:
#  <id name="x"/>                       -> <item type="id" name="x"/>
#  <attr format="float" name="android:alpha"/> in a styleable (re-declares a framework attr)
#                                       -> <attr name="android:alpha"/>
sanitize_res() {
  [ -d "$1" ] || return 0
  # resources qualified for API 30+ (-v30, -v31, ...) reference framework resources that the
  # API-29 framework-res.apk lacks (e.g. @android:color/system_neutral1_1000): drop those folders
  find "$1" -mindepth 1 -maxdepth 1 -type d -regextype posix-extended -regex '.*-v(3[0-9]|[4-9][0-9])$' -exec rm -rf {} +
  find "$1" -path '*/values*' -name '*.xml' -print0 | xargs -0 -r sed -i -E \
    -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
    -e 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g' \
    -e 's#<attr name="(android:[^"]*)" format="[^"]*"#<attr name="\1"#g' \
    -e 's#<dimen name="([^"]*)">([-0-9.]+%p?)</dimen>#<item name="\1" type="dimen" format="fraction">\2</item>#g'
  # aapt v1 rejects a forward reference '@id/x' that comes before the '@+id/x' defining it
  # (material's layouts do that): declare every id the folder uses in a values file.
  local ids
  ids="$(grep -rhoE '@\+?id/[A-Za-z0-9_.]+' "$1" | sed -E 's#@\+?id/##' | sort -u || true)"
  if [ -n "$ids" ]; then
    mkdir -p "$1/values"
    { echo '<?xml version="1.0" encoding="utf-8"?>'; echo '<resources>'
      for i in $ids; do echo "    <item type=\"id\" name=\"$i\"/>"; done
      echo '</resources>'; } > "$1/values/aapt1-ids.xml"
  fi
}

RES_ARGS=(); PKGS=()
while read -r aar; do
  name="$(basename "$aar" .aar)"; dir="$T/aar/$name"
  if [ ! -f "$dir/.done" ] || [ "$aar" -nt "$dir/.done" ]; then
    rm -rf "$dir"; mkdir -p "$dir"; unzip -q -o "$aar" -d "$dir"
    sanitize_res "$dir/res"; touch "$dir/.done"
  fi
  if grep -qxF "$aar" "$T/aars-main.lst"; then out="$T/classes"; else out="$T/test-classes"; fi
  for j in "$dir/classes.jar" "$dir"/libs/*.jar; do
    if [ -f "$j" ]; then unzip -qq -o "$j" -d "$out" -x 'META-INF/*' 2>/dev/null || [ $? -eq 11 ]; fi  # 11 = nothing excluded
  done
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then RES_ARGS+=(-S "$dir/res"); fi
  # a library needs an R class when it declares resources (non-empty R.txt)
  if [ -s "$dir/R.txt" ]; then
    p="$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)"
    [ -n "$p" ] && PKGS+=("$p")
  fi
done < "$T/aars-all.lst"

# the app's own code also imports R under these packages
PKGS+=(app.core.manager com.dalrimex.appmanager.samsung_20200827 common.lib.res common.lib.drawer)
EXTRA="$(printf '%s\n' "${PKGS[@]}" | sort -u | paste -sd: -)"
CMD=(aapt package -f -m --auto-add-overlay --no-version-vectors
     -M "$BASE/src/main/AndroidManifest.xml"
     -I "$FRAMEWORK"
     -S "$BASE/src/main/res" "${RES_ARGS[@]}"
     -A "$BASE/src/main/assets"
     --custom-package "$PKG"
     --extra-packages "$EXTRA"
     -J "$T/generated-sources/r"
     -F "$T/resources.ap_")
printf '%q ' "${CMD[@]}" > "$T/aapt-command.txt"; echo >> "$T/aapt-command.txt"
"${CMD[@]}"
echo "aapt: $(echo "$EXTRA" | tr ':' '\n' | wc -l) library R packages, ${#RES_ARGS[@]} args of library res"
