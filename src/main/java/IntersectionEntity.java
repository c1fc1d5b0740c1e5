import java.awt.Rectangle;

/*
__________________________________________________________________________________________________________________________
INTERSECTION ENTITY - THE ENTITY WHICH CALCULATES THE MOVMENTS OF PACKMAN AND GHOST ENTITY
__________________________________________________________________________________________________________________________
*/

public class IntersectionEntity extends Entity
{
	private double center=0; // vertical center of the intersection area
	private Rectangle inter = new Rectangle(); // invisible interaction area in the maze fo Packman to collide and change direction
	private Game game = null;
	
	/**
	 * These direction flags are set once in the constructor and have no setters.
	 */
	private boolean canGoLeft = false; //directions packman can travel
	private boolean canGoRight = false;
	private boolean canGoUp = false;
	private boolean canGoDown = false;
	
	

	
	public IntersectionEntity(Game g,String imageName, int xPos, int yPos,boolean cgLeft, boolean cgRight, boolean cgUp, boolean cgDown)
	{
		super(imageName,xPos, yPos);
		game = g;
			canGoLeft = cgLeft;
			canGoRight = cgRight;
			canGoUp = cgUp;
			canGoDown = cgDown;
			
			inter.setBounds(xPos, yPos, sprite.getWidth(), sprite.getHeight()); // the area the sprite covers
			center = inter.getCenterY();
	}
	
	
	public void collidedWith(Entity other)
	{
		
		// The three checks are independent, and each passes the same four flags to the Game method
		// for that entity type.
		if (other instanceof PackmanEntity) // if packman collides
			game.intersectionCollision(canGoLeft, canGoRight, canGoUp, canGoDown); // sends down directions of packman movement
		
		// A ghost stays in the area for some frames after its turn, so it is steered once a visit:
		// its turn depends on the way it came in.
		if (other instanceof GhostEntity && other.lastIntersection != this) // if ghost collides
		{
			other.lastIntersection = this;
			game.ghostIntersectionCollision(canGoLeft, canGoRight, canGoUp, canGoDown); // sends the allowed directions for the ghost
		}
		
		if (other instanceof EdibleEntity && other.lastIntersection != this) // if edible collides
		{
			other.lastIntersection = this;
			game.edibleIntersectionCollision(canGoLeft, canGoRight, canGoUp, canGoDown); // sends the allowed directions for the edible
		}
		
				
	}
	
	/*
	__________________________________________________________________________________________________________________
	RETURNS THE CENTER OF THE INTERSECTION
	__________________________________________________________________________________________________________________
	*/
	
	public double getCenter()
	{
		return center;
	}

}
