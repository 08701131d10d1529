"""Copies an AAR's res/ for Debian's aapt, which knows the API 29 framework only: drops folders
for API 30 and up and every use of a framework attribute that API 29 lacks."""
import os, re, shutil, sys

src, dst, attrs_file = sys.argv[1:4]
known = set(open(attrs_file).read().split())
ver = re.compile(r'-v(\d+)$')

def unknown(name):
    return name not in known

def filter_xml(text, macros):
    # aapt2's forms that aapt does not read: <id name=..>, <macro> (inlined where used)
    text = re.sub(r'<id name="(\w+)"\s*/>', r'<item type="id" name="\1"/>', text)
    text = re.sub(r'<dimen name="(\w+)">([\d.]+%)</dimen>', r'<item name="\1" type="dimen" format="fraction">\2</item>', text)
    text = re.sub(r'<macro name="\w+">.*?</macro>', '', text, flags=re.S)
    text = re.sub(r'@macro/(\w+)', lambda m: macros[m.group(1)], text)
    # <attr name="android:x"/> in styleables (without a format), <item name="android:x"> in styles
    text = re.sub(r'<attr\b[^>]*name="android:(\w+)"[^>]*/>',
                  lambda m: '' if unknown(m.group(1)) else '<attr name="android:%s"/>' % m.group(1), text)
    text = re.sub(r'<item name="android:(\w+)"[^>]*>.*?</item>', lambda m: '' if unknown(m.group(1)) else m.group(0), text, flags=re.S)
    # android:x="..." attributes of views and drawables
    text = re.sub(r'\sandroid:(\w+)="[^"]*"', lambda m: '' if unknown(m.group(1)) else m.group(0), text)
    return text

macros = {}
for root, _, names in os.walk(src):
    for name in names:
        if name.endswith('.xml'):
            for m in re.finditer(r'<macro name="(\w+)">(.*?)</macro>', open(os.path.join(root, name), encoding='utf-8').read(), re.S):
                macros[m.group(1)] = m.group(2).strip()

for folder in os.listdir(src):
    m = ver.search(folder)
    if m and int(m.group(1)) > 29:
        continue
    os.makedirs(os.path.join(dst, folder), exist_ok=True)
    for name in os.listdir(os.path.join(src, folder)):
        s, d = os.path.join(src, folder, name), os.path.join(dst, folder, name)
        if name.endswith('.xml'):
            with open(s, encoding='utf-8') as f:
                text = f.read()
            if not folder.startswith('values'):
                text = text.replace('"@id/', '"@+id/')  # aapt reads ids in file order
            with open(d, 'w', encoding='utf-8') as f:
                f.write(filter_xml(text, macros))
        else:
            shutil.copy(s, d)
