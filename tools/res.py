#!/usr/bin/env python3
"""Resource step (see shared/build-notes.md): unpacks the AARs, compiles res/ with aapt v1 against the
fixed ids of R.java, moves package 0x7f to 0x65 and writes the R classes of the AAR packages."""
import glob, os, re, shutil, struct, subprocess, sys, zipfile

T = 'target'
GEN, OUT, AR = T + '/gen-res', T + '/aapt', T + '/aar-res'
for d in (OUT, AR, T + '/classes', T + '/generated-sources/r'):
    os.makedirs(d, exist_ok=True)

# 1. classes and libs of each AAR go on the class path; res/ and R.txt are kept.
aars = []
for aar in sorted(glob.glob(T + '/aars/*.aar')):
    name = os.path.basename(aar)[:-4]
    with zipfile.ZipFile(aar) as z:
        for n in z.namelist():
            if n == 'classes.jar' or (n.startswith('libs/') and n.endswith('.jar')):
                with zipfile.ZipFile(z.open(n)) as j:
                    j.extractall(T + '/classes')
        shutil.rmtree(f'{AR}/{name}', ignore_errors=True)
        z.extractall(f'{AR}/{name}', [n for n in z.namelist() if n.startswith('res/') or n in ('R.txt', 'AndroidManifest.xml')])
    aars.append(f'{AR}/{name}')

# 2. public.xml pins each entry of R.java; an entry that no resource defines gets a placeholder.
fixed = {}
src = open('src/main/java/com/jd/lib/jdfriend/R.java').read()
for typ, body in re.findall(r'static final class (\w+) \{(.*?)\n   \}', src, re.S):
    for name, val in re.findall(r'int (\w+) = (\d+);', body):
        fixed[(typ, name)] = int(val)
K = max(v >> 16 & 0xff for v in fixed.values())
shutil.rmtree(GEN, ignore_errors=True)
os.makedirs(GEN + '/values')
lines = []
for (typ, name), val in sorted(fixed.items()):
    lines.append(f'<public type="{typ}" name="{name}" id="0x7f{(val >> 16 & 0xff) + 1:02x}{val & 0xffff:04x}"/>')
    if typ == 'id':
        lines.append(f'<item type="id" name="{name}"/>')
    elif typ in ('layout', 'drawable') and not glob.glob(f'src/main/res/{typ}*/{name}.*'):
        print('placeholder', typ, name)
        os.makedirs(f'{GEN}/{typ}', exist_ok=True)
        with open(f'{GEN}/{typ}/{name}.xml', 'w') as f:
            f.write('<View xmlns:android="http://schemas.android.com/apk/res/android"/>' if typ == 'layout'
                    else '<color xmlns:android="http://schemas.android.com/apk/res/android" android:color="#ffcccccc"/>')
with open(GEN + '/values/public.xml', 'w') as f:
    f.write('<resources>\n' + '\n'.join(lines) + '\n</resources>\n')

apk = OUT + '/raw.apk'
cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '-M', 'src/main/AndroidManifest.xml', '-S', 'src/main/res',
       '-S', GEN] + sum((['-S', a + '/res'] for a in aars if os.path.isdir(a + '/res')), []) + [
       '-I', '/usr/share/android-framework-res/framework-res.apk', '-J', OUT, '-F', apk]
subprocess.run(cmd, check=True)

# 3. Package 0x7f becomes 0x65, and attr (type 1) moves behind the types of R.java.
def new_type(t):
    return K + 1 if t == 1 else t - 1 if t <= K + 1 else t

def remap(v):
    return 0x65000000 | new_type(v >> 16 & 0xff) << 16 | v & 0xffff if v >> 24 == 0x7f else v

def value(b, o):  # Res_value at o: size, res0, dataType, data
    if b[o + 3] in (1, 2, 7, 8):
        struct.pack_into('<I', b, o + 4, remap(struct.unpack_from('<I', b, o + 4)[0]))

