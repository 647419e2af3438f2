/*
 * Runs one frame of the game each time a timer fires: it polls keys, switches on the game's state
 * number, draws into the shared graphics of GameScreen and flushes it at the end. States are 0
 * (splash), 4 (menu), 5 (credits pages), 3 (help pages), 2 (platform map), 8 (board intro), 10
 * (play) and 1 (dragon fly-by), and most cases pick the next state with setState. Stage progress
 * is kept in the completed flags, which startDragon clears once every platform of a stage is done.
 * The pageIndex field is shared by several states, as a splash counter, a page number or a scratch
 * cell value, so each state resets or range-checks it before use. The constructor reads the
 * current stage, so that stage must be set before the task is created.
 */
import java.io.IOException;
import java.util.TimerTask;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;
import javax.microedition.lcdui.game.Sprite;
import javax.microedition.media.Player;

/**
 * Executed by a java.util.Timer thread; every frame reads and writes GameScreen through its
 * accessors and keeps only the progress and page fields itself.
 */
final class RenderTask extends TimerTask {
	/**
	 * The screen that owns the graphics, sprites, key state, level and frame counters that every
	 * case reads and changes.
	 */
	private final GameScreen game;
	
	/**
	 * Fills the map tables, sizes the completion flags by stage and puts the level on the first
	 * platform of the current stage. If the block image fails to load, the trace is printed and
	 * blockImage stays null.
	 */
	public RenderTask(GameScreen game) {
		this.game = game;
		// platformX and platformY are parallel and indexed by level number, 0 to 18; stage s owns
		// indexes 3s to 3s+2, and from stage 5 on also index 18.
		platformX = new int[] { 96, 140, 109, 46, 46, 49, 83, 100, 121,
				202, 182, 172, 120, 119, 143, 225, 245, 225, 234 };
		platformY = new int[] { 32, 30, 62, 111, 141, 172, 215, 235,
				210, 168, 193, 150, 125, 90, 90, 68, 69, 103, 127 };
		// Five decoration spots; state 2 draws blockImage only at those from index stage upward,
		// so stage 0 shows all five and stage 5 shows none.
		decorX = new int[] { 30, 80, 156, 130, 225 };
		decorY = new int[] { 70, 110, 130, 60, 77 };
		// From stage 5 on there are four completion slots, for the extra platform 18. Earlier
		// stages have three platforms.
		if (game.getStage() >= 5)
			completed = new boolean[4];
		else
			completed = new boolean[3];
		stage = game.getStage();
		// First platform of the stage: stage 2 gives level 6.
		game.setLevel(game.getStage() * 3);
		// Starts the splash column repeat count for state 0 at 20; it drops by one each frame.
		pageIndex = 20;

		try {
			// Used as the splash column tile in state 0; the frame-100 branch replaces it with the
			// marker image used for decorations.
			blockImage = Image.createImage("/b.png");
		} catch (IOException ex1) {
			ex1.printStackTrace();
		}
	}

