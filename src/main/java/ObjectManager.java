import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * Управляет объктами:
 * ведёт список активных объектов, перемещает движущиеся объекты, проверяет их
 * столкновения, запускает их скрипты.
 */
public final class ObjectManager {
	public static int nearObject = 0; // объект рядом с героем, сбрасывается после отрисовки панели
	public static boolean executing; // выполнение скрипта

	/**
	 * Заполняет список объектов, для отображения и обработки их
	 */
	static void rebuildActiveList() {
		/* Подсчитываем количество объектов на данном уровне*/
		int objN = 0;
		int y = 0;
		// Indices 0 and 1 are never listed. An object belongs to the level when its column 0
		// equals setValues[3]. Counting first sizes the array exactly for the fill pass.
		for (int x = 2; x < GameDataLoader.objects.length; x++) {
			if (GameDataLoader.objects[x][0] == GameDataLoader.setValues[3]) // если объект присутствует на уровне 
			{
				objN++; // считаем количество таких объектов
			}
		}

		// создаём таблицу под все объекты уровня
		int objects[] = new int[objN];

		// Заполняем эту таблицу номерами объектов уровня
		for (int x = 2; x < GameDataLoader.objects.length; x++) {
			if (GameDataLoader.objects[x][0] == GameDataLoader.setValues[3]) // если объект присутствует на уровне 
			{
				objects[y] = x;
				y++;
			}
		}

		int area[] = new int[objects.length];
		int maxArea = 0; // наибольшая площадь
		// Вычисляем плошадь
		for (int x = 0; x < objects.length; x++) {
			// Area is counted in whole 8 px cells, e.g. 20x33 gives 2 * 4 = 8. A side under 8 px
			// gives 0, so such objects end up last.
			area[x] = (GameDataLoader.objects[objects[x]][3] / 8) *
					(GameDataLoader.objects[objects[x]][4] / 8);
			if (maxArea < area[x]) {
				maxArea = area[x];
			}
		}

		/* Сортировка по убыванию площади */
		y = 0; // первый пункт в очереди
		SpriteRenderer.order = new int[objects.length]; // создаём список объектов для отображения
		// This is a counting sort from maxArea down. Each object is taken at the first x not above
		// its area and then marked -1, so it is taken only once. Equal areas keep level-list
		// order. Cost is (maxArea + 1) * n steps.
		for (int x = maxArea; x >= 0; x--) // проходим все размеры
		{
			for (int z = 0; z < area.length; z++) // проходим по каждой ячейки таблицы
			{
				if (area[z] >= x) // если ячейка (площадь объекта) равна или
					// больше х, тогда...
				{
					SpriteRenderer.order[y] = objects[z]; // ...берём номер объекта из списка объектов...
					/*...и записываем в список для отображения*/
					area[z] = -1; // в итоге получаем список объектов от большего к меньшему
					y++;
				}
			}
		}
	}

