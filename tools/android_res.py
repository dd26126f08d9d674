#!/usr/bin/env python3
"""Android resources and AAR classes for the Maven build (no Android SDK, no Gradle).

Run by exec-maven-plugin in generate-sources, from the project root:
  1. every AAR listed in target/aars.txt (dependency:build-classpath -DincludeTypes=aar) is unzipped;
     its classes.jar and libs/*.jar contents go to target/classes (first on every class path);
  2. the app's res and each AAR's res are copied, aapt2-only syntax rewritten for Debian's aapt 1;
  3. the R classes kept in source (android.fixedR) become res/values/public.xml, so aapt gives their
     resources exactly those ids;
  4. aapt 1 links it all: R.java for the app, target/android/resources.apk, R.txt;
  5. each AAR's R and each package in android.libR get an R valued from aapt's R.txt;
  6. Robolectric's test_config.properties points at the manifest and the apk.
"""
import os, re, shutil, subprocess, sys, zipfile

ROOT = os.getcwd()
T = os.path.join(ROOT, 'target')
AND = os.path.join(T, 'android')
GEN = os.path.join(T, 'generated-sources', 'r')
CLASSES = os.path.join(T, 'classes')
FRAMEWORK = '/usr/share/android-framework-res/framework-res.apk'
MANIFEST = os.path.join(ROOT, 'src', 'main', 'AndroidManifest.xml')
APP_PKG = 'com.welrirex.teltavia'


def framework_attrs():
    out = subprocess.run(['aapt', 'dump', 'resources', FRAMEWORK], capture_output=True, text=True).stdout
    return set(re.findall(r'android:attr/(\w+)', out))


KNOWN = None


