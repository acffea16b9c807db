#!/usr/bin/env python3
"""The resource step of the build (run by Maven at generate-sources).

1. Unpacks each AAR that Maven copied to target/aars: its classes (classes.jar, libs/*.jar) into
   target/classes, its res/ and R.txt into target/aar/<name>/.
2. Runs Debian's aapt v1 over the app's manifest, res/ and assets/ and the libraries' res/,
   against Debian's framework-res.apk, giving target/app.ap_ and an R.java per package.
3. The app's numbers are package 0x7e (res/values/public.xml), but aapt v1 always writes 0x7f:
   rewrites the package id to 0x7e in resources.arsc, in every compiled XML of the .ap_ and in
   the R classes, and adds a library chunk that maps 0x7e to the app's package, so that the
   framework's dynamic reference table resolves it. Fails if any 0x7f id is left.
4. Trims each library's R to the names in its R.txt.
"""
import os
import re
import shutil
import struct
import subprocess
import sys
import zipfile

APP_PACKAGE = "com.obtarel.server.ctsshift"
FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk"
OLD, NEW = 0x7F, 0x7E

RES_TABLE_TYPE = 0x0002
RES_STRING_POOL_TYPE = 0x0001
RES_XML_TYPE = 0x0003
RES_XML_RESOURCE_MAP_TYPE = 0x0180
RES_XML_START_ELEMENT_TYPE = 0x0102
RES_XML_CDATA_TYPE = 0x0104
RES_TABLE_PACKAGE_TYPE = 0x0200
RES_TABLE_TYPE_TYPE = 0x0201
RES_TABLE_TYPE_SPEC_TYPE = 0x0202
RES_TABLE_LIBRARY_TYPE = 0x0203
# Res_value types whose data is a resource id
REF_TYPES = {0x01, 0x02, 0x07, 0x08}


# aapt v1 wants attr to be type 1, but the app's numbers have another type there (public.xml):
# aapt gets the two swapped, and the rewrite swaps them back. Set by stage_res.
SWAP = {}


def moved(value):
    """The id with package 0x7f moved to 0x7e and its type swapped back; other ids unchanged."""
    if value >> 24 != OLD:
        return value
    kind = (value >> 16) & 0xFF
    return (NEW << 24) | (SWAP.get(kind, kind) << 16) | (value & 0xFFFF)


class Rewriter:
    """Walks the chunks of a compiled XML or a resources.arsc. It moves each 0x7f id to 0x7e, or,
    with check=True, only counts the 0x7f ids it meets."""

    def __init__(self, data, check=False):
        self.data = bytearray(data)
        self.check = check
        self.left = 0

    def u16(self, off):
        return struct.unpack_from("<H", self.data, off)[0]

    def u32(self, off):
        return struct.unpack_from("<I", self.data, off)[0]

    def id_at(self, off):
        value = self.u32(off)
        if value >> 24 == OLD:
            self.left += 1
            if not self.check:
                struct.pack_into("<I", self.data, off, moved(value))

    def value_at(self, off):
        """A Res_value: size u16, res0 u8, dataType u8, data u32."""
        if self.data[off + 3] in REF_TYPES:
            self.id_at(off + 4)

    # --- compiled XML ---
    def xml(self):
        off = self.u16(2)
        end = self.u32(4)
        while off < end:
            ctype, hsize, size = self.u16(off), self.u16(off + 2), self.u32(off + 4)
            if ctype == RES_XML_RESOURCE_MAP_TYPE:
                for p in range(off + hsize, off + size, 4):
                    self.id_at(p)
            elif ctype == RES_XML_START_ELEMENT_TYPE:
                ext = off + hsize
                attr_start, attr_size, count = self.u16(ext + 8), self.u16(ext + 10), self.u16(ext + 12)
                for i in range(count):
                    self.value_at(ext + attr_start + i * attr_size + 12)
            elif ctype == RES_XML_CDATA_TYPE:
                self.value_at(off + hsize + 4)
            off += size
        return bytes(self.data)

    # --- resources.arsc ---
    def table(self):
        off = self.u16(2)
        while off < len(self.data):
            ctype, size = self.u16(off), self.u32(off + 4)
            if ctype == RES_TABLE_PACKAGE_TYPE:
                size = self.package(off)
            off += size
        struct.pack_into("<I", self.data, 4, len(self.data))
        return bytes(self.data)

    def package(self, start):
        if self.u32(start + 8) == OLD:
            self.left += 1
            if not self.check:
                struct.pack_into("<I", self.data, start + 8, NEW)
        if not self.check:
            self.swap_type_names(start + self.u32(start + 268))
        off = start + self.u16(start + 2)
        end = start + self.u32(start + 4)
        has_library = False
        while off < end:
            ctype, hsize, size = self.u16(off), self.u16(off + 2), self.u32(off + 4)
            if ctype in (RES_TABLE_TYPE_TYPE, RES_TABLE_TYPE_SPEC_TYPE) and not self.check:
                self.data[off + 8] = SWAP.get(self.data[off + 8], self.data[off + 8])
            if ctype == RES_TABLE_TYPE_TYPE:
                self.type_chunk(off, hsize)
            elif ctype == RES_TABLE_LIBRARY_TYPE:
                has_library = True
            off += size
        if not has_library and not self.check:
            name = APP_PACKAGE.encode("utf-16-le").ljust(256, b"\0")
            chunk = struct.pack("<HHIII", RES_TABLE_LIBRARY_TYPE, 12, 12 + 260, 1, NEW) + name
            self.data[end:end] = chunk
            struct.pack_into("<I", self.data, start + 4, end - start + len(chunk))
        return self.u32(start + 4)

    def swap_type_names(self, pool):
        """Type i's name is string i-1 of the type string pool: swaps the names' offsets."""
        offsets = pool + self.u16(pool + 2)
        done = set()
        for a, b in SWAP.items():
            if (b, a) not in done:
                x, y = offsets + (a - 1) * 4, offsets + (b - 1) * 4
                self.data[x:x + 4], self.data[y:y + 4] = self.data[y:y + 4], self.data[x:x + 4]
                done.add((a, b))

    def type_chunk(self, off, hsize):
        count = self.u32(off + 12)
        entries_start = self.u32(off + 16)
        for i in range(count):
            rel = self.u32(off + hsize + i * 4)
            if rel == 0xFFFFFFFF:
                continue
            entry = off + entries_start + rel
            esize, flags = self.u16(entry), self.u16(entry + 2)
            if flags & 0x0001:  # ResTable_map_entry: parent, count, then the maps
                self.id_at(entry + 8)
                p = entry + esize
                for _ in range(self.u32(entry + 12)):
                    self.id_at(p)
                    self.value_at(p + 4)
                    p += 12
            else:
                self.value_at(entry + esize)


