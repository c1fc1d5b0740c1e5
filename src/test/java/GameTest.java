/*
 * Drives one running Game end to end from outside. open starts Game.main on a daemon thread and
 * polls the frames until the Packman window holds a Game with a player; after that the tests read
 * the game's private fields by reflection and steer it with key presses sent on the event thread.
 * newGame brings any state back to a checked fresh board, so the unordered tests do not depend on
 * each other. Only the three tests that expect the splash left from launch carry an order. Because
 * the game loop changes state on its own thread, outcomes are awaited with waitFor or watched over
 * time with holds, never read just once.
 */
import static org.junit.jupiter.api.Assertions.*;

import java.awt.Component;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.BooleanSupplier;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

// One Game for the whole run, built on a daemon thread as main builds it; keys go to its canvas.
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class GameTest {
	/**
	 * Set once by open and shared by every test and helper.
	 */
	static Game game;

	@BeforeAll
	static void open() throws Exception {
		// A second call returns here, so only one game loop is ever started for the run.
		if (game != null)
			return;
		// Game.main runs on its own thread so open can keep polling; as a daemon it will not keep
		// the JVM alive once the tests end.
		Thread loop = new Thread(() -> Game.main(new String[0]));
		loop.setDaemon(true);
		loop.start();
		// The window counts only once it is showing and its Game has a player, so no test sees a
		// half-built board.
		waitFor("the Packman window", () -> {
			for (Frame f : Frame.getFrames())
				if ("Packman".equals(f.getTitle()) && f.isShowing())
					for (Component c : ((JFrame) f).getContentPane().getComponents())
						if (c instanceof Game)
							game = (Game) c;
			return game != null && read("player") != null;
		});
	}

	// test helpers: private state by reflection, keys, polling
	static Object read(String name) {
		try {
			// getDeclaredField finds only fields declared on Game itself; a missing name ends the
			// test with an AssertionError.
			Field f = Game.class.getDeclaredField(name);
			f.setAccessible(true);
			// Read without locking while the loop runs, which is why checks that follow a change
			// go through waitFor.
			return f.get(game);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	static int number(String name) {
		// Field.get boxes an int field as an Integer, so this cast holds for the game's int
		// fields.
		return (Integer) read(name);
	}

	static boolean flag(String name) {
		return (Boolean) read(name);
	}

	static Entity entity(String name) {
		return (Entity) read(name);
	}

	static void press(int code) throws Exception {
		// straight to the game's key listener on the event thread, as a key press reaches it
		KeyEvent e = new KeyEvent(game, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0, code, KeyEvent.CHAR_UNDEFINED);
		// invokeAndWait returns after every listener has run, so the key's effect is in place when
		// press returns.
		EventQueue.invokeAndWait(() -> {
			for (KeyListener listener : game.getKeyListeners())
				listener.keyPressed(e);
		});
	}

	static void waitFor(String what, BooleanSupplier done) throws InterruptedException {
		// Five seconds at most; a condition that is already true returns at once without sleeping.
		long end = System.currentTimeMillis() + 5000;
		while (!done.getAsBoolean()) {
			// fail throws, so the loop ends here.
			if (System.currentTimeMillis() > end)
				fail("timed out waiting for " + what);
			Thread.sleep(5);
		}
	}

	// holds for the whole time given
	static void holds(String what, long millis, BooleanSupplier ok) throws InterruptedException {
		// The condition is checked about every 5 ms until the time runs out; zero or negative
		// millis checks nothing.
		long end = System.currentTimeMillis() + millis;
		while (System.currentTimeMillis() < end) {
			assertTrue(ok.getAsBoolean(), what);
			Thread.sleep(5);
		}
	}

	static List<Entity> all(Class<?> kind) {
		List<Entity> found = new ArrayList<>();
		// Iterates over a copy of the game's list, so removals made by the loop do not disturb
		// this loop; Entity.class matches everything.
		for (Object e : new ArrayList<Object>((ArrayList<?>) read("entities")))
			if (kind.isInstance(e))
				found.add((Entity) e);
		return found;
	}

	// by way of a spot far off the board, so that no frame finds it half moved
	static void place(Entity e, int x, int y, double dx, double dy) {
		// With y at 2000, a frame that falls between setX and setY finds the entity far below the
		// board, not at the new x on the old row.
		e.setY(2000);
		e.setX(x);
		e.setY(y);
		// Speeds are set only after the entity sits at its new spot.
		e.setHorizontalMovement(dx);
		e.setVerticalMovement(dy);
	}

	// from the splash (a game over when a game runs) two key presses, then the ghost is parked off the board
	static void newGame() throws Exception {
		// From a running game, notifyDeath brings back the splash first; the splash needs two
		// presses before it rebuilds.
		if (!flag("waitingForKeyPress"))
			game.notifyDeath();
		press(KeyEvent.VK_SPACE);
		press(KeyEvent.VK_SPACE);
		assertFreshBoard();
		// The parked ghost has no speed, so it cannot catch Packman in tests that do not use it.
		place(entity("ghost"), 700, 700, 0, 0);
	}

	static void assertFreshBoard() throws InterruptedException {
		// 110 dots, 4 power-ups, 2 teleporters and 64 intersections make 180, plus the player and
		// the ghost make 182.
		waitFor("a new board", () -> !flag("waitingForKeyPress") && all(Entity.class).size() == 182);
		// Power-ups count as dots, so 110 + 4 = 114.
		assertEquals(114, number("numberOfDots"));
		assertEquals(110, all(DotEntity.class).size());
		assertEquals(4, all(PowerupEntity.class).size());
		assertEquals(2, all(TeleEntity.class).size());
		assertEquals(64, all(IntersectionEntity.class).size());
		assertEquals(0, number("score"));
		assertEquals(3, number("lives"));
		Entity player = entity("player"), ghost = entity("ghost");
		// Packman always starts at 238,389.
		assertEquals(238, player.getX());
		assertEquals(389, player.getY());
		assertGhostJustStarted(ghost);
		assertStartFlags();
	}

	// the ghost is off at once, to the right
	static void assertGhostJustStarted(Entity ghost) {
		// x is allowed from 165 up to 214, since the ghost can already have moved by the time this
		// check runs.
		assertTrue(ghost.getX() >= 165 && ghost.getX() < 215 && ghost.getY() == 192, "ghost at its start, not " + ghost.getX() + "," + ghost.getY());
	}

	static void assertStartFlags() {
		// The start spot opens left and right only.
		assertTrue(flag("canGoLeft") && flag("canGoRight"), "left and right open");
		assertFalse(flag("canGoUp") || flag("canGoDown"), "up and down closed");
	}

	// two keys on the splash give a fresh board, whose first power-up makes the ghost edible
	static void assertNextGameStartsFresh() throws Exception {
		newGame();
		// Proves the new board works, not just that it has the right counts.
		eat(all(PowerupEntity.class).get(0));
		assertEquals(1, all(EdibleEntity.class).size());
	}

	// Packman is put on the entity and eats it
	static void eat(Entity food) throws InterruptedException {
		// Zero speed keeps Packman on the food until the next frame's collision removes it.
		place(entity("player"), food.getX(), food.getY(), 0, 0);
		// The wait ends once the entity is gone from the game's list.
		waitFor("Packman to eat " + food.getClass().getName(), () -> !all(Entity.class).contains(food));
	}

	static void catchPackman() throws InterruptedException {
		int lives = number("lives");
		Entity player = entity("player");
		// On the last life the game goes to the splash, so the flag also ends the wait.
		place(entity("ghost"), player.getX(), player.getY(), 0, 0);
		waitFor("the catch", () -> number("lives") != lives || flag("waitingForKeyPress"));
	}

	@Test
	@Order(1)
	void startShowsTheSplashAndTheHud() {
		// The canvas is found through its window, whose title it checks.
		assertEquals("Packman", ((Frame) SwingUtilities.getWindowAncestor(game)).getTitle());
		assertEquals(500, game.getWidth());
		assertEquals(600, game.getHeight());
		assertTrue(flag("waitingForKeyPress"));
		assertEquals("0", read("scoreMessage"));
		assertEquals("3", read("livesMessage"));
	}

	@Test
	@Order(2)
	void enterShowsHelpUntilAGameStarts() throws Exception {
		// Enter on the splash asks for help but leaves the game waiting; space then starts it and
		// clears the request.
		press(KeyEvent.VK_ENTER);
		waitFor("help", () -> flag("wantHelp"));
		assertTrue(flag("waitingForKeyPress"));
		press(KeyEvent.VK_SPACE);
		waitFor("the game to start", () -> !flag("waitingForKeyPress"));
		assertFalse(flag("wantHelp"));
	}

	@Test
	@Order(3)
	void secondKeyOnTheSplashRebuildsTheBoard() throws Exception {
		// The game started by the previous ordered test is ended here, so the splash shows again.
		game.notifyDeath();
		press(KeyEvent.VK_SPACE);
		assertTrue(flag("waitingForKeyPress"), "one key only counts");
		press(KeyEvent.VK_SPACE);
		assertFreshBoard();
		// each intersection knows the vertical centre of its 32-pixel area
		for (Entity e : all(IntersectionEntity.class))
			assertEquals(e.getY() + 16, ((IntersectionEntity) e).getCenter());
	}

	@Test
	void arrowsMoveOnlyWhereAnIntersectionOpens() throws Exception {
		newGame();
		Entity player = entity("player");
		// Up is closed at the start, so Packman stays on row 389 for the whole 300 ms.
		press(KeyEvent.VK_UP);
		holds("up is closed at the start", 300, () -> player.getY() == 389);
		press(KeyEvent.VK_LEFT);
		// Left runs at 200 px/s.
		waitFor("200 px/s to the left", () -> player.getHorizontalMovement() == -200);
		// the intersection at 115,388 opens right, up and down, not left
		waitFor("Packman to reach 115,388", () -> player.getX() <= 121);
		// Allows 2 px past 115 before Packman must stop.
		holds("left is closed at 115,388", 300, () -> player.getX() >= 113 && player.getY() == 389);
		press(KeyEvent.VK_UP);
		// More than 19 px up shows the turn was taken.
		waitFor("Packman to go up", () -> player.getY() < 370);
	}

	@Test
	void eatingADotScoresOnce() throws Exception {
		newGame();
		Entity dot = all(DotEntity.class).get(0);
		eat(dot);
		// A dot is worth 10 and leaves 114 - 1 = 113.
		waitFor("score 10", () -> number("score") == 10);
		assertEquals(113, number("numberOfDots"));
		assertEquals("10", read("scoreMessage"));
		// a further report of the same collision counts nothing
		dot.collidedWith(entity("player"));
		// The second collision left score and count as they were.
		assertEquals(10, number("score"));
		assertEquals(113, number("numberOfDots"));
	}

	@Test
	void onlyTheFirstPowerupOfAGameMakesTheGhostEdible() throws Exception {
		newGame();
		// a ghost going down the corridor at x 115 gives an edible ghost going down
		place(entity("ghost"), 115, 300, 0, 200);
		// Taken before eating, so both power-ups can still be named after they are removed.
		List<Entity> powerups = all(PowerupEntity.class);
		eat(powerups.get(0));
		// A power-up is worth 25.
		waitFor("score 25", () -> number("score") == 25);
		assertEquals(1, all(EdibleEntity.class).size());
		// The ghost is replaced, not joined, by the edible one.
		assertEquals(0, all(GhostEntity.class).size());
		Entity edible = entity("edible");
		assertEquals(0, edible.getHorizontalMovement());
		// The ghost's 200 px/s down becomes 125 px/s down for the edible.
		assertEquals(125, edible.getVerticalMovement());
		// A repeat report of the eaten power-up adds nothing; the second power-up then scores 25
		// more, for 50, but brings no second edible, and the count falls to 114 - 2 = 112.
		powerups.get(0).collidedWith(entity("player"));
		eat(powerups.get(1));
		waitFor("score 50", () -> number("score") == 50);
		assertEquals(1, all(EdibleEntity.class).size());
		assertEquals(112, number("numberOfDots"));
	}

	@Test
	void eatingTheEdibleGhostPutsANewGhostOffTheBoard() throws Exception {
		newGame();
		eat(all(PowerupEntity.class).get(0));
		Entity edible = entity("edible");
		eat(edible);
		// The edible ghost is worth 50: 25 + 50 = 75.
		waitFor("score 75", () -> number("score") == 75);
		Entity ghost = entity("ghost");
		// The new ghost waits at 700,500, off the board.
		assertEquals(700, ghost.getX());
		assertEquals(500, ghost.getY());
		assertTrue(all(GhostEntity.class).contains(ghost));
		// The eaten edible adds nothing when reported again.
		edible.collidedWith(entity("player"));
		assertEquals(75, number("score"));
	}

	@Test
	void theGhostRoamsTheCorridors() throws Exception {
		newGame();
		// Packman is parked so the ghost roams without a catch.
		place(entity("player"), 900, 900, 0, 0);
		Entity ghost = entity("ghost");
		place(ghost, 165, 192, 200, 0);
		// Corridor centres; the ghost counts as in a corridor when it is within 7 px of any row or
		// column.
		int[] rows = {29, 94, 142, 192, 242, 289, 340, 388, 438, 487};
		int[] columns = {31, 66, 115, 165, 215, 266, 312, 362, 410, 445};
		Set<Entity> passed = new HashSet<>();
		List<Entity> intersections = all(IntersectionEntity.class);
		// moved holds the last time the position changed; more than a second without change counts
		// as stuck.
		long end = System.currentTimeMillis() + 4000, moved = System.currentTimeMillis();
		int x = ghost.getX(), y = ghost.getY();
		while (System.currentTimeMillis() < end) {
			if (ghost.getX() != x || ghost.getY() != y)
				moved = System.currentTimeMillis();
			x = ghost.getX();
			y = ghost.getY();
			boolean inCorridor = false;
			for (int row : rows)
				inCorridor |= Math.abs(y - row) <= 7;
			for (int column : columns)
				inCorridor |= Math.abs(x - column) <= 7;
			assertTrue(inCorridor, "ghost in a wall at " + x + "," + y);
			assertTrue(System.currentTimeMillis() - moved < 1000, "ghost stuck at " + x + "," + y);
			// An intersection counts as passed when the ghost comes within 6 px of it on both
			// axes; at least 6 must be passed in 4 seconds.
			for (Entity i : intersections)
				if (Math.abs(x - i.getX()) <= 6 && Math.abs(y - i.getY()) <= 6)
					passed.add(i);
			Thread.sleep(10);
		}
		assertTrue(passed.size() >= 6, "the ghost passed " + passed.size() + " intersections");
	}

	// 266,142 opens right and down, 312,142 left and up: the ghost must not turn back or go up
	@Test
	void ghostsTakeOnlyTheWaysAnIntersectionOpens() throws Exception {
		newGame();
		place(entity("player"), 900, 900, 0, 0);
		Entity ghost = entity("ghost");
		// The ghost is first sent up until it is above y 110, clear of row 142, before the turning
		// check starts.
		place(ghost, 266, 192, 0, -200);
		waitFor("the ghost to leave 266..312,142 upward", () -> ghost.getY() < 110);
		// Moving left from 312,142, the ghost must turn at 266,142, and its y changing shows the
		// turn.
		place(ghost, 312, 142, -200, 0);
		waitFor("the ghost to turn at 266,142", () -> ghost.getY() != 142);
		assertTrue(ghost.getY() > 142, "the ghost goes down at 266,142, not up");
		eat(all(PowerupEntity.class).get(0));
		Entity edible = entity("edible");
		// The same check for the edible ghost, at its 125 px/s.
		place(edible, 312, 142, -125, 0);
		waitFor("the edible ghost to turn at 266,142", () -> edible.getY() != 142);
		assertTrue(edible.getY() > 142, "the edible ghost goes down at 266,142, not up");
	}

	@Test
	void caughtPackmanLosesALifeAndStartsOverStill() throws Exception {
		newGame();
		Entity player = entity("player");
		// Packman goes left to 115,388 and then up, so he is off the start when he is caught.
		press(KeyEvent.VK_LEFT);
		waitFor("Packman to reach 115,388", () -> player.getX() <= 121);
		press(KeyEvent.VK_UP);
		waitFor("Packman to go up", () -> player.getY() < 370);
		// The first catch takes 3 lives down to 2.
		catchPackman();
		assertEquals("2", read("livesMessage"));
		// A catch puts the ghost and Packman's openings back to their start.
		assertGhostJustStarted(entity("ghost"));
		assertStartFlags();
		// Packman stands still after the catch, and up stays closed there.
		press(KeyEvent.VK_UP);
		holds("Packman still at the start", 300, () -> player.getX() == 238 && player.getY() == 389);
		press(KeyEvent.VK_LEFT);
		waitFor("Packman to go left", () -> player.getX() < 230);
		// The second and third catches end the game: splash, a loss message, and score and lives
		// reset.
		catchPackman();
		catchPackman();
		assertTrue(flag("waitingForKeyPress"));
		assertEquals("You have perished, foolish PackMan.", read("message"));
		assertEquals(0, number("score"));
		assertEquals(3, number("lives"));
		assertEquals("3", read("livesMessage"));
	}

	@Test
	void teleportersPassPackmanAndGhostsToTheOtherSide() throws Exception {
		newGame();
		Entity player = entity("player"), ghost = entity("ghost");
		// Row 242 holds the teleporters; going left from x 60 comes out past x 380, and going
		// right from 400 comes out below 100.
		place(player, 60, 242, 0, 0);
		press(KeyEvent.VK_LEFT);
		waitFor("Packman out on the right", () -> player.getX() > 380);
		place(player, 400, 242, 0, 0);
		press(KeyEvent.VK_RIGHT);
		waitFor("Packman out on the left", () -> player.getX() < 100);
		place(player, 900, 900, 0, 0);
		// Packman is parked so the ghost and then the edible cross the teleporters alone.
		place(ghost, 100, 242, -200, 0);
		waitFor("the ghost out on the right", () -> ghost.getX() > 380);
		place(ghost, 400, 242, 200, 0);
		waitFor("the ghost out on the left", () -> ghost.getX() < 100);
		// The ghost is parked first, then the power-up turns it into the edible that is moved.
		place(ghost, 700, 700, 0, 0);
		eat(all(PowerupEntity.class).get(0));
		place(player, 900, 900, 0, 0);
		Entity edible = entity("edible");
		place(edible, 100, 242, -125, 0);
		waitFor("the edible ghost out on the right", () -> edible.getX() > 380);
	}

	@Test
	void eatingTheLastOfAllWinsAndANewGameStartsFresh() throws Exception {
		newGame();
		// All 114 dots and power-ups; the last of them is kept back.
		List<Entity> food = all(DotEntity.class);
		food.addAll(all(PowerupEntity.class));
		Entity last = food.remove(food.size() - 1);
		for (Entity e : food)
			eat(e);
		// With one left, the game is still running.
		waitFor("one left", () -> number("numberOfDots") == 1);
		assertFalse(flag("waitingForKeyPress"));
		int score = number("score");
		eat(last);
		waitFor("the win", () -> flag("waitingForKeyPress"));
		// The list ends with power-ups, so the last one eaten adds 25 to the score shown.
		assertEquals("Gratz! You are winnar!. Your score is: " + (score + 25), read("message"));
		// A win resets score and lives at the splash.
		assertEquals(0, number("score"));
		assertEquals(3, number("lives"));
		assertNextGameStartsFresh();
	}

	@Test
	void aNewGameAfterALossStartsFresh() throws Exception {
		newGame();
		// The edible is eaten first, so the three catches come from the new ghost.
		eat(all(PowerupEntity.class).get(0));
		eat(entity("edible"));
		for (int i = 0; i < 3; i++)
			catchPackman();
		assertTrue(flag("waitingForKeyPress"), "lives " + number("lives") + " msg " + read("message"));
		assertNextGameStartsFresh();
	}

	@Test
	void entitiesCollideWhenTheirCentresAreWithinSixPixels() {
		// 106,94 is 6 px off on each axis and collides; 107,100 and 100,93 are 7 px off on one
		// axis and do not.
		Entity a = new DotEntity(game, "sprites/dot.gif", 100, 100);
		assertTrue(a.collidesWith(new DotEntity(game, "sprites/dot.gif", 106, 94)));
		assertFalse(a.collidesWith(new DotEntity(game, "sprites/dot.gif", 107, 100)));
		assertFalse(a.collidesWith(new DotEntity(game, "sprites/dot.gif", 100, 93)));
	}
}