	public final void run() {
		// Keys are polled before the state switch so that each case sees this frame's input.
		game.getKeyStates();
		switch (game.getState()) {
		// Splash timeline by frame counter: 0-39 the column is drawn over the background, 40-70 it
		// is held, 71 loads screen 0, 72-99 the title shows, 100 and later hands over to the menu.
		case 0:

			// The counter is advanced before it is tested, so the thresholds below count from the
			// value after this call.
			game.nextFrameCount();
			if (game.getFrameCounter() < 40) {

				game.getGraphics2().drawImage(game.getBackground(),
						GameScreen.screenWidth / 2,
						GameScreen.screenHeight / 2,
						Graphics.VCENTER | Graphics.HCENTER);

				// The same 16-tile column is drawn pageIndex times per frame, and pageIndex falls
				// by one each frame from 20.
				for (int j = pageIndex; j > 0; j--) {
					// Sixteen tiles at 20-pixel steps cover y from 0 to 300, centred on the
					// screen.
					for (int i = 0; i < 16; i++)
						game.getGraphics2().drawImage(blockImage,
								GameScreen.screenWidth / 2, i * 20,
								Graphics.HCENTER | Graphics.TOP);

				}
				pageIndex--;
			} else {
				// Frames 40 to 70 draw only the column, without the background.
				if (game.getFrameCounter() >= 40
						&& game.getFrameCounter() <= 70) {
					for (int i = 0; i < 16; i++)
						game.getGraphics2().drawImage(blockImage,
								GameScreen.screenWidth / 2, i * 20,
								Graphics.HCENTER | Graphics.TOP);
				} else if (game.getFrameCounter() == 71)
					game.loadScreen(0);
				else if (game.getFrameCounter() > 71
						&& game.getFrameCounter() < 100) {
					// Frames 72 to 99 show the background with the title over it.
					game.getGraphics2().drawImage(game.getBackground(), 0, 0,
							0);

					game.reloadTitleImage();
					game.drawTitle();
				} else {
					// From frame 100 on: the marker image takes over blockImage, counters reset,
					// the main menu is chosen by language (0, 1, otherwise English) and state 4
					// begins.
					try {
						blockImage = Image.createImage("/marker.png");
					} catch (IOException ex2) {
						ex2.printStackTrace();
					}
					game.setFrameCounter(0);
					// Resets the shared field so that the menu and page states start from page 0.
					pageIndex = 0;
					if (GameScreen.language == 0)
						game.setCurrentMenu(game.getMainMenuTraditional());
					else if (GameScreen.language == 1)
						game.setCurrentMenu(game.getMainMenuSimplified());
					else
						// English
						game.setCurrentMenu(game.getMainMenuEnglish());
					game.resetScreen(0);
					game.setState(4);
					// Pending input is cleared so that the key that ended the splash does not act
					// on the menu.
					game.clearKeyInput(0);
				}

			}
			break;
		// Platform map: the pointer eases toward the chosen platform, flags mark finished
		// platforms, and keys move the choice, return to the menu or start the level.
		case 2:

			if (game.getVolume() > 0
					&& GameScreen.sounds[0].getState() != Player.STARTED) {
				// Only start the looping track when sound is on and the player is not already in
				// the STARTED state, so that each frame does not restart it from the beginning.
				try {
					GameScreen.sounds[0].start();
				} catch (Exception exmed) {
					System.out.println("exx:" + exmed);
					exmed.printStackTrace();
				}
			}

			game.getGraphics2().drawImage(game.getBackground(), 0, 0, 0);
			drawSoftKeys();
			// Moves a third of the gap plus one per frame, so the pointer never overshoots and
			// lands exactly: x=10, dest=40 steps to 21, 28, 33, 36, 38, 39, 40. The -7 and -40
			// place the pointer above the platform.
			int destx = platformX[game.getLevel()] - 7;
			int x = game.getPointerSprite().getX();
			if (x < destx)
				x += (destx - x) / 3 + 1;
			else if (x > destx)
				x -= (x - destx) / 3 + 1;
			int desty = platformY[game.getLevel()] - 40;
			int y = game.getPointerSprite().getY();
			if (y < desty)
				y += (desty - y) / 3 + 1;
			else if (y > desty)
				y -= (y - desty) / 3 + 1;
			game.getPointerSprite().setPosition(x, y);
			// The sprite is painted, advanced one frame and painted again, so two animation frames
			// overlap on screen.
			game.getPointerSprite().paint(game.getGraphics2());
			game.getPointerSprite().nextFrame();
			game.getPointerSprite().paint(game.getGraphics2());
			for (int i = game.getStage(); i < decorX.length; i++)
				game.getGraphics2().drawImage(blockImage, decorX[i],
						decorY[i], 0);

			// Every platform of the earlier stages gets a flag: at stage 2 that is indexes 0 to 5.
			for (int i = 0; i < game.getStage() * 3; i++) {
				game.getFlagSprite().setPosition(platformX[i] - 8,
						platformY[i] - 16);
				game.getFlagSprite().paint(game.getGraphics2());
			}
			// Current-stage slot i maps to platform stage*3+i; only slots 0 to 2 are drawn here.
			for (int i = 0; i < 3; i++) {
				if (completed[i]) {
					game.getFlagSprite().setPosition(
							platformX[i + game.getStage() * 3] - 8,
							platformY[i + game.getStage() * 3] - 16);
					game.getFlagSprite().paint(game.getGraphics2());
				}
			}
			// Key code -6 returns to the main menu; fire or -7 starts the chosen level; arrows
			// move the choice.
			if (game.getKeyInput() == -6) {
				game.menuIndex = 0;
				game.resetScreen(0);
				if (GameScreen.language == 0)
					game.setCurrentMenu(game.getMainMenuTraditional());
				else if (GameScreen.language == 1)
					game.setCurrentMenu(game.getMainMenuSimplified());
				else
					// English
					game.setCurrentMenu(game.getMainMenuEnglish());
				game.loadScreen(0);
				game.setFrameCounter(0);
				game.setState(4);
			} else if ((game.getKeyInput() & GameCanvas.FIRE_PRESSED) != 0
					|| game.getKeyInput() == -7) {
				// The local stage follows the chosen level: level 7 gives 7/3 = 2.
				stage = game.getLevel() / 3;
				// Order matters: the board is built before the player is placed on it, then state
				// 8 plays the board intro.
				game.buildBoard();
				game.placePlayer();
				game.setFrameCounter(0);
				game.loadScreen(1);
				game.setState(8);
			} else if ((game.getKeyInput() & GameCanvas.UP_PRESSED) != 0) {
				// Up and down move a whole stage row of three, left and right one platform. The
				// lower bound is 0, so platforms of earlier stages can still be chosen.
				game.decrementLevelBy(3);
				if (game.getLevel() < 0)
					game.setLevel(0);
				
			} else if ((game.getKeyInput() & GameCanvas.DOWN_PRESSED) != 0) {
				// At stage 2 the cap is 8, so level 7 plus 3 = 10 is clamped to 8.
				game.advanceLevelBy(3);
				// From stage 5 on the cap is platform 18, the last entry of the platform tables.
				// Earlier stages cap at their own third platform, stage*3+2.
				if (game.getStage() >= 5) {
					if (game.getLevel() > 18)
						game.setLevel(18);
				} else if (game.getLevel() > game.getStage() * 3 + 2)
					game.setLevel(game.getStage() * 3 + 2);
			} else if ((game.getKeyInput() & GameCanvas.LEFT_PRESSED) != 0) {
				game.decrementLevel();
				if (game.getLevel() < 0)
					game.setLevel(0);
			} else if ((game.getKeyInput() & GameCanvas.RIGHT_PRESSED) != 0) {
				game.incrementLevel();
				if (game.getStage() >= 5) {
					if (game.getLevel() > 18)
						game.setLevel(18);
				} else if (game.getLevel() > game.getStage() * 3 + 2)
					game.setLevel(game.getStage() * 3 + 2);
			}
			game.clearKeyInput(0);

			break;
		// The dragon moves right 5 pixels plus a random amount each frame at the row given by the
		// y offset. Once it passes the screen width, the map returns.
		case 1:
			// dragon flies across the screen
			game.getGraphics2().drawImage(game.getBackground(), 0, 0, 0);
			game.getXOffsets()[0] += 5 + GameScreen.nextRandomBelow(5);
			game.getDragonSprite().setPosition(game.getXOffsets()[0],
					game.getYOffsets()[0]);
			game.getDragonSprite().nextFrame();
			game.getDragonSprite().paint(game.getGraphics2());
			if (game.getXOffsets()[0] >= GameScreen.screenWidth) {
				// The pointer moves on one platform, but not past platform 18, the last.
				game.incrementLevel();
				if (game.getLevel() > 18)
					game.setLevel(18);
				game.setFrameCounter(0);
				game.loadScreen(2);
				game.setState(2);
			}
			break;
		// Credits: four pages, 0 to 3, laid side by side one screen width apart. The player
		// sprite's x serves as the sliding anchor for all text.
		case 5:

			game.getGraphics2().setFont(game.getMenuFont());
			// The range check is needed because other states leave unrelated values in the shared
			// field; state 8 stores cell values there, for example.
			if (pageIndex < 0 || pageIndex > 3)
				pageIndex = 0;

			game.getGraphics2().drawImage(game.getBackground(), 0, 0,
					Graphics.TOP | Graphics.LEFT);
			// With width 240 and page 2 the target is 120-480 = -360, so text drawn at x1+2*240
			// lands at the centre, 120.
			int destx1 = GameScreen.screenWidth / 2 - pageIndex
					* GameScreen.screenWidth;
			int x1 = game.getPlayer().getX();
			// Eases by a fifth of the gap plus one, so it reaches the target exactly without
			// overshoot.
			if (x1 < destx1)
				x1 += (destx1 - x1) / 5 + 1;
			else if (x1 > destx1)
				x1 -= (x1 - destx1) / 5 + 1;
			game.getPlayer().setPosition(x1, 100);
			// Arrows and soft keys appear only when the slide has finished.
			if (x1 == destx1) {

				game.getGraphics2().setColor(0);//  black color 
				// Left arrow unless on the first page, right arrow unless on the last (3).
				if (pageIndex != 0)
					game.getGraphics2().fillTriangle(
							33,
							44 + GameScreen.screenWidth / 2,
							44,
							44 + GameScreen.screenWidth / 2 - 11,
							44,
							44 + GameScreen.screenWidth / 2 + 11);

				if (pageIndex != 3)
					game.getGraphics2().fillTriangle(
							GameScreen.screenWidth - 11 * 2 - 11,
							44 + GameScreen.screenWidth / 2,
							GameScreen.screenWidth - 44,
							44 + GameScreen.screenWidth / 2 - 11,
							GameScreen.screenWidth - 44,
							44 + GameScreen.screenWidth / 2 + 11);
				drawSoftKeys();
			}
			game.getGraphics2().setColor(0xff0000);
			//credits time 
			if (GameScreen.language == 0) {
				game.getGraphics2().drawString("\u760B\u72C2\u5091\u514B 1.0.0",
						x1, 66, Graphics.HCENTER | Graphics.TOP);
				game.getGraphics2().drawString("\u00A9 2009 \u7248\u6B0A\u6240\u6709",
						x1, 88, Graphics.HCENTER | Graphics.TOP);
			} else if (GameScreen.language == 1) {
				game.getGraphics2().drawString("\u75AF\u72C2\u6770\u514B 1.0.0",
						x1, 66, Graphics.HCENTER | Graphics.TOP);
				game.getGraphics2().drawString("\u00A9 2009 \u7248\u6743\u6240\u6709",
						x1, 88, Graphics.HCENTER | Graphics.TOP);
			} else {
				// English
				game.drawOutlinedText("KANGAROO JUMP VERSION 1.0", x1, 22, 1);
				game.drawOutlinedText("\u00A9 2012 ALL RIGHTS RESERVED", x1, 44,
						3);
			}
			// Every page after the first carries a fixed centred header that does not slide.
			if (pageIndex > 0)
				game.drawOutlinedText("CREDITS", GameScreen.screenWidth / 2,
						22, 1);
			game.drawOutlinedText("PUBLISHED BY", x1, 88, 2);
			game.drawOutlinedText("DEVELOPED BY", x1, 176, 2);
			game.drawOutlinedText("GAME DESIGN", x1 + GameScreen.screenWidth, 88,
					2);

			game.drawOutlinedText("PROGRAMMERS", x1 + GameScreen.screenWidth * 2,
					88, 2);
			game.drawOutlinedText("ARTIST", x1 + GameScreen.screenWidth * 3, 66,
					2);
			game.drawOutlinedText("PRODUCER", x1 + GameScreen.screenWidth, 154,
					2);
			game.drawOutlinedText("TESTER", x1 + GameScreen.screenWidth * 3,
					176, 2);

			game.drawOutlinedText("SAMPLE GAMES", x1, 110, 3);
			game.drawOutlinedText("SAMPLE GAMES", x1, 198, 3);

			game.drawOutlinedText("SAM RIVERA", x1 + GameScreen.screenWidth, 110,
					3);

			game.drawOutlinedText("LEE PARKER", x1 + GameScreen.screenWidth
					* 2, 110, 3);
			game.drawOutlinedText("MAYA COLLINS", x1
					+ GameScreen.screenWidth * 2, 132, 3);

			game.drawOutlinedText("NINA BROOKS", x1 + GameScreen.screenWidth,
					176, 3);

			game.drawOutlinedText("OWEN GRANT", x1 + GameScreen.screenWidth * 3,
					198, 3);
			game.drawOutlinedText("RAVI STONE", x1 + GameScreen.screenWidth
					* 3, 88, 3);
			game.drawOutlinedText("CLARA WEBB", x1 + GameScreen.screenWidth
					* 3, 110, 3);
			game.drawOutlinedText("EMMA HALE", x1 + GameScreen.screenWidth
					* 3, 132, 3);

			// -6 returns to the menu and resets the page; input 1 or -1 steps the page within 0 to
			// 3.
			if (game.getKeyInput() == -6) {
				game.setState(4);

				pageIndex = 0;

			} else if (game.getKeyInput() == 1 && pageIndex < 3)
				pageIndex += game.getKeyInput();
			else if (game.getKeyInput() == -1 && pageIndex > 0)
				pageIndex += game.getKeyInput();
			game.clearKeyInput(0);

			break;

		// Menu: redraws the title and picks a header by screen id (4, 5, 3, 8, 7), otherwise a
		// paused notice only while the game is paused.
		case 4:
			game.getGraphics2().drawImage(game.getBackground(), 0, 0, 0);
			game.reloadTitleImage();
			game.drawTitle();
			if (game.getScreen() == 4) {
				game.getGraphics2().setColor(0);
				game.getGraphics2().setFont(game.getMenuFont());
				if (GameScreen.language == 0)
					game.getGraphics2()
							.drawString(
									"\u8072\u97F3",
									GameScreen.screenWidth / 2,
									6,
									Graphics.HCENTER | Graphics.TOP); 
				else if (GameScreen.language == 1)
					game.getGraphics2()
							.drawString(
									"\u58F0\u97F3",
									GameScreen.screenWidth / 2,
									6,
									Graphics.HCENTER | Graphics.TOP);
				else
					game.getGraphics2().drawString("SOUND VOLUME",
							GameScreen.screenWidth / 2, 6,
							Graphics.HCENTER | Graphics.TOP);

			} else if (game.getScreen() == 5) {
				game.getGraphics2().setColor(0);
				game.getGraphics2().setFont(game.getMenuFont());
				if (GameScreen.language == 0)
					game.getGraphics2()
							.drawString(
									"\u632F\u52D5",
									GameScreen.screenWidth / 2,
									6,
									Graphics.HCENTER | Graphics.TOP);
				else if (GameScreen.language == 1)
					game.getGraphics2()
							.drawString(
									"\u632F\u52A8",
									GameScreen.screenWidth / 2,
									6,
									Graphics.HCENTER | Graphics.TOP); 
				else
					game.getGraphics2().drawString("VIBRATION",
							GameScreen.screenWidth / 2, 6,
							Graphics.HCENTER | Graphics.TOP);

			} else if (game.getScreen() == 3) {
				game.getGraphics2().setColor(0);
				game.getGraphics2().setFont(game.getMenuFont());
				if (GameScreen.language == 0)
					game.getGraphics2()
							.drawString(
									"\u9078\u64C7",
									GameScreen.screenWidth / 2,
									6,
									Graphics.HCENTER | Graphics.TOP); 
				else if (GameScreen.language == 1)
					game.getGraphics2()
							.drawString(
									"\u9009\u62E9",
									GameScreen.screenWidth / 2,
									6,
									Graphics.HCENTER | Graphics.TOP);
				else
					game.getGraphics2().drawString("OPTIONS",
							GameScreen.screenWidth / 2, 6,
							Graphics.HCENTER | Graphics.TOP);

			}
			else if (game.getScreen() == 8) {
				game.getGraphics2().setColor(0);
				game.getGraphics2().setFont(game.getMenuFont());
				if (GameScreen.language == 0)
					game.getGraphics2()
							.drawString(
									"\u8A9E\u8A00",
									GameScreen.screenWidth / 2,
									6,
									Graphics.HCENTER | Graphics.TOP); 
				else if (GameScreen.language == 1)
					game.getGraphics2()
							.drawString(
									"\u8BED\u8A00",
									GameScreen.screenWidth / 2,
									6,
									Graphics.HCENTER | Graphics.TOP);
				else
					game.getGraphics2().drawString("LANGUAGE",
							GameScreen.screenWidth / 2, 6,
							Graphics.HCENTER | Graphics.TOP);
			} else if (game.getScreen() == 7) {
				game.getGraphics2().setColor(0);
				if (GameScreen.language == 0)
					game.getGraphics2()
							.drawString(
									"\u78BA\u5B9A?",
									GameScreen.screenWidth / 2,
									6,
									Graphics.HCENTER | Graphics.TOP);
				else if (GameScreen.language == 1)
					game.getGraphics2()
							.drawString(
									"\u786E\u5B9A?", 
									GameScreen.screenWidth / 2,
									6,
									Graphics.HCENTER | Graphics.TOP);
				else
					game.getGraphics2().drawString("ARE U SURE?",
							GameScreen.screenWidth / 2, 6,
							Graphics.HCENTER | Graphics.TOP);

			} else {
				// Screens without a header of their own show nothing here unless paused.
				if (game.isPaused()) {
					game.getGraphics2().setColor(0);

					if (GameScreen.language == 0)
						game.getGraphics2()
								.drawString(
										"\u904A\u6232\u66AB\u505C", 
										GameScreen.screenWidth / 2,
										6,
										Graphics.HCENTER | Graphics.TOP); 
					else if (GameScreen.language == 1)
						game.getGraphics2()
								.drawString(
										"\u6E38\u620F\u6682\u505C", 
										GameScreen.screenWidth / 2,
										6,
										Graphics.HCENTER | Graphics.TOP);
					else
						game.getGraphics2().drawString("GAME PAUSED",
								GameScreen.screenWidth / 2, 6,
								Graphics.HCENTER | Graphics.TOP);
				}

			}

			//show info 
			game.setFrameCounter(GameScreen.screenWidth);
			// A red rule at y=30 tops the menu panel, with green stripes 6 pixels apart below it.
			game.getGraphics2().setColor(0xff1122);
			// red line
			game.getGraphics2().drawLine(0, 30, GameScreen.screenWidth, 30);
			game.getGraphics2().setColor(0x225702);
			// Row height for the stripe area is 30 on screen 4 and 36 elsewhere: with 3 items the
			// area ends at (3+1)*36 = 144, or 120 on screen 4.
			game.setMenuX(36);
			game.setMenuY(30);
			if (game.getScreen() == 4) {
				// Left stripes start at 33 and right ones at 36, so the two sets interleave. Left
				// lines run from 0 to the counter, right lines from width minus the counter, so
				// both span the full width when the counter equals the width.
				for (int i = 33; i < (game.getMenuItems().length + 1)
						* game.getMenuY(); i += 6)
					game.getGraphics2().drawLine(0, i,
							game.getFrameCounter(), i);

				for (int i = 36; i < (game
						.getMenuItems().length + 1) * game.getMenuY(); i += 6)
					game.getGraphics2().drawLine(
							GameScreen.screenWidth - game.getFrameCounter(), i,
							GameScreen.screenWidth, i);

			} else {
				for (int i = 33; i < (game.getMenuItems().length + 1)
						* game.getMenuX(); i += 6)
					game.getGraphics2().drawLine(0, i,
							game.getFrameCounter(), i);

				for (int i = 36; i < (game
						.getMenuItems().length + 1) * game.getMenuX(); i += 6)
					game.getGraphics2().drawLine(
							GameScreen.screenWidth - game.getFrameCounter(), i,
							GameScreen.screenWidth, i);
			}
			game.getGraphics2().setColor(0xff1122);
			// Closing red rule at the bottom of the stripe area, using the same row height as
			// above.
			if (game.getScreen() == 4)
				game.getGraphics2().drawLine(
						0,
						(game.getMenuItems().length + 1) * game.getMenuY(),
						GameScreen.screenWidth,
						(game.getMenuItems().length + 1) * game.getMenuY());

			else
				game.getGraphics2().drawLine(
						0,
						(game.getMenuItems().length + 1) * game.getMenuX(),
						GameScreen.screenWidth,
						(game.getMenuItems().length + 1) * game.getMenuX());

			// The counter was set to the screen width earlier in this case, so this test is false
			// and the menu is painted every frame.
			if (game.getFrameCounter() < GameScreen.screenWidth)
				game.advanceFrameCounter(30);
			else {
				game.setFrameCounter(GameScreen.screenWidth);
				game.paintMenu();
				pageIndex = 0;

			}

			break;

		// Help pages 0 to 2. destx and x are the locals declared in case 2; a switch body is one
		// scope, and both are assigned here before use.
		case 3:

			destx = GameScreen.screenWidth / 2 - pageIndex
					* GameScreen.screenWidth;
			x = game.getPlayer().getX();
			if (x < destx)
				x += (destx - x) / 5 + 1;
			else if (x > destx)
				x -= (x - destx) / 5 + 1;
			game.getPlayer().setPosition(x, 100);

			game.getGraphics2().drawImage(game.getBackground(), 0, 0,
					Graphics.TOP | Graphics.LEFT);
			game.reloadTitleImage();
			// Arrows and soft keys appear only once the slide has settled; there is no right arrow
			// on page 2.
			if (x == destx) {
				game.getGraphics2().setColor(0);//  black color 
				if (pageIndex != 0)
					game.getGraphics2().fillTriangle(
							22,
							44 + GameScreen.screenWidth / 2,
							33,
							44 + GameScreen.screenWidth / 2 - 11,
							33,
							44 + GameScreen.screenWidth / 2 + 11);

				if (pageIndex != 2)
					game.getGraphics2().fillTriangle(
							GameScreen.screenWidth - 11 * 2,
							44 + GameScreen.screenWidth / 2,
							GameScreen.screenWidth - 11 * 2 - 11,
							44 + GameScreen.screenWidth / 2 - 11,
							GameScreen.screenWidth - 11 * 2 - 11,
							44 + GameScreen.screenWidth / 2 + 11);
				game.getGraphics2().setColor(0);
				drawSoftKeys();
			}

			game.getGraphics2().setFont(game.getSmallFont());
			game.getGraphics2().setColor(0xffff00);
			// The page counter shows pageIndex+1: page 0 reads 1/3.
			if (GameScreen.language == 0)
				game.getGraphics2()
						.drawString(
								"\u5E6B\u52A9: " + (pageIndex + 1) + "/3",
								GameScreen.screenWidth / 2,
								-6,
								Graphics.HCENTER | Graphics.TOP); 
			else if (GameScreen.language == 1)
				game.getGraphics2().drawString(
						"\u5E2E\u52A9: " + (pageIndex + 1) + "/3",
						GameScreen.screenWidth / 2, -6,
						Graphics.HCENTER | Graphics.TOP);

			else
				// English
				game.drawOutlinedText("Help: " + (pageIndex + 1) + "/3",
						GameScreen.screenWidth / 2, 16,
						1);
			// Text block k is drawn at x + k*width. It is drawn while its page or a neighbouring
			// page is current, so both the outgoing and incoming text are visible during a slide.
			if (pageIndex == 0 || pageIndex == 1) {

				if (GameScreen.language == 0) {
					//objectives
					game.getGraphics2().drawString(
							"\u76EE\u6A19:",
							x,
							38,
							Graphics.HCENTER
									| Graphics.TOP); 

					game.getGraphics2().drawString("\u4F60\u9700\u8981\u5F9E\u4E00",
							x, 60, Graphics.HCENTER | Graphics.TOP); 
					game.getGraphics2().drawString("\u7247\u8449\u5B50\u8DF3\u5230",
							x, 82, Graphics.HCENTER | Graphics.TOP);
					game.getGraphics2().drawString("\u53E6\u4E00\u7247, \u76F4",
							x, 104, Graphics.HCENTER | Graphics.TOP); 
					game.getGraphics2().drawString("\u5230\u6700\u5F8C.",
							x, 126, Graphics.HCENTER | Graphics.TOP);
				} else if (GameScreen.language == 1) {
					//objectives 
					game.getGraphics2().drawString(
							"\u76EE\u6807:", 
							x, 38,
							Graphics.HCENTER | Graphics.TOP);
					game.getGraphics2().drawString(
							"\u4F60\u9700\u8981\u4ECE\u4E00,", 
							x, 60,
							Graphics.HCENTER | Graphics.TOP); 

					game.getGraphics2().drawString(
							"\u7247\u53F6\u5B50\u8DF3", 
							x, 82,
							Graphics.HCENTER | Graphics.TOP);

					game.getGraphics2().drawString("\u5230\u53E6\u4E00\u7247,",
							x, 104, Graphics.HCENTER | Graphics.TOP); 

					game.getGraphics2().drawString("\u76F4\u5230\u6700\u540E.", 
							x, 126,
							Graphics.HCENTER | Graphics.TOP);

				} else {
					// English
					game.drawOutlinedText("OBJECTIVE:", x, 38, 2);
					game.drawOutlinedText("You need to jump off", x, 60,
							3);
					game.drawOutlinedText("from one block to another", x, 82,
							3);
					game.drawOutlinedText("block till you reach", x, 104,
							3);
					game.drawOutlinedText("the final block.", x, 126,
							3);

				}
			}
			//controls 
			if (pageIndex == 0 || pageIndex == 1 || pageIndex == 2) {
				if (GameScreen.language == 0) {
					//controller 
					game.getGraphics2().drawString("\u63A7\u5236:",
							x + GameScreen.screenWidth, 38,
							Graphics.HCENTER | Graphics.TOP);
					game.getGraphics2().drawString(
							"\u5411\u4E0A\u79FB\u52D5: 4",
							x + GameScreen.screenWidth, 60,
							Graphics.HCENTER | Graphics.TOP); 

					game.getGraphics2().drawString(
							"\u5411\u5DE6\u79FB\u52D5: 6",
							x + GameScreen.screenWidth, 82,
							Graphics.HCENTER | Graphics.TOP); 

					game.getGraphics2().drawString(
							"\u5411\u53F3\u79FB\u52D5: 2",
							x + GameScreen.screenWidth, 104,
							Graphics.HCENTER | Graphics.TOP); 

					game.getGraphics2().drawString(
							"\u5411\u4E0B\u79FB\u52D5: 8",
							x + GameScreen.screenWidth, 126,
							Graphics.HCENTER | Graphics.TOP); 
				} else if (GameScreen.language == 1) {
					//controller 
					game.getGraphics2().drawString(
							"\u63A7\u5236:", 
							x + GameScreen.screenWidth, 38,
							Graphics.HCENTER | Graphics.TOP);
					game.getGraphics2().drawString(
							"\u5411\u4E0A\u79FB\u52A8: 4",
							x + GameScreen.screenWidth, 60,
							Graphics.HCENTER | Graphics.TOP);

					game.getGraphics2().drawString(
							"\u5411\u5DE6\u79FB\u52A8: 6", 
							x + GameScreen.screenWidth, 82,
							Graphics.HCENTER | Graphics.TOP);

					game.getGraphics2().drawString(
							"\u5411\u53F3\u79FB\u52A8: 2", 
							x + GameScreen.screenWidth, 104,
							Graphics.HCENTER | Graphics.TOP);

					game.getGraphics2().drawString(
							"\u5411\u4E0B\u79FB\u52A8: 8", 
							x + GameScreen.screenWidth, 126,
							Graphics.HCENTER | Graphics.TOP);

				} else {
					// Language English 
					game.drawOutlinedText("CONTROLS:", x
							+ GameScreen.screenWidth, 38, 2);
					game.drawOutlinedText("Face up/Move up: 4", x
							+ GameScreen.screenWidth, 60, 3);
					game.drawOutlinedText("Face left/Move left: 6", x
							+ GameScreen.screenWidth, 82, 3);
					game.drawOutlinedText("Face  right/Move right: 2", x
							+ GameScreen.screenWidth, 104, 3);
					game.drawOutlinedText("Face Down/Move down: 8", x
							+ GameScreen.screenWidth, 126, 3);
				}
			}
			//jump & controls 
			if (pageIndex == 1 || pageIndex == 2 || pageIndex == 3) {
				if (GameScreen.language == 0) {
					game.getGraphics2().drawString("\u63A7\u5236:",
							x + GameScreen.screenWidth * 2, 38,
							Graphics.HCENTER | Graphics.TOP); //control
					game.getGraphics2().drawString(
							"\u8DF3: \u9375 5",
							x + GameScreen.screenWidth * 2, 60,
							Graphics.HCENTER | Graphics.TOP); //jump 
					game.getGraphics2().drawString(
							"\u66AB\u505C: \u53F3\u8EDF\u9375",
							x + GameScreen.screenWidth * 2, 82,
							Graphics.HCENTER | Graphics.TOP); //pause 
					game.getGraphics2().drawString(
							"\u8FD4\u56DE: \u5DE6\u8EDF\u9375",
							x + GameScreen.screenWidth * 2, 104,
							Graphics.HCENTER | Graphics.TOP); //escape 
				} else if (GameScreen.language == 1) {
					game.getGraphics2().drawString(
							"\u63A7\u5236:", 
							x + GameScreen.screenWidth * 2, 38,
							Graphics.HCENTER | Graphics.TOP); 
					game.getGraphics2().drawString(
							"\u8DF3: \u952E 5", 
							x + GameScreen.screenWidth * 2, 60,
							Graphics.HCENTER | Graphics.TOP); 
					game.getGraphics2().drawString(
							"\u6682\u505C: \u53F3\u8F6F\u952E", 
							x + GameScreen.screenWidth * 2, 82,
							Graphics.HCENTER | Graphics.TOP); 
					game.getGraphics2().drawString(
							"\u8FD4\u56DE: \u5DE6\u8F6F\u952E", 
							x + GameScreen.screenWidth * 2, 104,
							Graphics.HCENTER | Graphics.TOP); //escape soft key 

				} else {
					// English 
					game.drawOutlinedText("CONTROLS:", x
							+ GameScreen.screenWidth * 2, 38, 2);
					game.drawOutlinedText("Jump: Fire key/key 5", x
							+ GameScreen.screenWidth * 2, 60, 3);
					game.drawOutlinedText("Pause: RSK", x
							+ GameScreen.screenWidth * 2, 82, 3);
					game.drawOutlinedText("Back: LSK", x
							+ GameScreen.screenWidth * 2, 104, 3);

				}
			}

			// -6 returns to the menu; the page steps by input within 0 to 2.
			if (game.getKeyInput() == -6) {
				game.setState(4);
				pageIndex = 0;
			} else if (game.getKeyInput() == 1 && pageIndex < 2)
				pageIndex += game.getKeyInput();
			else if (game.getKeyInput() == -1 && pageIndex > 0)
				pageIndex += game.getKeyInput();
			game.clearKeyInput(0);

			break;
		// Board intro by frame counter: 0-15 visible cells jitter around their grid spots 40
		// pixels up, 16 marks empty tiles, 17-59 marked cells fall and vanish, and from 60 on the
		// looping sound stops and play begins.
		case 8:
			// board intro: cells shake, then drop away

			game.animateBackground();
			game.getGraphics2().drawImage(game.getBackground(), 0, 0, 0);

			if (game.getFrameCounter() < 16) {
				for (int i = game.columns - 1; i >= 0; i--)
					for (int j = game.rows - 1; j >= 0; j--) {
						if (game.getCellSprites()[i][j].isVisible()) {
							// The random offset is added to the grid position i*cellWidth,
							// j*cellWidth from the board origin, shifted up by 40.
							game.getCellSprites()[i][j].setPosition(
									game.getBoardX() + i * game.cellWidth
											+ GameScreen.nextRandomOffset(2),
									game.getBoardY() + j * game.cellWidth
											+ GameScreen.nextRandomOffset(2)
											- 40);
							game.getCellSprites()[i][j]
									.paint(game.getGraphics2());
						}
					}
			} else if (game.getFrameCounter() == 16) {
				for (int i = game.columns - 1; i >= 0; i--) {
					for (int j = game.rows - 1; j >= 0; j--) {
						// pageIndex is borrowed as scratch; a tile value of 0 means no block, and
						// those sprites move to frame 1 to start falling.
						pageIndex = game.getTileLayer().getCell(i, j);
						if (pageIndex == 0)
							game.getCellSprites()[i][j].setFrame(1);
					}
				}
			} else if (game.getFrameCounter() > 16
					&& game.getFrameCounter() < 60) {
				for (int i = game.columns - 1; i >= 0; i--) {
					for (int j = game.rows - 1; j >= 0; j--) {
						pageIndex = game.getCellSprites()[i][j].getFrame();
						// Frames 1 to 4 advance at random (about one frame in three where
						// nextRandom()%3 is 0) and drop one cell width per frame step. For a cell
						// at row 2 on frame 3 the y is boardY + 2*cw + 3*cw - 40. Frame 5 hides
						// the sprite.
						if (pageIndex > 0 && pageIndex < 5) {
							if (GameScreen.nextRandom() % 3 == 0) {
								game.getCellSprites()[i][j]
										.setFrame(pageIndex + 1);
								game.getCellSprites()[i][j].setPosition(game
										.getBoardX()
										+ i
										* game.cellWidth, game.getBoardY()
										+ j
										* game.cellWidth
										+ pageIndex
										* game.cellWidth
										- 40);
							}
						} else if (pageIndex == 5)
							game.getCellSprites()[i][j].setVisible(false);
						game.getCellSprites()[i][j].paint(game.getGraphics2());
					}
				}
			} else
			{
					// Stopping the looping track here keeps it out of play; any media exception is
					// only printed.
					try
                    {
                        GameScreen.sounds[0].stop();
                    }catch(Exception exm)
                    {
                        System.out.println("exx:"+exm);exm.printStackTrace();
                    }
					game.setState(10);
					// The player's move state is reset so that play starts idle.
					game.resetPlayerMove();
			}
			// Unlike state 0, this state advances the counter after the tests.
			game.nextFrameCount();
			break;
		// Play: updateGame moves the player and board, then the brick, cells (back to front) and
		// player are painted in that order, so the player appears above the cells.
		case 10:
			game.animateBackground();
			game.getGraphics2().drawImage(game.getBackground(), 0, 0, 0);
			game.getGraphics2().setFont(game.getSmallFont());
			game.getGraphics2().setColor(0);
			GameScreen.setCharWidth(game.getMenuFont().charWidth('C'));
			game.getMenuFont().getHeight();
			game.updateGame();
			game.getBrickSprite().paint(game.getGraphics2());

			for (int i = game.columns - 1; i >= 0; i--)
				for (int j = game.rows - 1; j >= 0; j--) {
					game.getCellSprites()[i][j].paint(game.getGraphics2());
				}

			game.getPlayer().paint(game.getGraphics2());

			// Counts non-empty tiles; one left, with the player not moving (move state 0), means
			// the level is cleared.
			int cellCount = 0;
			for (int i = 0; i < game.columns; i++) {
				for (int j = 0; j < game.rows; j++) {
					if (game.getTileLayer().getCell(i, j) != 0)
						cellCount++;
				}
			}
			if (cellCount == 1 && game.getMoveState() == 0) {
				if (game.getVolume() > 0) {
					try {
						GameScreen.sounds[1].start();
					} catch (Exception mediaex) {
						System.out.println("exx:" + mediaex);
						mediaex.printStackTrace();
					}
				}
				// Only platforms of the current stage record completion; clearing an earlier one
				// just returns to the map.
				if (game.getLevel() >= game.getStage() * 3) {
					// Platform 18 uses the fourth slot, which exists from stage 5 on.
					if (game.getLevel() == 18) {
						completed[3] = true;
						if (completed[0] && completed[1] && completed[2]
								&& completed[3]) {
							startDragon();
							// break leaves the switch, skipping the return to the map, because
							// startDragon has already set state 1; the flush still runs.
							break;
						} else {
							// With slots left, the level moves to the first unfinished platform so
							// that the map pointer heads there.
							for (int i = 0; i < 3; i++) {
								if (!completed[i]) {
									game.setLevel(game.getStage() * 3 + i);
									break;
								}
							}
						}
					} else {
						// level % 3 picks the slot within the stage. When all its slots are set,
						// platform 18's too where there are four, the dragon sequence starts, and
						// at stage 5 the array grows to four slots for platform 18.
						completed[game.getLevel() % 3] = true;
						if (completed[0] && completed[1] && completed[2]
								&& (completed.length == 3 || completed[3])) {
							startDragon();
							if (game.getStage() == 5)
								completed = new boolean[4];
							break;
						} else {
							for (int i = 0; i < 4; i++) {
								if (!completed[i]) {
									game.setLevel(game.getStage() * 3 + i);
									break;
								}
							}
						}
					}
				}
				// The map returns with the pointer on the level chosen above.
				game.setFrameCounter(0);
				game.loadScreen(2);
				game.setState(2);
			}
			drawSoftKeys();
			game.getKeyStates();
			break;
		}
		game.flushGraphics();
	}

