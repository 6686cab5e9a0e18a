#!/usr/bin/env python3
"""Finds the largest set of source files that compiles on its own (drop every file with an
error, compile again, until none is left) and writes it into pom.xml between the SOURCES
markers. Run after `mvn compile` has left target/cp.txt and target/classes.
  python3 build/grow.py          # rewrite the list in pom.xml
  python3 build/grow.py --dry    # only print the counts
"""
import os, re, subprocess, sys, tempfile

base = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
os.chdir(base)
roots = ["src/main/java", "stubs"]
files = sorted(os.path.join(d, f) for r in roots if os.path.isdir(r)
               for d, _, fs in os.walk(r) for f in fs if f.endswith(".java"))
work = tempfile.mkdtemp()
rdir = "target/generated-sources/r"
rfiles = [os.path.join(d, f) for d, _, fs in os.walk(rdir) for f in fs if f.endswith(".java")]
cp = "target/classes:" + open("target/cp.txt").read().strip()
cur = list(files)
while True:
    with open(os.path.join(work, "files"), "w") as fh:
        fh.write("\n".join(cur + rfiles))
    out = subprocess.run(["javac", "-d", os.path.join(work, "out"), "-cp", cp, "-sourcepath", os.path.join(work, "none"),
                          "-encoding", "UTF-8", "-source", "8", "-target", "8", "-nowarn", "-Xlint:-options",
                          "-Xmaxerrs", "100000", "@" + os.path.join(work, "files")], capture_output=True, text=True)
    bad = set(re.findall(r"^(\S+\.java):\d+: error", out.stdout + out.stderr, re.M))
    if out.returncode == 0 and not bad:
        break
    if not bad:
        sys.exit("javac failed without a file to drop:\n" + out.stderr[-3000:])
    cur = [f for f in cur if f not in bad]
    print("dropped", len(bad), "left", len(cur), file=sys.stderr)
print(len(cur), "of", len(files), "files compile")
if "--dry" not in sys.argv:
    lines = []
    for f in cur:
        for r in roots:
            if f.startswith(r + "/"):
                lines.append("            <include>%s</include>" % f[len(r) + 1:])
    pom = open("pom.xml").read()
    pom = re.sub(r"(<!--BEGIN SOURCES-->\n).*?(\s*<!--END SOURCES-->)",
                 lambda m: m.group(1) + "\n".join(lines) + m.group(2), pom, flags=re.S)
    open("pom.xml", "w").write(pom)