	/**
	 * Проверяет коллизии для всех объектов
	 */
	public static void resolveCollisions() {
		int cornerInOther = 0; // угол объекта внутри другого объекта
		int otherCornerIn = 0; // угол другого объекта внутри объекта

		// проходим все активные объекты на уровне для просчёта коллизий
		for (int x = 0; x < SpriteRenderer.order.length; x++) {
			// Column 13 names one target object. A pair is tested only when both objects are on
			// the list and both have state 1.
			if (GameDataLoader.objectParams[SpriteRenderer.order[x]][13] > 0) // если задан объект для столкновения...
			{
				if (GameDataLoader.objects[SpriteRenderer.order[x]][1] == 1) // если объект активен...
				{
					// ищем среди объектов заданный для столкновения... 
					for (int y = 0; y < SpriteRenderer.order.length; y++) {
						// Only the collision block of object x runs; the target's own script is
						// not started here. It runs on every call while the two overlap.
						if (SpriteRenderer.order[y] ==
								GameDataLoader.objectParams[SpriteRenderer.order[x]][13] && // если это заданный объект
								GameDataLoader.objects[SpriteRenderer.order[y]][1] == 1) // и он активен
						{
							// Columns 5 and 6 are left and top; columns 3 and 4 are width and
							// height. Bounds are inclusive, so edges that only touch also count.
							// Both directions are tested so that an object lying wholly inside the
							// other is still found.
							cornerInOther = 0;
							otherCornerIn = 0;

							//Проверяем коллизии
							////////////////////////////////
							// Углы объекта внутри другого
							// точка слева сверху
							if (GameDataLoader.objects[SpriteRenderer.order[x]][5] >= GameDataLoader.objects[SpriteRenderer.order[y]][5] &&
									GameDataLoader.objects[SpriteRenderer.order[x]][5]
											<= GameDataLoader.objects[SpriteRenderer.order[y]][5] + GameDataLoader.objects[SpriteRenderer.order[y]][3] &&
									GameDataLoader.objects[SpriteRenderer.order[x]][6] >= GameDataLoader.objects[SpriteRenderer.order[y]][6] &&
									GameDataLoader.objects[SpriteRenderer.order[x]][6]
											<= GameDataLoader.objects[SpriteRenderer.order[y]][6] + GameDataLoader.objects[SpriteRenderer.order[y]][4]) {
								cornerInOther = 1;
							}
							// точка справа сверху
							if (cornerInOther == 0 &&
									GameDataLoader.objects[SpriteRenderer.order[x]][5] + GameDataLoader.objects[SpriteRenderer.order[x]][3] >= GameDataLoader.objects[SpriteRenderer.order[y]][5] &&
									GameDataLoader.objects[SpriteRenderer.order[x]][5] + GameDataLoader.objects[SpriteRenderer.order[x]][3] <=
											GameDataLoader.objects[SpriteRenderer.order[y]][5] + GameDataLoader.objects[SpriteRenderer.order[y]][3] &&
									GameDataLoader.objects[SpriteRenderer.order[x]][6] >= GameDataLoader.objects[SpriteRenderer.order[y]][6] &&
									GameDataLoader.objects[SpriteRenderer.order[x]][6] <=
											GameDataLoader.objects[SpriteRenderer.order[y]][6] + GameDataLoader.objects[SpriteRenderer.order[y]][4]) {
								cornerInOther = 1;
							}
							// точка слева снизу
							if (cornerInOther == 0 &&
									GameDataLoader.objects[SpriteRenderer.order[x]][5] >= GameDataLoader.objects[SpriteRenderer.order[y]][5] &&
									GameDataLoader.objects[SpriteRenderer.order[x]][5] <=
											GameDataLoader.objects[SpriteRenderer.order[y]][5] + GameDataLoader.objects[SpriteRenderer.order[y]][3] &&
									GameDataLoader.objects[SpriteRenderer.order[x]][6] + GameDataLoader.objects[SpriteRenderer.order[x]][4] >= GameDataLoader.objects[SpriteRenderer.order[y]][6] &&
									GameDataLoader.objects[SpriteRenderer.order[x]][6] + GameDataLoader.objects[SpriteRenderer.order[x]][4] <=
											GameDataLoader.objects[SpriteRenderer.order[y]][6] + GameDataLoader.objects[SpriteRenderer.order[y]][4]) {
								cornerInOther = 1;
							}
							// точка справа снизу
							if (cornerInOther == 0 &&
									GameDataLoader.objects[SpriteRenderer.order[x]][5]
											+ GameDataLoader.objects[SpriteRenderer.order[x]][3] >= GameDataLoader.objects[SpriteRenderer.order[y]][5] &&
									GameDataLoader.objects[SpriteRenderer.order[x]][5] + GameDataLoader.objects[SpriteRenderer.order[x]][3] <= GameDataLoader.objects[SpriteRenderer.order[y]][5] + GameDataLoader.objects[SpriteRenderer.order[y]][3] &&
									GameDataLoader.objects[SpriteRenderer.order[x]][6]
											+ GameDataLoader.objects[SpriteRenderer.order[x]][4] >= GameDataLoader.objects[SpriteRenderer.order[y]][6] &&
									GameDataLoader.objects[SpriteRenderer.order[x]][6]
											+ GameDataLoader.objects[SpriteRenderer.order[x]][4] <= GameDataLoader.objects[SpriteRenderer.order[y]][6] + GameDataLoader.objects[SpriteRenderer.order[y]][4]) {
								cornerInOther = 1;
							}

							////////////////////////////////
							// Углы другого объекта внутри объекта
							// точка слева сверху
							if (GameDataLoader.objects[SpriteRenderer.order[y]][5] >= GameDataLoader.objects[SpriteRenderer.order[x]][5] &&
									GameDataLoader.objects[SpriteRenderer.order[y]][5] <=
											GameDataLoader.objects[SpriteRenderer.order[x]][5] + GameDataLoader.objects[SpriteRenderer.order[x]][3] &&
									GameDataLoader.objects[SpriteRenderer.order[y]][6] >= GameDataLoader.objects[SpriteRenderer.order[x]][6] &&
									GameDataLoader.objects[SpriteRenderer.order[y]][6] <=
											GameDataLoader.objects[SpriteRenderer.order[x]][6] + GameDataLoader.objects[SpriteRenderer.order[x]][4]) {
								otherCornerIn = 1;
							}
							// точка справа сверху
							if (otherCornerIn == 0 &&
									GameDataLoader.objects[SpriteRenderer.order[y]][5] + GameDataLoader.objects[SpriteRenderer.order[y]][3] >= GameDataLoader.objects[SpriteRenderer.order[x]][5] &&
									GameDataLoader.objects[SpriteRenderer.order[y]][5] + GameDataLoader.objects[SpriteRenderer.order[y]][3] <= GameDataLoader.objects[SpriteRenderer.order[x]][5] + GameDataLoader.objects[SpriteRenderer.order[x]][3] &&
									GameDataLoader.objects[SpriteRenderer.order[y]][6] >= GameDataLoader.objects[SpriteRenderer.order[x]][6] &&
									GameDataLoader.objects[SpriteRenderer.order[y]][6] <=
											GameDataLoader.objects[SpriteRenderer.order[x]][6] + GameDataLoader.objects[SpriteRenderer.order[x]][4]) {
								otherCornerIn = 1;
							}
							// точка слева снизу
							if (otherCornerIn == 0 &&
									GameDataLoader.objects[SpriteRenderer.order[y]][5] >= GameDataLoader.objects[SpriteRenderer.order[x]][5] &&
									GameDataLoader.objects[SpriteRenderer.order[y]][5] <=
											GameDataLoader.objects[SpriteRenderer.order[x]][5] + GameDataLoader.objects[SpriteRenderer.order[x]][3] &&
									GameDataLoader.objects[SpriteRenderer.order[y]][6] + GameDataLoader.objects[SpriteRenderer.order[y]][4] >= GameDataLoader.objects[SpriteRenderer.order[x]][6] &&
									GameDataLoader.objects[SpriteRenderer.order[y]][6] + GameDataLoader.objects[SpriteRenderer.order[y]][4] <=
											GameDataLoader.objects[SpriteRenderer.order[x]][6] + GameDataLoader.objects[SpriteRenderer.order[x]][4]) {
								otherCornerIn = 1;
							}
							// точка справа снизу
							if (otherCornerIn == 0 &&
									GameDataLoader.objects[SpriteRenderer.order[y]][5]
											+ GameDataLoader.objects[SpriteRenderer.order[y]][3] >= GameDataLoader.objects[SpriteRenderer.order[x]][5] &&
									GameDataLoader.objects[SpriteRenderer.order[y]][5] + GameDataLoader.objects[SpriteRenderer.order[y]][3] <= GameDataLoader.objects[SpriteRenderer.order[x]][5] + GameDataLoader.objects[SpriteRenderer.order[x]][3] &&
									GameDataLoader.objects[SpriteRenderer.order[y]][6]
											+ GameDataLoader.objects[SpriteRenderer.order[y]][4] >= GameDataLoader.objects[SpriteRenderer.order[x]][6] &&
									GameDataLoader.objects[SpriteRenderer.order[y]][6]
											+ GameDataLoader.objects[SpriteRenderer.order[y]][4] <= GameDataLoader.objects[SpriteRenderer.order[x]][6] + GameDataLoader.objects[SpriteRenderer.order[x]][4]) {
								otherCornerIn = 1;
							}

							/*
							 * если хоть один угол попал внутрь, объекты пересекаются
							 */
							if (cornerInOther == 1 || otherCornerIn == 1) {
								// выполняем скрипт объекта при коллизии
								executeScript(SpriteRenderer.order[x], 1);
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Перемещает все движущиеся объекты
	 */
	public static void moveObjects() {
		// Перемещаем объекты
		for (int x = 0; x < SpriteRenderer.order.length; x++) {
			// Only objects with speed above 0 in column 11 and state above 0 move.
			if (GameDataLoader.objects[SpriteRenderer.order[x]][11] > 0
					&& GameDataLoader.objects[SpriteRenderer.order[x]][1] > 0) {
				int coordX = GameDataLoader.objects[SpriteRenderer.order[x]][5];
				int coordY = GameDataLoader.objects[SpriteRenderer.order[x]][6];
				int speed = GameDataLoader.objects[SpriteRenderer.order[x]][11];

				// Движение по x
				if (GameDataLoader.objects[SpriteRenderer.order[x]][7] !=
						GameDataLoader.objects[SpriteRenderer.order[x]][9]) {
					// Column 12 is the direction, +1 or -1, and both axes share it. An axis moves
					// only when its bounds differ: 7/9 for x, 8/10 for y.
					coordX = coordX + speed * GameDataLoader.objects[SpriteRenderer.order[x]][12];

					// The position may pass a bound by up to speed - 1 before turning. For
					// example, x 95 with speed 4 and bound 97 becomes 99, and the direction flips
					// to -1.
					if (coordX <= GameDataLoader.objects[SpriteRenderer.order[x]][7]) {
						GameDataLoader.objects[SpriteRenderer.order[x]][12] = 1;
					}
					if (coordX >= GameDataLoader.objects[SpriteRenderer.order[x]][9]) {
						GameDataLoader.objects[SpriteRenderer.order[x]][12] = -1;
					}

					GameDataLoader.objects[SpriteRenderer.order[x]][5] = coordX;
				}

				// Движение по y
				if (GameDataLoader.objects[SpriteRenderer.order[x]][8] !=
						GameDataLoader.objects[SpriteRenderer.order[x]][10]) {
					// When both axes move, these checks run last, so their flip overrides the one
					// made on x.
					coordY = coordY + speed * GameDataLoader.objects[SpriteRenderer.order[x]][12];

					if (coordY <= GameDataLoader.objects[SpriteRenderer.order[x]][8]) {
						GameDataLoader.objects[SpriteRenderer.order[x]][12] = 1;
					}
					if (coordY >= GameDataLoader.objects[SpriteRenderer.order[x]][10]) {
						GameDataLoader.objects[SpriteRenderer.order[x]][12] = -1;
					}

					GameDataLoader.objects[SpriteRenderer.order[x]][6] = coordY;
				}
			}
		}
	}

	/**
	 * Запускает скрипт объекта
	 *
	 * @param objN - объект
	 */
	public static void runScript(int objN) {
		int check = 0;

		// Если присутствует хоть одна команда
		for (int x = 1; x <= 12; x++) {
			// Only the activation block, columns 1..12, is checked, and a value of 0 or below
			// counts as empty. With no commands the object menu opens instead.
			if (GameDataLoader.objectParams[objN][x] > 0) {
				check = 1;
				break;
			}
		}
		if (check == 0) {
			PlayScreen.menuOpen = true; // открываем меню выбора объекта
			return;
		}

		executeScript(objN, 0); // иначе выполняем скрипт
	}

	/**
	 * Выполняет скрипт объекта
	 *
	 * @param objN - номер объекта
	 * @param type - тип события (1 - коллизия, 0 - нет (активация нажатием))
	 */
	private static void executeScript(int objN, int type) {
		int check = 1;
		// type 0 reads pairs from columns 1..12 and type 1 from columns 14..25, which are six
		// commands per block. Column 13 between the blocks holds the collision target.
		int second = type * 13; // смещение блока команд в таблице

		/*
		 * Команды идут парами:
		 * 1-й элемент - код команды
		 * 2-й элемент - аргумент
		 * Невыполненное условие отменяет все следующие команды
		 */
		executing = true; // скрипт выполняется
		int fin = 1 + second; // первая команда блока
		// After a failed condition the loop still runs but skips every later pair. Unknown codes
		// do nothing.
		for (int x = fin; x < second + 13; x = x + 2) {
			int argT = GameDataLoader.objectParams[objN][x]; // код команды
			int argN = GameDataLoader.objectParams[objN][x + 1]; // аргумент команды
			if (check == 1) {
				switch (argT) {
					//////////////////////
					///// Объекты (Objects)
					//////////////////////
					case 100: // Отключаем объект
						GameDataLoader.objects[objN][1] = 0;
						break;
					case 101: // Отключаем n объект
						GameDataLoader.objects[argN][1] = 0;
						break;
					case 102: // Включаем n объект
						GameDataLoader.objects[argN][1] = 1;
						break;
					case 103: // Перемещаем n объект на место
						// Object argN takes this object's place, and this object is switched off.
						GameDataLoader.objects[argN][5] = GameDataLoader.objects[objN][5];
						GameDataLoader.objects[argN][6] = GameDataLoader.objects[objN][6];
						GameDataLoader.objects[objN][1] = 0;
						GameDataLoader.objects[argN][1] = 1;
						break;
					case 104: // Берём объект в руки
						selectObject(objN);
						break;
					case 105: // Берём n объект в руки
						selectObject(argN);
						break;
					case 106: // Выкладываем n объект на уровень
						removeObject(argN);
						break;
					case 107: // Показываем диалог n
					{
						// The page area is 80 px narrower and 80 px shorter than the screen.
						Pages.showPage(GameDataLoader.dialogs[argN],
								GameCanvas.screenWidth - 80, GameCanvas.screenHeight - 80);
						PlayScreen.dialogIndex = argN;
						break;
					}
					//////////////////////////
					///// Игрок  (Player)
					//////////////////////////
					case 108: // Увеличиваем жизненую энергию
					{
						GameDataLoader.setValues[1] = GameDataLoader.setValues[1] + (argN);
						if (GameDataLoader.setValues[1] > 100) // больше 100?
						{
							GameDataLoader.setValues[1] = 100; // устанавливаем 100%
						}
						break;
					}
					case 109: // Уменьшаем жизненую энергию
					{
						// Health below 0 costs one life and is reset to 0. Health of exactly 0
						// costs nothing.
						GameDataLoader.setValues[1] = GameDataLoader.setValues[1] - (argN);
						if (GameDataLoader.setValues[1] < 0) // меньше 0?
						{
							GameDataLoader.setValues[1] = 0; // устанавливаем 0%
							GameDataLoader.setValues[0] = GameDataLoader.setValues[0] - 1; // уменьшаем количество жизней
						}
						// State 0 is set only when lives fall below zero, not when they reach
						// zero.
						if (GameDataLoader.setValues[0] < 0) // жизни кончились?
						{
							GameDataLoader.setValues[0] = 0;
							PlayScreen.gameState = 0; // устанавливаем на 0, а это уже "Смерть"
							GameDataLoader.setValues[22] = 3;
							SpriteRenderer.spriteFlags[8] = 0;
						}
						break;
					}
					case 110: // Увеличиваем счётчик n
					{
						// Counter n is stored at setValues[5 + n], so counters 1..3 are
						// setValues[6..8], as read by codes 201..203. There is no upper limit.
						GameDataLoader.setValues[5 + (argN)] = GameDataLoader.setValues[5 + (argN)] + 1;
						break;
					}
					case 111: // Уменьшаем счётчик n
					{
						GameDataLoader.setValues[5 + (argN)] = GameDataLoader.setValues[5 + (argN)] - 1;
						if (GameDataLoader.setValues[5 + (argN)] < 0) // меньше 0?
						{
							GameDataLoader.setValues[5 + (argN)] = 0; // устанавливаем 0
						}
						break;
					}
					case 112: // Увеличиваем количество жизней
					{
						GameDataLoader.setValues[0] = GameDataLoader.setValues[0] + (argN);
						// Lives are capped at 4.
						if (GameDataLoader.setValues[0] > 4) // больше 4?
						{
							GameDataLoader.setValues[0] = 4; // устанавливаем 4
						}
						break;
					}
					case 113: // Уменьшаем количество жизней
					{
						GameDataLoader.setValues[0] = GameDataLoader.setValues[0] - (argN);
						if (GameDataLoader.setValues[0] < 0) // меньше 0?
						{
							GameDataLoader.setValues[0] = 0; // устанавливаем 0
							PlayScreen.gameState = 0; // устанавливаем на 0, а это уже "Смерть"
							GameDataLoader.setValues[22] = 3;
							SpriteRenderer.spriteFlags[8] = 0;
						}
						break;
					}
					case 114: // Устанавливаем параметр игрока 2 в n
					{
						GameDataLoader.setValues[2] = argN;
						break;
					}
					//////////////////////////
					//  Платформы (Platform)
					//////////////////////////					
					case 115: // Отключаем платформу
						GameDataLoader.platforms[argN][2] = 0;
						break;
					case 116: // Включаем платформу
						GameDataLoader.platforms[argN][2] = 1;
						break;
					//////////////////////////
					////// Прочее (Other)
					//////////////////////////
					case 199: // Выход
						GameDataLoader.setValues[0] = 0;
						PlayScreen.gameState = 2;
						break;
					//////////////////////
					// Условия
					//////////////////////
					case 200: // Если n объект есть в руках
					{
						// Hands are setValues[9..11]. A match is always at index 9 or more, so y
						// == 0 means the object is not held.
						int y = 0;
						for (int i = 9; i <= 11; i++) {
							if (GameDataLoader.setValues[i] == argN) {
								y = i;
								break;
							}
						}
						if (y == 0) // Если нет... то дальше ничего не делаем  
						{
							check = 0;
						}
						break;
					}
					case 201: // Если счётчик 1 не меньше n
						if (GameDataLoader.setValues[6] < argN) {
							check = 0;
						}
						break;
					case 202: // Если счётчик 2 не меньше n
						if (GameDataLoader.setValues[7] < argN) {
							check = 0;
						}
						break;
					case 203: // Если счётчик 3 не меньше n
						if (GameDataLoader.setValues[8] < argN) {
							check = 0;
						}
						break;
					case 250: // При активации
						// The rest of the block runs only while GameCanvas.activated is nonzero.
						if (GameCanvas.activated == 0) {
							check = 0;
						}
						break;
				}
			}
		}
		// The list is rebuilt after every script, even one that changed nothing, because commands
		// can move objects between the level and the hands.
		rebuildActiveList(); // перестраиваем список объектов
		executing = false; // говорим, что на текущий момент закончил выполнение операций
	}

	/**
	 * Берёт объект в руки; третий объект из рук возвращается на уровень
	 */
	private static void selectObject(int num) {
		// Кладём третий объект из рук на уровень
		if (GameDataLoader.setValues[11] > 0) {
			// Hands hold three objects, with the newest in slot 9. A new pick pushes slot 11 out
			// onto the current level, centred on setValues[4] with its bottom edge at
			// setValues[5].
			GameDataLoader.objects[GameDataLoader.setValues[11]][0] = GameDataLoader.setValues[3];
			GameDataLoader.objects[GameDataLoader.setValues[11]][1] = 1;
			GameDataLoader.objects[GameDataLoader.setValues[11]][5] =
					GameDataLoader.setValues[4] - (GameDataLoader.objects[GameDataLoader.setValues[11]][3] / 2);
			GameDataLoader.objects[GameDataLoader.setValues[11]][6] =
					GameDataLoader.setValues[5] - GameDataLoader.objects[GameDataLoader.setValues[11]][4];
		}

		GameDataLoader.setValues[11] =
				GameDataLoader.setValues[10];
		GameDataLoader.setValues[10] =
				GameDataLoader.setValues[9];
		GameDataLoader.setValues[9] = num;
		// The held object keeps its level in column 0, so it may stay on the list, but state 0
		// keeps it out of movement and collisions.
		GameDataLoader.objects[num][1] = 0;

		rebuildActiveList(); // перестраиваем список объектов
	}

	/**
	 * Выкладывает объект из рук на уровень
	 */
	public static void removeObject(int num) {
		// Кладём объект на текущий уровень
		if (num > 1) {
			GameDataLoader.objects[num][0] = GameDataLoader.setValues[3]; // уровень
			GameDataLoader.objects[num][1] = 1; // состояние
			GameDataLoader.objects[num][5] = GameDataLoader.setValues[4] - (GameDataLoader.objects[num][3] / 2);
			GameDataLoader.objects[num][6] = GameDataLoader.setValues[5] - GameDataLoader.objects[num][4];

			// убираем объект из рук
			for (int i = 9; i <= 11; i++) {
				if (GameDataLoader.setValues[i] == num) {
					GameDataLoader.setValues[i] = 0;
				}
			}

			// сдвигаем оставшиеся объекты
			if (GameDataLoader.setValues[9] == 0 && GameDataLoader.setValues[10] > 0) {
				GameDataLoader.setValues[9] =
						GameDataLoader.setValues[10];
				GameDataLoader.setValues[10] = 0;
			}
			if (GameDataLoader.setValues[10] == 0 && GameDataLoader.setValues[11] > 0) {
				GameDataLoader.setValues[10] =
						GameDataLoader.setValues[11];
				GameDataLoader.setValues[11] = 0;
			}

			rebuildActiveList(); // перестраиваем список объектов
		}
	}

	/**
	 * Рисует меню имеющихся объектов
	 *
	 * @param g - текущий графический контекст
	 */
	public static void drawMenu(Graphics g) {
		int y;

		Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL);
		g.setFont(font);

		g.setColor(0x20, 0x20, 0x20);
		g.fillRect(32, 32, GameCanvas.screenWidth - 32 - 32, 32 + 8 + 48 * Options.scale);

		y = 32 + 8;
		for (int x = 9; x < 12; x++) {
			// Slots holding 0 or 1 get no sprite, but their name is still drawn.
			if (GameDataLoader.setValues[x] > 1) {
				SpriteRenderer.drawSprite(g, GameDataLoader.objects[GameDataLoader.setValues[x]][2],
						32 + 8, y, 0);
			}
			g.setColor(200, 200, 200);
			// menuIndex 0..2 selects a hand slot and 3 selects the close item.
			if (PlayScreen.menuIndex == x - 9) {
				g.setColor(255, 32, 32);
			}
					
					g.drawString(GameDataLoader.objectNames[GameDataLoader.setValues[x]],
							32 + 8 + (16 * Options.scale) + 8,
							y + ((16 * Options.scale) / 2) - (font.getHeight() / 2),
							Graphics.LEFT | Graphics.TOP);
			y = y + 16 * Options.scale;
		}

		g.setColor(200, 200, 200);
		if (PlayScreen.menuIndex == 3) {
			g.setColor(255, 32, 32);
		}
		g.drawString("ЗАКРЫТЬ",
				32 + 8 + (16 * Options.scale) + 8,
				y + ((16 * Options.scale) / 2) - (font.getHeight() / 2),
				Graphics.LEFT | Graphics.TOP);

		// The frame starts 16 * scale px outside the panel corner.
		SpriteRenderer.drawFrame(g, 32 - 16 * Options.scale, 32 - 16 * Options.scale,
				GameCanvas.screenWidth - 32 + ((Options.scale - 1) * 16) * 2,
				32 + 8 + 5 * (16 * Options.scale));

		nearObject = 0;
	}

	/**
	 * Рисует окно диалогов
	 *
	 * @param g - текущий графический контекст 
	 */
	public static void drawTextPanel(Graphics g) {
		// Определяем максимальный размер панели в зависимости от кол-ва текста
		int size = GameCanvas.screenHeight - 16 - 32 - 16 - 16 - 16;

		Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
		g.setFont(font);

		// size starts at screenHeight - 96, the most height the text may take.
		if (Pages.lineCount * font.getHeight() < size) {
			// Shorter text is rounded up to a multiple of 8, always adding at least one step: 5
			// lines of 12 px = 60 becomes 64, and 64 becomes 72.
			size = ((((Pages.lineCount * font.getHeight() / 8) + 1) << 3));
		}

		g.setColor(0x20, 0x20, 0x20);
		g.fillRect(32, 32, GameCanvas.screenWidth - 32 - 32, size + 32);

		Pages.drawPage(g, GameCanvas.pageName,
				32 + 8, 32 + 8, GameCanvas.screenWidth - 32 - 32 - 16, size);

		SpriteRenderer.drawFrame(g, 32 - 16 * Options.scale, 32 - 16 * Options.scale,
				GameCanvas.screenWidth - 32 + ((Options.scale - 1) * 16) * 2,
				32 + size + (Options.scale * 16) * 2);

		nearObject = 0;
	}
}
