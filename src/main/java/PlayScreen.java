/*
 * Runs the play screen. paint is the per-frame step: it turns the held key into motion, samples
 * six tiles around the player, applies tile, object and platform effects, handles lives and game
 * over, then draws. onCommand handles single key presses for dialogs, the item menu, scripts,
 * image scale, restart and leaving, and loadLevel switches rooms. Player state lives in
 * GameDataLoader.setValues, where [4] and [5] are x and y, [21] is a facing step of -1 or 1, and
 * [22] is the motion state (0 idle, 1 walking, 2 jumping, 3 and 4 set by game over and tile 3).
 */
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class PlayScreen {
	/**
	 * Key code sampled every frame by paint: -1 starts a jump, -2 counts toward the immortality
	 * toggle, -3 and -4 walk left and right, and 0 stops walking.
	 */
	public static int heldKey = 0;
	
	/**
	 * Upward step subtracted from y on each jumping frame, counting down to zero; 12 for a normal
	 * jump, 11 for knockback, 16 for tile 7.
	 */
	private static int jumpTimer = 0;
	
	/**
	 * Horizontal step per frame, and half the per-frame fall; loadLevel resets it to 2.
	 */
	private static int moveSpeed = 2;
	
	public static boolean menuOpen = false;
	
	public static int menuIndex = 0;
	
	/**
	 * Non-negative while a text panel is shown; -1 means none.
	 */
	public static int dialogIndex = -1;
	
	/**
	 * 1 while playing and 0 after game over; 2 makes onCommand reload assets.
	 */
	public static int gameState = 1;
	
	private static boolean immortal = false;
	
	/**
	 * Frames that key -2 has been held. At 32 it toggles immortal, and onCommand clears it.
	 */
	private static int downFrames = 0;
	
	public static int bonus = 0;
	
	public static int configLevel = 5;
	
	public static void paint(Graphics g) {
		g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
		
		// Only one of the two checks can fire in a frame, because the first resets downFrames to
		// 0.
		if (heldKey == -2) {
			downFrames++;
			
			if (downFrames >= 32 && immortal == false) {
				immortal = true;
				downFrames = 0;
			}
			
			if (downFrames >= 32 && immortal == true) {
				immortal = false;
				downFrames = 0;
			}
		}
		
		// Movement input is taken only while idle or walking during play, with no menu or dialog
		// open; otherwise the key is discarded.
		if (GameDataLoader.setValues[22] < 2 && menuOpen == false
				&& dialogIndex < 0 && gameState == 1) {
			if (heldKey == 0 && GameDataLoader.setValues[22] != 2)
				GameDataLoader.setValues[22] = 0;
			

			if (heldKey == -1) {
				GameDataLoader.setValues[22] = 2;
				jumpTimer = 12;
				SpriteRenderer.spriteFlags[8] = 0;
			}
			
			if (heldKey == -3) {
				GameDataLoader.setValues[21] = -1;
				GameDataLoader.setValues[22] = 1;
			}
			if (heldKey == -4) {
				GameDataLoader.setValues[21] = 1;
				GameDataLoader.setValues[22] = 1;
			}
		} else {
			heldKey = 0;
		}
		
		// Six tile codes around the player, read from an 80-column tileMap of 4-pixel cells: [0] 8
		// above y, [1] 4 above, [2] at y, [3] 16 above and 8 left, [4] 24 above, [5] 16 above and
		// 8 right.
		int[] nearbyTiles = new int[6];
		
		if (GameDataLoader.setValues[22] == 1) {
			GameDataLoader.setValues[4] += GameDataLoader.setValues[21]
					* moveSpeed;
		}
		
		// Clamping x to 12..308 and y to 24..200 keeps every offset sample on the map. For
		// example, x=100 and y=120 read [2] at (120/4)*80 + 100/4 = 2425.
		if (GameDataLoader.setValues[4] < 12) {
			GameDataLoader.setValues[4] = 12;
		}
		
		if (GameDataLoader.setValues[4] > 308) {
			GameDataLoader.setValues[4] = 308;
		}
		
		if (GameDataLoader.setValues[5] < 24) {
			GameDataLoader.setValues[5] = 24;
		}
		
		if (GameDataLoader.setValues[5] > 200) {
			GameDataLoader.setValues[5] = 200;
		}
		
		nearbyTiles[0] = SpriteRenderer.tileMap[((GameDataLoader.setValues[5] - 8) / 4)
				* 80 + (GameDataLoader.setValues[4] / 4)];
		
		nearbyTiles[1] = SpriteRenderer.tileMap[((GameDataLoader.setValues[5] - 4) / 4)
				* 80 + (GameDataLoader.setValues[4] / 4)];
		
		nearbyTiles[2] = SpriteRenderer.tileMap[((GameDataLoader.setValues[5]) / 4)
				* 80 + (GameDataLoader.setValues[4] / 4)];
		
		nearbyTiles[3] = SpriteRenderer.tileMap[((GameDataLoader.setValues[5] - 16) / 4)
				* 80 + ((GameDataLoader.setValues[4] - 8) / 4)];
		
		nearbyTiles[4] = SpriteRenderer.tileMap[((GameDataLoader.setValues[5] - 24) / 4)
				* 80 + (GameDataLoader.setValues[4] / 4)];
		
		nearbyTiles[5] = SpriteRenderer.tileMap[((GameDataLoader.setValues[5] - 16) / 4)
				* 80 + ((GameDataLoader.setValues[4] + 8) / 4)];
		
		// Finds an object with flag [1]==1 whose box, widened by 8 on each side and 20 below,
		// contains the player. The loop doesn't stop, so the last match wins. 0 means none, and
		// loadLevel never lists indices 0 or 1.
		ObjectManager.nearObject = 0;
		for (int i = 0; i < SpriteRenderer.objectIds.length; i++) {
			if (GameDataLoader.objects[SpriteRenderer.objectIds[i]][1] == 1
					&& GameDataLoader.setValues[4] >= GameDataLoader.objects[SpriteRenderer.objectIds[i]][5] - 8
					&& GameDataLoader.setValues[4] <= GameDataLoader.objects[SpriteRenderer.objectIds[i]][5]
							+ GameDataLoader.objects[SpriteRenderer.objectIds[i]][3] + 8
					&& GameDataLoader.setValues[5] >= GameDataLoader.objects[SpriteRenderer.objectIds[i]][6]
					&& GameDataLoader.setValues[5] <= GameDataLoader.objects[SpriteRenderer.objectIds[i]][6]
							+ GameDataLoader.objects[SpriteRenderer.objectIds[i]][4] + 20) {
				ObjectManager.nearObject = SpriteRenderer.objectIds[i];
			}
		}
		
		// A nearby object acts as scenery. Its code objectParams[id][0] fills empty (0) samples:
		// the left sample when the player is in the object's right half, the right sample when in
		// its left half, and the lower samples when y lies in its vertical span.
		if (ObjectManager.nearObject > 0) {
			if (GameDataLoader.setValues[5] >= GameDataLoader.objects[ObjectManager.nearObject][6] + 12
					&& GameDataLoader.setValues[5] <= GameDataLoader.objects[ObjectManager.nearObject][6]
							+ GameDataLoader.objects[ObjectManager.nearObject][4] + 12) {
				if (nearbyTiles[3] == 0
						&& GameDataLoader.setValues[4] < GameDataLoader.objects[ObjectManager.nearObject][5]
								+ GameDataLoader.objects[ObjectManager.nearObject][3] + 4
						&& GameDataLoader.setValues[4] > GameDataLoader.objects[ObjectManager.nearObject][5]
								+ GameDataLoader.objects[ObjectManager.nearObject][3] / 2) {
					nearbyTiles[3] = GameDataLoader.objectParams[ObjectManager.nearObject][0];
				}
				
				if (nearbyTiles[5] == 0
						&& GameDataLoader.setValues[4] > GameDataLoader.objects[ObjectManager.nearObject][5] - 4
						&& GameDataLoader.setValues[4] < GameDataLoader.objects[ObjectManager.nearObject][5]
								+ GameDataLoader.objects[ObjectManager.nearObject][3] / 2) {
					nearbyTiles[5] = GameDataLoader.objectParams[ObjectManager.nearObject][0];
				}
			}
			
			if (GameDataLoader.setValues[4] >= GameDataLoader.objects[ObjectManager.nearObject][5]
					&& GameDataLoader.setValues[4] <= GameDataLoader.objects[ObjectManager.nearObject][5]
							+ GameDataLoader.objects[ObjectManager.nearObject][3]) {
				if (nearbyTiles[1] == 0
						&& GameDataLoader.setValues[5] >= GameDataLoader.objects[ObjectManager.nearObject][6] + 4
						&& GameDataLoader.setValues[5] <= GameDataLoader.objects[ObjectManager.nearObject][6]
								+ GameDataLoader.objects[ObjectManager.nearObject][4] + 4) {
					nearbyTiles[1] = GameDataLoader.objectParams[ObjectManager.nearObject][0];
				}
				
				if (nearbyTiles[2] == 0
						&& GameDataLoader.setValues[5] >= GameDataLoader.objects[ObjectManager.nearObject][6]
						&& GameDataLoader.setValues[5] <= GameDataLoader.objects[ObjectManager.nearObject][6]
								+ GameDataLoader.objects[ObjectManager.nearObject][4]) {
					nearbyTiles[2] = GameDataLoader.objectParams[ObjectManager.nearObject][0];
				}
			}
		}
		
		// Standing on two samples of code 1, or two of code 9, records a checkpoint at x, y-8 in
		// the current room, which onCommand -6 restores.
		if ((nearbyTiles[1] == 1 && nearbyTiles[2] == 1)
				|| (nearbyTiles[1] == 9 && nearbyTiles[2] == 9)) {
			GameDataLoader.setValues[19] = GameDataLoader.setValues[4];
			GameDataLoader.setValues[20] = GameDataLoader.setValues[5] - 8;
			GameDataLoader.setValues[18] = GameDataLoader.setValues[3];
		}
		
		// Each jump frame rises by jumpTimer and drifts by the facing step, halved against a
		// filled foot sample, plus one extra pixel while still rising. With jumpTimer 12 and the
		// fall of 4 below, the net rise per frame goes 8, 7, 6 and so on, so the peak comes after
		// eight frames.
		if (GameDataLoader.setValues[22] == 2) {
			GameDataLoader.setValues[5] = GameDataLoader.setValues[5] - jumpTimer;
			GameDataLoader.setValues[4] = GameDataLoader.setValues[4] + GameDataLoader.setValues[21]
					* moveSpeed;
			
			if (nearbyTiles[2] > 0)
				GameDataLoader.setValues[4] = GameDataLoader.setValues[4]
						- GameDataLoader.setValues[21] * moveSpeed / 2;
			
			if (jumpTimer > 0)
				GameDataLoader.setValues[4] = GameDataLoader.setValues[4]
						+ GameDataLoader.setValues[21];
			
			if (jumpTimer > 0)
				jumpTimer--;
		}
		
		// A jump ends when either lower sample is filled and spriteFlags[8] is 0.
		if (GameDataLoader.setValues[22] == 2 && (nearbyTiles[1] > 0 || nearbyTiles[2] > 0)
				&& SpriteRenderer.spriteFlags[8] == 0) {
			GameDataLoader.setValues[22] = 0;
		}
		
		// Gravity drops y by 2*moveSpeed each frame, and code 1 at [0], [1] or [2] snaps it back
		// to a multiple of 4. From 124, gravity gives 128 and the snap gives (126/4)<<2 = 124, so
		// the player holds still.
		GameDataLoader.setValues[5] = GameDataLoader.setValues[5] + 2 * moveSpeed;
		
		if (nearbyTiles[0] == 1)
			GameDataLoader.setValues[5] = (GameDataLoader.setValues[5] - 2) / 4
					<< 2;
		
		if (nearbyTiles[1] == 1)
			GameDataLoader.setValues[5] = (GameDataLoader.setValues[5] - 2) / 4
					<< 2;
		
		if (nearbyTiles[2] == 1)
			GameDataLoader.setValues[5] = (GameDataLoader.setValues[5] - 2) / 4
					<< 2;
		
		// Code 1 at a side sample pushes x back by moveSpeed and, mid-jump, turns the facing away
		// from the wall.
		if (nearbyTiles[3] == 1)
			GameDataLoader.setValues[4] = GameDataLoader.setValues[4] + moveSpeed;
		
		if (nearbyTiles[3] == 1 && GameDataLoader.setValues[22] == 2)
			GameDataLoader.setValues[21] = 1;
		
		if (nearbyTiles[5] == 1)
			GameDataLoader.setValues[4] = GameDataLoader.setValues[4] - moveSpeed;
		
		if (nearbyTiles[5] == 1 && GameDataLoader.setValues[22] == 2)
			GameDataLoader.setValues[21] = -1;
		
		// Code 1 above cuts the jump short: adding jumpTimer back undoes this frame's rise.
		if (nearbyTiles[4] == 1) {
			GameDataLoader.setValues[5] = GameDataLoader.setValues[5] + jumpTimer;
			jumpTimer = 0;
		}
		
		// Code 6 snaps like code 1, but only after removing the whole fall step, so it lifts the
		// player onto the tile.
		if (nearbyTiles[0] == 6) {
			GameDataLoader.setValues[5] = (GameDataLoader.setValues[5] - 2 * moveSpeed)
					/ 4 << 2;
		}
		
		if (nearbyTiles[1] == 6) {
			GameDataLoader.setValues[5] = (GameDataLoader.setValues[5] - 2 * moveSpeed)
					/ 4 << 2;
		}
		
		if (nearbyTiles[2] == 6) {
			GameDataLoader.setValues[5] = (GameDataLoader.setValues[5] - 2 * moveSpeed)
					/ 4 << 2;
		}
		
		// Code 2 at [1] lifts the player by the fall amount, cancelling gravity in any
		// non-negative state.
		if (nearbyTiles[1] == 2 && GameDataLoader.setValues[22] == 0)
			GameDataLoader.setValues[5] = GameDataLoader.setValues[5] - 2 * moveSpeed;
		
		if (nearbyTiles[1] == 2 && GameDataLoader.setValues[22] > 0)
			GameDataLoader.setValues[5] = GameDataLoader.setValues[5] - 2 * moveSpeed;
		
		// Codes 4 and 5 at a side throw the player into an 11-step jump away from that side and
		// take 5 or 25 from setValues[1].
		if (nearbyTiles[3] == 4) {
			GameDataLoader.setValues[21] = 1;
			jumpTimer = 11;
			GameDataLoader.setValues[22] = 2;
			GameDataLoader.setValues[1] -= 5;
		}
		
		if (nearbyTiles[5] == 4) {
			GameDataLoader.setValues[21] = -1;
			jumpTimer = 11;
			GameDataLoader.setValues[22] = 2;
			GameDataLoader.setValues[1] -= 5;
		}
		
		if (nearbyTiles[3] == 5) {
			GameDataLoader.setValues[21] = 1;
			jumpTimer = 11;
			GameDataLoader.setValues[22] = 2;
			GameDataLoader.setValues[1] -= 25;
		}
		
		if (nearbyTiles[5] == 5) {
			GameDataLoader.setValues[21] = -1;
			jumpTimer = 11;
			GameDataLoader.setValues[22] = 2;
			GameDataLoader.setValues[1] -= 25;
		}
		
		// Code 7 underfoot launches a 16-step jump. The jumpTimer <= 11 check stops it relaunching
		// while the launch is still above 11.
		if (nearbyTiles[2] == 7 && jumpTimer <= 11) {
			jumpTimer = 16;
			GameDataLoader.setValues[22] = 2;
		}
		
		// Edge codes change room. Code 14 below goes one row down (roomsPerRow rooms ahead),
		// entering at y 36. Code 15 at left goes to the previous room at x 300, 12 above goes one
		// row up at y 188, and 13 at right goes to the next room at x 20. The new position is set
		// first so that loadLevel saves it as the checkpoint.
		if (nearbyTiles[2] == 14) {
			GameDataLoader.setValues[5] = 36;
			loadLevel(GameDataLoader.setValues[3] + GameDataLoader.roomsPerRow);
		}
		
		if (nearbyTiles[3] == 15) {
			GameDataLoader.setValues[4] = 300;
			loadLevel(--GameDataLoader.setValues[3]);
		}
		
		if (nearbyTiles[4] == 12) {
			GameDataLoader.setValues[5] = 188;
			loadLevel(GameDataLoader.setValues[3] - GameDataLoader.roomsPerRow);
		}
		
		if (nearbyTiles[5] == 13) {
			GameDataLoader.setValues[4] = 20;
			loadLevel(++GameDataLoader.setValues[3]);
		}
		
		// Code 3 underfoot zeroes setValues[1] on entry, switches to state 4 and cancels the fall.
		// State 4 keeps both the life check and the game-over check below from running.
		if (nearbyTiles[2] == 3) {
			if (GameDataLoader.setValues[22] < 4)
				GameDataLoader.setValues[1] = 0;
			
			GameDataLoader.setValues[22] = 4;
			GameDataLoader.setValues[5] = GameDataLoader.setValues[5] - 2 * moveSpeed;
		}
		
		// When setValues[1] runs out and [0] is still positive, one is taken from [0] and [1]
		// refills to 100. Only states below 3 count.
		if (GameDataLoader.setValues[1] <= 0 && GameDataLoader.setValues[0] > 0
				&& GameDataLoader.setValues[22] < 3) {
			GameDataLoader.setValues[0]--;
			GameDataLoader.setValues[1] = 100;
			bonus = 0;
		}
		
		// Game over triggers only in state 0 during play. State 3 then blocks movement input until
		// onCommand -6.
		if (GameDataLoader.setValues[0] <= 0 && GameDataLoader.setValues[22] == 0
				&& gameState == 1) {
			GameDataLoader.setValues[0] = 0;
			GameDataLoader.setValues[1] = 0;
			gameState = 0;
			bonus = 0;
			GameDataLoader.setValues[22] = 3;
			SpriteRenderer.spriteFlags[8] = 0;
		}
		
		// Immortality overrides whatever the checks above left in [0] and [1].
		if (immortal == true) {
			GameDataLoader.setValues[0] = 4;
			GameDataLoader.setValues[1] = 100;
		}
		
		// An active platform whose span [4]..[4]+[11] and 8-pixel band below its top [5] contain
		// the player sets y to that top and ends a jump. This runs after gravity, so the player
		// follows the platform each frame.
		for (int i = 0; i < SpriteRenderer.platformIds.length; i++) {
			if (GameDataLoader.platforms[SpriteRenderer.platformIds[i]][2] == 1) {
				int planeX = GameDataLoader.platforms[SpriteRenderer.platformIds[i]][4];
				int planeY = GameDataLoader.platforms[SpriteRenderer.platformIds[i]][5];
				
				if (GameDataLoader.setValues[4] >= planeX
						&& GameDataLoader.setValues[4] <= planeX
								+ GameDataLoader.platforms[SpriteRenderer.platformIds[i]][11]
						&& GameDataLoader.setValues[5] >= planeY
						&& GameDataLoader.setValues[5] <= planeY + 8) {
					if (GameDataLoader.setValues[22] == 2)
						GameDataLoader.setValues[22] = 0;
					
					GameDataLoader.setValues[5] = planeY;
				}
			}
		}
		
		// Drawing comes last so it shows this frame's positions, and the panels draw over the
		// scene.
		SpriteRenderer.draw(g);
		if (dialogIndex >= 0)
			ObjectManager.drawTextPanel(g);
		if (menuOpen == true)
			ObjectManager.drawMenu(g);
	}
	
	/**
	 * Handles one key press c. Each handler sets c to 0 once it uses the key, so later blocks
	 * don't act on it too; for example, the -5 that closes the menu doesn't reopen it.
	 */
	public static void onCommand(int c) {
		// Any press restarts the hold count for immortality.
		downFrames = 0;
		// gameState 2 reloads images, platforms and objects and hands control to GameCanvas state
		// 6.
		if (gameState == 2) {
			GameDataLoader.loadSmallImages();
			GameDataLoader.loadPlatforms();
			GameDataLoader.loadObjects();
			GameCanvas.state = 6;
		}
		
		if (dialogIndex >= 0) {
			if (c == -5) {
				GameDataLoader.setValues[22] = 0;
				dialogIndex = -1;
				menuOpen = false;
				c = 0;
			}
			if (c == -1 || c == -2) {
				Pages.handleKey(c);
				c = 0;
			}
		}
		
		// Menu rows run 0..3. On rows 0..2, -5 removes the object id held in setValues[9 + row];
		// on row 3 it only closes the menu.
		if (menuOpen == true) {
			if (c == -1 && menuIndex > 0) {
				menuIndex--;
				c = 0;
			}
			if (c == -2 && menuIndex < 3) {
				menuIndex++;
				c = 0;
			}
			if (c == -5) {
				GameDataLoader.setValues[22] = 0;
				menuOpen = false;
				c = 0;
				if (menuIndex >= 0 && menuIndex < 3)
					ObjectManager.removeObject(GameDataLoader.setValues[9
							+ menuIndex]);
			}
		}
		
		// Acting needs the idle state during play. Near an object it runs the object's script;
		// otherwise the menu opens on row 3.
		if (c == -2 || (c == -5 && gameState == 1)) {
			if (GameDataLoader.setValues[22] == 0 && gameState == 1) {
				if (ObjectManager.nearObject == 0) {
					menuIndex = 3;
					menuOpen = true;
				}
				if (ObjectManager.nearObject > 0)
					ObjectManager.runScript(ObjectManager.nearObject);
			}
		}
		
		// -6 toggles image scale between 1 and 2 while idle with setValues[1] > 0. In state 3 or 4
		// it either restores the checkpoint (still playing) or reloads everything (after game
		// over).
		if (c == -6) {
			if (GameDataLoader.setValues[22] == 0
					&& GameDataLoader.setValues[1] > 0) {
				switch (Options.scale) {
				case 1:
					GameDataLoader.loadLargeImages();
					Options.scale = 2;
					break;
				case 2:
					GameDataLoader.loadSmallImages();
					Options.scale = 1;
					break;
				}
			}
			
			if (GameDataLoader.setValues[22] > 2) {
				if (gameState == 1) {
					GameDataLoader.setValues[4] = GameDataLoader.setValues[19];
					GameDataLoader.setValues[5] = GameDataLoader.setValues[20];
					GameDataLoader.setValues[22] = 0;
					loadLevel(GameDataLoader.setValues[18]);
				}
				if (gameState == 0) {
					GameDataLoader.loadSmallImages();
					GameDataLoader.loadPlatforms();
					GameDataLoader.loadObjects();
					GameCanvas.state = 6;
				}
			}
		}
		
		// -7 leaves for the start page chosen by activation state, in Pages mode 2.
		if (c == -7) {
			GameCanvas.pageName = Pages.startPage(GameCanvas.activated)
					.intern();
			Pages.mode = 2;
			GameCanvas.state = 2;
		}
	}
	
	/**
	 * Makes room l current. It counts, then fills, SpriteRenderer.platformIds and objectIds with
	 * the indices of entries whose [0] equals l (objects from index 2), stores l in setValues[3],
	 * saves the current position as the checkpoint, and resets speed, menu, dialog and script
	 * state.
	 */
	public static void loadLevel(int l) {
		SpriteRenderer.setLevel(l);
		
		// Clears sprite flags 0..8, including flag 8, which the jump-landing test reads.
		for (int i = 0; i < 9; i++) {
			SpriteRenderer.spriteFlags[i] = 0;
		}
		int k = 0;
		int cnt = 0;
		
		for (int i = 0; i < GameDataLoader.platforms.length; i++) {
			if (GameDataLoader.platforms[i][0] == l) {
				cnt++;
			}
		}
		
		SpriteRenderer.platformIds = new int[cnt];
		
		for (int i = 0; i < GameDataLoader.platforms.length; i++) {
			if (GameDataLoader.platforms[i][0] == l) {
				SpriteRenderer.platformIds[k] = i;
				k++;
			}
		}
		
		k = 0;
		cnt = 0;
		
		for (int i = 2; i < GameDataLoader.objects.length; i++) {
			if (GameDataLoader.objects[i][0] == l) {
				cnt++;
			}
		}
		
		SpriteRenderer.objectIds = new int[cnt];
		
		for (int i = 2; i < GameDataLoader.objects.length; i++) {
			if (GameDataLoader.objects[i][0] == l) {
				SpriteRenderer.objectIds[k] = i;
				k++;
			}
		}
		
		GameDataLoader.setValues[3] = l;
		ObjectManager.rebuildActiveList();
		GameDataLoader.setValues[19] = GameDataLoader.setValues[4];
		GameDataLoader.setValues[20] = GameDataLoader.setValues[5];
		GameDataLoader.setValues[18] = GameDataLoader.setValues[3];
		moveSpeed = 2;
		menuOpen = false;
		dialogIndex = -1;
		menuIndex = 3;
		ObjectManager.executing = false;
		
		// An Options.speed of 0 or less keeps the previous configLevel.
		if (Options.speed > 0)
			configLevel = Options.speed;
	}
	
	/**
	 * Moves each active platform ([2]==1) of the current room by [10]*[12] per call. When [1] is 0
	 * it moves vertically on [5] within [7]..[9]; otherwise it moves horizontally on [4] within
	 * [6]..[8]. [12] is the direction, set to 1 at the low bound and -1 at the high one, so a
	 * platform at 40 with step 2, direction -1 and low bound 36 goes 38, 36, then turns.
	 */
	public static void updateSprites() {
		// Nothing moves while platformIds is null.
		if (SpriteRenderer.platformIds != null) {
			for (int i = 0; i < SpriteRenderer.platformIds.length; i++) {
				if (GameDataLoader.platforms[SpriteRenderer.platformIds[i]][2] == 1) {
					if (GameDataLoader.platforms[SpriteRenderer.platformIds[i]][1] == 0) {
						GameDataLoader.platforms[SpriteRenderer.platformIds[i]][5] = GameDataLoader.platforms[SpriteRenderer.platformIds[i]][5]
								+ GameDataLoader.platforms[SpriteRenderer.platformIds[i]][10]
								* GameDataLoader.platforms[SpriteRenderer.platformIds[i]][12];
						
						if (GameDataLoader.platforms[SpriteRenderer.platformIds[i]][5] <= GameDataLoader.platforms[SpriteRenderer.platformIds[i]][7])
							GameDataLoader.platforms[SpriteRenderer.platformIds[i]][12] = 1;
						
						if (GameDataLoader.platforms[SpriteRenderer.platformIds[i]][5] >= GameDataLoader.platforms[SpriteRenderer.platformIds[i]][9])
							GameDataLoader.platforms[SpriteRenderer.platformIds[i]][12] = -1;
					} else {
						GameDataLoader.platforms[SpriteRenderer.platformIds[i]][4] = GameDataLoader.platforms[SpriteRenderer.platformIds[i]][4]
								+ GameDataLoader.platforms[SpriteRenderer.platformIds[i]][10]
								* GameDataLoader.platforms[SpriteRenderer.platformIds[i]][12];
						
						if (GameDataLoader.platforms[SpriteRenderer.platformIds[i]][4] <= GameDataLoader.platforms[SpriteRenderer.platformIds[i]][6])
							GameDataLoader.platforms[SpriteRenderer.platformIds[i]][12] = 1;
						
						if (GameDataLoader.platforms[SpriteRenderer.platformIds[i]][4] >= GameDataLoader.platforms[SpriteRenderer.platformIds[i]][8])
							GameDataLoader.platforms[SpriteRenderer.platformIds[i]][12] = -1;
					}
				}
			}
		}
	}
}
