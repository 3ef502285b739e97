#!/usr/bin/env python3
"""Android resource step of the Maven build (run by exec-maven-plugin at generate-sources).

Usage: aapt.py <basedir> <target dir> <android-all jar>

- Unzips the classes of the AARs that maven-dependency-plugin copied into target/aars
  (test-scope ones into test-classes), and an apklib's sources into target/apklib-src/src.
- Pins every resource that a res dir defines and a hand-written R.java names to that R's id
  (res/values/public.xml in target/res-pins), and every other resource type to a free type id
  above attr, so that aapt v1 keeps types 0x01-0x03 empty.
- Builds the few framework attrs newer than Debian's framework-res.apk as an extra "android"
  package, at their ids in android-all.
- Runs aapt: target/resources.ap_ for Robolectric, R.java for the library packages.
- Writes com/android/tools/test_config.properties for Robolectric.
"""
import glob
import os
import re
import shutil
import subprocess
import sys
import zipfile

BASE, TARGET, ANDROID_ALL = sys.argv[1:4]
FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk"
WORK = os.path.join(TARGET, "aapt-work")
AARS = os.path.join(TARGET, "aars")
PROJECT_RES = os.path.join(BASE, "src/main/res")
MANIFEST = os.path.join(BASE, "src/main/AndroidManifest.xml")
VALUE_TYPES = {"string", "color", "dimen", "style", "integer", "bool", "fraction", "plurals",
               "drawable", "id", "array", "string-array", "integer-array", "attr"}


def unzip_classes(archive, name, dest):
    """Extracts the class files of a jar held inside an archive."""
    jar_path = os.path.join(WORK, "jar.tmp")
    with open(jar_path, "wb") as f:
        f.write(archive.read(name))
    with zipfile.ZipFile(jar_path) as jar:
        for entry in jar.namelist():
            if not entry.startswith("META-INF/") and not entry.endswith("/"):
                jar.extract(entry, dest)


def unpack_libraries():
    """Returns [(package, res dir or None, has R entries)] for every AAR and apklib."""
    libs = []
    for scope in ("compile", "runtime", "provided", "test"):
        dest = os.path.join(TARGET, "test-classes" if scope == "test" else "classes")
        for archive in sorted(glob.glob(os.path.join(AARS, scope, "*"))):
            name = os.path.basename(archive)
            out = os.path.join(WORK, "libs", name)
            shutil.rmtree(out, ignore_errors=True)
            with zipfile.ZipFile(archive) as z:
                for entry in z.namelist():
                    if entry.startswith("res/") or entry in ("AndroidManifest.xml", "R.txt"):
                        z.extract(entry, out)
                    elif entry.startswith("src/") and archive.endswith(".apklib"):
                        z.extract(entry, os.path.join(TARGET, "apklib-src"))
                    elif entry == "classes.jar" or (entry.startswith("libs/") and entry.endswith(".jar")):
                        unzip_classes(z, entry, dest)
            if scope == "test":
                continue
            package = re.search(r'package="([^"]+)"', open(os.path.join(out, "AndroidManifest.xml")).read()).group(1)
            rtxt = os.path.join(out, "R.txt")
            has_r = archive.endswith(".apklib") or (os.path.exists(rtxt) and os.path.getsize(rtxt) > 0)
            res = os.path.join(out, "res")
            libs.append((package, res if os.path.isdir(res) else None, has_r))
    return libs


def fix_library_values(res_dirs):
    """Makes the AARs' values readable by aapt v1: <id name=…/> becomes <item type="id" …/>, and an
    attr with enum or flag values that an earlier res dir already defines becomes a bare reference."""
    defined = set()
    for res in reversed(res_dirs):  # aapt reads the last -S first
        for path in sorted(glob.glob(os.path.join(res, "values*", "*.xml"))):
            text = open(path, encoding="utf-8").read()
            new = re.sub(r'<id name=', '<item type="id" name=', text)

            def bare(match):
                name = re.search(r'name="([^"]+)"', match.group(1)).group(1)
                if not re.search(r"<(enum|flag)\b", match.group(2)):
                    return match.group(0)
                if name in defined:
                    return '<attr name="%s"/>' % name
                defined.add(name)
                return match.group(0)
            new = re.sub(r'<attr\b([^>]*[^/])>(.*?)</attr>', bare, new, flags=re.S)
            if new != text:
                open(path, "w", encoding="utf-8").write(new)


