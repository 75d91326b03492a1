"""Prints the source files of the build: every file of the first list that build/excluded.txt does not name.
A line of excluded.txt names a file, or a folder (ending in /) whose files all stay out."""
import sys
files = [l.strip() for l in open(sys.argv[1]) if l.strip()]
out = [l.strip() for l in open(sys.argv[2]) if l.strip()]
folders = tuple(o for o in out if o.endswith('/'))
names = set(o for o in out if not o.endswith('/'))
for f in files:
    if f not in names and not f.startswith(folders):
        print(f)