def unpack_aars(target):
    aars = os.path.join(target, "aars")
    classes = os.path.join(target, "classes")
    os.makedirs(classes, exist_ok=True)
    libraries = []
    for name in sorted(os.listdir(aars)) if os.path.isdir(aars) else []:
        if not name.endswith(".aar"):
            continue
        out = os.path.join(target, "aar", name[:-4])
        stamp = os.path.join(out, ".unpacked")
        with zipfile.ZipFile(os.path.join(aars, name)) as aar:
            if not os.path.exists(stamp):
                shutil.rmtree(out, ignore_errors=True)
                os.makedirs(out)
                for member in aar.namelist():
                    if member.startswith("res/") or member in ("R.txt", "AndroidManifest.xml"):
                        aar.extract(member, out)
                    elif member == "classes.jar" or (member.startswith("libs/") and member.endswith(".jar")):
                        with zipfile.ZipFile(aar.open(member)) as jar:
                            for entry in jar.namelist():
                                if entry.endswith(".class") and not entry.startswith("META-INF/"):
                                    jar.extract(entry, classes)
                open(stamp, "w").close()
        manifest = open(os.path.join(out, "AndroidManifest.xml"), encoding="utf-8").read()
        package = re.search(r'package="([^"]+)"', manifest).group(1)
        res = os.path.join(out, "res")
        rtxt = os.path.join(out, "R.txt")
        if os.path.isdir(res) or (os.path.exists(rtxt) and os.path.getsize(rtxt)):
            libraries.append((package, res if os.path.isdir(res) else None, rtxt))
    return libraries


def stage_res(main, target):
    """Copies the app's res/ with public.xml's attr type and type 1 swapped (see SWAP)."""
    staged = os.path.join(target, "res")
    shutil.rmtree(staged, ignore_errors=True)
    shutil.copytree(os.path.join(main, "res"), staged)
    public = os.path.join(staged, "values", "public.xml")
    if os.path.exists(public):
        text = open(public, encoding="utf-8").read()
        attr = re.search(r'type="attr"[^>]*id="0x7e(\w\w)', text)
        if attr and int(attr.group(1), 16) != 1:
            kind = int(attr.group(1), 16)
            SWAP.update({1: kind, kind: 1})

            def swap(m):
                t = int(m.group(1), 16)
                return "0x7e%02x" % SWAP.get(t, t)
            open(public, "w", encoding="utf-8").write(re.sub(r"0x7e(\w\w)", swap, text))
    return staged


