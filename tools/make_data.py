#!/usr/bin/env python3
"""Writes the game's data and placeholder art into src/main/resources in the layouts the
loaders read (GameDataLoader, Pages, SpriteLoader). Text is cp1251: the loaders turn
bytes 192..255 into Cyrillic. Markup bytes (colours too) stay below 192.
Run: python3 tools/make_data.py"""
import os, struct, zlib

OUT = os.path.join(os.path.dirname(os.path.abspath(__file__)), "..", "src", "main", "resources")
DAT = os.path.join(OUT, "dat")


def cp(text):
    return text.encode("cp1251")


def le(n):
    return struct.pack("<H", n)


def short(text):  # one-byte length, then the text
    b = cp(text)
    return bytes([len(b)]) + b


def long_text(b):  # two-byte little-endian length, then the bytes
    return le(len(b)) + b


def link(key, target, label):  # '\1', k, n, link, m, label
    return b"\x01" + bytes([key]) + short(target) + short(label)


def png(path, w, h, pixel):
    raw = b"".join(b"\0" + b"".join(bytes(pixel(x, y)) for x in range(w)) for y in range(h))
    chunk = lambda t, d: struct.pack(">I", len(d)) + t + d + struct.pack(">I", zlib.crc32(t + d))
    data = (b"\x89PNG\r\n\x1a\n" + chunk(b"IHDR", struct.pack(">IIBBBBB", w, h, 8, 2, 0, 0, 0))
            + chunk(b"IDAT", zlib.compress(raw, 9)) + chunk(b"IEND", b""))
    open(path, "wb").write(data)


