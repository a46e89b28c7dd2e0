#!/usr/bin/env python3
"""Packages the app's resources with Debian's aapt 1, for the Maven build (run from the root).

Unpacks the AARs that maven-dependency-plugin copied to target/aars: their classes go into
target/classes, their res/ beside the app's. The first commit's R classes (com.example.ike and
androidx.recyclerview) stay the ones compiled: a generated public.xml pins each resource they name
that exists to their id. aapt 1 wants attr as type 1, where those classes have anim, so the two
type ids are swapped for aapt and swapped back in its output (resources.arsc, compiled XML,
R.java). Writes target/ike.ap_, the other R classes and Robolectric's test_config.properties.
"""
import glob
import os
import re
import shutil
import struct
import subprocess
import zipfile

TARGET = 'target'
FRAMEWORK = '/usr/share/android-framework-res/framework-res.apk'
OWN_R = ['src/main/java/com/example/ike/R.java', 'src/main/java/androidx/recyclerview/R.java']
TYPE_IDS = {'anim': 0x03, 'attr': 0x01}  # swapped for aapt; every other type keeps its id


def swap(res_id):
    """Turns an app id of type 1 into type 3 and back."""
    if res_id >> 24 == 0x7f and (res_id >> 16) & 0xff in (1, 3):
        return res_id ^ 0x20000
    return res_id


def swap_value(b, off):
    # Res_value: size, res0, dataType, data; references and attributes (plain or dynamic) hold ids.
    if b[off + 3] in (1, 2, 7, 8):
        struct.pack_into('<I', b, off + 4, swap(struct.unpack_from('<I', b, off + 4)[0]))


def swap_u32(b, off):
    struct.pack_into('<I', b, off, swap(struct.unpack_from('<I', b, off)[0]))


def fix_table(b):
    pos = struct.unpack_from('<H', b, 2)[0]
    while pos < len(b):
        ctype, hsize, size = struct.unpack_from('<HHI', b, pos)
        if ctype == 0x0200:  # package: type strings, then typeSpec and type chunks
            pool = pos + struct.unpack_from('<I', b, pos + 268)[0]
            offsets = pool + struct.unpack_from('<H', b, pool + 2)[0]
            first, third = struct.unpack_from('<I4xI', b, offsets)
            struct.pack_into('<I4xI', b, offsets, third, first)
            p = pos + hsize
            while p < pos + size:
                ct, hs, sz = struct.unpack_from('<HHI', b, p)
                if ct in (0x0201, 0x0202) and b[p + 8] in (1, 3):
                    b[p + 8] ^= 2
                if ct == 0x0201:
                    count, start = struct.unpack_from('<II', b, p + 12)
                    for i in range(count):
                        off = struct.unpack_from('<I', b, p + hs + 4 * i)[0]
                        if off == 0xFFFFFFFF:
                            continue
                        e = p + start + off
                        esize, flags = struct.unpack_from('<HH', b, e)
                        if flags & 1:  # a bag: parent, count, then name/value maps
                            swap_u32(b, e + 8)
                            for m in range(struct.unpack_from('<I', b, e + 12)[0]):
                                swap_u32(b, e + esize + 12 * m)
                                swap_value(b, e + esize + 12 * m + 4)
                        else:
                            swap_value(b, e + esize)
                p += sz
        pos += size


def fix_xml(b):
    p = struct.unpack_from('<H', b, 2)[0]
    while p < len(b):
        ct, hs, sz = struct.unpack_from('<HHI', b, p)
        if ct == 0x0180:  # resource map of attribute names
            for i in range((sz - hs) // 4):
                swap_u32(b, p + hs + 4 * i)
        elif ct == 0x0102:  # start element: typed value of each attribute
            ext = p + hs
            start, step, count = struct.unpack_from('<HHH', b, ext + 8)
            for i in range(count):
                swap_value(b, ext + start + step * i + 12)
        elif ct == 0x0104:  # CDATA
            swap_value(b, p + hs + 4)
        p += sz


def unpack_aars():
    packages, res_dirs = [], []
    for aar in sorted(glob.glob(TARGET + '/aars/*.aar')):
        out = TARGET + '/aar/' + os.path.basename(aar)[:-4]
        shutil.rmtree(out, ignore_errors=True)
        with zipfile.ZipFile(aar) as z:
            z.extractall(out)
        for jar in [out + '/classes.jar'] + glob.glob(out + '/libs/*.jar'):
            if os.path.exists(jar):
                with zipfile.ZipFile(jar) as z:
                    z.extractall(TARGET + '/classes',
                                 [n for n in z.namelist() if n.endswith('.class') and not n.startswith('META-INF')])
        with open(out + '/AndroidManifest.xml', encoding='utf-8') as f:
            packages.append(re.search(r'package="([^"]+)"', f.read()).group(1))
        if os.path.isdir(out + '/res'):
            res_dirs.append(out + '/res')
            for values in glob.glob(out + '/res/values*/*.xml'):
                with open(values, encoding='utf-8') as f:
                    text = f.read()
                # aapt 1 does not know aapt2's <id name="x"/> shorthand.
                with open(values, 'w', encoding='utf-8') as f:
                    f.write(re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text))
    return packages, res_dirs