def arsc(b):
    pkg = struct.unpack_from('<H', b, 2)[0]
    pkg += struct.unpack_from('<I', b, pkg + 4)[0]  # skips the global string pool
    hs, size = struct.unpack_from('<HI', b, pkg + 2)
    struct.pack_into('<I', b, pkg + 8, 0x65)
    types = pkg + struct.unpack_from('<I', b, pkg + 268)[0]
    count, flags = struct.unpack_from('<I4xI', b, types + 8)
    offs = list(struct.unpack_from(f'<{count}I', b, types + 28))
    order = [0] * count
    for t in range(1, count + 1):
        order[new_type(t) - 1] = offs[t - 1]
    struct.pack_into(f'<{count}I', b, types + 28, *order)
    struct.pack_into('<I', b, types + 16, flags & ~1)
    o = pkg + hs
    while o < pkg + size:
        ct, ch, cs = struct.unpack_from('<HHI', b, o)
        if ct in (0x201, 0x202):
            b[o + 8] = new_type(b[o + 8])
        if ct == 0x201:
            n, start = struct.unpack_from('<II', b, o + 12)
            for e in struct.unpack_from(f'<{n}I', b, o + ch):
                if e == 0xffffffff:
                    continue
                e += o + start
                esize, eflags = struct.unpack_from('<HH', b, e)
                if eflags & 1:
                    parent, nmaps = struct.unpack_from('<II', b, e + 8)
                    struct.pack_into('<I', b, e + 8, remap(parent))
                    m = e + esize
                    for _ in range(nmaps):
                        struct.pack_into('<I', b, m, remap(struct.unpack_from('<I', b, m)[0]))
                        value(b, m + 4)
                        m += 12
                else:
                    value(b, e + esize)
        o += cs
    name = 'com.jd.lib.jdfriend'.encode('utf-16-le').ljust(256, b'\0')
    lib = struct.pack('<HHII', 0x203, 12, 12 + 260, 1) + struct.pack('<I', 0x65) + name
    b[pkg + size:pkg + size] = lib
    struct.pack_into('<I', b, pkg + 4, size + len(lib))
    struct.pack_into('<I', b, 4, len(b))

def xml(b):
    o = struct.unpack_from('<H', b, 2)[0]
    while o < len(b):
        ct, ch, cs = struct.unpack_from('<HHI', b, o)
        if ct == 0x180:
            for i in range(o + ch, o + cs, 4):
                struct.pack_into('<I', b, i, remap(struct.unpack_from('<I', b, i)[0]))
        elif ct == 0x102:
            start, asize, n = struct.unpack_from('<HHH', b, o + ch + 8)
            for i in range(n):
                value(b, o + ch + start + i * asize + 12)
        elif ct == 0x104:
            value(b, o + ch + 4)
        o += cs

with zipfile.ZipFile(apk) as zin, zipfile.ZipFile(T + '/resources.apk', 'w') as zout:
    for info in zin.infolist():
        data = bytearray(zin.read(info))
        if info.filename == 'resources.arsc':
            arsc(data)
        elif info.filename.endswith('.xml') and data[:2] == b'\x03\x00':
            xml(data)
        zout.writestr(info, bytes(data))

# 4. R.java keeps its values; 5. each AAR package gets an R with its own symbols.
final, arrays = {}, {}
rsrc = open(OUT + '/com/jd/lib/jdfriend/R.java').read()
for typ, body in re.findall(r'static final class (\w+) \{(.*?)\n    \}', rsrc, re.S):
    for name, val in re.findall(r'int (\w+) ?= ?(0x[0-9a-f]+|\d+);', body):
        final[(typ, name)] = int(val) if typ == 'styleable' else remap(int(val, 16))
    for name, vals in re.findall(r'int\[\] (\w+) = \{(.*?)\};', body, re.S):
        arrays[name] = [remap(int(v, 16)) for v in re.findall(r'0x[0-9a-f]+', vals)]
wrong = [k for k, v in fixed.items() if final.get(k) != v]
if wrong:
    sys.exit(f'R.java ids differ from the linked resources: {wrong}')
for a in aars:
    if not os.path.exists(a + '/R.txt') or not os.path.getsize(a + '/R.txt'):
        continue
    package = re.search(r'package="([\w.]+)"', open(a + '/AndroidManifest.xml').read()).group(1)
    classes = {}
    for line in open(a + '/R.txt'):
        kind, typ, name, val = line.split(None, 3)
        if kind == 'int[]':
            val = '{' + ','.join(map(hex, arrays[name])) + '}'
        else:
            val = hex(final[(typ, name)])
        classes.setdefault(typ, []).append(f'public static {kind} {name} = {val.strip()};')
    path = f'{T}/generated-sources/r/{package.replace(".", "/")}/R.java'
    os.makedirs(os.path.dirname(path), exist_ok=True)
    with open(path, 'w') as f:
        f.write(f'package {package};\npublic final class R {{\n' + ''.join(
            f'public static final class {t} {{\n' + '\n'.join(v) + '\n}\n' for t, v in classes.items()) + '}\n')

# 6. Robolectric finds the linked resources through this file on the test class path.
os.makedirs(T + '/test-classes/com/android/tools', exist_ok=True)
os.makedirs(T + '/assets', exist_ok=True)
with open(T + '/test-classes/com/android/tools/test_config.properties', 'w') as f:
    f.write(f'android_resource_apk={os.path.abspath(T)}/resources.apk\n'
            f'android_merged_manifest={os.path.abspath("src/main/AndroidManifest.xml")}\n'
            f'android_merged_assets={os.path.abspath(T)}/assets\n'
            'android_custom_package=com.jd.lib.jdfriend\n')
