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


def anu(path, actions, images, positioners=(), nlines=0):
    """actions: [(delay, [(clipIndex, x, y, flag), ...]), ...] one frame each, or a list of such frames;
    images: [[(x, y, w, h), ...] per image]; positioners: [(w, h), ...] (flag 15 entries);
    nlines: line shapes (flag 5 entries, counted only)."""
    frames, table = [], []
    for a in actions:
        fr = a if isinstance(a, list) else [a]
        table.append((len(frames), len(frames) + len(fr) - 1))
        frames += fr
    b = struct.pack('>h', 0) + struct.pack('>H', 0) + bytes([len(actions)])
    for first, last in table:
        b += struct.pack('>hh', first, last)
    b += struct.pack('>h', len(frames))
    for i, (delay, _) in enumerate(frames):
        b += struct.pack('>hbhh', i, delay, 0, 0)
    b += struct.pack('>hh', 4 * sum(len(c) for _, c in frames), len(frames))
    for _, clips in frames:
        b += struct.pack('>h', len(clips))
        for c in clips:
            b += struct.pack('>hhhb', *c)
    b += struct.pack('>h', sum(len(i) for i in images)) + bytes([len(images)])
    for im in images:
        b += struct.pack('>h', len(im))
        for r in im:
            b += struct.pack('>hhhh', *r)
    b += struct.pack('>h', 0) + struct.pack('>h', nlines) + struct.pack('>hhi', 0, 0, 0) * nlines
    b += struct.pack('>hh', 0, 0) + struct.pack('>h', len(positioners))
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
    [1, 405, 404, 1, 0, 2, 404, 1, 0, 100, 200, 23, 1, 2, 0, 0, 1],
    [2, 82, 82, 0, 0, 1, 22, 2, 0, 200, 300, 0, 0, 0, 0, 0, 1],
    [3, 81, 81, 1, 1, 5, 2, 1, 0, 50, 100, 0, 0, 0, 0, 0, 2],
], 17)


def lines(path, items):
    open(out(path), 'w', encoding='utf-8').write('\n'.join(items) + '\n')


# ---------------------------------------------------------------- names
CITY = ('洛阳 长安 许昌 邺城 宛城 新野 襄阳 江陵 长沙 武陵 零陵 桂阳 建业 吴郡 会稽 庐江 寿春 汝南 陈留 濮阳 '
        '下邳 小沛 北海 平原 南皮 北平 蓟城 晋阳 上党 河内 弘农 天水 武威 西凉 汉中 梓潼 成都 江州 永安 建宁 '
        '云南 交趾 柴桑 豫章 庐陵 江夏 上庸').split()            # scenes 2..48
SCENES = ['荒野', '天下'] + CITY + ['虎牢关', '赤壁'] + ['野外'] * 13 + ['孟家庄'] + ['野外'] * 11 + ['大殿', '野外', '官府'] + ['野外'] * 4 + ['南中村']
assert len(SCENES) == 84
POWERS = '无 刘备 曹操 孙权 袁绍 刘表 刘璋 马腾 张鲁 公孙瓒 袁术 吕布 董卓 孟家 伊马斯 张角'.split()
HEROES = ('刘备 关羽 张飞 诸葛亮 赵云 马超 黄忠 魏延 庞统 姜维 曹操 夏侯惇 夏侯渊 许褚 典韦 张辽 徐晃 张郃 孟昊 司马懿 '
          '孙权 周瑜 鲁肃 吕蒙 陆逊 甘宁 太史慈 黄盖 程普 周泰 袁绍 颜良 文丑 田丰 沮授 刘表 蔡瑁 文聘 黄祖 蒯越 '
          '刘璋 张任 严颜 法正 李严 马腾 庞德 韩遂 马岱 成宜 张鲁 阎圃 杨昂 杨任 张卫 公孙瓒 田楷 严纲 单经 关靖 '
          '袁术 纪灵 张勋 桥蕤 雷薄 吕布 高顺 陈宫 张邈 臧霸 董卓 李傕 郭汜 华雄 徐荣 张角 张宝 张梁 管亥 裴元绍 '
          '甄宓 貂蝉 孙尚香 黄月英 大乔 小乔 蔡琰 祝融 王异 鲍三娘 荀彧 郭嘉 程昱 贾诩 满宠 曹仁 曹洪 乐进 于禁 李典 '
          '徐庶 马良 关平 关兴 张苞 廖化 周仓 王平 马谡 孟达 丁奉 徐盛 凌统 潘璋 韩当 蒋钦 陈武 朱然 步骘 诸葛瑾').split()