def existing(res_dirs):
    """(type, name with dots as underscores) -> real name, for every resource the dirs define."""
    found = {}
    for path in (p for res in res_dirs for p in glob.glob(res + '/*/*')):
        folder = os.path.basename(os.path.dirname(path)).split('-')[0]
        if folder != 'values':
            name = os.path.basename(path).split('.')[0]
            found[(folder, name)] = name
        if not path.endswith('.xml'):
            continue
        with open(path, encoding='utf-8') as f:
            text = f.read()
        for name in re.findall(r'@\+id/(\w+)', text):
            found[('id', name)] = name
        if folder == 'values':
            for tag, attrs in re.findall(r'<([\w-]+)\s([^>]*)>', text):
                name = re.search(r'\bname="([^"]+)"', attrs)
                item_type = re.search(r'\btype="([^"]+)"', attrs)
                if name and tag != 'declare-styleable':
                    kind = item_type.group(1) if tag == 'item' and item_type else tag
                    found[(kind, name.group(1).replace('.', '_'))] = name.group(1)
    return found


def write_public(res_dirs, out):
    found = existing(res_dirs)
    lines = []
    for path in OWN_R:
        with open(path, encoding='utf-8') as f:
            source = f.read()
        for kind, body in re.findall(r'static final class (\w+) \{(.*?)\n    \}', source, re.S):
            for name, value in re.findall(r'int (\w+)\s*=\s*(0x[0-9A-Fa-f]+|\d+);', body):
                if (kind, name) in found:
                    res_id = int(value, 0)
                    type_id = TYPE_IDS.get(kind, (res_id >> 16) & 0xff)
                    lines.append('<public type="%s" name="%s" id="0x%08x"/>'
                                 % (kind, found[(kind, name)], res_id & 0xff00ffff | type_id << 16))
                    if kind == 'id':  # aapt 1 checks public symbols before it reads the layouts' @+id
                        lines.append('<item type="id" name="%s"/>' % name)
    os.makedirs(out + '/values', exist_ok=True)
    with open(out + '/values/public.xml', 'w', encoding='utf-8') as f:
        f.write('<resources>\n' + '\n'.join(lines) + '\n</resources>\n')


def android_extra():
    """A tiny "android" package declaring android:lStar (API 31), which Debian's framework lacks."""
    d = TARGET + '/android-extra'
    os.makedirs(d + '/res/values', exist_ok=True)
    with open(d + '/AndroidManifest.xml', 'w') as f:
        f.write('<manifest package="android"/>\n')
    with open(d + '/res/values/attrs.xml', 'w') as f:
        f.write('<resources><attr name="lStar" format="float"/>'
                '<public type="attr" name="lStar" id="0x01010647"/></resources>\n')
    subprocess.run(['aapt', 'package', '-f', '-x', '-M', d + '/AndroidManifest.xml', '-S', d + '/res',
                    '-F', d + '.apk'], check=True)
    return d + '.apk'


def main():
    packages, aar_res = unpack_aars()
    res_dirs = [TARGET + '/public-res', 'src/main/res'] + aar_res
    write_public(res_dirs[1:], res_dirs[0])
    gen = TARGET + '/r-aapt'
    shutil.rmtree(gen, ignore_errors=True)
    os.makedirs(gen)
    apk = TARGET + '/ike.ap_'
    cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '-M', 'src/main/AndroidManifest.xml',
           '-I', FRAMEWORK, '-I', android_extra(), '-J', gen, '-F', apk + '.tmp',
           '--extra-packages', ':'.join(p for p in packages if p != 'androidx.recyclerview')]
    for res in res_dirs:
        cmd += ['-S', res]
    run = subprocess.run(cmd, capture_output=True, text=True)
    if run.returncode:  # aapt's many harmless warnings are shown only when it fails
        raise SystemExit(run.stderr)

    with zipfile.ZipFile(apk + '.tmp') as src, zipfile.ZipFile(apk, 'w') as dst:
        for info in src.infolist():
            data = bytearray(src.read(info))
            if info.filename == 'resources.arsc':
                fix_table(data)
            elif data[:4] == b'\x03\x00\x08\x00':
                fix_xml(data)
            dst.writestr(info, bytes(data))
    os.remove(apk + '.tmp')

    out = TARGET + '/generated-sources/r'
    shutil.rmtree(out, ignore_errors=True)
    for path in glob.glob(gen + '/**/R.java', recursive=True):
        rel = os.path.relpath(path, gen)
        if 'src/main/java/' + rel in OWN_R:
            continue
        with open(path, encoding='utf-8') as f:
            text = re.sub(r'0x7f0([13])', lambda m: '0x7f0' + '31'[int(m.group(1)) // 3], f.read())
        os.makedirs(os.path.dirname(os.path.join(out, rel)), exist_ok=True)
        with open(os.path.join(out, rel), 'w', encoding='utf-8') as f:
            f.write(text)

    config = TARGET + '/test-classes/com/android/tools'
    os.makedirs(config, exist_ok=True)
    with open(config + '/test_config.properties', 'w') as f:
        f.write('android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=com.example.ike\n'
                % (os.path.abspath('src/main/AndroidManifest.xml'), os.path.abspath(apk)))


main()