	/**
	 * Ends a stage: clears the flags, places the dragon left of the screen, advances the stage
	 * both in the game and in the local field, switches to state 1, loads the dragon sprite on
	 * first use and saves settings.
	 */
	private void startDragon() {
		// Offset arrays are sized by the slot count, 3 or 4.
		game.setXOffsets(new int[completed.length]);
		game.setYOffsets(new int[completed.length]);
		for (int i = 0; i < completed.length; i++) {
			completed[i] = false;
			// Each pass writes index 0, so the last pass's value stays: with three slots, -60
			// minus a random amount, which starts the dragon off screen to the left.
			game.getXOffsets()[0] = i * -30 - GameScreen.nextRandomBelow(GameScreen.screenWidth / 4+10);
			game.getYOffsets()[0] = GameScreen.screenHeight-150;
		}
		game.nextStage();
		stage++;
		game.setFrameCounter(0);
		game.loadScreen(3);
		game.setState(1);
		// The sprite is loaded only once (82 by 102 frames) and kept for later stages; on failure
		// a message and trace are printed.
		if (game.getDragonSprite() == null) {
			//image load 
			try {
				game.setDragonSprite(new Sprite(Image.createImage("/drg.png"), 82, 102));
				game.getDragonSprite().setFrameSequence(game.dragonFrames);
			} catch (IOException ioex) {
				System.out.println("dragon image not found");
				ioex.printStackTrace();
			}
		}
		// Saves settings after nextStage so that the saved values include the new stage.
		game.saveSettings();
		game.getKeyStates();
	}

	
	
