"""Developer tool: compiles (mvn compile) and moves each source file that fails into build/excluded.txt,
again and again until the build compiles. Run it after a change, then bring files back by hand.
Usage: python3 build/fixpoint.py [--retry PATH_PREFIX ...]  (--retry first takes those files off the list)"""
import re, subprocess, sys, os
os.chdir(os.path.join(os.path.dirname(__file__), '..'))
EXC = 'build/excluded.txt'
BUILD = os.environ.get('BUILD_DIR', os.path.abspath('target'))
ERR = re.compile(r'/main-src/([^:\s]+\.(?:kt|java))')

def read():
    return open(EXC).read().splitlines()

args = sys.argv[1:]
if args[:1] == ['--retry']:
    pre = tuple(args[1:])
    lines = read()
    open(EXC, 'w').write('\n'.join(l for l in lines if not (l.split('#')[0].strip().startswith(pre) and not l.startswith('#'))) + '\n')

for round_ in range(40):
    r = subprocess.run(['mvn', '-o', '-q', '-B', 'compile', '-Dbuild.dir=' + BUILD], capture_output=True, text=True)
    out = r.stdout + r.stderr
    open(BUILD + '/fixpoint.log', 'w').write(out)
    if r.returncode == 0:
        print('compiles after', round_, 'rounds'); break
    bad = sorted(set(ERR.findall(out)))
    if not bad:
        print(out[-3000:]); sys.exit(1)
    print('round', round_, ':', len(bad), 'files out', flush=True)
    with open(EXC, 'a') as f:
        for b in bad:
            f.write(b + '\n')