assert len(HEROES) == 120
HEROES[12], HEROES[18] = '孟昊', HEROES[12]
HEROES[90], HEROES[19] = '司马懿', HEROES[90]
NPCS = [''] * 200
for i, n in {2: '村民', 3: '村妇', 4: '草药', 5: '矿石', 6: '钓鱼点', 7: '医馆', 8: '墓碑', 9: '宝箱', 10: '宝箱', 11: '百姓',
             13: '老者', 14: '铁匠', 15: '药师', 16: '商人', 17: '黑市商人', 18: '小贩', 19: '旅人', 20: '募兵官',
             30: '偏将', 31: '偏将', 32: '偏将', 33: '偏将', 34: '偏将', 35: '偏将', 68: '亲卫', 71: '城墙', 72: '箭塔'}.items():
    NPCS[i] = n
for i in range(36, 68):
    NPCS[i] = NPCS[i] or ('步兵 弓兵 骑兵'.split()[(i - 36) % 3])
for i in range(69, 80):
    NPCS[i] = NPCS[i] or '士兵'
NPCS[80:200] = HEROES
ITEMS = [''] * 84
for i in range(84):
    ITEMS[i] = {8: '金创药', 20: '鱼饵', 21: '钥匙', 22: '回气丹', 23: '行军图', 25: '红宝石', 26: '蓝宝石', 27: '翡翠',
                28: '琥珀', 29: '玛瑙', 30: '布衣', 32: '人参', 49: '短剑', 50: '长枪', 51: '铁剑', 52: '长弓',
                53: '木盾', 56: '黄骠马'}.get(i, '')
KINDS = {31: '头盔', 32: '铠甲', 33: '护腕', 34: '靴子', 35: '腰带', 36: '披风', 37: '战马', 38: '项链', 39: '戒指',
         41: '剑', 42: '枪', 43: '弓', 44: '盾', 21: '药', 22: '丹', 23: '杂物'}
RANKS = '平民 校尉 偏将 将军 大将军 车骑将军 大司马'.split()

# ---------------------------------------------------------------- items: id, type, no shop, level, max level, price,
# count, .., image (12), .., effect (14), value (15), special (16), value (17), gift (18), .., condition (20, 21),
# stackable (22), sockets (23)
ITYPE = {8: 21, 20: 23, 21: 23, 22: 22, 23: 23, 32: 21, 30: 32, 49: 41, 50: 42, 51: 41, 52: 43, 53: 44, 56: 37}
for i in range(25, 30): ITYPE[i] = 23
for n, i in enumerate(range(34, 47)): ITYPE.setdefault(i, (31, 33, 34, 35, 36, 38, 39, 41, 42, 43, 44, 31, 32)[n])
for n, i in enumerate(range(58, 70)): ITYPE[i] = (41, 42, 43, 44, 31, 32, 33, 34, 35, 36, 38, 39)[n]
for i in range(71, 84): ITYPE[i] = 41 + (i % 4)
items = [[0] * 29]
for i in range(1, 84):
    t = ITYPE.get(i, 23)
    r = [0] * 29
    r[0], r[1], r[3], r[4], r[5] = i, t, 1, 1, 20 + i * 10
    if t < 30:
        r[22] = 1
    if t in (21, 22):
        r[14], r[15] = (1, 100) if t == 21 else (3, 50)
    if i in (20, 21, 23) or 24 < i < 30:
        r[2] = 0 if i in (20, 21) else 1
    if i >= 71:
        r[2] = 1
    if 41 <= t <= 44:
        r[12] = t - 40
        r[14], r[15] = (6 if t == 44 else 5), 5 + i % 10
    if t == 37:
        r[12], r[15], r[17] = 1, 100, 2
    if 31 <= t <= 39 and t != 37:
        r[14], r[15] = 6, 3 + i % 5
    if 24 < i < 30:
        r[15] = i - 24
    r[18] = 5
    items.append(r)
    if not ITEMS[i]:
        ITEMS[i] = KINDS.get(t, '物品') + str(i)
table('db/ItemDef.dat', items)