def hand_r_ids():
    """(type, name) -> id from the hand-written R.java files."""
    ids = {}
    for path in glob.glob(os.path.join(BASE, "src/main/java/**/R.java"), recursive=True):
        kind = None
        for line in open(path, encoding="utf-8"):
            m = re.match(r"\s*public static final class (\w+)", line)
            if m:
                kind = m.group(1)
                continue
            m = re.match(r"\s*public static (?:final )?int (\w+)\s*=\s*(\d+);", line)
            if m and kind != "styleable":
                ids[(kind, m.group(1))] = int(m.group(2))
    return ids


def defined_resources(res_dirs):
    """(type, R name) -> resource name, for every resource that the res dirs define."""
    found = {}
    for res in res_dirs:
        for sub in os.listdir(res):
            kind = sub.split("-")[0]
            folder = os.path.join(res, sub)
            for fname in os.listdir(folder):
                path = os.path.join(folder, fname)
                if kind != "values":
                    found[(kind, fname.split(".")[0])] = fname.split(".")[0]
                text = open(path, encoding="utf-8", errors="replace").read() if path.endswith(".xml") else ""
                for name in re.findall(r'@\+id/([\w.]+)', text) + re.findall(r'<enum name="(\w+)"', text):
                    found[("id", name)] = name
                if kind != "values":
                    continue
                for tag, attrs in re.findall(r"<([\w-]+)\b([^>]*)>", text):
                    m = re.search(r'\bname="([^"]+)"', attrs)
                    if not m or tag not in VALUE_TYPES and tag != "item":
                        continue
                    if tag == "item":
                        t = re.search(r'\btype="([^"]+)"', attrs)
                        if not t:
                            continue
                        tag = t.group(1)
                    if tag in ("string-array", "integer-array"):
                        tag = "array"
                    if not m.group(1).startswith("android:"):
                        found[(tag, m.group(1).replace(".", "_"))] = m.group(1)
    return found


def write_pins(res_dirs, pins_dir):
    hand = hand_r_ids()
    defined = defined_resources(res_dirs)
    hand_type_ids = {}
    for (kind, _), value in hand.items():
        hand_type_ids[kind] = (value >> 16) & 0xff
    lines = []
    pinned_types = set()
    for (kind, name), value in sorted(hand.items()):
        if (kind, name) in defined and hand_type_ids[kind] > 3:
            lines.append('<public type="%s" name="%s" id="0x%08x"/>' % (kind, defined[(kind, name)], value))
            pinned_types.add(kind)
            if kind == "id":
                lines.append('<item type="id" name="%s"/>' % name)
    used_type_ids = {t for k, t in hand_type_ids.items() if t > 3}
    free_type = 5
    for kind in sorted({k for k, _ in defined} - pinned_types):
        name = sorted(n for (k, _), n in defined.items() if k == kind)[0]
        type_id = hand_type_ids.get(kind, 0)
        if type_id > 3:
            entry = max(v & 0xffff for (k, _), v in hand.items() if k == kind) + 1
        else:
            while free_type in used_type_ids:
                free_type += 1
            type_id, entry = free_type, 0
            used_type_ids.add(type_id)
        lines.append('<public type="%s" name="%s" id="0x7f%02x%04x"/>' % (kind, name, type_id, entry))
    os.makedirs(os.path.join(pins_dir, "values"), exist_ok=True)
    with open(os.path.join(pins_dir, "values", "public.xml"), "w") as f:
        f.write("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>\n    %s\n</resources>\n" % "\n    ".join(lines))


