/*
 * Runs a maze game in a 500 by 600 AWT canvas inside a Swing frame, where the player's Packman
 * eats dots while a ghost roams the corridors. The constructor builds the window, places every
 * dot, power-up, ghost, teleporter and intersection marker in one entity list, and then stays in
 * the frame loop. Each frame moves the entities by the elapsed milliseconds, draws them, tests
 * every pair for collision, drops entities queued for removal and runs entity logic when it was
 * requested. Each entity is built with a reference to this Game, and the public methods change the
 * score, lives, dot count and direction flags that the loop reads. Keys arrive on the event thread
 * and only set flags, except the start key, which rebuilds the board under the lock the loop
 * holds.
 */
import java.awt.Canvas;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.image.BufferStrategy;
import java.util.ArrayList;

import javax.swing.JFrame;
import javax.swing.JPanel;

/**
 * The entity lists below are raw ArrayLists, so their add calls would give unchecked warnings;
 * this annotation silences them.
 */
@SuppressWarnings({"unchecked"})
public class Game extends Canvas {
    // Filled by the constructor once the canvas is on screen; each frame draws into its back
    // buffer and then shows it.
    private BufferStrategy strategy;    //buffer fly

    // Set by the key handler, which makes at most one of the four true at a time; only keyPressed
    // is handled, so a flag stays set after the key is released and the last arrow keeps steering
    // each frame.
    private boolean leftTyped = false;  //direction of packman
    private boolean rightTyped = false;  //direction of packman
    private boolean upTyped = false;  //direction of packman
    private boolean downTyped = false;  //direction of packman
    // True at launch and again after a win or a death; while true, entities are not moved and the
    // splash with the message is drawn over the board.
    private boolean waitingForKeyPress = true; //for intro splash screen
    // Condition of the frame loop; the loop ends only when this turns false.
    private boolean gameRunning = true;
    // The directions the player may take right now. They match the start corridor (left and right
    // open, up and down closed) and are changed by each move in gameLoop and by
    // intersectionCollision.
    private boolean canGoLeft = true;   //for holding keyboard input
    private boolean canGoRight = true;
    private boolean canGoUp = false;
    private boolean canGoDown = false;
    // A direction that was pressed while closed: 0 none, 1 left, 2 right, 3 up, 4 down;
    // intersectionCollision applies it once that way is open.
    private int holdLastPressed = 0;
    // Set by the first power-up of a game so later ones do not make another edible ghost;
    // startGame clears it.
    private boolean powerupUsed = false;

    //arrays for removing entities and keeping track of them
    private ArrayList entities = new ArrayList();
    // Entities queued by removeEntity; they stay in entities until the end of the collision pass,
    // so the list is never shrunk while it is being walked.
    private ArrayList removeEntities = new ArrayList();
    
    //special entities, some may not be needed...
    private Entity player; //packman
    // Replaced by a new GhostEntity in ghostToStart, so this always refers to the ghost created
    // last.
    private GhostEntity ghost; //ghost
    // Holds only the last of the four power-ups placed; all four are in entities.
    private PowerupEntity powerup; 
    // Speed given to the player along one axis; the ghost uses a fixed 200 and the edible ghost
    // 125.
    private double moveSpeed = 200; //speed of packman
    // Drawn in the middle of the splash while waitingForKeyPress is true.
    private String message = ""; //message for resolution of game
    // Reused for each marker as it is built; only the last one stays referenced here, all of them
    // stay in entities.
    private IntersectionEntity inter; //all the possible options for directions at intersections
    // Set only by the single dot placements in initEntities; the loops there declare their own
    // local dot, which hides this field.
    private Entity dot;
    private int score = 0; //total score
    // Counts dots and power-ups together as initEntities places them: 110 dots plus 4 power-ups
    // give 114, and decrementDots declares a win when it reaches 0.
    private int numberOfDots = 0; //number of dots on game board
    // Raised by updateLogic; the loop then runs doLogic on every entity once and lowers it.
    private boolean logicRequiredThisLoop = false;
    // Kept in step with score by every method that changes score, so the loop can draw it without
    // converting each frame.
    private String scoreMessage = "" + score; //toString of score
    private int lives = 3; //initial lives
    // Kept in step with lives in the same way.
    private String livesMessage = "" + lives; //toString of lives
    // Raised by backToStart and consumed at the end of the next frame, which zeroes the player's
    // movement and clears the typed arrows.
    private boolean needStop = false;  //hitting the ghost results in need of a stop
    private double playerCenterX = 0;
    private double playerCenterY = 0;
    // Random choice from 1 to 3 (or 1 to 2) that picks a ghost's turn at an intersection; shared
    // by the ghost and edible handlers.
    private int ghostMove = 0;
    // tele sits on the left edge (x 32) and tele2 on the right (x 471), both at y 242.
    private TeleEntity tele;  //teleports for left and right sides
    private TeleEntity tele2;
    // Set by Enter; while true the instructions image covers the whole canvas, and the key that
    // starts a game clears it.
    private boolean wantHelp = false;  //gets help when hitting enter
    
    //pictures for front end
    private Image bg;
    // Fetched by file name again every frame in gameLoop.
    private Image splash;
    private Image scorePic;
    private Image livesPic;
    private Image help;
    
    // Assigned by makeEdible; the edible teleport and intersection methods read it.
    private EdibleEntity edible;

