#!/usr/bin/env python3
"""Keeps the compile set (pom.xml's maven-compiler-plugin includes).

  tools/compile-set.py write            rewrite the includes: every R.java, every stubs/ folder
                                        git tracks (less those in tools/stubs-waiting.txt), and the
                                        src folders of tools/compile-set.txt
  tools/compile-set.py grow TREE_LOG    add the src folders whose files and everything they
                                        reference are free of errors in a whole-tree check log
  tools/compile-set.py prune BUILD_LOG  drop the folders that reach a file failing in a Maven log
References are found from imports, same-package and wildcard-imported simple names and qualified
names; `mvn -B verify` is the judge, so run prune until the build passes.
"""
import collections, os, re, subprocess, sys

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
os.chdir(ROOT)
SET = 'tools/compile-set.txt'
WAITING = 'tools/stubs-waiting.txt'
SRC = 'src/main/java/'


def lines(path):
    return [l.strip() for l in open(path) if l.strip() and not l.startswith('#')] if os.path.exists(path) else []


def tracked(prefix):
    out = subprocess.run(['git', 'ls-files', prefix], stdout=subprocess.PIPE, text=True).stdout
    return [p for p in out.split() if p.endswith('.java')]


def graph():
    files = tracked(SRC)
    pkg_re = re.compile(r'^\s*package\s+([\w.]+)', re.M)
    imp_re = re.compile(r'^\s*import\s+(?:static\s+)?([\w.]+?)(\.\*)?\s*;', re.M)
    classes, by_pkg, text = {}, collections.defaultdict(dict), {}
    for f in files:
        s = open(f, encoding='utf-8', errors='replace').read()
        m = pkg_re.search(s)
        p = m.group(1) if m else ''
        n = os.path.basename(f)[:-5]
        classes[p + '.' + n] = f
        by_pkg[p][n] = f
        text[f] = (p, s)
    deps = {}
    for f, (p, s) in text.items():
        d, wild = set(), [p]
        for name, star in imp_re.findall(s):
            if star:
                wild.append(name)
                continue
            parts = name.split('.')
            for i in range(len(parts), 1, -1):
                if '.'.join(parts[:i]) in classes:
                    d.add(classes['.'.join(parts[:i])])
                    break
        for w in set(re.findall(r'(?<![\w$])([A-Z][\w$]*)', s)):
            for pk in wild:
                if w in by_pkg.get(pk, {}):
                    d.add(by_pkg[pk][w])
        for q in re.findall(r'\b((?:[a-z]\w*\.)+[A-Z]\w*)', s):
            if q in classes:
                d.add(classes[q])
        d.discard(f)
        deps[f] = d
    return files, deps


def folders(files, good):
    count = collections.Counter(os.path.dirname(f) for f in files)
    ok = collections.Counter(os.path.dirname(f) for f in files if f in good)
    return {d[len(SRC):] for d in count if ok[d] == count[d]}


def write():
    src = sorted(set(lines(SET)))
    waiting = set(lines(WAITING))
    stubs = sorted({os.path.dirname(p)[len('stubs/'):] for p in tracked('stubs/')} - waiting)
    inc = '                        <include>**/R.java</include>\n'
    inc += ''.join('                        <include>%s/*.java</include>\n' % d for d in stubs + src)
    pom = open('pom.xml').read()
    pom = re.sub(r'(<includes>\n)(.*?)(                    </includes>)',
                 lambda m: m.group(1) + inc + m.group(3), pom, count=1, flags=re.S)
    open('pom.xml', 'w').write(pom)
    print('%d stub folders, %d src folders' % (len(stubs), len(src)))


def grow(log):
    files, deps = graph()
    bad = set(re.findall(r'^(src/main/java/\S+?\.java):', open(log, errors='replace').read(), re.M))
    good = set(files) - bad
    changed = True
    while changed:
        changed = False
        for f in list(good):
            if deps[f] - good:
                good.discard(f)
                changed = True
    new = sorted(set(lines(SET)) | folders(files, good))
    open(SET, 'w').write('\n'.join(new) + '\n')
    print('%d folders' % len(new))


def prune(log):
    files, deps = graph()
    bad = set(re.findall(r'(src/main/java/\S+?\.java)', open(log, errors='replace').read()))
    reach = set(bad)
    changed = True
    while changed:
        changed = False
        for f in files:
            if f not in reach and deps[f] & reach:
                reach.add(f)
                changed = True
    dropped = {os.path.dirname(f)[len(SRC):] for f in reach}
    keep = [d for d in lines(SET) if d not in dropped]
    open(SET, 'w').write('\n'.join(sorted(keep)) + '\n')
    print('%d folders' % len(keep))


if __name__ == '__main__':
    cmd = sys.argv[1] if len(sys.argv) > 1 else ''
    if cmd == 'write':
        write()
    elif cmd == 'grow' and len(sys.argv) == 3:
        grow(sys.argv[2])
    elif cmd == 'prune' and len(sys.argv) == 3:
        prune(sys.argv[2])
    else:
        sys.exit(__doc__)