def framework_extras(res_dirs):
    """An extra "android" package with the framework attrs that the res dirs name and that Debian's
    framework-res.apk (API 29) lacks, at their ids in android-all."""
    dump = subprocess.run(["aapt", "dump", "resources", FRAMEWORK], capture_output=True, text=True).stdout
    known = set(re.findall(r"android:attr/(\w+):", dump))
    used = set()
    for res in res_dirs:
        for path in glob.glob(os.path.join(res, "**", "*.xml"), recursive=True):
            used.update(re.findall(r'android:(\w+)', open(path, encoding="utf-8", errors="replace").read()))
    javap = subprocess.run(["javap", "-constants", "-cp", ANDROID_ALL, "android.R$attr"],
                           capture_output=True, text=True).stdout
    all_ids = dict(re.findall(r"int (\w+) = (\d+);", javap))
    missing = sorted(n for n in used - known if n in all_ids)
    out = os.path.join(WORK, "android-extras")
    shutil.rmtree(out, ignore_errors=True)
    os.makedirs(os.path.join(out, "res", "values"))
    with open(os.path.join(out, "AndroidManifest.xml"), "w") as f:
        f.write('<manifest xmlns:android="http://schemas.android.com/apk/res/android" package="android"/>\n')
    with open(os.path.join(out, "res", "values", "attrs.xml"), "w") as f:
        f.write("<resources>\n")
        for name in missing:
            f.write('  <attr name="%s" format="reference|color|boolean|integer|float|dimension|fraction|string"/>\n'
                    '  <public type="attr" name="%s" id="0x%08x"/>\n' % (name, name, int(all_ids[name])))
        f.write("</resources>\n")
    apk = os.path.join(WORK, "android-extras.apk")
    run_aapt(["aapt", "package", "-f", "-x", "-M", os.path.join(out, "AndroidManifest.xml"),
                    "-S", os.path.join(out, "res"), "-I", FRAMEWORK, "-F", apk])
    return apk


def run_aapt(command):
    """Runs aapt, leaving out its warnings about the two "android" packages' differing attr counts."""
    result = subprocess.run(command, capture_output=True, text=True)
    for line in (result.stdout + result.stderr).splitlines():
        if line.strip() and not line.startswith("ResourceType W"):
            print(line)
    if result.returncode:
        sys.exit("aapt failed: %d" % result.returncode)


def main():
    os.makedirs(WORK, exist_ok=True)
    shutil.rmtree(os.path.join(TARGET, "apklib-src"), ignore_errors=True)
    libs = unpack_libraries()
    lib_res = [res for _, res, _ in libs if res]
    fix_library_values(lib_res)
    project_res = [PROJECT_RES] if os.path.isdir(PROJECT_RES) else []
    pins = os.path.join(TARGET, "res-pins")
    shutil.rmtree(pins, ignore_errors=True)
    write_pins(project_res + lib_res, pins)
    extras = framework_extras(project_res + lib_res)
    packages = []
    for package, _, has_r in libs:
        if has_r and package not in packages:
            packages.append(package)
    gen = os.path.join(TARGET, "generated-sources", "aapt")
    shutil.rmtree(gen, ignore_errors=True)
    os.makedirs(gen)
    command = ["aapt", "package", "-f", "-m", "--auto-add-overlay", "--non-constant-id",
               "-M", MANIFEST, "-I", FRAMEWORK, "-I", extras, "-J", gen,
               "--custom-package", packages[0], "--extra-packages", ":".join(packages[1:]),
               "-F", os.path.join(TARGET, "resources.ap_")]
    for res in project_res + [pins] + lib_res:
        command += ["-S", res]
    run_aapt(command)
    config = os.path.join(TARGET, "test-classes", "com", "android", "tools")
    os.makedirs(config, exist_ok=True)
    with open(os.path.join(config, "test_config.properties"), "w") as f:
        f.write("android_resource_apk=%s\nandroid_merged_manifest=%s\n"
                % (os.path.join(TARGET, "resources.ap_"), MANIFEST))


if __name__ == "__main__":
    main()