def fix_text(text, is_values):
    """aapt2-only forms -> aapt 1."""
    text = re.sub(r'<id\s+name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
    text = re.sub(r'<dimen name="([^"]+)">(-?[\d.]+%p?)</dimen>',
                  r'<item name="\1" type="dimen" format="fraction">\2</item>', text)
    text = re.sub(r'(<attr\s+name="android:[^"]+")\s+format="[^"]*"', r'\1', text)
    text = re.sub(r'<attr\s+format="[^"]*"\s+(name="android:[^"]+")', r'<attr \1', text)
    # android: attributes unknown to API 29: local attrs in declare-styleable, dropped elsewhere
    def attr_decl(m):
        name = m.group(1)
        if name in KNOWN:
            return m.group(0)
        return '<attr name="android_%s" format="reference|string|integer|float|color|dimension|boolean"' % name
    text = re.sub(r'<attr\s+name="android:(\w+)"', attr_decl, text)
    text = re.sub(r'<item\s+name="android:(\w+)"[^>]*>[^<]*</item>',
                  lambda m: m.group(0) if m.group(1) in KNOWN else '', text)
    if not is_values:
        text = re.sub(r'\sandroid:(\w+)="[^"]*"',
                      lambda m: m.group(0) if m.group(1) in KNOWN else '', text)
        text = re.sub(r'"@id/', '"@+id/', text)
    return text


def copy_res(src, dst):
    count = 0
    for d, _, files in os.walk(src):
        rel = os.path.relpath(d, src)
        top = rel.split(os.sep)[0]
        m = re.search(r'-v(\d+)(-|$)', top)
        if m and int(m.group(1)) > 29:
            continue
        for f in files:
            s = os.path.join(d, f)
            t = os.path.join(dst, rel, f)
            os.makedirs(os.path.dirname(t), exist_ok=True)
            if f.endswith('.xml'):
                with open(s, encoding='utf-8') as fh:
                    text = fh.read()
                with open(t, 'w', encoding='utf-8') as fh:
                    fh.write(fix_text(text, top.startswith('values')))
            else:
                shutil.copyfile(s, t)
            count += 1
    return count


# Old support-library names in AARs built before AndroidX (MaterialEditText, SwipeLayout) -> AndroidX
SUPPORT = [(b'android/support/annotation/', b'androidx/annotation/'),
           (b'android/support/v7/widget/RecyclerView', b'androidx/recyclerview/widget/RecyclerView'),
           (b'android/support/v7/widget/AppCompat', b'androidx/appcompat/widget/AppCompat'),
           (b'android/support/v4/view/GravityCompat', b'androidx/core/view/GravityCompat'),
           (b'android/support/v4/view/ViewCompat', b'androidx/core/view/ViewCompat'),
           (b'android/support/v4/widget/ViewDragHelper', b'androidx/customview/widget/ViewDragHelper'),
           (b'android/support/v4/widget/CursorAdapter', b'androidx/cursoradapter/widget/CursorAdapter'),
           (b'android/support/v4/widget/SimpleCursorAdapter', b'androidx/cursoradapter/widget/SimpleCursorAdapter')]


def jetify(data):
    """Rewrites the class file's constant-pool names by SUPPORT."""
    if b'android/support/' not in data:
        return data
    out, i = [data[:10]], 10
    count = int.from_bytes(data[8:10], 'big')
    n = 1
    while n < count:
        tag = data[i]
        if tag == 1:
            size = int.from_bytes(data[i + 1:i + 3], 'big')
            s = data[i + 3:i + 3 + size]
            for old, new in SUPPORT:
                s = s.replace(old, new)
            out.append(bytes([1]) + len(s).to_bytes(2, 'big') + s)
            i += 3 + size
        else:
            size = {3: 4, 4: 4, 5: 8, 6: 8, 7: 2, 8: 2, 16: 2, 19: 2, 20: 2, 15: 3}.get(tag, 4)
            out.append(data[i:i + 1 + size])
            i += 1 + size
            if tag in (5, 6):
                n += 1
        n += 1
    out.append(data[i:])
    return b''.join(out)


def unzip_aars():
    aars = []
    lst = os.path.join(T, 'aars.txt')
    if os.path.exists(lst):
        aars = [p for p in open(lst).read().strip().split(os.pathsep) if p.endswith('.aar')]
    out = []
    for i, aar in enumerate(aars):
        d = os.path.join(T, 'aars', '%02d-%s' % (i, os.path.basename(aar)[:-4]))
        if not os.path.isdir(d):
            with zipfile.ZipFile(aar) as z:
                z.extractall(d)
        jars = [os.path.join(d, 'classes.jar')] if os.path.exists(os.path.join(d, 'classes.jar')) else []
        libs = os.path.join(d, 'libs')
        if os.path.isdir(libs):
            jars += [os.path.join(libs, j) for j in sorted(os.listdir(libs)) if j.endswith('.jar')]
        for j in jars:
            with zipfile.ZipFile(j) as z:
                for n in z.namelist():
                    if n.endswith('/') or n.startswith('META-INF/'):
                        continue
                    t = os.path.join(CLASSES, n)
                    if not os.path.exists(t):
                        os.makedirs(os.path.dirname(t), exist_ok=True)
                        with open(t, 'wb') as fh:
                            fh.write(jetify(z.read(n)) if n.endswith('.class') else z.read(n))
        pkg = None
        man = os.path.join(d, 'AndroidManifest.xml')
        if os.path.exists(man):
            m = re.search(r'package="([^"]+)"', open(man, encoding='utf-8').read())
            pkg = m.group(1) if m else None
        out.append((d, pkg))
    return out


def fixed_r(paths, res_names):
    """R classes kept in source -> public.xml + id items."""
    lines, ids = [], []
    for p in paths:
        text = open(os.path.join(ROOT, p), encoding='utf-8').read()
        for cls, body in re.findall(r'static final class (\w+) \{(.*?)\n\s*\}', text, re.S):
            for name, val in re.findall(r'int (\w+) = (\d+);', body):
                real = name
                if cls == 'style':
                    real = res_names.get(('style', name), name)
                if (int(val) >> 16) & 0xff == 1 and cls != 'attr':
                    # aapt 1 keeps type 0x01 for attr; such a resource gets a free id instead
                    print('fixed R: %s.%s is pinned to type 0x01, which aapt 1 keeps for attr (not pinned)' % (cls, name))
                    continue
                if cls != 'id' and (cls, name) not in res_names:
                    print('fixed R: no resource for %s.%s (skipped)' % (cls, name))
                    continue
                lines.append('<public type="%s" name="%s" id="0x%08x"/>' % (cls, real, int(val)))
                if cls == 'id':
                    ids.append('<item type="id" name="%s"/>' % name)
    return lines, ids


def defined_names(res_dir):
    names = {}
    for d, _, files in os.walk(res_dir):
        top = os.path.basename(d).split('-')[0]
        for f in files:
            if top == 'values':
                text = open(os.path.join(d, f), encoding='utf-8').read()
                for tag, n in re.findall(r'<(\w+)[^>]*?\sname="([^"]+)"', text):
                    typ = {'item': None, 'declare-styleable': 'styleable', 'string-array': 'array',
                           'integer-array': 'array', 'array': 'array'}.get(tag, tag)
                    if tag == 'item':
                        m = re.search(r'<item[^>]*type="(\w+)"[^>]*name="%s"|<item[^>]*name="%s"[^>]*type="(\w+)"'
                                      % (re.escape(n), re.escape(n)), text)
                        typ = (m.group(1) or m.group(2)) if m else None
                    if typ:
                        names[(typ, n.replace('.', '_'))] = n
            elif top in ('layout', 'drawable', 'anim', 'raw', 'mipmap', 'xml', 'color', 'transition',
                         'animator', 'font', 'menu', 'interpolator'):
                n = f.split('.')[0]
                names[(top, n)] = n
    return names


def r_java(pkg, rtxt, only=None):
    by_type = {}
    for line in rtxt:
        parts = line.split(' ', 3)
        if len(parts) < 4:
            continue
        kind, typ, name, val = parts
        if only is not None and (typ, name) not in only:
            continue
        by_type.setdefault(typ, []).append((kind, name, val))
    out = ['package %s;' % pkg, '', 'public final class R {']
    for typ in sorted(by_type):
        out.append('    public static final class %s {' % typ)
        for kind, name, val in by_type[typ]:
            if kind == 'int[]':
                out.append('        public static final int[] %s = %s;' % (name, val))
            else:
                out.append('        public static final int %s = %s;' % (name, val))
        out.append('    }')
    out.append('}')
    d = os.path.join(GEN, *pkg.split('.'))
    os.makedirs(d, exist_ok=True)
    with open(os.path.join(d, 'R.java'), 'w') as fh:
        fh.write('\n'.join(out) + '\n')


def main():
    global KNOWN
    props = dict(a.split('=', 1) for a in sys.argv[1:])
    KNOWN = framework_attrs()
    os.makedirs(CLASSES, exist_ok=True)
    aars = unzip_aars()
    shutil.rmtree(os.path.join(AND, 'res'), ignore_errors=True)
    shutil.rmtree(GEN, ignore_errors=True)
    os.makedirs(GEN)
    app_res = os.path.join(AND, 'res', 'app')
    os.makedirs(app_res)
    if os.path.isdir(os.path.join(ROOT, 'src', 'main', 'res')):
        copy_res(os.path.join(ROOT, 'src', 'main', 'res'), app_res)
    names = defined_names(app_res)
    fixed = [p for p in props.get('fixedR', '').split(',') if p]
    pub, ids = fixed_r(fixed, names)
    os.makedirs(os.path.join(app_res, 'values'), exist_ok=True)
    with open(os.path.join(app_res, 'values', 'zz_public.xml'), 'w') as fh:
        fh.write('<?xml version="1.0" encoding="utf-8"?>\n<resources>\n%s\n%s\n</resources>\n'
                 % ('\n'.join(ids), '\n'.join(pub)))
    dirs = [app_res]
    lib_rtxt = []
    for d, pkg in aars:
        if os.path.isdir(os.path.join(d, 'res')):
            t = os.path.join(AND, 'res', os.path.basename(d))
            if copy_res(os.path.join(d, 'res'), t):
                dirs.append(t)
        if pkg and os.path.exists(os.path.join(d, 'R.txt')):
            lib_rtxt.append((pkg, os.path.join(d, 'R.txt')))
    cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '--no-crunch', '--no-version-vectors',
           '--max-res-version', '29', '-M', MANIFEST, '-I', FRAMEWORK]
    for d in dirs:
        cmd += ['-S', d]
    assets = os.path.join(ROOT, 'src', 'main', 'assets')
    if os.path.isdir(assets):
        cmd += ['-A', assets]
    cmd += ['-J', GEN, '-F', os.path.join(AND, 'resources.apk'), '--output-text-symbols', AND]
    r = subprocess.run(cmd, capture_output=True, text=True)
    if r.returncode:
        sys.stderr.write(r.stderr)
        sys.exit('aapt failed')
    rtxt = open(os.path.join(AND, 'R.txt')).read().splitlines()
    keep = {(l.split(' ')[1], l.split(' ')[2]) for l in rtxt if l.count(' ') >= 3}
    fixed_pkgs = set()
    for p in fixed:
        m = re.search(r'^package ([\w.]+);', open(os.path.join(ROOT, p), encoding='utf-8').read(), re.M)
        fixed_pkgs.add(m.group(1))
    done = {APP_PKG} | fixed_pkgs
    for pkg, path in lib_rtxt:
        if pkg in done:
            continue
        done.add(pkg)
        wanted = {(l.split(' ')[1], l.split(' ')[2]) for l in open(path).read().splitlines() if l.count(' ') >= 3}
        r_java(pkg, rtxt, wanted & keep)
    for pkg in [p for p in props.get('libR', '').split(',') if p]:
        if pkg not in done:
            r_java(pkg, rtxt)
    cfg = os.path.join(T, 'test-classes', 'com', 'android', 'tools')
    os.makedirs(cfg, exist_ok=True)
    with open(os.path.join(cfg, 'test_config.properties'), 'w') as fh:
        fh.write('android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=%s\n'
                 % (MANIFEST, os.path.join(AND, 'resources.apk'), APP_PKG))


if __name__ == '__main__':
    main()
