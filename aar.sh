#!/usr/bin/env bash
# Unpacks the AARs that Maven copied to target/aar (classes into target/classes) and makes
# every R class and the resource apk with Debian's aapt in one run.
set -euo pipefail
cd "$(dirname "$0")"
T=target
FW=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
command -v aapt >/dev/null && [ -f "$FW" ] || { echo "needs: apt-get install aapt android-framework-res" >&2; exit 1; }
rm -rf "$T/aar-x" "$T/generated-sources/r"
mkdir -p "$T/classes" "$T/generated-sources/r"
res=() pkgs=(com.dallatia.camviewplus com.widgets.uikit)
for aar in "$T"/aar/*.aar; do
  n=$(basename "$aar" .aar); x="$T/aar-x/$n"
  mkdir -p "$x" && unzip -qo "$aar" -d "$x"
  for jar in "$x"/classes.jar "$x"/libs/*.jar; do
    if [ -f "$jar" ]; then unzip -qo "$jar" -d "$T/classes"; fi
  done
  rm -f "$T/classes/module-info.class"
  if [ -d "$x/res" ]; then
    # aapt2-only forms that aapt v1 rejects
    find "$x/res" -name '*.xml' -path '*values*' -exec sed -i \
      -e 's|<id name="\([^"]*\)"/>|<item type="id" name="\1"/>|g' \
      -e 's|<attr format="[^"]*" name="\(android:[^"]*\)"/>|<attr name="\1"/>|g' {} +
    res+=(-S "$x/res")
  fi
  if [ -s "$x/R.txt" ]; then
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$x/AndroidManifest.xml" | head -n1)")
  fi
done
# SmartRefreshLayout's AARs are built on the support library: point their classes at AndroidX, as Jetifier does
python3 - "$T/classes/com/scwang" <<'EOF'
import os, struct, sys
MAP = [("android/support/annotation/", "androidx/annotation/"), ("android/support/v4/app/", "androidx/fragment/app/"),
       ("android/support/v4/content/", "androidx/core/content/"), ("android/support/v4/view/ViewPager", "androidx/viewpager/widget/ViewPager"),
       ("android/support/v4/view/", "androidx/core/view/"), ("android/support/v4/widget/", "androidx/core/widget/"),
       ("android/support/v7/widget/RecyclerView", "androidx/recyclerview/widget/RecyclerView"),
       ("android/support/design/widget/CoordinatorLayout", "androidx/coordinatorlayout/widget/CoordinatorLayout"),
       ("android/support/design/widget/", "com/google/android/material/appbar/")]
SIZES = {3: 4, 4: 4, 5: 8, 6: 8, 7: 2, 8: 2, 9: 4, 10: 4, 11: 4, 12: 4, 15: 3, 16: 2, 17: 4, 18: 4, 19: 2, 20: 2}
for root, _, files in os.walk(sys.argv[1]):
    for name in (f for f in files if f.endswith(".class")):
        path = os.path.join(root, name)
        data = open(path, "rb").read()
        out, pos, i = [data[:10]], 10, 1
        count = struct.unpack(">H", data[8:10])[0]
        while i < count:
            tag = data[pos]
            if tag == 1:
                size = struct.unpack(">H", data[pos + 1:pos + 3])[0]
                text = data[pos + 3:pos + 3 + size]
                for old, new in MAP:
                    text = text.replace(old.encode(), new.encode())
                out.append(bytes([1]) + struct.pack(">H", len(text)) + text)
                pos += 3 + size
            else:
                out.append(data[pos:pos + 1 + SIZES[tag]])
                pos += 1 + SIZES[tag]
            i += 2 if tag in (5, 6) else 1
        out.append(data[pos:])
        open(path, "wb").write(b"".join(out))
EOF
# the app's own resources come first: the first -S wins
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -I "$FW" --extra-packages "$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd: -)" \
  -J "$T/generated-sources/r" -F "$T/app.ap_"
