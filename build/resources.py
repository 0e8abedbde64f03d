#!/usr/bin/env python3
"""Build step (run by exec-maven-plugin in generate-sources): unpacks the AARs that Maven lists in
target/aars.txt (classes into target/classes or target/test-classes, resources for aapt), links all
resources with Debian's aapt into target/resources.ap_ and R.java, writes a small R class per library
package, and the test_config.properties through which Robolectric finds the resources."""
import os, re, subprocess, sys, zipfile

ROOT = os.path.abspath(os.path.dirname(os.path.dirname(__file__)))
T = os.path.join(ROOT, "target")
FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk"
MANIFEST = os.path.join(ROOT, "src/main/AndroidManifest.xml")
GEN = os.path.join(T, "generated-sources/r")


def fix_values(text):
    text = re.sub(r'<attr name="(android:[^"]+)" format="[^"]*"\s*/>', r'<attr name="\1"/>', text)
    text = re.sub(r'<attr format="[^"]*" name="(android:[^"]+)"\s*/>', r'<attr name="\1"/>', text)
    return re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)


def unpack(aar, scope):
    name = os.path.basename(aar)[:-4]
    out = os.path.join(T, "aars", name)
    classes = os.path.join(T, "test-classes" if scope == "test" else "classes")
    stamp = os.path.join(out, ".done")
    if not os.path.exists(stamp):
        os.makedirs(out, exist_ok=True)
        with zipfile.ZipFile(aar) as z:
            z.extractall(out)
        for root, _, files in os.walk(os.path.join(out, "res")):
            for f in files:
                if not f.endswith(".xml"):
                    continue
                p = os.path.join(root, f)
                with open(p, encoding="utf-8") as fh:
                    s = fh.read()
                s2 = fix_values(s) if os.path.basename(root).startswith("values") else s.replace('"@id/', '"@+id/')
                if s2 != s:
                    with open(p, "w", encoding="utf-8") as fh:
                        fh.write(s2)
        open(stamp, "w").close()
    jars = [os.path.join(out, "classes.jar")]
    libs = os.path.join(out, "libs")
    if os.path.isdir(libs):
        jars += [os.path.join(libs, j) for j in sorted(os.listdir(libs)) if j.endswith(".jar")]
    for j in jars:
        if os.path.exists(j):
            with zipfile.ZipFile(j) as z:
                z.extractall(classes, [n for n in z.namelist() if not n.startswith("META-INF/")])
    return out


def symbols(path):
    table = {}
    if os.path.exists(path):
        for line in open(path, encoding="utf-8"):
            parts = line.split(None, 3)
            if len(parts) == 4:
                table[(parts[1], parts[2])] = (parts[0], parts[3].strip())
    return table


def main():
    aars = []
    for line in open(os.path.join(T, "aars.txt"), encoding="utf-8"):
        m = re.search(r":(compile|runtime|provided|test|system):(/\S+\.aar)", line)
        if m:
            aars.append((m.group(1), m.group(2)))
    os.makedirs(GEN, exist_ok=True)
    dirs = [(scope, unpack(aar, scope)) for scope, aar in aars]
    cmd = ["aapt", "package", "-f", "-m", "-M", MANIFEST, "-I", FRAMEWORK, "-S", os.path.join(ROOT, "src/main/res")]
    for _, d in dirs:
        if os.path.isdir(os.path.join(d, "res")):
            cmd += ["-S", os.path.join(d, "res")]
    assets = os.path.join(ROOT, "src/main/assets")
    if os.path.isdir(assets):
        cmd += ["-A", assets]
    cmd += ["--auto-add-overlay", "--no-version-vectors", "--output-text-symbols", T, "-J", GEN,
            "-F", os.path.join(T, "resources.ap_")]
    if subprocess.call(cmd) != 0:
        sys.exit("aapt failed")
    app = symbols(os.path.join(T, "R.txt"))
    for _, d in dirs:
        mf = os.path.join(d, "AndroidManifest.xml")
        m = re.search(r'package="([^"]+)"', open(mf, encoding="utf-8").read()) if os.path.exists(mf) else None
        lib = symbols(os.path.join(d, "R.txt"))
        if not m or not lib or m.group(1) == "com.allaria.yysh":
            continue
        types = {}
        for (typ, name) in lib:
            if (typ, name) in app:
                types.setdefault(typ, []).append((name,) + app[(typ, name)])
        pkg = m.group(1)
        src = ["package %s;" % pkg, "public final class R {"]
        for typ in sorted(types):
            src.append("  public static final class %s {" % typ)
            for name, decl, value in sorted(types[typ]):
                if decl == "int[]":
                    value = "new int[]" + value
                src.append("    public static final %s %s = %s;" % (decl, name, value))
            src.append("  }")
        src.append("}")
        out = os.path.join(GEN, pkg.replace(".", "/"))
        os.makedirs(out, exist_ok=True)
        with open(os.path.join(out, "R.java"), "w", encoding="utf-8") as fh:
            fh.write("\n".join(src) + "\n")
    cfg = os.path.join(T, "test-classes/com/android/tools")
    os.makedirs(cfg, exist_ok=True)
    with open(os.path.join(cfg, "test_config.properties"), "w") as fh:
        fh.write("android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=com.allaria.yysh\n"
                 % (MANIFEST, os.path.join(T, "resources.ap_")))


main()
