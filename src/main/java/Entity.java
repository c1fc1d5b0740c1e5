import java.awt.Graphics;
import java.awt.Rectangle;

/**
* An Entity represents any element that appears in the game. The
 * entity is responsible for resolving collisions and movement
 * based on a set of properties defined either by subclass or externally.
 */
public abstract class Entity {
	/** The current x location of this entity */
	protected double x;
	/** The current y location of this entity */
	protected double y;
	/** The sprite that represents this entity */
	protected Sprite sprite;
	/** The current speed of this entity horizontally (pixels/sec) */
	protected double dx; //dx = horizontal movement
	/** The current speed of this entity vertically (pixels/sec) */
	protected double dy; //dy = vertical movement
	/** The intersection that steered this ghost last; it steers it again only after another one has */
	protected IntersectionEntity lastIntersection;
	/** The rectangle used for this entity during collisions resolution */
	private Rectangle me = new Rectangle();
	/** The rectangle used for other entities during collision resolution */
	private Rectangle him = new Rectangle();
	
	/**
	 * Subclasses that declare their own moveSpeed hide this field; setMoveSpeed and getMoveSpeed
	 * only reach this one.
	 */
	private int moveSpeed = 0;

	
    public Entity(String imageName, int xPos, int yPos) //constructor, receives and sets image pixel locations
	{
		x = xPos;
		y = yPos;
		sprite = SpriteStore.get().getSprite(imageName);
	}
    
    public Entity(String imageName) //gets the sprite for the image from the sprite store
	{
	sprite = SpriteStore.get().getSprite(imageName);
	}


	
	public void move(long delta) //moves the entity based on the elapsed time (delta)
	{
		// Delta is in milliseconds and dx in pixels/sec, so 20 ms at dx 125 moves 2.5 pixels;
		// fractions stay in the double.
		x += (delta * dx) / 1000; //x axis based on delta travel and last set motion (dx), delta is in milliseconds
		y += (delta * dy) / 1000; //same applied as above, this time on the y axis
	}
	
	public void setHorizontalMovement(double dx) //assigns horizontal motion in pixels/sec to the entity
	{
		this.dx = dx;
	}
	
	public void setVerticalMovement(double dy) //vertical movement
	{
		this.dy = dy;
	}
	//returns current horizontal speed
	public double getHorizontalMovement() 
	{
		return dx;
	}
	//returns current vertical speed
	public double getVerticalMovement() 
	{
		return dy;
	}
	
	//sets x position in pixels of enity
	public void setX(double xPos) 
	{
		x = xPos;
	}
	
	//sets y position in pixels of enity
	public void setY(double yPos) 
	{
		y = yPos;
	}
	//gets x position in pixels
	public int getX() 
	{
		// The cast truncates, so 2.9 draws and collides as 2.
		return (int) x; 
	}
	//gets y position in pixels
	public int getY() 
	{
		return (int) y; 
	}
	
	//draws this entity to graphics context using assigned sprite and known pixel locations
	public void draw(Graphics g) 
	{
		sprite.draw(g, getX(), getY());
	}
	
	public void doLogic() //tells the entity it has moved far enough. subclasses override to implement certain behaviours
	{}
	
	
	//checks if this entity collides with provided entity: their centers are within 6 pixels on both axes
	public boolean collidesWith(Entity other) 
	{
		// These two rectangles are reused on every call, so one entity must not run two collision
		// checks at once.
		me.setBounds(getX(), getY(), sprite.getWidth(), sprite.getHeight());
		him.setBounds(other.getX(), other.getY(), other.sprite.getWidth(), other.sprite.getHeight());
		
		double x1 = me.getCenterX();
		double y1 = me.getCenterY();
		double x2 = him.getCenterX();
		double y2 = him.getCenterY();
		
		// These locals hide the speed fields dx and dy; here they are center distances.
		double dx = x1 - x2;
		double dy = y1 - y2;
		
		if ( dx < 0 ) dx = dx * -1;
		if ( dy < 0 ) dy = dy * -1;
		
		// Example: two 16-pixel sprites at x 100 and 106 have centers 6 apart and collide; at 107
		// they do not.
		if ( dx <= 6 && dy <= 6)
			
		   {
			return true;
		   }

		return false;
	}

	public void collidesWithWall(Entity other)
	{		

	}
	
	/**
	 * Each subclass decides its own reaction; the other entity in a pair does not react on its
	 * behalf.
	 */
	public abstract void  collidedWith(Entity other); // notifies this entity that has collided with another
	
	public void setMoveSpeed (int dx)
	{
		moveSpeed = dx;
	}
	
	public int getMoveSpeed()
	{
		return moveSpeed;
	}

}