def sheet(n, colours):  # one row of flat tiles, in 8 and 16 pixels
    for size in (8, 16):
        png(os.path.join(DAT, "img%d%d.png" % (n, size)), size * len(colours), size,
            lambda x, y: colours[x // size])


# --- tile sheets: 0 terrain (tile = cell code), 1 objects, 2 hero, 3 frame, 4 platform
TERRAIN = [(16, 16, 48), (110, 70, 40), (200, 170, 60), (40, 80, 220), (220, 50, 30), (255, 0, 160),
           (140, 140, 140), (40, 200, 60), (0, 0, 0), (70, 70, 120), (0, 0, 0), (0, 0, 0),
           (60, 30, 60), (60, 30, 60), (60, 30, 60), (60, 30, 60)]
OBJECTS = [(230, 200, 40), (90, 50, 20), (255, 240, 0), (240, 240, 240), (230, 120, 20),
           (220, 40, 220), (40, 220, 220), (120, 255, 120)]
FACE, HAIR, DARK = (250, 200, 160), (90, 50, 20), (0, 0, 0)
BLUE, WHITE = (60, 60, 200), (230, 230, 230)
HERO = ([FACE, HAIR, WHITE, WHITE, BLUE, BLUE] +            # 0 stand
        [FACE, HAIR, WHITE, WHITE, BLUE, DARK] +            # 6 walk 1
        [FACE, HAIR, WHITE, WHITE, DARK, BLUE] +            # 12 walk 2
        [FACE, HAIR, (255, 240, 120), (255, 240, 120), BLUE, BLUE] +  # 18 jump
        [(120, 120, 120)] * 6 + [(80, 120, 255)] * 6)       # 24 dead, 30 drowned
LIGHT, SHADE = (175, 168, 144), (70, 70, 47)
sheet(0, TERRAIN)
sheet(1, OBJECTS)
sheet(2, HERO)
sheet(3, [LIGHT, SHADE])
sheet(4, [(170, 170, 200)])
sheet(5, [(128, 128, 128)])
sheet(6, [(128, 128, 128)])

# --- /scr.png: action buttons, bottom button, the sliding strip and the life icon
def screen(x, y):
    if x >= 106 and x < 114 and y >= 32 and y < 42:
        return FACE
    if y >= 32 and x < 106:
        return LIGHT if (y // 2) % 2 else (111, 118, 91)
    if x >= 240:
        return (111, 118, 91) if y < 40 else (0, 0, 0)
    if y >= 32:
        return (0, 0, 0)
    edge = y in (0, 31) or x in (0, 119, 120, 239)
    return LIGHT if edge else SHADE
png(os.path.join(OUT, "scr.png"), 286, 58, screen)
png(os.path.join(DAT, "end.png"), 160, 100, lambda x, y: (120, 20, 20))
png(os.path.join(DAT, "win.png"), 160, 100, lambda x, y: (200, 170, 40))

# --- rooms: 40 x 26 tiles of 8 px, each tile 2 x 2 cells of 4 px; roomsPerRow = 2
def room(marks):
    grid = [[0] * 40 for _ in range(26)]
    for code, cols, rows in marks:
        for ty in rows:
            for tx in cols:
                grid[ty][tx] = code
    return grid

GROUND = (1, range(40), range(23, 26))
ROOM1 = room([GROUND, (1, range(0, 2), range(26)), (4, [3], range(19, 23)), (9, range(5, 8), [22]),
              (2, [11], range(14, 23)), (7, range(22, 24), [23]), (13, [39], range(0, 23))])
ROOM2 = room([GROUND, (15, [0], range(0, 23)), (3, range(9, 12), range(23, 26)),
              (5, range(38, 40), range(0, 23))])
ROOMS = [(1, "Пещера", 0, ROOM1), (2, "Берег", 1, ROOM2)]

# --- pictures: index -> (sizeX, sizeY, [(sheet, tile)])
def block(w, h, sheet_no, tile):
    return (w, h, [(sheet_no, tile)] * (w * h))

PICTURES = {0: (40, 26, [(0, c) for row in ROOM1 for c in row]),
            1: (40, 26, [(0, c) for row in ROOM2 for c in row]),
            2: block(2, 1, 1, 0), 3: block(2, 4, 1, 1), 4: block(2, 1, 1, 2), 5: block(2, 3, 1, 3),
            6: block(2, 2, 1, 4), 7: block(2, 1, 1, 5), 8: block(2, 1, 1, 6), 9: block(2, 3, 1, 7),
            10: block(4, 1, 4, 0)}
data = le(len(PICTURES))
for i, (w, h, cells) in PICTURES.items():
    data += le(i) + bytes([w, h]) + b"".join(le(s * 8000 + t) for s, t in cells)
open(os.path.join(DAT, "pic.dat"), "wb").write(data)

# --- hero animations by state (0 stand, 1 walk, 2 jump, 3 dead, 4 drowned):
# width and height in tiles, then frames (sheet, first tile)
ANIMATIONS = [[0], [6, 12], [18] * 6, [24], [30]]
data = bytes([len(ANIMATIONS)])
for i, frames in enumerate(ANIMATIONS):
    data += bytes([i, 2, 3, len(frames)]) + b"".join(le(2 * 8000 + t) for t in frames)
open(os.path.join(DAT, "anm.dat"), "wb").write(data)

# --- platforms: room, axis (0 up and down), on, picture, x, y, min x, min y, max x, max y,
# speed, width, direction
PLATFORMS = [[1, 0, 1, 10, 248, 150, 248, 120, 248, 176, 2, 32, 1]]
data = bytes([len(PLATFORMS)])
for i, p in enumerate(PLATFORMS):
    data += bytes([i] + p[:12] + [p[12] + 2])
open(os.path.join(DAT, "plf.dat"), "wb").write(data)

# --- objects: (room, on, picture, w, h, x, y, min x, min y, max x, max y, speed, direction),
# name, cell code it acts as, fire script, collision target, collision script
TAKE, OFF, OFF_N, DIALOG, COUNT, EXIT, HAS, COUNTER1, ACTIVATED = 104, 100, 101, 107, 110, 199, 200, 201, 250
def obj(place, name, code=0, script=(), target=0, collision=()):
    return place, name, code, list(script), target, list(collision)

OBJECTS_DAT = {
    2: obj((1, 1, 2, 16, 8, 64, 176, 64, 176, 64, 176, 0, 1), "КЛЮЧ", script=[(TAKE, 0)]),
    3: obj((1, 1, 3, 16, 32, 120, 152, 120, 152, 120, 152, 0, 1), "ДВЕРЬ", 1, [(HAS, 2), (OFF, 0)]),
    4: obj((1, 1, 4, 16, 8, 152, 176, 152, 176, 152, 176, 0, 1), "МОНЕТА", script=[(COUNT, 1), (OFF, 0)]),
    5: obj((1, 1, 5, 16, 24, 208, 160, 208, 160, 208, 160, 0, 1), "СТАРИК", script=[(DIALOG, 0)]),
    6: obj((2, 1, 6, 16, 16, 40, 168, 40, 168, 40, 168, 0, 1), "СУНДУК",
           script=[(ACTIVATED, 0), (COUNT, 2), (OFF, 0)]),
    7: obj((2, 1, 7, 16, 8, 120, 176, 120, 176, 200, 176, 2, 1), "ШАР", target=8, collision=[(OFF_N, 8)]),
    8: obj((2, 1, 8, 16, 8, 200, 176, 200, 176, 200, 176, 0, 1), "ВАЗА"),
    9: obj((2, 1, 9, 16, 24, 232, 160, 232, 160, 232, 160, 0, 1), "ВЫХОД", script=[(COUNTER1, 1), (EXIT, 0)]),
}
def commands(pairs):
    pairs = pairs + [(0, 0)] * (6 - len(pairs))
    return b"".join(bytes([c]) + le(a) for c, a in pairs)

data = le(10)
for i, (place, name, code, script, target, collision) in OBJECTS_DAT.items():
    data += le(i) + bytes(list(place[:12]) + [place[12] + 2]) + short(name) + bytes([code])
    data += commands(script) + le(target) + commands(collision)
open(os.path.join(DAT, "obj.dat"), "wb").write(data)

# --- dialogs: 32 frame tiles (8 pieces of 2 x 2), then the texts
L, D = (3, 0), (3, 1)
FRAME = [L, L, L, D, L, L, D, D, L, L, D, L, L, D, L, D, D, L, D, L, L, D, L, L, D, D, L, L, D, L, L, L]
DIALOGS = ["Старик: Здравствуй, путник!\nВ этой пещере давно никто не бывал. "
           "Слушай внимательно, я расскажу тебе все, что знаю.\n"
           "Ключ лежит у самого входа. Возьми его огнем, когда стоишь рядом.\n"
           "Дверь откроется, только если ключ у тебя в руках.\n"
           "За дверью лежит монета. Без нее выход не откроется.\n"
           "Пружина подбросит тебя высоко. Платформа поднимет еще выше.\n"
           "Красная стена обжигает: она отнимает силы и отбрасывает назад.\n"
           "На берегу есть вода. Не падай в нее: вода отнимает жизнь.\n"
           "Шар катится по берегу и разбивает вазу.\n"
           "Сундук откроется только в полной версии игры.\n"
           "Выход стоит на берегу. Подойди к нему с монетой и нажми огонь.\n"
           "Вверх и вниз листают этот текст, огонь закрывает его.\nУдачи!"]
data = b"".join(le(s * 8000 + t) for s, t in FRAME) + bytes([len(DIALOGS)])
for i, text in enumerate(DIALOGS):
    data += bytes([i]) + long_text(cp(text))
open(os.path.join(DAT, "dia.dat"), "wb").write(data)

# --- set.dat: title, rooms a row, 24 values, the two texts of the info page
VALUES = [3, 100, 0, 1, 48, 120, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 1, 48, 172, 1, 0, 0]
STORY = ("Сюжет\n\nГерой проснулся в темной пещере. Чтобы выбраться на берег и найти выход, "
         "ему нужно взять ключ, открыть дверь и собрать монету.")
KEYS = ("Управление\n\nвлево, вправо - идти\nвверх - прыжок\nогонь - взять, открыть, "
        "поговорить; вдали от предметов - меню вещей\nлевая - крупнее или мельче\nправая - меню")
data = short("Приключение") + bytes([2, 24] + VALUES) + long_text(cp(STORY)) + long_text(cp(KEYS))
open(os.path.join(DAT, "set.dat"), "wb").write(data)

# --- map.dat: room number, title, background picture, 80 x 52 cell codes
data = bytes([3])
for number, title, picture, grid in ROOMS:
    cells = bytes(grid[cy // 2][cx // 2] for cy in range(52) for cx in range(80))
    data += bytes([number]) + short(title) + le(picture) + cells
open(os.path.join(DAT, "map.dat"), "wb").write(data)

# --- pages.ind: name, type, title, text
MENU = [(5, "game://new", "новая игра"), (1, "game://", "продолжить"), (3, "cfg://", "настройки"),
        (6, "page://inf5", "об игре"), (7, "exit://", "выход")]
PAGES = [
    ("menu", 0, "", MENU, "Полная версия\n\nогонь - новая игра\nвверх - продолжить игру\n"
     "влево - настройки\nлевая - об игре\nправая - выход"),
    ("demo", 0, "", MENU + [(4, "act://1", "активация"), (2, "url://http://www.portal.example/", "сайт")],
     "Демо-версия\n\nогонь - новая игра\nвверх - продолжить игру\nвлево - настройки\n"
     "вправо - активация\nвниз - сайт игры\nлевая - об игре\nправая - выход"),
    ("inf5", 2, "об игре", [(6, "text://1", "сюжет"), (5, "text://2", "управление"), (7, "page://", "назад")],
     "Номер вашей установки - в правом верхнем углу.\n\nлевая - сюжет\nогонь - управление\n"
     "правая - назад"),
    ("help", 2, "помощь", [(7, "cfg://", "назад")],
     "Экран настроек\n\nвверх, вниз - выбрать строку\nвлево, вправо - изменить значение\n"
     "огонь или правая - сохранить и вернуться\n\nмузыка: громкость от 1 до 12, 0 - без музыки\n\n"
     "клавиши: вкл - игровые кнопки телефона работают как стрелки, огонь и левая и правая кнопки\n\n"
     "скорость: от 1 до 9, чем больше, тем быстрее игра\n\n"
     "Настройки сохраняются в памяти телефона и остаются после перезапуска.\n\n"
     "Листайте этот текст кнопками вверх и вниз.\n\nправая - назад к настройкам"),
]
data = bytes([len(PAGES)])
for name, kind, title, links, text in PAGES:
    body = b"\0\x04\xaf\xa8\x90" + b"".join(link(*l) for l in links) + cp(text)
    data += short(name) + bytes([kind]) + short(title) + long_text(body)
open(os.path.join(DAT, "pages.ind"), "wb").write(data)

# --- pics.dat (SpriteLoader, big-endian): record offsets, run-length images, colours, records
images = [bytes([4, 4, 16, 1]), bytes([3, 2, 6, 2])]  # 4 x 4 of colour 1, 3 x 2 of colour 2
colours = [0xFF0000FF, 0xFFFF0000, 0xFF00FF00]          # 0 replaces white
head_size = 1 + 2 + 1 + sum(2 + len(i) for i in images) + 1 + 4 * len(colours)
record = bytes([10, 8, 255, 255, 255, 2]) + bytes([0, 0, 0, 0, 0]) + bytes([0, 1, 4, 0, 5])
data = bytes([1]) + struct.pack(">H", head_size) + bytes([len(images)])
data += b"".join(struct.pack(">H", len(i)) + i for i in images)
data += bytes([len(colours)]) + b"".join(struct.pack(">I", c) for c in colours) + record
open(os.path.join(DAT, "pics.dat"), "wb").write(data)

# --- music: a short MIDI tune that the game loops
notes = [60, 64, 67, 72, 67, 64, 62, 65, 69, 74, 69, 65]
track = b"\x00\xc0\x0b"
for n in notes:
    track += b"\x00\x90" + bytes([n, 80]) + b"\x60\x80" + bytes([n, 0])
track += b"\x00\xff\x2f\x00"
open(os.path.join(DAT, "music.mid"), "wb").write(
    b"MThd" + struct.pack(">IHHH", 6, 0, 1, 96) + b"MTrk" + struct.pack(">I", len(track)) + track)