    // Game constructor - creation of game objects, listeners, and initialize values, etc.
    public Game() {
        //Creation of container and window, etc
        JFrame container = new JFrame("Packman");
        // The content pane holds the canvas directly; its preferred size decides the frame size
        // once pack runs.
        JPanel panel = (JPanel)container.getContentPane();
        panel.setPreferredSize(new Dimension(500,600));
        // With no layout manager the setBounds call below alone places and sizes the canvas.
        panel.setLayout(null);

        //Place this canvas within the created frame and make it visible
        setBounds(0,0,500,600);
        // The canvas fills the 500 by 600 panel exactly, so all drawing coordinates are panel
        // coordinates.
        panel.add(this);

        // No buffer flicker
        setIgnoreRepaint(true);

        // Pack frame to true size and present it to the user.
        container.pack();
        container.setResizable(false);
        // A fixed size keeps the canvas matching the hard-coded positions and the 500-pixel
        // centring of the splash text.
        container.setVisible(true);

        //End game and shutdown program with window close event
        container.addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                // Closing the window ends the process at once, which also stops the frame loop
                // running in the constructor.
                System.exit(0);
            }
        });

        //Add keyboard listener in order to make program respond to keystrokes
        addKeyListener(new KeyInputHandler());

        //request focus to enable keystrokes
        requestFocus();

        //double buffering
        createBufferStrategy(2);
        // createBufferStrategy needs the canvas to be displayable, which is why it comes after
        // pack and setVisible; this reads back the two-buffer strategy it made.
        strategy = getBufferStrategy();

        //initialize the entities
        initEntities();
        
        //Main loop
        gameLoop();
    }

    //Initialize the entities in the Game - Placement of the entities and addition to array list
    private void initEntities() {
        //place packman (player entity) at starting location, add to list
        player = new PackmanEntity(this,"sprites/pman.gif",238,389);
        // Builds the whole board in list order: the player first, then dots, the ghost, power-ups,
        // teleporters and intersection markers. Entities earlier in the list move, draw and get
        // their collisions first each frame.
        entities.add(player);

        // create block of dots
        for (int row=0;row<=4;row++) {
            // Five dots 35 pixels apart along y 31, e.g. row 4 lands at x 70 + 4*35 = 210.
            DotEntity dot = new DotEntity(this,"sprites/dot.gif",70 + row*35,31);
            entities.add(dot);
            numberOfDots++;
        }

        for (int row=0;row<=4;row++) {
            DotEntity dot = new DotEntity(this,"sprites/dot.gif",263 + row*35, 31);
            entities.add(dot);
            numberOfDots++;
        }

        // Twelve dots across y 94 from x 35; row 11 lands at 35 + 11*35 = 420.
        for (int row=0;row<=11;row++) {
            DotEntity dot = new DotEntity(this,"sprites/dot.gif",35 + row*35,94);
            entities.add(dot);
            numberOfDots++;
        }

        for (int row=0;row<=11;row++) {
            DotEntity dot = new DotEntity(this,"sprites/dot.gif",35 + row*35, 488);
            entities.add(dot);
            numberOfDots++;
        }

        for (int row=0;row<=2;row++) {
            DotEntity dot = new DotEntity(this,"sprites/dot.gif",120 + row*35, 390);
            entities.add(dot);
            numberOfDots++;
        }

        for (int row=0;row<=2;row++) {
            DotEntity dot = new DotEntity(this,"sprites/dot.gif",280 + row*35, 390);
            entities.add(dot);
            numberOfDots++;
        }

        for (int row=0;row<=1;row++) {
            DotEntity dot = new DotEntity(this,"sprites/dot.gif",445, 57 + row*35);
            entities.add(dot);
            numberOfDots++;
        }

        // Single dots that do not fit a run; each increments numberOfDots just like the loops.
        dot = new DotEntity(this,"sprites/dot.gif",35, 60);
        entities.add(dot);
        numberOfDots++;

        dot = new DotEntity(this,"sprites/dot.gif",115, 60);
        entities.add(dot);
        numberOfDots++;

        dot = new DotEntity(this,"sprites/dot.gif",213, 60);
        entities.add(dot);
        numberOfDots++;

        dot = new DotEntity(this,"sprites/dot.gif",264, 60);
        entities.add(dot);
        numberOfDots++;

        dot = new DotEntity(this,"sprites/dot.gif",361, 60);
        entities.add(dot);
        numberOfDots++;

        for (int row=0;row<=1;row++) {
            DotEntity dot = new DotEntity(this,"sprites/dot.gif",35 + row*35,144);
            entities.add(dot);
            numberOfDots++;
        }

        for (int row=0;row<=1;row++) {
            DotEntity dot = new DotEntity(this,"sprites/dot.gif",35 + row*35,340);
            entities.add(dot);
            numberOfDots++;
        }

        for (int row=0;row<=1;row++) {
            DotEntity dot = new DotEntity(this,"sprites/dot.gif",407 + row*35,142);
            entities.add(dot);
            numberOfDots++;
        }

        for (int row=0;row<=1;row++) {
            DotEntity dot = new DotEntity(this,"sprites/dot.gif",407 + row*35,340);
            entities.add(dot);
            numberOfDots++;
        }

        // A column of eight dots down x 115 from y 115; row 7 lands at y 115 + 7*35 = 360.
        for (int row=0;row<=7;row++) {
            DotEntity dot = new DotEntity(this,"sprites/dot.gif",115,115 + row*35);
            entities.add(dot);
            numberOfDots++;
        }

        // The matching column down x 362.
        for (int row=0;row<=7;row++) {
            DotEntity dot = new DotEntity(this,"sprites/dot.gif",362,115 + row*35);
            entities.add(dot);
            numberOfDots++;
        }

        dot = new DotEntity(this,"sprites/dot.gif",35,117);
        entities.add(dot);
        numberOfDots++;

        dot = new DotEntity(this,"sprites/dot.gif",445,117);
        entities.add(dot);
        numberOfDots++;


        for (int row=0;row<=2;row++) {
            DotEntity dot = new DotEntity(this,"sprites/dot.gif",140 + row*35,342);
            entities.add(dot);
            numberOfDots++;
        }

        for (int row=0;row<=2;row++) {
            DotEntity dot = new DotEntity(this,"sprites/dot.gif",270 + row*35,342);
            entities.add(dot);
            numberOfDots++;
        }

        for (int row=0;row<=1;row++) {
            DotEntity dot = new DotEntity(this,"sprites/dot.gif",170 + row*35,439);
            entities.add(dot);
            numberOfDots++;
        }

        for (int row=0;row<=1;row++) {
            DotEntity dot = new DotEntity(this,"sprites/dot.gif",270 + row*35,439);
            entities.add(dot);
            numberOfDots++;
        }

        for (int row=0;row<=1;row++) {
            DotEntity dot = new DotEntity(this,"sprites/dot.gif",170 + row*35,144);
            entities.add(dot);
            numberOfDots++;
        }

        for (int row=0;row<=1;row++) {
            DotEntity dot = new DotEntity(this,"sprites/dot.gif",270 + row*35,144);
            entities.add(dot);
            numberOfDots++;
        }

        for (int row=0;row<=2;row++) {
            DotEntity dot = new DotEntity(this,"sprites/dot.gif",37 + row*35,439);
            entities.add(dot);
            numberOfDots++;
        }

        for (int row=0;row<=2;row++) {
            DotEntity dot = new DotEntity(this,"sprites/dot.gif",367 + row*35,439);
            entities.add(dot);
            numberOfDots++;
        }

        dot = new DotEntity(this,"sprites/dot.gif",166,117);
        entities.add(dot);
        numberOfDots++;

        dot = new DotEntity(this,"sprites/dot.gif",315,117);
        entities.add(dot);
        numberOfDots++;

        dot = new DotEntity(this,"sprites/dot.gif",117,416);
        entities.add(dot);
        numberOfDots++;

        dot = new DotEntity(this,"sprites/dot.gif",363,416);
        entities.add(dot);
        numberOfDots++;

        dot = new DotEntity(this,"sprites/dot.gif",164,416);
        entities.add(dot);
        numberOfDots++;

        dot = new DotEntity(this,"sprites/dot.gif",313,416);
        entities.add(dot);
        numberOfDots++;

        dot = new DotEntity(this,"sprites/dot.gif",33,467);
        entities.add(dot);
        numberOfDots++;

        dot = new DotEntity(this,"sprites/dot.gif",444,467);
        entities.add(dot);
        numberOfDots++;

        dot = new DotEntity(this,"sprites/dot.gif",445,488);
        entities.add(dot);
        numberOfDots++;

        dot = new DotEntity(this,"sprites/dot.gif",213,467);
        entities.add(dot);
        numberOfDots++;

        dot = new DotEntity(this,"sprites/dot.gif",265,467);
        entities.add(dot);
        numberOfDots++;

        dot = new DotEntity(this,"sprites/dot.gif",35,365);
        entities.add(dot);
        numberOfDots++;

        dot = new DotEntity(this,"sprites/dot.gif",444,365);
        entities.add(dot);
        numberOfDots++;


        // A short column with a 27-pixel step, at y 390 and 417.
        for (int row=0;row<=1;row++) {
            DotEntity dot = new DotEntity(this,"sprites/dot.gif",66, 390 + row*27);
            entities.add(dot);
            numberOfDots++;
        }

        for (int row=0;row<=1;row++) {
            DotEntity dot = new DotEntity(this,"sprites/dot.gif",411, 388 + row*27);
            entities.add(dot);
            numberOfDots++;
        }

        //place ghost entity at starting location, add to list
        ghost = new GhostEntity(this,"sprites/ghost.gif",165,192);
        // The ghost starts on the marker at (165, 192), the same point backToStart puts it back
        // to.
        entities.add(ghost);

        //place power up entities
        powerup = new PowerupEntity(this,"sprites/powerup.gif",33,29);
        // Power-ups are counted with the dots, so all four must be eaten as well before
        // numberOfDots reaches 0.
        numberOfDots++;
        entities.add(powerup);
        powerup = new PowerupEntity(this,"sprites/powerup.gif",443,29);
        numberOfDots++;
        entities.add(powerup);
        powerup = new PowerupEntity(this,"sprites/powerup.gif",33,390);
        numberOfDots++;
        entities.add(powerup);
        powerup = new PowerupEntity(this, "sprites/powerup.gif",443,390);
        numberOfDots++;
        entities.add(powerup);

        //teleporters
        tele = new TeleEntity(this,"sprites/tele.gif", 32, 242);
        // Both teleporters lie on y 242, the row the teleport methods place an entity on after the
        // jump.
        entities.add(tele);
        tele2 = new TeleEntity(this,"sprites/tele.gif", 471, 242);
        entities.add(tele2);

        //intersection entities, where possible directions for movement occur
        //(flags: left, right, up, down)

            inter = new IntersectionEntity(this,"sprites/intersection.gif", 31, 29,
                    false, true, false, true);
            // Each marker takes its position, then four flags in the order left, right, up, down;
            // the flags are the ways open from that point, e.g. this top-left corner opens only
            // right and down.
            entities.add(inter);

            inter = new IntersectionEntity(this,"sprites/intersection.gif", 115, 29,
                    true, true, false, true);
            entities.add(inter);

            inter = new IntersectionEntity(this,"sprites/intersection.gif", 215, 29,
                    true, false, false, true);
            entities.add(inter);

            inter = new IntersectionEntity(this,"sprites/intersection.gif", 266, 29,
                    false, true, false, true);
            entities.add(inter);

            inter = new IntersectionEntity(this,"sprites/intersection.gif", 362, 29,
                    true, true, false, true);
            entities.add(inter);

            inter = new IntersectionEntity(this,"sprites/intersection.gif", 445, 29,
                    true, false, false, true);
            entities.add(inter);

            inter = new IntersectionEntity(this,"sprites/intersection.gif", 31, 94,
                    false, true, true, true);
            entities.add(inter);

            inter = new IntersectionEntity(this,"sprites/intersection.gif", 115, 94,
                    true, true, true, true);
            // A crossing open in all four directions, which is the case where the ghost handlers
            // pick among three ways.
            entities.add(inter);

            inter = new IntersectionEntity(this,"sprites/intersection.gif", 165, 94,
                    true, true, false, true);
            entities.add(inter);

            inter = new IntersectionEntity(this,"sprites/intersection.gif", 215, 94,
                    true, true, true, false);
            entities.add(inter);

            inter = new IntersectionEntity(this,"sprites/intersection.gif", 266, 94,
                    true, true, true, false);
            entities.add(inter);

            inter = new IntersectionEntity(this,"sprites/intersection.gif", 312, 94,
                    true, true, false, true);
            entities.add(inter);

            inter = new IntersectionEntity(this,"sprites/intersection.gif", 362, 94,
                    true, true, true, true);
            entities.add(inter);

            inter = new IntersectionEntity(this,"sprites/intersection.gif", 445, 94,
                    true, false, true, true);
            entities.add(inter);

            inter = new IntersectionEntity(this,"sprites/intersection.gif", 31, 142,
                    false, true, true, false);
            entities.add(inter);

            inter = new IntersectionEntity(this,"sprites/intersection.gif", 115, 142,
                    true, false, true, true);
            entities.add(inter);

            inter = new IntersectionEntity(this,"sprites/intersection.gif", 165, 142,
                    false, true, true, false);
            entities.add(inter);

            inter = new IntersectionEntity(this,"sprites/intersection.gif", 215, 142,
                    true, false, false, true);
            entities.add(inter);

            inter = new IntersectionEntity(this,"sprites/intersection.gif", 266, 142,
                    false, true, false, true);
            entities.add(inter);

            inter = new IntersectionEntity(this,"sprites/intersection.gif", 312, 142,
                    true, false, true, false);
            entities.add(inter);

            inter = new IntersectionEntity(this,"sprites/intersection.gif", 362, 142,
                    false, true, true, true);
            entities.add(inter);

            inter = new IntersectionEntity(this,"sprites/intersection.gif", 445, 142,
                    true, false, true, false);
            entities.add(inter);

            inter = new IntersectionEntity(this,"sprites/intersection.gif", 165, 192,
                    false, true, false, true);
            entities.add(inter);

            inter = new IntersectionEntity(this,"sprites/intersection.gif", 215, 192,
                    true, true, true, false);
            entities.add(inter);

            inter = new IntersectionEntity(this,"sprites/intersection.gif", 266, 192,
                    true, true, true, false);
            entities.add(inter);

            inter = new IntersectionEntity(this,"sprites/intersection.gif", 312, 192,
                    true, false, false, true);
            entities.add(inter);

            inter = new IntersectionEntity(this,"sprites/intersection.gif", 115, 242,
                    true, true, true, true);
            entities.add(inter);

            inter = new IntersectionEntity(this,"sprites/intersection.gif", 165, 242,
                    true, false, true, true);
            entities.add(inter);

            inter = new IntersectionEntity(this,"sprites/intersection.gif", 312, 242,
                    false, true, true, true);
            entities.add(inter);

            inter = new IntersectionEntity(this,"sprites/intersection.gif", 362, 242,
                    true, true, true, true);
            entities.add(inter);

            inter = new IntersectionEntity(this,"sprites/intersection.gif", 165, 289,
                    false, true, true, true);
            entities.add(inter);

            inter = new IntersectionEntity(this,"sprites/intersection.gif", 312, 289,
                    true, false, true, true);
            entities.add(inter);

            inter = new IntersectionEntity(this,"sprites/intersection.gif", 31, 340,
                    false, true, false, true);
            entities.add(inter);

            inter = new IntersectionEntity(this,"sprites/intersection.gif", 115, 340,
                    true, true, true, true);
            entities.add(inter);

            inter = new IntersectionEntity(this,"sprites/intersection.gif", 165, 340,
                    true, true, true, false);
            entities.add(inter);

            inter = new IntersectionEntity(this,"sprites/intersection.gif", 215, 340,
                    true, false, false, true);
            entities.add(inter);

            inter = new IntersectionEntity(this,"sprites/intersection.gif", 266, 340,
                    false, true, false, true);
            entities.add(inter);

            inter = new IntersectionEntity(this,"sprites/intersection.gif", 312, 340,
                    true, true, true, false);
            entities.add(inter);

            inter = new IntersectionEntity(this,"sprites/intersection.gif", 362, 340,
                    true, true, true, true);
            entities.add(inter);

            inter = new IntersectionEntity(this,"sprites/intersection.gif", 445, 340,
                    true, false, false, true);
            entities.add(inter);

            inter = new IntersectionEntity(this,"sprites/intersection.gif", 31, 388,
                    false, true, true, false);
            entities.add(inter);

            inter = new IntersectionEntity(this,"sprites/intersection.gif", 66, 388,
                    true, false, false, true);
            entities.add(inter);

            inter = new IntersectionEntity(this,"sprites/intersection.gif", 115, 388,
                    false, true, true, true);
            entities.add(inter);

            inter = new IntersectionEntity(this,"sprites/intersection.gif", 165, 388,
                    true, true, false, true);
            entities.add(inter);

            inter = new IntersectionEntity(this,"sprites/intersection.gif", 215, 388,
                    true, true, true, false);
            entities.add(inter);

            inter = new IntersectionEntity(this,"sprites/intersection.gif", 266, 388,
                    true, true, true, false);
            entities.add(inter);

            inter = new IntersectionEntity(this,"sprites/intersection.gif", 312, 388,
                    true, true, false, true);
            entities.add(inter);

            inter = new IntersectionEntity(this,"sprites/intersection.gif", 362, 388,
                    true, false, true, true);
            entities.add(inter);

            inter = new IntersectionEntity(this,"sprites/intersection.gif", 410, 388,
                    false, true, false, true);
            entities.add(inter);

            inter = new IntersectionEntity(this,"sprites/intersection.gif", 445, 388,
                    true, false, true, false);
            entities.add(inter);

            inter = new IntersectionEntity(this,"sprites/intersection.gif", 31, 438,
                    false, true, false, true);
            entities.add(inter);

            inter = new IntersectionEntity(this,"sprites/intersection.gif", 66, 438,
                    true, true, true, false);
            entities.add(inter);

            inter = new IntersectionEntity(this,"sprites/intersection.gif", 115, 438,
                    true, false, true, false);
            entities.add(inter);

            inter = new IntersectionEntity(this,"sprites/intersection.gif", 165, 438,
                    false, true, true, false);
            entities.add(inter);

            inter = new IntersectionEntity(this,"sprites/intersection.gif", 215, 438,
                    true, false, false, true);
            entities.add(inter);

            inter = new IntersectionEntity(this,"sprites/intersection.gif", 266, 438,
                    false, true, false, true);
            entities.add(inter);

            inter = new IntersectionEntity(this,"sprites/intersection.gif", 312, 438,
                    true, false, true, false);
            entities.add(inter);

            inter = new IntersectionEntity(this,"sprites/intersection.gif", 362, 438,
                    false, true, true, false);
            entities.add(inter);

            inter = new IntersectionEntity(this,"sprites/intersection.gif", 410, 438,
                    true, true, true, false);
            entities.add(inter);

            inter = new IntersectionEntity(this,"sprites/intersection.gif", 445, 438,
                    true, false, false, true);
            entities.add(inter);

            inter = new IntersectionEntity(this,"sprites/intersection.gif", 31, 487,
                    false, true, true, false);
            entities.add(inter);

            inter = new IntersectionEntity(this,"sprites/intersection.gif", 215, 487,
                    true, true, true, false);
            entities.add(inter);

            inter = new IntersectionEntity(this,"sprites/intersection.gif", 266, 487,
                    true, true, true, false);
            entities.add(inter);

            inter = new IntersectionEntity(this,"sprites/intersection.gif", 445, 487,
                    true, false, true, false);
            entities.add(inter);
    }

    //requests that entity logic runs on the next loop
    public void updateLogic() {
        // Only raises the flag; the loop runs doLogic for every entity after the collision pass of
        // the current frame.
        logicRequiredThisLoop = true;
    }

    //called when powerup happens. just makes the ghost edible and changes the picture
    public void powerupEffect() {
        // Once powerupUsed is set, further power-ups of the game only score, in PowerupEntity.
        if (powerupUsed) {
            // Power-ups after the first in a game do not create another edible ghost.
            return;
        }
        makeEdible();
        // Set after makeEdible, and cleared only by startGame, so one edible ghost per game.
        powerupUsed = true;
    }

    //remove an entity from the game
    public void removeEntity(Entity entity) {
        // Queued rather than removed, so the loop's list walk stays valid; entities drops it after
        // the collision pass.
        removeEntities.add(entity);
    }

    //when packman dies
    public void notifyDeath() {
        // Sets the splash text and stops the game; score goes to 0 here, while lives are reset by
        // loseALife right after this call.
        message = "You have perished, foolish PackMan.";
        score = 0;
        scoreMessage = "" + score;
        // Stops entity movement and brings back the splash, so the next game needs the two key
        // presses counted by the key handler.
        waitingForKeyPress = true;
        // backToStart and startGame open left and right again.
        canGoUp = false;
        canGoDown = false;
    }

    //when packman wins
    public void notifyWin() {
        // The message is built before score is zeroed, so it shows the final score, e.g. 1140
        // rather than 0.
        message = "Gratz! You are winnar!. Your score is: "+score;
        score = 0;
        lives = 3;
        scoreMessage = "" + score;
        livesMessage = "" + lives;
        // As in notifyDeath, the loop stops moving entities and shows the splash with this
        // message.
        waitingForKeyPress = true;
    }

    //adds to score
    public void incrementScore(int point) {
        // Adds the points and refreshes the drawn text; negative points would lower the score.
        score = score + point;
        scoreMessage = ""+score;
    }

    //resets score and lives
    public void resetStats() {
        score = 0;
        lives = 3;
        scoreMessage = ""+score;
        livesMessage = ""+lives;
    }

    //when a dot is eaten, there are fewer
    public void decrementDots() {
        // Counts down from the 114 placed by initEntities; the call that brings it to 0 declares
        // the win, and further calls go below 0 without another win.
        numberOfDots--;
        if (numberOfDots == 0) {
            notifyWin(); //notify player has won
        }
    }

    //loses a life
    public void loseALife() {
        // From 1 life: lives becomes 0, notifyDeath ends the game, and lives is set back to 3 for
        // the next one.
        lives--;
        livesMessage = ""+lives;
        if(lives <= 0) {
            notifyDeath();
            lives = 3;
            livesMessage = ""+lives;
        }
    }

    //resets move speed
    public void setMoveSpeed(int moveSpeed) {
        // Takes the speed from the player entity, so moveSpeed follows whatever speed the player
        // holds.
        this.moveSpeed = player.getMoveSpeed();
    }

    //when the player dies, return to starting position
    public void backToStart() {
        // The same start points initEntities uses, for the player (238, 389) and the ghost (165,
        // 192).
        player.setX(238);
        player.setY(389);
        ghost.setX(165);
        ghost.setY(192);
        // Back at the start, only left and right are open.
        canGoLeft = true;
        canGoRight = true;
        canGoUp = false;
        canGoDown = false;
        // Makes the loop stop the player and clear the typed arrows at the end of the next frame,
        // so it does not run off in the old direction.
        needStop = true;
    }

    //handles teleportation, packman side
    public void teleportPackman() {
        // Left side jumps to x 425, right side to x 50, both on y 242. The left test comes first:
        // from x 32 the player lands at 425, which fails the right test (over 435), so it does not
        // jump back; from x 471 only the right test holds and it lands at 50.
        if (player.getX() < 250) {
            player.setX(425);
            player.setY(242);
            // clearUsed is called on the teleporter of the side the player left: tele for the left
            // jump, tele2 for the right.
            tele.clearUsed();
        }
        if (player.getX() > 435) {
            player.setX(50);
            player.setY(242);
            tele2.clearUsed();
        }
    }

    //handles teleportation, ghost side
    public void teleportGhost() {
        // Same thresholds and targets as teleportPackman, applied to the current ghost.
        if (ghost.getX() < 250) {
            ghost.setX(425);
            ghost.setY(242);
            tele.clearUsed();
        }
        if (ghost.getX() > 435) {
            ghost.setX(50);
            ghost.setY(242);
            tele2.clearUsed();
        }
    }
    
    //handles teleportation, edible side
    public void teleportEdibleGhost() {
        // Same thresholds and targets again, applied to the edible ghost.
        if (edible.getX() < 250) {
            edible.setX(425);
            edible.setY(242);
            tele.clearUsed();
        }
        if (edible.getX() > 435) {
            edible.setX(50);
            edible.setY(242);
            tele2.clearUsed();
        }
    }

    //resets ghost to the bottom, off the board.
    public void ghostToStart() {
        // A fresh ghost at x 700, beyond the 500-pixel canvas, so it is not seen; the ghost field
        // now points to it.
        ghost = new GhostEntity(this,"sprites/ghost.gif",700,500);
        // It joins the end of the list, so it moves and draws after every entity placed by
        // initEntities.
        entities.add(ghost);
    }

    //makes the ghost edible
    public void makeEdible() {
        // The edible ghost takes the current ghost's place on the board.
        edible = new EdibleEntity(this,"sprites/edibleghost.gif",ghost.getX(),ghost.getY());
        // It goes on the ghost's way at 125, so a ghost in a vertical corridor does not turn into
        // the wall, and the intersection that steered the ghost does not steer it again.
        edible.setHorizontalMovement(Math.signum(ghost.getHorizontalMovement())*125);
        edible.setVerticalMovement(Math.signum(ghost.getVerticalMovement())*125);
        edible.lastIntersection = ghost.lastIntersection;
        // Added at the end of the list, so it first moves in the next frame.
        entities.add(edible);
        // The old ghost is only queued, so it stays in the list, and can still collide, until the
        // current collision pass ends.
        removeEntity(ghost);
    }

    //this is how direction input is handled. very important
    public void intersectionCollision(boolean canLeft, boolean canRight, boolean canUp, boolean canDown) {

////////////////////THIS HOLDS LAST PRESSED AND PUSHES IT AFTER IT IS POSSIBLE TO//////////////

        if (holdLastPressed == 1) {
            // A held direction is tried first, in the order left, right, up, down; if it is open
            // the player turns that way, the hold is cleared, and the return leaves the canGo
            // flags as they were.
            if (canLeft) {
                player.setHorizontalMovement(-moveSpeed);
                player.setVerticalMovement(0);
                holdLastPressed = 0;
                return;
            }
        }

        if (holdLastPressed == 2) {
            if (canRight) {
                player.setHorizontalMovement(moveSpeed);
                player.setVerticalMovement(0);
                holdLastPressed = 0;
                return;
            }
        }

        if (holdLastPressed == 3) {
            if (canUp) {
                player.setVerticalMovement(-moveSpeed);
                player.setHorizontalMovement(0);
                holdLastPressed = 0;
                return;
            }
        }

        if (holdLastPressed == 4) {
            if (canDown) {
                player.setVerticalMovement(moveSpeed);
                player.setHorizontalMovement(0);
                holdLastPressed = 0;
                return;
            }
        }
        
        // With no held direction applied, the marker's flags become the player's allowed
        // directions, which the key handling in gameLoop checks at the end of the frame.
        canGoLeft = canLeft;
        canGoRight = canRight;
        canGoUp = canUp;
        canGoDown = canDown;
    }

    //THIS is how movement happens for the ghost
    public void ghostIntersectionCollision(boolean canLeft, boolean canRight, boolean canUp, boolean canDown) {
        // Four-way crossing: the ghost never reverses. Heading left, choice 1 keeps left, 2 goes
        // up, 3 down; heading up, 1 goes left, 2 right, 3 keeps up. A ghost with no movement is
        // left as it is.
        if (canLeft && canRight && canUp && canDown) {
            // Math.random is in [0, 1), so this is 1, 2 or 3; the two-way cases below use *2+1 for
            // 1 or 2.
            ghostMove = (int)(Math.random()*3+1);
            if (ghost.getHorizontalMovement()<0) {
                if (ghostMove == 1) {
                    ghost.setHorizontalMovement(-200);
                    ghost.setVerticalMovement(0);
                } else if (ghostMove == 2) {
                    ghost.setVerticalMovement(-200);
                    ghost.setHorizontalMovement(0);
                } else {
                    ghost.setVerticalMovement(200);
                    ghost.setHorizontalMovement(0);
                }

            }
            else if (ghost.getHorizontalMovement()>0) {
                if (ghostMove == 1) {
                    ghost.setHorizontalMovement(200);
                    ghost.setVerticalMovement(0);
                } else if (ghostMove == 2) {
                    ghost.setVerticalMovement(-200);
                    ghost.setHorizontalMovement(0);
                } else {
                    ghost.setVerticalMovement(200);
                    ghost.setHorizontalMovement(0);
                }
            }
            else if (ghost.getVerticalMovement()<0) {
                if (ghostMove == 1) {
                    ghost.setHorizontalMovement(-200);
                    ghost.setVerticalMovement(0);
                } else if (ghostMove == 2) {
                    ghost.setHorizontalMovement(200);
                    ghost.setVerticalMovement(0);
                } else {
                    ghost.setVerticalMovement(-200);
                    ghost.setHorizontalMovement(0);
                }
            }
            else if (ghost.getVerticalMovement()>0) {
                if (ghostMove == 1) {
                    ghost.setHorizontalMovement(-200);
                    ghost.setVerticalMovement(0);
                } else if (ghostMove == 2) {
                    ghost.setHorizontalMovement(200);
                    ghost.setVerticalMovement(0);
                } else {
                    ghost.setVerticalMovement(200);
                    ghost.setHorizontalMovement(0);
                }
            }
        }
        // Corner open right and down: a ghost coming in leftwards turns down; any other ghost goes
        // right.
        if (!canLeft && canRight && !canUp && canDown) {
            if (ghost.getHorizontalMovement()<0) {
                ghost.setVerticalMovement(200);
                ghost.setHorizontalMovement(0);
            } else {
                ghost.setHorizontalMovement(200);
                ghost.setVerticalMovement(0);
            }
        }
        // Open left, right and down. Heading left, choice 1 turns it right and 2 down; heading
        // right, 1 keeps right and 2 down.
        if (canLeft && canRight && !canUp && canDown) {
            ghostMove = (int)(Math.random()*2+1);
            if (ghost.getHorizontalMovement()<0) {
                if (ghostMove == 1) {
                    ghost.setHorizontalMovement(200);
                    ghost.setVerticalMovement(0);
                } else {
                    ghost.setVerticalMovement(200);
                    ghost.setHorizontalMovement(0);
                }
            }
            else if (ghost.getHorizontalMovement()>0) {
                if (ghostMove == 1) {
                    ghost.setHorizontalMovement(200);
                    ghost.setVerticalMovement(0);
                } else {
                    ghost.setVerticalMovement(200);
                    ghost.setHorizontalMovement(0);
                }
            } else {
                // A ghost moving vertically or standing still goes right on 1 and left on 2.
                if (ghostMove == 1) {
                    ghost.setHorizontalMovement(200);
                    ghost.setVerticalMovement(0);
                } else {
                    ghost.setHorizontalMovement(-200);
                    ghost.setVerticalMovement(0);
                }
            }
        }
        // Corner open left and down: a ghost coming up turns left, any other goes down.
        if (canLeft && !canRight && !canUp && canDown) {
            if (ghost.getVerticalMovement()<0) {
                ghost.setHorizontalMovement(-200);
                ghost.setVerticalMovement(0);
            } else {
                ghost.setVerticalMovement(200);
                ghost.setHorizontalMovement(0);
            }
        }
        // The three checks here are separate ifs, so each sees the movement set by the one before.
        // Heading down with choice 1 turns right, and the later tests for up and for left both
        // fail. Heading right matches none and goes on.
        if (!canLeft && canRight && canUp && canDown) {
            ghostMove = (int)(Math.random()*2+1);
            if (ghost.getVerticalMovement()>0) {
                if (ghostMove == 1) {
                    ghost.setHorizontalMovement(200);
                    ghost.setVerticalMovement(0);
                } else {
                    ghost.setVerticalMovement(200);
                    ghost.setHorizontalMovement(0);
                }
            }
            if (ghost.getVerticalMovement()<0) {
                if (ghostMove == 1) {
                    ghost.setHorizontalMovement(200);
                    ghost.setVerticalMovement(0);
                } else {
                    ghost.setVerticalMovement(-200);
                    ghost.setHorizontalMovement(0);
                }
            }
            // Heading left: choice 1 turns down, 2 up.
            if (ghost.getHorizontalMovement()<0) {
                if (ghostMove == 1) {
                    ghost.setVerticalMovement(200);
                    ghost.setHorizontalMovement(0);
                } else {
                    ghost.setVerticalMovement(-200);
                    ghost.setHorizontalMovement(0);
                }
            }
        }
        // Separate ifs again. Heading down with choice 2: it turns right, then the rightward test
        // sees that and, still with 2, turns it up. With choice 1 it turns left, then the leftward
        // test turns it right. Heading right: 1 keeps right, 2 goes up; heading left: 1 goes
        // right, 2 up.
        if (canLeft && canRight && canUp && !canDown) {
            ghostMove = (int)(Math.random()*2+1);
            if (ghost.getVerticalMovement()>0) {
                if (ghostMove == 1) {
                    ghost.setHorizontalMovement(-200);
                    ghost.setVerticalMovement(0);
                } else {
                    ghost.setHorizontalMovement(200);
                    ghost.setVerticalMovement(0);
                }
            }
            if (ghost.getHorizontalMovement()>0) {
                if (ghostMove == 1) {
                    ghost.setHorizontalMovement(200);
                    ghost.setVerticalMovement(0);
                } else {
                    ghost.setVerticalMovement(-200);
                    ghost.setHorizontalMovement(0);
                }
            }
            if (ghost.getHorizontalMovement()<0) {
                if (ghostMove == 1) {
                    ghost.setHorizontalMovement(200);
                    ghost.setVerticalMovement(0);
                } else {
                    ghost.setVerticalMovement(-200);
                    ghost.setHorizontalMovement(0);
                }
            }
        }
        // Heading right with choice 2 turns up, and the next check sees up and, with 2, keeps it
        // up; with choice 1 it turns down. Heading up: 1 goes left, 2 keeps up. A ghost heading
        // left or down matches none of the checks.
        if (canLeft && !canRight && canUp && canDown) {
            ghostMove = (int)(Math.random()*2+1);
            if (ghost.getHorizontalMovement()>0) {
                if (ghostMove == 1) {
                    ghost.setVerticalMovement(200);
                    ghost.setHorizontalMovement(0);
                } else {
                    ghost.setVerticalMovement(-200);
                    ghost.setHorizontalMovement(0);
                }
            }
            if (ghost.getVerticalMovement()<0) {
                if (ghostMove == 1) {
                    ghost.setHorizontalMovement(-200);
                    ghost.setVerticalMovement(0);
                } else {
                    ghost.setVerticalMovement(-200);
                    ghost.setHorizontalMovement(0);
                }
            }
            if (ghost.getHorizontalMovement()>0) {
                if (ghostMove == 1) {
                    ghost.setHorizontalMovement(-200);
                    ghost.setVerticalMovement(0);
                } else {
                    ghost.setVerticalMovement(200);
                    ghost.setHorizontalMovement(0);
                }
            }
        }
        // The first if/else sets a way, but the second one sets up in both branches, so whatever
        // its heading the ghost leaves this corner going up.
        if (!canLeft && canRight && canUp && !canDown) {
            if (ghost.getHorizontalMovement()<0) {
                ghost.setVerticalMovement(-200);
                ghost.setHorizontalMovement(0);
            } else {
                ghost.setHorizontalMovement(200);
                ghost.setVerticalMovement(0);
            }
            if (ghost.getHorizontalMovement()>0) {
                ghost.setVerticalMovement(-200);
                ghost.setHorizontalMovement(0);
            } else {
                ghost.setVerticalMovement(-200);
                ghost.setHorizontalMovement(0);
            }
        }
        // Corner open left and up: a ghost coming in rightwards turns up; any other goes left.
        if (canLeft && !canRight && canUp && !canDown) {
            if (ghost.getHorizontalMovement()>0) {
                ghost.setVerticalMovement(-200);
                ghost.setHorizontalMovement(0);
            } else {
                ghost.setHorizontalMovement(-200);
                ghost.setVerticalMovement(0);
            }
        }
    }

    //similar to above
    public void edibleIntersectionCollision(boolean canLeft, boolean canRight, boolean canUp, boolean canDown) {
        // The same decisions as ghostIntersectionCollision, case for case, applied to the edible
        // ghost at 125 instead of 200; the traces given there hold here too, e.g. in the
        // open-left-right-up-down case no edible ghost reverses.
        if (canLeft && canRight && canUp && canDown) {
            ghostMove = (int)(Math.random()*3+1);
            if (edible.getHorizontalMovement()<0) {
                if (ghostMove == 1) {
                    edible.setHorizontalMovement(-125);
                    edible.setVerticalMovement(0);
                } else if (ghostMove == 2) {
                    edible.setVerticalMovement(-125);
                    edible.setHorizontalMovement(0);
                } else {
                    edible.setVerticalMovement(125);
                    edible.setHorizontalMovement(0);
                }

            }
            else if (edible.getHorizontalMovement()>0) {
                if (ghostMove == 1) {
                    edible.setHorizontalMovement(125);
                    edible.setVerticalMovement(0);
                } else if (ghostMove == 2) {
                    edible.setVerticalMovement(-125);
                    edible.setHorizontalMovement(0);
                } else {
                    edible.setVerticalMovement(125);
                    edible.setHorizontalMovement(0);
                }
            }
            else if (edible.getVerticalMovement()<0) {
                if (ghostMove == 1) {
                    edible.setHorizontalMovement(-125);
                    edible.setVerticalMovement(0);
                } else if (ghostMove == 2) {
                    edible.setHorizontalMovement(125);
                    edible.setVerticalMovement(0);
                } else {
                    edible.setVerticalMovement(-125);
                    edible.setHorizontalMovement(0);
                }
            }
            else if (edible.getVerticalMovement()>0) {
                if (ghostMove == 1) {
                    edible.setHorizontalMovement(-125);
                    edible.setVerticalMovement(0);
                } else if (ghostMove == 2) {
                    edible.setHorizontalMovement(125);
                    edible.setVerticalMovement(0);
                } else {
                    edible.setVerticalMovement(125);
                    edible.setHorizontalMovement(0);
                }
            }
        }
        // Open right and down: coming in leftwards it turns down, otherwise it goes right.
        if (!canLeft && canRight && !canUp && canDown) {
            if (edible.getHorizontalMovement()<0) {
                edible.setVerticalMovement(125);
                edible.setHorizontalMovement(0);
            } else {
                edible.setHorizontalMovement(125);
                edible.setVerticalMovement(0);
            }
        }
        if (canLeft && canRight && !canUp && canDown) {
            ghostMove = (int)(Math.random()*2+1);
            if (edible.getHorizontalMovement()<0) {
                if (ghostMove == 1) {
                    edible.setHorizontalMovement(125);
                    edible.setVerticalMovement(0);
                } else {
                    edible.setVerticalMovement(125);
                    edible.setHorizontalMovement(0);
                }
            }
            else if (edible.getHorizontalMovement()>0) {
                if (ghostMove == 1) {
                    edible.setHorizontalMovement(125);
                    edible.setVerticalMovement(0);
                } else {
                    edible.setVerticalMovement(125);
                    edible.setHorizontalMovement(0);
                }
            } else {
                if (ghostMove == 1) {
                    edible.setHorizontalMovement(125);
                    edible.setVerticalMovement(0);
                } else {
                    edible.setHorizontalMovement(-125);
                    edible.setVerticalMovement(0);
                }
            }
        }
        if (canLeft && !canRight && !canUp && canDown) {
            if (edible.getVerticalMovement()<0) {
                edible.setHorizontalMovement(-125);
                edible.setVerticalMovement(0);
            } else {
                edible.setVerticalMovement(125);
                edible.setHorizontalMovement(0);
            }
        }
        // As for the ghost, the three checks run in turn, each on the movement the one before
        // left.
        if (!canLeft && canRight && canUp && canDown) {
            ghostMove = (int)(Math.random()*2+1);
            if (edible.getVerticalMovement()>0) {
                if (ghostMove == 1) {
                    edible.setHorizontalMovement(125);
                    edible.setVerticalMovement(0);
                } else {
                    edible.setVerticalMovement(125);
                    edible.setHorizontalMovement(0);
                }
            }
            if (edible.getVerticalMovement()<0) {
                if (ghostMove == 1) {
                    edible.setHorizontalMovement(125);
                    edible.setVerticalMovement(0);
                } else {
                    edible.setVerticalMovement(-125);
                    edible.setHorizontalMovement(0);
                }
            }
            if (edible.getHorizontalMovement()<0) {
                if (ghostMove == 1) {
                    edible.setVerticalMovement(125);
                    edible.setHorizontalMovement(0);
                } else {
                    edible.setVerticalMovement(-125);
                    edible.setHorizontalMovement(0);
                }
            }
        }
        // As for the ghost: heading down with choice 2 ends going up after the rightward check.
        if (canLeft && canRight && canUp && !canDown) {
            ghostMove = (int)(Math.random()*2+1);
            if (edible.getVerticalMovement()>0) {
                if (ghostMove == 1) {
                    edible.setHorizontalMovement(-125);
                    edible.setVerticalMovement(0);
                } else {
                    edible.setHorizontalMovement(125);
                    edible.setVerticalMovement(0);
                }
            }
            if (edible.getHorizontalMovement()>0) {
                if (ghostMove == 1) {
                    edible.setHorizontalMovement(125);
                    edible.setVerticalMovement(0);
                } else {
                    edible.setVerticalMovement(-125);
                    edible.setHorizontalMovement(0);
                }
            }
            if (edible.getHorizontalMovement()<0) {
                if (ghostMove == 1) {
                    edible.setHorizontalMovement(125);
                    edible.setVerticalMovement(0);
                } else {
                    edible.setVerticalMovement(-125);
                    edible.setHorizontalMovement(0);
                }
            }
        }
        if (canLeft && !canRight && canUp && canDown) {
            ghostMove = (int)(Math.random()*2+1);
            if (edible.getHorizontalMovement()>0) {
                if (ghostMove == 1) {
                    edible.setVerticalMovement(125);
                    edible.setHorizontalMovement(0);
                } else {
                    edible.setVerticalMovement(-125);
                    edible.setHorizontalMovement(0);
                }
            }
            if (edible.getVerticalMovement()<0) {
                if (ghostMove == 1) {
                    edible.setHorizontalMovement(-125);
                    edible.setVerticalMovement(0);
                } else {
                    edible.setVerticalMovement(-125);
                    edible.setHorizontalMovement(0);
                }
            }
            if (edible.getHorizontalMovement()>0) {
                if (ghostMove == 1) {
                    edible.setHorizontalMovement(-125);
                    edible.setVerticalMovement(0);
                } else {
                    edible.setVerticalMovement(125);
                    edible.setHorizontalMovement(0);
                }
            }
        }
        // The second if/else sets up in both branches, so the edible ghost always leaves this
        // corner going up.
        if (!canLeft && canRight && canUp && !canDown) {
            if (edible.getHorizontalMovement()<0) {
                edible.setVerticalMovement(-125);
                edible.setHorizontalMovement(0);
            } else {
                edible.setHorizontalMovement(125);
                edible.setVerticalMovement(0);
            }
            if (edible.getHorizontalMovement()>0) {
                edible.setVerticalMovement(-125);
                edible.setHorizontalMovement(0);
            } else {
                edible.setVerticalMovement(-125);
                edible.setHorizontalMovement(0);
            }
        }
        // Coming in rightwards it turns up; any other edible ghost goes left.
        if (canLeft && !canRight && canUp && !canDown) {
            if (edible.getHorizontalMovement()>0) {
                edible.setVerticalMovement(-125);
                edible.setHorizontalMovement(0);
            } else {
                edible.setHorizontalMovement(-125);
                edible.setVerticalMovement(0);
            }
        }
    }
    
    