# ---------------------------------------------------------------- skills: kind (1), cost (3), sound (5), max level (6),
# war action (7), duration (9, 10), value (11, 12), move (13), points (14), needs (15, 16)
ACTIVE = (3, 6, 10, 13, 16, 20, 23, 26, 30, 33, 36, 40, 43, 46, 50)
skills = [[0] * 17]
for i in range(1, 51):
    big = i % 10 == 2
    skills.append([i, 1 if i in ACTIVE else 0, 0, 30 if (i in ACTIVE or big) else 0, 0, 26, 5, 12, 0, 40, 5,
                   20, 5, 0, (i - 1) % 10 // 3, 0, 0])
table('db/SkillDef.dat', skills)

# ---------------------------------------------------------------- powers: alive (4), allies (7-9), growth (17)
powers = [[0] * 20]
for p in range(1, 16):
    r = [0] * 20
    r[0], r[4], r[17] = p, (0 if p == 15 else 1), 5
    powers.append(r)
table('db/PowerDef.dat', powers)

# ---------------------------------------------------------------- scenes and maps
W, H = 24, 20          # towns and inner scenes
WW, WH = 40, 30        # the world map (scene 1)
OWNERS = list(range(1, 13)) + [14]


def owner(c):
    return OWNERS[(c - 2) % 13] if 2 <= c <= 48 else 0


def worldpos(c):
    if c == 83 or c > 50 or c < 2:
        return 2, 2
    k = c - 2
    return 4 + k % 8 * 4, 3 + k // 8 * 4


def sen(path, img, w, h, ground, blocked, over=()):
    """ground(x, y) -> tile, blocked(x, y) -> bool, over: {(x, y): tile} on layer 1."""
    b = bytes([0, img, 0, w, h]) + bytes(11)
    for y in range(h):
        b += bytes(ground(x, y) + (32 if blocked(x, y) else 0) for x in range(w))
    over = dict(over)
    for layer in (1, 2, 3):
        for y in range(h):
            b += bytes(over.get((x, y), 0) if layer == 1 else 0 for x in range(w))
    open(out(path), 'wb').write(b)


def border(x, y, w=W, h=H):
    return x in (0, w - 1) or y in (0, h - 1)


HOUSES = {(x, y): 5 for x in (3, 4, 8, 9, 15, 16, 20) for y in (2, 3)}
for i in range(84):
    if i == 1:
        marks = {worldpos(c): 6 for c in range(2, 49)}
        marks.update({worldpos(c): 7 for c in (49, 50, 83)})
        sen('sence/1.sen', 1, WW, WH, lambda x, y: 3 if border(x, y, WW, WH) else 1,
            lambda x, y: border(x, y, WW, WH), marks)
    else:
        sen('sence/%d.sen' % i, 0, W, H, lambda x, y: 2 if (x, y) == (12, H - 1) else 4 if border(x, y) else (2 if x == 12 or y == 10 else 1),
            lambda x, y: border(x, y) or (x, y) in HOUSES, HOUSES)

TILES = {1: (90, 160, 70), 2: (200, 170, 110), 3: (60, 110, 200), 4: (110, 110, 110), 5: (140, 80, 40),
         6: (200, 40, 40), 7: (240, 150, 40), 8: (30, 90, 30)}
for img in (0, 1):
    png('sence/img%d.png' % img, 576, 1008, [((t - 1) % 12 * 48, (t - 1) // 12 * 48, 48, 48, c + (255,))
                                            for t, c in TILES.items()])
png('sence/img2.png', 512, 480, [(0, 0, 512, 120, (120, 170, 230, 255)), (0, 120, 512, 360, (150, 120, 70, 255))])

# id, kind, owner, relation, governor, world x, y, military .. order (7-12), music, .., neighbours (17-20),
# visited, battle image, troop, project (24-27), recruits (28, 29)
scenes = []
for i in range(84):
    r = [0] * 30
    r[0] = i
    x, y = worldpos(i)
    r[5], r[6] = x, y
    r[13] = 2
    r[22] = 2
    if 2 <= i <= 48:
        r[1], r[2] = 1, owner(i)
        r[7:13] = [10 + i % 40, 30 + i % 50, 20 + i % 30, 20 + i % 40, 40, 70]
        r[17:21] = [c if 2 <= c <= 48 else 0 for c in (i - 1, i + 1, i - 8, i + 8)]
        r[23], r[28], r[29] = 36, 20, 20
    else:
        r[1] = {1: 99, 49: 2, 50: 2}.get(i, 3)
        r[7] = 1
        r[13] = 1
    scenes.append(r)

# ---------------------------------------------------------------- NPC definitions
def ntype(i):
    if i in (1, 12): return 9
    if i in (4, 5, 6): return 7
    if i in (9, 10): return 10
    return {3: 2, 7: 6, 8: 8, 11: 4, 71: 5, 72: 5}.get(i, 3 if i >= 80 or 30 <= i <= 35 else 1)


HEAD = {7: 5, 8: 10, 9: 6, 10: 6, 4: 7, 5: 8, 6: 9}
heroes = {}             # sid -> (city, x, y)
for i in range(80, 200):
    c = 40 if i == 170 else 2 + (i - 80) % 47
    heroes[i] = (c, 3 + 2 * ((i - 80) // 47), 5)
heroes[93] = (83, 16, 8)
for c in range(2, 49):
    gov = [i for i, v in heroes.items() if v[0] == c and i != 92]
    scenes[c][4] = gov[0] if gov else 0
table('db/SenceDef.dat', scenes)


def hpower(i):
    return 13 if i == 92 else 14 if i == 170 else owner(heroes[i][0]) if i in heroes else 0


npcdef = [[0] * 34]
for i in range(1, 200):
    t = ntype(i)
    r = [0] * 34
    r[0], r[1], r[2] = (9 if 160 <= i < 170 else 0), t, hpower(i)
    r[11] = 1 if t < 6 else 2
    r[12] = 3 if i in (71, 72) else 2 if 36 <= i < 80 and i % 3 == 1 else 1
    r[13] = 1 if i == 92 else HEAD.get(i, 3 if t == 3 else 4 if 13 <= i <= 20 else 2)
    r[14] = 1 if i == 92 else 3 if t == 3 else 4 if 13 <= i <= 20 else 2
    if t == 3:
        r[16] = 51
        r[18] = 1 + i % 10
        r[23] = 22
        r[31:34] = [36, 37, 38]
    else:
        r[18] = 1
        if 36 <= i < 80 and i % 3 == 1: r[16] = 52
        if 36 <= i < 80 and i % 3 == 2: r[15] = 56
    r[19:23] = [30 + i * 7 % 60, 30 + i * 11 % 60, 30 + i * 13 % 60, 30 + i * 17 % 60]
    r[25] = i % 6
    r[28], r[29], r[30] = 1, i % 4, 1
    npcdef.append(r)
table('db/NpcDef.dat', npcdef)
lines('db/NpcName.txt', NPCS)
lines('db/SenceName.txt', SCENES)
lines('db/PowerName.txt', POWERS)
lines('db/ItemName.txt', ITEMS)
lines('db/RankName.txt', RANKS)

# ---------------------------------------------------------------- people (Npcs.dat): sid, x, y, scene, id, facing,
# fight, var1..var4, .., (19) wife
men = {}


def man(sid, x, y, scene, nid, face=1, v1=0, v2=0, v3=0, v4=0):
    men[sid] = [sid, x, y, scene, nid, face, 0, v1, v2, v3, v4] + [0] * 9


for i, (c, x, y) in heroes.items():
    man(i, x, y, c, i)
man(92, 16, 14, 83, 92, 0)
men[93][8] = 3
for k, (x, y, nid, spt) in enumerate([(5, 13, 7, 0), (7, 13, 8, 0), (9, 13, 14, 0), (11, 13, 15, 0), (14, 12, 13, 0),
                                      (18, 12, 3, 5), (20, 14, 2, 0)]):
    spt = 4 if nid == 13 else spt
    man(400 + k, x, y, 83, nid, 1, spt, 3)
for c in range(2, 49):
    man(500 + c, 20, 12, c, 20, 1)              # the recruiter of each city
man(410, 4, 17, 83, 10, 1, 0, 25, 1, 2)        # a chest: item, count, locks
man(411, 8, 17, 83, 4)                         # herbs
man(412, 10, 17, 83, 5)                        # ore
man(413, 16, 17, 83, 6)                        # fishing
for k, i in enumerate(range(30, 36)):
    man(i, 1 + k, 1, 0, i)
    man(1295 + k, 8 + k, 1, 0, i)
man(17, 20, 6, 2, 17)
man(68, 15, 1, 0, 68)
man(71, 17, 1, 0, 71)
sid = 200
for c in list(range(2, 51)) + [64, 76, 78, 83]:
    x, y = worldpos(c)
    if c <= 50 or c == 83:
        man(sid, x, y, 1, 12, 0, 0, c, 12, 17)           # the gate on the world map
    man(sid + 1, 12, 19, c, 12, 0, 0, 1, x, y + 1)     # the way out to the world map
    sid += 2
NPCREC = 1301
for s in range(0, NPCREC):
    men.setdefault(s, [s, 0, 0, 0, 1] + [0] * 15)
table('db/Npcs.dat', [men.get(s, [0] * 20) for s in range(NPCREC)], 20)

# ---------------------------------------------------------------- script triggers (ScriptDef.dat) and achievements
# id, end state, trigger (0 entering scene, 7 none), scene, ..
scripts = [[k, 0, 7] + [0] * 14 for k in range(90)]
scripts[10][2:4] = [0, 83]
table('db/ScriptDef.dat', scripts, 17)


def script(path, rows, words):
    table(path + '.spt', rows, 7)
    lines(path + '.dlg', [''] + words)


ME, HIM = 8888, 9999
script('script/1', [[4, 0, 0, 0, 0, 0, 1], [4, 0, 0, 0, 0, 0, 2], [4, 0, 0, 0, 0, 0, 3], [1]],
       ['你是谁？', '我是村里人。', '在这里闲逛'])
script('script/10', [[25, 1, 1, 1], [26, 1, ME], [27, 1, 1, 100], [28, 1, 0, 792, 640], [2, 0, 1, 0, 0, 0, 1],
                     [3, ME, 1, 1, 0, 0, 2], [30, 0, 0, 0, 0, 0, 3], [1, 2]],
       ['东汉末年，天下大乱，群雄并起。&南中的孟家庄里，一位少年正要踏上征程。', '孟家世代习武，如今该我出去闯一闯了！',
        '走出村子，去天下各城闯荡'])
script('script/4', [[3, HIM, 0, 0, 0, 0, 1], [10, 2, 0, 0, 0, 0, 2], [0, 4, 0, 0, 0, 0, 3], [0, 6, 0, 0, 0, 0, 4],
                    [3, HIM, 0, 0, 0, 0, 5], [12, 7], [3, HIM, 0, 0, 0, 0, 6], [1]],
       ['年轻人，想听听天下大事吗？', '你的回答：', '想听', '不必了', '曹操挟天子以令诸侯，孙权坐拥江东，刘备寄人篱下。', '那就去吧，路上小心。'])
script('script/5', [[3, HIM, 0, 0, 0, 0, 1], [3, HIM, 0, 0, 0, 0, 2], [17, 1], [1]],
       ['这里是南中的孟家庄。', '村里的老者见多识广，去拜访一下他吧。'])
lines('miss/1', ['拜访老者', '村里的老者见多识广。', '和老者谈一谈', '经验100，金钱200'])
lines('miss/2', ['收集回气丹', '准备两颗回气丹。', '回气丹2个', '经验200，金钱300'])
lines('miss/3', ['巡视洛阳', '去洛阳走一趟。', '到达洛阳', '经验50，金钱100'])
lines('db/SkillName.txt', [''] + ['%s%d' % ('刀剑枪弓心'[(i - 1) // 10], (i - 1) % 10 + 1) for i in range(1, 51)])
script('script/6', [[3, HIM, 0, 0, 0, 0, 1], [1]], ['在下有要事在身，改日再叙。'])
for n, hello in enumerate(['幸会幸会。', '近来可好？', '今天天气不错。'], 1):
    script('chat/%d' % n, [[3, HIM, 0, 0, 0, 0, 1], [4, HIM, 0, 0, 0, 0, 4], [1]], [hello, '', '', '最近没什么传闻'])
# the opening's banner (script 10, commands 27 and 28): it rises over the hero in eight steps
png('res/100.png', 36, 56, [(0, 0, 36, 56, (200, 40, 40, 255))])
anu('res/100.anu', [[(6, [(0, -18, -56 - 6 * k, 0)]) for k in range(8)]], [[(0, 0, 36, 56)]])
png('res/92.png', 120, 150, [(20, 10, 80, 80, (250, 210, 60, 255), 'oval'), (10, 90, 100, 60, (40, 90, 220, 255))])
# id, unlocked, type, threshold, .., .., bonus paid
ACH = [(1, 5), (1, 50), (2, 10), (2, 100), (3, 1), (4, 1), (4, 10), (5, 1), (5, 5), (6, 1), (6, 10), (7, 100), (8, 100),
       (10, 5), (11, 5)]
table('db/Achm.dat', [[0] * 7] + [[k + 1, 0, t, v, 0, 0, 0] for k, (t, v) in enumerate(ACH)], 7)
lines('db/AchName.txt', ['', '小有积蓄', '富甲一方', '初露锋芒', '万人敌', '斩将', '首战告捷', '百战之师', '初出茅庐',
                         '有求必应', '开锁新手', '神偷', '功勋卓著', '名扬天下', '采药人', '矿工'])

# ---------------------------------------------------------------- people on the map (man/XD*.anu, hd*, bd*)
BODY = {1: (40, 90, 220), 2: (90, 160, 90), 3: (200, 50, 50), 4: (150, 60, 170)}
HEADCOL = {1: (250, 210, 60), 2: (240, 200, 160), 3: (240, 200, 160), 4: (240, 200, 160), 5: (250, 250, 250),
           6: (160, 100, 30), 7: (60, 200, 60), 8: (150, 150, 160), 9: (60, 150, 230), 10: (90, 90, 90)}
for n, c in HEADCOL.items():
    png('man/hd%d.png' % n, 24, 24, [(0, 0, 24, 24, c + (255,), 'oval')] if n < 5 else [(0, 0, 24, 24, c + (255,))])
for n, c in BODY.items():
    png('man/bd%d.png' % n, 32, 36, [(0, 0, 32, 36, c + (255,))])
# eight actions: stand up/down/left/right, walk up/down/left/right; body (image 1) under the head (image 0)
anu('man/XD1.anu', [(0 if a < 4 else 4, [(1, -16, -30, 8), (0, -12, -50, 0)]) for a in range(8)],
    [[(0, 0, 24, 24)], [(0, 0, 32, 36)]])
# objects: 0 ready, 1 used up
anu('man/XD2.anu', [(0, [(0, -12, -12, 0)]), (0, [(1, -6, -6, 0)])], [[(0, 0, 24, 24), (6, 6, 12, 12)]])

# ---------------------------------------------------------------- the UI file (GTCUI): layouts relative to the
# screen centre; positioner rects are the areas the code hit-tests and writes into
BLUE, GREY, LIGHT, ORANGE, PRESS = (40, 80, 170, 255), (90, 90, 100, 230), (170, 170, 190, 240), (220, 130, 30, 255), (250, 200, 90, 255)
UI1 = [  # (rect, colour, word)
    ((0, 0, 160, 50), BLUE, '新游戏'), ((0, 50, 160, 50), BLUE, '继续游戏'), ((0, 100, 160, 50), BLUE, '退出'),
    ((160, 0, 64, 64), GREY, '上'), ((224, 0, 64, 64), GREY, '下'), ((288, 0, 64, 64), GREY, '左'),
    ((352, 0, 64, 64), GREY, '右'),
    ((160, 64, 64, 64), LIGHT, '上'), ((224, 64, 64, 64), LIGHT, '下'), ((288, 64, 64, 64), LIGHT, '左'),
    ((352, 64, 64, 64), LIGHT, '右'),
    ((416, 0, 80, 80), ORANGE, '确定'), ((416, 80, 80, 80), PRESS, '确定'), ((0, 150, 80, 40), BLUE, '菜单'),
    ((0, 200, 380, 44), (60, 60, 120, 230), None),                  # 14 option
    ((0, 250, 320, 180), (30, 40, 80, 230), None),                  # 15 small panel
    ((0, 440, 660, 300), (30, 40, 80, 230), None),                  # 16 large panel
    ((680, 0, 340, 330), (30, 40, 80, 230), None),                  # 17 middle panel
    ((460, 200, 52, 52), (80, 80, 80, 255), None),                  # 18 cell
    ((520, 200, 48, 48), GREY, '加'), ((570, 200, 48, 48), GREY, '减'), ((620, 200, 80, 48), ORANGE, '确定'),
    ((0, 750, 120, 40), ORANGE, None),                              # 22 start/stop
    ((700, 400, 200, 40), BLUE, None), ((700, 440, 200, 40), ORANGE, None),           # 23, 24 menu item
    ((700, 480, 212, 30), GREY, '上翻'), ((700, 510, 212, 30), GREY, '下翻'),        # 25, 26 list ends
    ((700, 540, 212, 40), (30, 40, 80, 230), None),                                 # 27 list body
    ((700, 580, 200, 32), BLUE, None), ((700, 612, 200, 32), ORANGE, None),           # 28, 29 main menu item
    ((800, 660, 80, 80), (200, 50, 40, 255), '攻击'), ((880, 660, 80, 60), GREY, '防御'),  # 30, 31 battle
]


def sheet(path, w, h, parts, bg=(0, 0, 0, 0)):
    im = Image.new('RGBA', (w, h), bg)
    for (x, y, cw, ch), col, word in parts:
        tmp = 'tmp_part.png'
        png(tmp, cw, ch, bg=col, word=word)
        p = Image.open(out(tmp))
        im.paste(p, (x, y))
        os.remove(out(tmp))
    im.save(out(path))


sheet('res/ui1.png', 1024, 1024, UI1)
UI2 = [((0, 0, 262, 32), (30, 50, 120, 230), None), ((262, 0, 262, 32), (120, 30, 30, 230), None),
       ((292, 35, 268, 88), (40, 40, 40, 200), None), ((494, 777, 185, 35), ORANGE, '自动')]
sheet('res/ui2.png', 680, 812, UI2)
sheet('res/ui3.png', 854, 480, [((0, 40, 854, 140), (110, 30, 30, 255), '三国')], bg=(110, 30, 30, 255))

rects = []


def R(x, y, w, h):
    if (w, h) not in rects:
        rects.append((w, h))
    return (rects.index((w, h)), x, y, 15)


def C(clip, x, y, img=0):
    return (clip + (len(UI1) if img >= 1 else 0) + (len(UI2) if img >= 2 else 0), x, y, img << 3)


PAD = [(-339, 24), (-339, 152), (-403, 88), (-275, 88)]
ui = [[] for _ in range(34)]
ui[0] = [C(0, -427, -240, 2)] + [C(k, -80, -20 + k * 60) for k in range(3)] + [R(-80, -20 + k * 60, 160, 50) for k in range(3)]
ui[1] = ([C(3 + k, x, y) for k, (x, y) in enumerate(PAD)] + [C(11, 297, 100), C(13, -417, -230)]
         + [R(x, y, 64, 64) for x, y in PAD] + [R(297, 100, 80, 80), R(-417, -230, 80, 40)])
for k, (x, y) in enumerate(PAD):
    ui[2 + k] = [C(7 + k, x, y)]
ui[6] = [C(12, 297, 100)]
ui[7] = ([C(3 + k, x, y) for k, (x, y) in enumerate(PAD)] + [C(30, 297, 100), C(31, 207, 120)]
         + [R(x, y, 64, 64) for x, y in PAD] + [R(297, 100, 80, 80), R(207, 120, 80, 60)])
ui[26] = [C(15, -160, -90), C(19, -150, 30), C(20, -90, 30), C(21, 40, 30),
          R(-140, -80, 200, 30), R(-30, -30, 100, 40), R(-150, 30, 48, 48), R(-90, 30, 48, 48), R(40, 30, 80, 48)]
cells = [(-310 + k % 6 * 56, -130 + k // 6 * 56) for k in range(24)]
ui[28] = ([C(16, -330, -150)] + [C(18, x - 2, y - 2) for x, y in cells] + [C(22, -310, 100)]
          + [R(x, y, 48, 48) for x, y in cells] + [R(-310, 100, 120, 40), R(0, 0, 1, 1), R(40, -130, 270, 220)])
ui[29] = [C(17, -170, -165)] + [R(-154, -120 + k * 45, 307, 30) for k in range(5)] + [R(-154, -155, 60, 24),
                                                                                    R(-154, 110, 310, 50)]
for lay, n, top in ((30, 2, 123), (31, 3, 63), (32, 4, 63), (33, 8, -57)):
    opts = [(-400 + k % 2 * 410, top + k // 2 * 60) for k in range(n)]
    ui[lay] = [C(14, x, y) for x, y in opts] + [R(x, y, 380, 44) for x, y in opts]
anu('res/ui.anu', [(0, c) for c in ui], [[r for r, _, _ in UI1], [r for r, _, _ in UI2], [(0, 0, 854, 480)]], rects)

# ---------------------------------------------------------------- sounds (38) and music (15): one plain tone each
import math, wave


def tone(path, freq, secs):
    w = wave.open(out(path), 'wb')
    w.setnchannels(1)
    w.setsampwidth(2)
    w.setframerate(11025)
    n = int(11025 * secs)
    w.writeframes(b''.join(struct.pack('<h', int(6000 * math.sin(2 * math.pi * freq * i / 11025)
                                                 * min(1, (n - i) / 500))) for i in range(n)))
    w.close()


for i in range(38):
    tone('snd/s%d.wav' % i, 300 + i * 40, 0.15)
for i in range(15):
    tone('snd/m%d.wav' % i, 150 + i * 25, 1.0)
lines('db/MissName.txt', ['', '拜访老者', '收集回气丹', '巡视洛阳'])
lines('db/Doing.txt', ['在这里闲逛', '在等朋友', '在找活干', '在看热闹'])

# ---------------------------------------------------------------- battles: soldiers (man/SZD*, ws<id>), heroes
# (man/HZD1<type>, hd, wbd, hr, wq, res/gy), effects, icons, banners and buttons
TROOP = [(60, 170, 60), (60, 200, 220), (160, 110, 50)]        # foot, bow, horse
for i in range(30, 80):
    png('man/ws%d.png' % i, 20, 28, [(0, 0, 20, 28, TROOP[i % 3] + (255,))])
png('man/ws71.png', 48, 64, [(0, 0, 48, 64, (120, 120, 120, 255))])
png('man/ws72.png', 48, 64, [(12, 0, 24, 64, (80, 80, 90, 255))])
png('man/wbd1.png', 32, 36, [(0, 0, 32, 36, (170, 170, 190, 255))])
png('man/hr0.png', 48, 28)
png('man/hr1.png', 48, 28, [(0, 4, 48, 24, (130, 80, 40, 255))])
png('man/wq0.png', 60, 26)
png('man/wq1.png', 60, 26, [(20, 10, 40, 6, (230, 230, 240, 255))])
png('man/wq2.png', 60, 26, [(0, 11, 60, 4, (200, 170, 120, 255))])
png('man/wq3.png', 60, 26, [(26, 0, 6, 26, (150, 100, 50, 255))])
png('man/wq4.png', 60, 26, [(0, 1, 18, 24, (120, 80, 40, 255))])
png('res/gy.png', 32, 8, [(0, 0, 32, 8, (255, 240, 120, 160), 'oval')])

# war states 0..13 (GTCGame.Act maps them one to one); 12 and 13 strike on their middle frame
def warman(path, clips, body, attack, images, archer):
    rects = [body[2:], attack[2:]]
    b = (0, body[0], body[1], 15)
    a = (1, attack[0], attack[1], 15)
    line = [(0, 0, 0, 5)] if archer else []
    acts = []
    for st in range(14):
        if st in (12, 13):
            acts.append([(2, clips + [b]), (0, clips + [b, a] + line), (3, clips + [b])])
        else:
            acts.append((10 if st in (4, 11) else 4, clips + [b]))
    anu(path, acts, images, rects, 1 if archer else 0)


for n, archer in ((1, False), (2, True)):
    warman('man/SZD%d.anu' % n, [(0, -10, -28, 0)], (-10, -28, 20, 28), (6, -26, 28, 20), [[(0, 0, 20, 28)]], archer)
warman('man/SZD3.anu', [(0, -24, -64, 0)], (-24, -64, 48, 64), (10, -60, 40, 30), [[(0, 0, 48, 64)]], True)
for t in range(6):
    clips = [(3, -24, -28, 24), (1, -16, -56, 8), (0, -12, -78, 0), (4, 0, -56, 32)]
    if t in (2, 3):
        clips.append((5, -30, -56, 40))
    imgs = [[(0, 0, 24, 24)], [(0, 0, 32, 36)], [(0, 0, 32, 8)], [(0, 0, 48, 28)], [(0, 0, 60, 26)]]
    if t in (2, 3):
        imgs.append([(0, 0, 60, 26)])
    warman('man/HZD1%d.anu' % t, clips, (-14, -80, 28, 80), (10, -70, 48, 50), imgs, t == 5)

# effects: 1 and 10..14 arrows, 2..9 skill blasts; on units: 1..3 auras, 5 morale up, 6 morale down
png('res/eff.png', 64, 64, [(0, 0, 24, 4, (240, 240, 200, 255)), (0, 8, 48, 48, (250, 120, 30, 200), 'oval')])
anu('res/eff.anu', [(1, [])] + [(2, [(0, -12, -2, 0), (0, -12, -4, 15)])] + [(4, [(1, -24, -48, 0), (1, -24, -24, 15)])] * 8
    + [(2, [(0, -12, -2, 0), (0, -12, -4, 15)])] * 5, [[(0, 0, 24, 4), (0, 8, 48, 48)]], [(24, 8), (48, 48)])
png('res/effnpc.png', 64, 72, [(0, 0, 60, 20, (250, 230, 80, 150), 'oval'), (0, 24, 60, 20, (80, 250, 80, 150), 'oval'),
                               (0, 48, 60, 20, (250, 60, 60, 150), 'oval')])
anu('res/effnpc.anu', [(1, [])] + [(6, [(0, -30, -10, 0)])] * 3 + [(1, [])] + [(6, [(1, -30, -10, 0)]), (6, [(2, -30, -10, 0)])],
    [[(0, 0, 60, 20), (0, 24, 60, 20), (0, 48, 60, 20)]])

ICON = {2: (220, 60, 60), 3: (70, 110, 220), 4: (230, 140, 40)}
png('res/items.png', 480, 432, [(i % 10 * 48 + 4, i // 10 * 48 + 4, 40, 40,
                                  ((140, 90, 40) if items[i][1] == 37 else ICON.get(items[i][1] // 10, (150, 150, 150))) + (255,))
                                 for i in range(1, 84)])
TREE = [(220, 60, 60), (60, 160, 220), (80, 200, 80), (220, 200, 60), (180, 90, 220)]
png('res/skill0.png', 500, 250, [(i % 10 * 50 + 3, i // 10 * 50 + 3, 44, 44, TREE[i // 10] + (255,), 'oval') for i in range(50)])
png('res/skill1.png', 500, 250, [(i % 10 * 50 + 3, i // 10 * 50 + 3, 44, 44, (110, 110, 110, 255), 'oval') for i in range(50)])
png('res/bgblood.png', 8, 8, bg=(170, 0, 0, 255))
sheet('res/wartips.png', 400, 640, [((0, k * 40, 240, 40), (120, 30, 30, 230), (SKN[k] if k else ' ')) for k, SKN in
                                    [(k, [''] + ['%s%d' % ('刀剑枪弓心'[(i - 1) // 10], (i - 1) % 10 + 1) for i in ACTIVE]) for k in range(16)]]
      + [((240, k * 40, 160, 40), (30, 60, 120, 230), w) for k, w in enumerate([' ', '步兵出击', '弓兵出击', '骑兵出击', '全军出击'])]
      + [((0, 640 - 80, 240, 80), (180, 30, 30, 255), '开战')])
sheet('res/warbtn.png', 256, 128, [((0, 0, 76, 76), (60, 60, 80, 230), None), ((80, 0, 80, 80), (200, 40, 120, 255), '大招'),
                                   ((0, 80, 64, 40), TROOP[0] + (255,), '步兵'), ((64, 80, 64, 40), TROOP[1] + (255,), '弓兵'),
                                   ((128, 80, 64, 40), TROOP[2] + (255,), '骑兵'), ((192, 80, 64, 40), (200, 60, 60, 255), '全军')])

# ---------------------------------------------------------------- dice and coin catching
sheet('res/dice.png', 390, 65, [((k * 65, 0, 64, 64), (170, 30, 30, 255), '一二三四五六'[k]) for k in range(6)])
png('res/catcher.png', 80, 20, [(0, 0, 80, 20, (150, 90, 40, 255))])
png('res/coin.png', 20, 20, [(0, 0, 20, 20, (250, 200, 40, 255), 'oval')])
anu('res/catcher.anu', [(0, [(0, -40, -20, 0), (0, -40, -20, 15)]), (4, [(0, -40, -24, 0), (0, -40, -20, 15)])],
    [[(0, 0, 80, 20)]], [(80, 20)])
anu('res/coin.anu', [(2, [(0, -10, -10, 0)])], [[(0, 0, 20, 20)]])
