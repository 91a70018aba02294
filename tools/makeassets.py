#!/usr/bin/python3
# Writes the placeholder art and the data files under src/main/assets in the formats the
# readers expect (GD/GTable u16 tables, GD byte tables, .anu animations, .sen maps).
# Run with Debian's python3 (python3-pil): /usr/bin/python3 tools/makeassets.py
import os, struct
from PIL import Image, ImageDraw, ImageFont

A = os.path.join(os.path.dirname(os.path.abspath(__file__)), '..', 'src', 'main', 'assets')
FONT = os.path.join(A, 'font', 'DroidSansFallbackFull.ttf')


def out(path):
    p = os.path.join(A, path)
    os.makedirs(os.path.dirname(p), exist_ok=True)
    return p


def png(path, w, h, shapes=(), bg=(0, 0, 0, 0), word=None, wordcol=(255, 255, 255, 255)):
    """shapes: (x, y, w, h, colour[, 'oval'])."""
    im = Image.new('RGBA', (w, h), bg)
    d = ImageDraw.Draw(im)
    for s in shapes:
        box = [s[0], s[1], s[0] + s[2] - 1, s[1] + s[3] - 1]
        (d.ellipse if len(s) > 5 else d.rectangle)(box, fill=s[4])
    if word:
        f = ImageFont.truetype(FONT, max(10, min(h * 3 // 5, w * 4 // 5 // len(word))))
        l, t, r, b = d.textbbox((0, 0), word, font=f)
        d.text(((w - r - l) // 2, (h - b - t) // 2), word, font=f, fill=wordcol)
    im.save(out(path))


def table(path, rows, cols=None):
    """GD.CreateList / GTable.TCreate: u16 count, u16 length, then the u16 values."""
    cols = cols or max(len(r) for r in rows)
    b = struct.pack('>HH', len(rows), cols)
    for r in rows:
        b += struct.pack('>%dH' % cols, *(list(r) + [0] * (cols - len(r))))
    open(out(path), 'wb').write(b)


def bytetable(path, rows):
    """GD.CreateListByte: u8 count, u8 length, then the bytes."""
    cols = max(len(r) for r in rows)
    b = bytes([len(rows), cols])
    for r in rows:
        b += bytes(list(r) + [0] * (cols - len(r)))
    open(out(path), 'wb').write(b)


def anu(path, actions, images, positioners=()):
    """actions: [(delay, [(clipIndex, x, y, flag), ...]), ...], one frame each;
    images: [[(x, y, w, h), ...] per image]; positioners: [(w, h), ...] (flag 15 entries)."""
    b = struct.pack('>h', 0) + struct.pack('>H', 0) + bytes([len(actions)])
    for i in range(len(actions)):
        b += struct.pack('>hh', i, i)
    b += struct.pack('>h', len(actions))
    for i, (delay, _) in enumerate(actions):
        b += struct.pack('>hbhh', i, delay, 0, 0)
    b += struct.pack('>hh', 4 * sum(len(c) for _, c in actions), len(actions))
    for _, clips in actions:
        b += struct.pack('>h', len(clips))
        for c in clips:
            b += struct.pack('>hhhb', *c)
    b += struct.pack('>h', sum(len(i) for i in images)) + bytes([len(images)])
    for im in images:
        b += struct.pack('>h', len(im))
        for r in im:
            b += struct.pack('>hhhh', *r)
    b += struct.pack('>hhhh', 0, 0, 0, 0) + struct.pack('>h', len(positioners))
    for p in positioners:
        b += struct.pack('>hh', *p)
    open(out(path), 'wb').write(b)


# ---------------------------------------------------------------- GG's images
SHADOW = (0, 0, 0, 110)
png('res/utils.png', 512, 512, [
    (196, 62, 166, 24, (90, 60, 30, 230)),        # date panel
    (396, 256, 34, 10, SHADOW, 'oval'),            # shadow on the map
    (433, 253, 78, 16, SHADOW, 'oval'),            # shadow in battle
    (397, 167, 8, 8, (80, 160, 255, 255)),         # minimap: own leader
    (398, 176, 6, 6, (60, 120, 230, 255)), (398, 183, 6, 6, (60, 120, 230, 255)),
    (398, 190, 6, 6, (60, 120, 230, 255)),
    (398, 199, 6, 6, (255, 80, 80, 255)),          # minimap: enemy leader
    (398, 206, 6, 6, (200, 40, 40, 255)), (398, 213, 6, 6, (200, 40, 40, 255)),
    (398, 220, 6, 6, (200, 40, 40, 255)),
    (319, 300, 20, 20, (220, 40, 40, 255), 'oval'),   # life
    (339, 300, 20, 20, (60, 100, 240, 255), 'oval'),  # mana
    (319, 320, 20, 20, (250, 150, 30, 255), 'oval'),  # rage
    (339, 320, 20, 20, (150, 100, 40, 255), 'oval'),  # mount
    (428, 273, 38, 66, (255, 255, 255, 70)),       # minimap view
    (0, 63, 81, 45, (200, 200, 200, 220)),         # miss
    (85, 61, 83, 49, (255, 230, 0, 230)),          # double hit
    (0, 304, 307, 30, (70, 70, 70, 255)),          # lock bar
    (5, 281, 55, 21, (40, 200, 60, 255)),          # lock zone
    (313, 300, 3, 34, (255, 255, 255, 255)),       # lock pointer
    (1, 0, 5, 5, (255, 255, 255, 230), 'oval'), (7, 0, 8, 8, (255, 255, 255, 230), 'oval'),
    (0, 9, 11, 11, (255, 255, 255, 230), 'oval'),  # snow
    (1, 21, 2, 32, (150, 190, 255, 200)), (5, 21, 2, 32, (150, 190, 255, 200)),
    (9, 21, 2, 32, (150, 190, 255, 200)),          # rain
])
png('res/dlgbg.png', 32, 32, bg=(20, 30, 70, 210))
png('res/black.png', 8, 8, bg=(0, 0, 0, 255))
png('res/camshow.png', 64, 32, bg=(40, 140, 60, 255), word='镜头')
png('res/camclose.png', 64, 32, bg=(90, 90, 90, 255), word='镜头')

# ---------------------------------------------------------------- fishing (GTGFishing)
FISHCOL = [(0, 0, 0)] + [(60, 140, 60), (230, 120, 40), (240, 200, 40), (200, 80, 200), (60, 200, 220),
                         (220, 60, 90), (120, 120, 240), (250, 250, 250), (150, 90, 40)]
shapes = [(0, 0, 480, 300, (40, 90, 160, 255))]
clips = [(0, 0, 480, 300)]
for t in range(1, 10):
    shapes.append(((t - 1) * 56, 320, 48, 24, FISHCOL[t] + (255,), 'oval'))      # swimming
    shapes.append(((t - 1) * 56, 350, 48, 24, FISHCOL[t] + (140,), 'oval'))      # caught
    clips += [((t - 1) * 56, 320, 48, 24), ((t - 1) * 56, 350, 48, 24)]
shapes += [(0, 482, 489, 30, (90, 160, 230, 200)), (0, 480, 512, 2, (60, 40, 20, 255)),
           (162, 302, 24, 17, (230, 40, 40, 255))]
png('res/fishing.png', 512, 512, shapes)
acts = [(0, [(0, -240, -150, 0)])]
for a in range(1, 18):
    t, caught = (1, 0) if a == 1 else ((a // 2 + 1, 0) if a % 2 == 0 else ((a + 1) // 2, 1))
    c = [(1 + (t - 1) * 2 + caught, -24, -12, 0)]
    if not caught:
        c.append((0, -24, -12, 15))
    acts.append((3, c))
anu('res/fishing.anu', acts, [clips], [(48, 24)])

# ---------------------------------------------------------------- formations (GTCGame.Fmt: 15 x 15 each)
def formation(front):
    g = [[0] * 15 for _ in range(15)]
    for k in range(15):
        for i in range(15):
            if 9 <= k <= 11: g[k][i] = 1 if front else 2
            if 12 <= k <= 14: g[k][i] = 2 if front else 1
            if 3 <= k <= 5: g[k][i] = 3
    g[7][7] = 10
    for n, i in enumerate((4, 5, 6, 8, 9, 10)):
        g[6][i] = 11 + n
    return [v for row in g for v in row]
bytetable('db/Fmt.dat', [formation(True), formation(True), formation(False)])

# ---------------------------------------------------------------- missions (GTMMiss: id, giver, hand-in npc,
# state, repeat, type, object, count, progress, exp, money, item, item count, next, 0, 0, level)
table('db/MissDef.dat', [
    [0],
    [1, 82, 82, 1, 0, 2, 82, 1, 0, 100, 200, 23, 1, 2, 0, 0, 1],
    [2, 82, 82, 0, 0, 1, 22, 2, 0, 200, 300, 0, 0, 0, 0, 0, 1],
    [3, 81, 81, 1, 1, 5, 2, 1, 0, 50, 100, 0, 0, 0, 0, 0, 2],
], 17)