// The main game loop. In this loop the following occurs:
// * The buffer for our output gets cleared and prepared for new output
// * All entities are asked to move themselves by the appropriate amount.
// * All entities are drawn onto the screen
// * We then finally sleep briefly so things don't go too fast
// * We then restart the loop

    // A frame holds the game's lock, which the pause between frames gives up; startGame, run by a
    // key on the event thread, takes it, so the board is never rebuilt while a frame walks it.
    public synchronized void gameLoop() {
        // Taken once before the loop so the first delta is only the time since this call.
        long lastLoopTime = System.currentTimeMillis();

        // keep looping round until the game ends
        while (gameRunning) {
            // work out how long its been since the last update, this
            // will be used to calculate how far the entities should
            // move this loop
            long delta = System.currentTimeMillis() - lastLoopTime;
            // delta is in milliseconds, e.g. 12 if the last frame started 12 ms ago; each entity's
            // move gets it to scale its step.
            lastLoopTime = System.currentTimeMillis();

            // Get graphics context for the accelerated surface and make it black
            Graphics2D g2 = (Graphics2D)strategy.getDrawGraphics();
            // The whole back buffer is cleared each frame, since every frame redraws everything
            // from scratch.
            g2.setColor(Color.black);
            // Fills 800 wide although the canvas is 500; the extra is clipped.
            g2.fillRect(0,0,800,600);

            Toolkit toolkit = Toolkit.getDefaultToolkit();
            // The images are fetched by file name every frame, before anything is drawn with them.
            bg = toolkit.getImage("sprites/background.gif");
            splash = toolkit.getImage("sprites/splash.gif");
            scorePic = toolkit.getImage("sprites/score.gif");
            livesPic = toolkit.getImage("sprites/lives.gif");
            help = toolkit.getImage("sprites/story-instructions.gif");
            
            // image drawing
            g2.drawImage(bg,3,0,this);
            // Score and lives labels sit in the strip below the maze, from y 541 to 566, with
            // their values drawn in white beside them.
            g2.drawImage(scorePic,10,545,this);
            g2.setColor(Color.white);
            g2.drawString(scoreMessage,160,565);
            g2.drawImage(livesPic,250,541,this);
            g2.setColor(Color.white);
            g2.drawString(livesMessage,385,566);

            // Move entities only if the game is not waiting
            if (!waitingForKeyPress) {
                // Entities move only while a game is running; on the splash the board stays still
                // but is still drawn.
                for (int i=0;i<entities.size();i++) {
                    Entity entity = (Entity) entities.get(i);

                    entity.move(delta);
                }
            }

            // draw all entities
            for (int i=0;i<entities.size();i++) {
                // Drawn in list order, so later entities paint over earlier ones where they
                // overlap.
                Entity entity = (Entity) entities.get(i);

                entity.draw(g2);
            }

            // brute force collisions, compare every entity against every other entity.
            for (int a=0;a<entities.size();a++) {
                // Each unordered pair is tested once, never an entity against itself; the body tells
                // both sides, so each side's collidedWith runs once per frame.
                for (int b=a+1;b<entities.size();b++) {
                    // With three entities the pairs are (0,1), (0,2) and (1,2). Entities removed
                    // in collidedWith are still in the list here, so they are tested against the
                    // rest of this pass.
                    Entity me = (Entity) entities.get(a);
                    Entity other = (Entity) entities.get(b);

                    if (me.collidesWith(other)) {
                        me.collidedWith(other);
                        other.collidedWith(me);
                    }
                }
            }

            // remove dead entities
            entities.removeAll(removeEntities);
            // Removal happens only after the pass, then the queue is emptied so nothing is removed
            // twice.
            removeEntities.clear();

            // run logic
			if (logicRequiredThisLoop) {
                // Runs only in frames where updateLogic was called, e.g. from a collision above,
                // and then for every entity in the list at this point.
                for (int i=0;i<entities.size();i++) {
                    Entity entity = (Entity) entities.get(i);
                    entity.doLogic();
                }

                // Lowered after the pass, so a new request must come in a later frame.
                logicRequiredThisLoop = false;
            }

            // image display in front end
			if (waitingForKeyPress) {
                // The splash covers the board, which was already drawn this frame.
                g2.drawImage(splash,0,0,this);
                g2.setColor(Color.white);
                // Centred on the 500-pixel width: a message 120 pixels wide starts at x
                // (500-120)/2 = 190.
                g2.drawString(message,(500-g2.getFontMetrics().stringWidth(message))/2,250);
                g2.drawString("Press any key.",(500-g2.getFontMetrics().stringWidth("Press any key."))/2,300);
            }

            if (wantHelp) {
                // Drawn last, so the help image covers the splash and everything else.
                g2.drawImage(help,0,0,this);
            }

            // clean up the graphics and flip the double buffer
            g2.dispose();
            // Nothing drawn after this reaches the screen this frame.
            strategy.show();

            // reset player movement, player will move only if a button is pressed
            player.setHorizontalMovement(0);
            // The player's movement is cleared each frame and set again from the typed arrows
            // below, so any movement set during the collision pass lasts only until here.
            player.setVerticalMovement(0);

            // binds key to movement, as well as holds buffer using booleans
            if ((leftTyped) && (!rightTyped) && (!upTyped) && (!downTyped)) {
                // Moves only if left is open; a horizontal move opens the reverse way and closes
                // up and down until an intersection sets them again.
                if (canGoLeft) {
                    player.setHorizontalMovement(-moveSpeed);
                    canGoRight = true;
                    canGoUp = false;
                    canGoDown = false;
                } else {
                    // Left is closed, so the player gets no movement this frame and left is held
                    // for intersectionCollision.
                    holdLastPressed = 1;
                }

            } else if ((rightTyped) && (!leftTyped) && (!upTyped) && (!downTyped)){
                // Same as left, mirrored: rightward movement, or a hold of 2 when right is closed.
                if (canGoRight) {
                    player.setHorizontalMovement(moveSpeed);
                    canGoLeft = true;
                    canGoUp = false;
                    canGoDown = false;
                } else {
                    holdLastPressed = 2;
                }
            } else if ((upTyped) && (!rightTyped) && (!leftTyped) && (!downTyped)) {
                // A vertical move opens the reverse way and closes left and right, since the
                // player is now in a vertical corridor.
                if (canGoUp) {
                    player.setVerticalMovement(-moveSpeed);
                    canGoLeft = false;
                    canGoRight = false;
                    canGoDown = true;
                } else {
                    // Up is closed: no movement this frame, and up is held as 3.
                    holdLastPressed = 3;
                }
            } else if ((downTyped) && (!upTyped) && (!leftTyped) && (!rightTyped)) {
                if (canGoDown) {
                    player.setVerticalMovement(moveSpeed);
                    canGoLeft = false;
                    canGoRight = false;
                    canGoUp = true;
                } else {
                    // Down is closed: no movement this frame, and down is held as 4.
                    holdLastPressed = 4;
                }
            }

            // Runs after the arrow handling, so after backToStart the player stands still this
            // frame and the cleared arrows keep it still until a new key.
            if (needStop) {
                player.setHorizontalMovement(0);
                player.setVerticalMovement(0);
                leftTyped = false;
                rightTyped = false;
                upTyped = false;
                downTyped = false;
                needStop = false;
            }

            //sleep
            try { wait(10); } catch (Exception e) {}
        }
    }

    //starts game!
    private synchronized void startGame() {
        //clear entities and any ghosts
        entities.clear();

        //make ready for new game
        numberOfDots = 0;

        //initialize entities
        initEntities();

        //nullify inputs
        leftTyped = false;
        // With the board rebuilt and numberOfDots recounted from 0 to 114, the typed arrows are
        // cleared so no key from the last game carries over; score and lives are left to
        // notifyWin, loseALife and resetStats.
        rightTyped = false;
        upTyped = false;
        downTyped = false;
        // A new game starts with the flags of Packman's start and its first power-up unused.
        canGoLeft = true;
        canGoRight = true;
        canGoUp = false;
        canGoDown = false;
        powerupUsed = false;
    }

    // Keyboard input handler built on the key adapter.

    private class KeyInputHandler extends KeyAdapter {

        /**
         * Counts key presses while the splash is up; the second press starts the game.
         */
        private int pressCount = 0;

        /**
         * Runs on the event thread; it sets flags the loop reads, and only the start key touches
         * the board, through the locked startGame.
         */
        public void keyPressed(KeyEvent e) {

            //sets help to on
            if (e.getKeyCode() == KeyEvent.VK_ENTER) {
                // Enter is also a key press, so on the splash it counts toward the two presses
                // that start a game.
                wantHelp = true;
            }

            // if waiting for keypress start game optional : else
			if (waitingForKeyPress) {
                // From the splash: the first key (say Enter, showing the help) brings pressCount
                // to 1, the second hides the help, starts the game and sets it back to 0.
                if (pressCount == 1) {
                    //turn off help
                    wantHelp = false;
                    // if still waiting for any key press then press key to
					// start game
					waitingForKeyPress = false;

                    // startGame waits for the loop's lock, which the loop releases during its
                    // pause, so the board is rebuilt between frames.
                    startGame();
                    pressCount = 0;
                } else {
                    pressCount++;
                }
            }

            // ESC key to end game
			if (e.getKeyChar() == 27) {
                // Checked on the key character, so it ends the program whether or not the splash
                // is showing.
                System.exit(0);
            }

            //Arrow keys for movement of Packman
            if (e.getKeyCode() == KeyEvent.VK_LEFT) {
                // Each arrow sets its own flag and clears the other three, so at most one
                // direction is typed at a time, which the loop's checks depend on.
                leftTyped = true;
                rightTyped = false;
                upTyped = false;
                downTyped = false;
            } if (e.getKeyCode() == KeyEvent.VK_RIGHT) {
                rightTyped = true;
                leftTyped = false;
                upTyped = false;
                downTyped = false;
            } if (e.getKeyCode() == KeyEvent.VK_UP) {
                upTyped = true;
                downTyped = false;
                rightTyped = false;
                leftTyped = false;
            } if (e.getKeyCode() == KeyEvent.VK_DOWN) {
                downTyped = true;
                upTyped = false;
                leftTyped = false;
                rightTyped = false;
            }
        }
    }


//   main method, builds the game

    public static void main(String args[]) {
        // The constructor does not return while gameLoop runs, so this thread becomes the game's
        // frame thread.
        new Game();
    }
}