def run_aapt(root, target, libraries):
    main = os.path.join(root, "001_com", "src", "main")
    res = stage_res(main, target)
    raw = os.path.join(target, "r-raw")
    shutil.rmtree(raw, ignore_errors=True)
    os.makedirs(raw)
    apk = os.path.join(target, "app.ap_")
    command = ["aapt", "package", "-f", "-m", "--auto-add-overlay", "--no-version-vectors",
               "-M", os.path.join(main, "AndroidManifest.xml"), "-I", FRAMEWORK,
               "-S", res]
    for _, res, _ in libraries:
        if res:
            command += ["-S", res]
    if os.path.isdir(os.path.join(main, "assets")):
        command += ["-A", os.path.join(main, "assets")]
    packages = sorted({p for p, _, _ in libraries if p != APP_PACKAGE})
    command += ["--extra-packages", ":".join(packages), "-J", raw, "-F", apk + ".tmp"]
    subprocess.run(command, check=True)
    return apk, raw


def rewrite_apk(apk):
    left = 0
    with zipfile.ZipFile(apk + ".tmp") as src, zipfile.ZipFile(apk, "w") as dst:
        for info in src.infolist():
            data = src.read(info.filename)
            if info.filename == "resources.arsc":
                data = Rewriter(data).table()
                check = Rewriter(data, check=True)
                check.table()
                left += check.left
            elif info.filename.endswith(".xml") and len(data) > 8 and struct.unpack_from("<H", data)[0] == RES_XML_TYPE:
                data = Rewriter(data).xml()
                check = Rewriter(data, check=True)
                check.xml()
                left += check.left
            dst.writestr(info, data)
    os.remove(apk + ".tmp")
    if left:
        sys.exit("resources: %d ids of package 0x7f are left in %s" % (left, apk))


def write_r(raw, target, libraries):
    out = os.path.join(target, "generated-sources", "r")
    shutil.rmtree(out, ignore_errors=True)
    names = {}
    for package, _, rtxt in libraries:
        keep = names.setdefault(package, set())
        if os.path.exists(rtxt):
            for line in open(rtxt, encoding="utf-8"):
                parts = line.split()
                if len(parts) >= 3:
                    keep.add((parts[1], parts[2]))
    for dirpath, _, files in os.walk(raw):
        for name in files:
            source = open(os.path.join(dirpath, name), encoding="utf-8").read()
            source = re.sub(r"0x7f[0-9a-fA-F]{6}", lambda m: "0x%08x" % moved(int(m.group(0), 16)), source)
            package = re.search(r"^package ([\w.]+);", source, re.M).group(1)
            source = trim(source, names.get(package, set()) if package != APP_PACKAGE else None)
            if re.search(r"0x7f[0-9a-fA-F]{6}", source):
                sys.exit("resources: a 0x7f id is left in the R of " + package)
            rel = os.path.relpath(os.path.join(dirpath, name), raw)
            os.makedirs(os.path.dirname(os.path.join(out, rel)), exist_ok=True)
            with open(os.path.join(out, rel), "w", encoding="utf-8") as f:
                f.write(source)


def trim(source, keep):
    """Drops the comments, and in a library's R the fields its R.txt doesn't name (keep=None: none)."""
    result, kind, skipping, in_comment = [], None, False, False
    for line in source.splitlines(keepends=True):
        stripped = line.strip()
        if in_comment or stripped.startswith("/*"):
            in_comment = not stripped.endswith("*/")
            continue
        if stripped == "@Deprecated":
            continue
        if skipping:
            skipping = not stripped.endswith(";")
            continue
        m = re.match(r"public static final class (\w+) \{", stripped)
        if m:
            kind = m.group(1)
        field = re.match(r"public static (?:final )?int(?:\[\])? (\w+)\s*=", stripped)
        if field and keep is not None and (kind, field.group(1)) not in keep:
            skipping = not stripped.endswith(";")
            continue
        result.append(line)
    return "".join(result)


def stamp(root, target):
    """What the resources are made from: every input file's path, size and time."""
    main = os.path.join(root, "001_com", "src", "main")
    parts = [os.path.join(main, "AndroidManifest.xml"), os.path.abspath(__file__)]
    for folder in (os.path.join(main, "res"), os.path.join(main, "assets"), os.path.join(target, "aars")):
        for dirpath, _, files in os.walk(folder):
            parts += [os.path.join(dirpath, name) for name in files]
    return "\n".join("%s %d %d" % (p, os.path.getsize(p), os.path.getmtime(p)) for p in sorted(parts) if os.path.exists(p))


def main():
    root, target = sys.argv[1], sys.argv[2]
    libraries = unpack_aars(target)
    done = os.path.join(target, "resources.stamp")
    current = stamp(root, target)
    if os.path.exists(done) and open(done).read() == current and os.path.isdir(os.path.join(target, "generated-sources", "r")):
        print("resources: unchanged")
        return
    apk, raw = run_aapt(root, target, libraries)
    rewrite_apk(apk)
    write_r(raw, target, libraries)
    open(done, "w").write(current)
    print("resources: %s written, package 0x7e, %d libraries" % (apk, len(libraries)))


if __name__ == "__main__":
    main()
