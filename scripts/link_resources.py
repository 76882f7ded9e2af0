#!/usr/bin/env python3
"""Links the app's resources with those of its AARs through Debian's aapt, as the Android build would.

Run by Maven (generate-sources) after the AARs are copied into target/aars. It unpacks each AAR, copies its
res/ with three rewrites that aapt v1 needs, links everything into target/app.ap_ and R sources in
target/generated-sources/r, and unzips each AAR's classes onto the class path.
"""
import os, re, shutil, subprocess, sys, zipfile

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
TARGET = os.path.join(ROOT, "target")
FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk"
TEST_ONLY = ("monitor", "espresso-idling-resource")


def rewrite_values(text):
    text = re.sub(r'<id\s+name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)

    def styleable(m):
        seen = set()

        def attr(a):
            element = a.group(0)
            name = re.search(r'name="([^"]+)"', element).group(1)
            if name in seen and element.endswith("/>"):
                return ""
            seen.add(name)
            return re.sub(r'\s+format="[^"]*"', "", element) if name.startswith("android:") else element

        return re.sub(r"<attr\b[^>]*>", attr, m.group(0))

    return re.sub(r"<declare-styleable.*?</declare-styleable>", styleable, text, flags=re.S)


def copy_res(src, dst):
    for folder, _, files in os.walk(src):
        rel = os.path.relpath(folder, src)
        os.makedirs(os.path.join(dst, rel), exist_ok=True)
        for name in files:
            source, target = os.path.join(folder, name), os.path.join(dst, rel, name)
            if not name.endswith(".xml"):
                shutil.copyfile(source, target)
                continue
            with open(source, encoding="utf-8") as f:
                text = f.read()
            if rel.startswith("values"):
                text = rewrite_values(text)
            elif rel.startswith("layout"):
                text = text.replace('"@id/', '"@+id/')
            with open(target, "w", encoding="utf-8") as f:
                f.write(text)


def main():
    aars = os.path.join(TARGET, "aars")
    res_dirs, packages = [], []
    for name in sorted(n[:-4] for n in os.listdir(aars) if n.endswith(".aar")):
        aar = os.path.join(aars, name)
        shutil.rmtree(aar, ignore_errors=True)
        with zipfile.ZipFile(aar + ".aar") as z:
            z.extractall(aar)
        out = os.path.join(TARGET, "test-classes" if name.startswith(TEST_ONLY) else "classes")
        jars = [os.path.join(aar, "classes.jar")]
        if os.path.isdir(os.path.join(aar, "libs")):
            jars += [os.path.join(aar, "libs", j) for j in os.listdir(os.path.join(aar, "libs"))]
        for jar in jars:
            if os.path.exists(jar):
                with zipfile.ZipFile(jar) as z:
                    z.extractall(out, [n for n in z.namelist() if not n.startswith("META-INF/")])
        with open(os.path.join(aar, "AndroidManifest.xml"), encoding="utf-8") as f:
            package = re.search(r'package="([^"]+)"', f.read()).group(1)
        res = os.path.join(aar, "res")
        if os.path.isdir(res) and os.listdir(res) and not name.startswith(TEST_ONLY):
            copy = os.path.join(TARGET, "aar-res", name)
            shutil.rmtree(copy, ignore_errors=True)
            copy_res(res, copy)
            res_dirs.append(copy)
            packages.append(package)
    gen = os.path.join(TARGET, "generated-sources", "r")
    os.makedirs(gen, exist_ok=True)
    command = ["aapt", "package", "-f", "-m", "--auto-add-overlay",
               "-M", os.path.join(ROOT, "src/main/AndroidManifest.xml"),
               "-S", os.path.join(ROOT, "src/main/res")]
    for res in res_dirs:
        command += ["-S", res]
    command += ["-A", os.path.join(ROOT, "src/main/assets"), "-I", FRAMEWORK, "-J", gen,
                "--extra-packages", ":".join(packages), "-F", os.path.join(TARGET, "app.ap_")]
    sys.exit(subprocess.call(command))


if __name__ == "__main__":
    main()