	/**
	 * Draws soft-key labels at the bottom. Languages 0 and 1 draw two fixed labels. English picks
	 * labels by state (2: start and back, 10: pause, 5 or 3: done) and outlines each in black at
	 * four diagonal 1-pixel offsets before drawing it in yellow.
	 */
	private void drawSoftKeys() {
		game.getGraphics2().setFont(game.getMenuFont());
		game.getGraphics2().setColor(0);
		if (GameScreen.language == 0) {
			// Width is measured from one glyph and stored in GameScreen for right alignment: two
			// glyphs of width 12 on a 240 screen put the label at 240-24-5 = 211.
			GameScreen.setCharWidth(game.getMenuFont().charWidth('\u958B'));
			game.getGraphics2().drawString("\u958B\u59CB",
					GameScreen.screenWidth - "\u958B\u59CB".length()
							* GameScreen.getCharWidth() - 5,
					GameScreen.screenHeight-10,
					Graphics.BOTTOM | Graphics.LEFT);
			game.getGraphics2().drawString("\u8FD4\u56DE", 21,
					GameScreen.screenHeight-10,
					Graphics.BOTTOM | Graphics.LEFT);
		} else if (GameScreen.language == 1) {
			GameScreen.setCharWidth(game.getMenuFont().charWidth('\u5F00'));
			game.getGraphics2().drawString("\u5F00\u59CB",
					GameScreen.screenWidth - "\u5F00\u59CB".length()
							* GameScreen.getCharWidth() - 5,
					GameScreen.screenHeight-10,
					Graphics.BOTTOM | Graphics.LEFT);
			game.getGraphics2().drawString("\u8FD4\u56DE", 21,
					GameScreen.screenHeight-10,
					Graphics.BOTTOM | Graphics.LEFT);
		} else {
			// English
			GameScreen.setCharWidth(game.getMenuFont().charWidth('C'));
			// With a character width of 8, START sits at 240-5*8-7 = 193 on a 240-wide screen.
			String start_str = "START";
			if (game.getState() == 2) {
				game.getGraphics2().setColor(0);
				game.getGraphics2()
						.drawString(
								start_str,
								GameScreen.screenWidth
										- start_str.length()
										* GameScreen.getCharWidth() - 7 - 1,
								GameScreen.screenHeight-5 - 1,
								Graphics.BOTTOM | Graphics.LEFT);
				game.getGraphics2()
						.drawString(
								start_str,
								GameScreen.screenWidth
										- start_str.length()
										* GameScreen.getCharWidth() - 7 - 1,
								GameScreen.screenHeight-5 + 1,
								Graphics.BOTTOM | Graphics.LEFT);
				game.getGraphics2()
						.drawString(
								start_str,
								GameScreen.screenWidth
										- start_str.length()
										* GameScreen.getCharWidth() - 7 + 1,
								GameScreen.screenHeight-5 + 1,
								Graphics.BOTTOM | Graphics.LEFT);
				game.getGraphics2()
						.drawString(
								start_str,
								GameScreen.screenWidth
										- start_str.length()
										* GameScreen.getCharWidth() - 7 + 1,
								GameScreen.screenHeight-5 - 1,
								Graphics.BOTTOM | Graphics.LEFT);

				game.getGraphics2().setColor(0xffff00);
				game.getGraphics2().drawString(
						start_str,
						GameScreen.screenWidth
								- start_str.length()
										* GameScreen.getCharWidth() - 7,
						GameScreen.screenHeight-5,
						Graphics.BOTTOM | Graphics.LEFT);
				String back_str = "BACK";
				game.getGraphics2().setColor(0);
				// The left label is anchored at x=5, with outline copies at 4 and 6.
				game.getGraphics2().drawString(back_str, 5 - 1,
						GameScreen.screenHeight-5 - 1,
						Graphics.BOTTOM | Graphics.LEFT);
				game.getGraphics2().drawString(back_str, 5 - 1,
						GameScreen.screenHeight-5 + 1,
						Graphics.BOTTOM | Graphics.LEFT);
				game.getGraphics2().drawString(back_str, 5 + 1,
						GameScreen.screenHeight-5 + 1,
						Graphics.BOTTOM | Graphics.LEFT);
				game.getGraphics2().drawString(back_str, 5 + 1,
						GameScreen.screenHeight-5 - 1,
						Graphics.BOTTOM | Graphics.LEFT);

				game.getGraphics2().setColor(0xffff00);
				game.getGraphics2().drawString(back_str, 5,
						GameScreen.screenHeight-5,
						Graphics.BOTTOM | Graphics.LEFT);

			} else if (game.getState() == 10) {
				String pause_str = "PAUSE";
				game.getGraphics2().setColor(0);
				game.getGraphics2()
						.drawString(
								pause_str,
								GameScreen.screenWidth
										- pause_str.length()
										* GameScreen.getCharWidth() - 7 - 1,
								GameScreen.screenHeight-5 - 1,
								Graphics.BOTTOM | Graphics.LEFT);
				game.getGraphics2()
						.drawString(
								pause_str,
								GameScreen.screenWidth
										- pause_str.length()
										* GameScreen.getCharWidth() - 7 - 1,
								GameScreen.screenHeight-5 + 1,
								Graphics.BOTTOM | Graphics.LEFT);
				game.getGraphics2()
						.drawString(
								pause_str,
								GameScreen.screenWidth
										- pause_str.length()
										* GameScreen.getCharWidth() - 7 + 1,
								GameScreen.screenHeight-5 + 1,
								Graphics.BOTTOM | Graphics.LEFT);
				game.getGraphics2()
						.drawString(
								pause_str,
								GameScreen.screenWidth
										- pause_str.length()
										* GameScreen.getCharWidth() - 7 + 1,
								GameScreen.screenHeight-5 - 1,
								Graphics.BOTTOM | Graphics.LEFT);

				game.getGraphics2().setColor(0xffff00);
				game.getGraphics2().drawString(
						pause_str,
						GameScreen.screenWidth
								- pause_str.length()
								* GameScreen.getCharWidth() - 7,
						GameScreen.screenHeight-5, Graphics.BOTTOM | Graphics.LEFT);
			} else if (game.getState() == 5
					|| game.getState() == 3) {
				String done_str = "DONE";
				game.getGraphics2().setColor(0);
				game.getGraphics2().drawString(done_str, 5 - 1,
						GameScreen.screenHeight-5 - 1,
						Graphics.BOTTOM | Graphics.LEFT);
				game.getGraphics2().drawString(done_str, 5 - 1,
						GameScreen.screenHeight-5 + 1,
						Graphics.BOTTOM | Graphics.LEFT);
				game.getGraphics2().drawString(done_str, 5 + 1,
						GameScreen.screenHeight-5 + 1,
						Graphics.BOTTOM | Graphics.LEFT);
				game.getGraphics2().drawString(done_str, 5 + 1,
						GameScreen.screenHeight-5 - 1,
						Graphics.BOTTOM | Graphics.LEFT);

				game.getGraphics2().setColor(0xffff00);
				game.getGraphics2().drawString(done_str, 5,
						GameScreen.screenHeight-5,
						Graphics.BOTTOM | Graphics.LEFT);
			}
		}
	}

	/**
	 * Platform map coordinates indexed by level, 0 to 18.
	 */
	int[] platformX, platformY;
	/**
	 * Decoration spots; a stage hides those below its index.
	 */
	private int[] decorX, decorY;
	/**
	 * One flag per platform of the current stage: three, or four once platform 18 belongs to the
	 * stage from stage 5 on.
	 */
	private boolean[] completed;
	/**
	 * pageIndex serves as the splash repeat count, the current page or scratch cell frame
	 * depending on state.
	 */
	private int pageIndex, stage;
	/**
	 * Splash column tile at first, then the marker drawn at decoration spots.
	 */
	private Image blockImage;
}
