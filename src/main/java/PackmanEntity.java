/*
   PackmanEntity Entity - The entity that represents the Packman playable character
*/
public class PackmanEntity extends Entity {
	private Game game; //packman entity is part of the current game
	/**
	 * This field hides Entity's own moveSpeed, so setMoveSpeed on Packman does not change it.
	 */
	private int moveSpeed;
	/**
	 * Create a new Packman entity
	 * @param imageName name of the Packman entity
	 * @param xPos x position where the Packman entity will start
	 * @param yPos y position where the Packman entity will start
	 * @param g game the Packman entity is part of
	 */
	public PackmanEntity(Game g,String imageName,int xPos,int yPos) 
	{ 
		super(imageName,xPos,yPos);
		game = g;
	}
	
	public void move(long delta) 
	{
		//the walls of the maze
		if ((dx < 0) && (x < 20)) 
		{
		 return;
		}
		if ((dx > 0) && (x > 450)) 
		{
		 return;
		}
		if ((dy < 0) && (y < 30)) 
		{
		  return;
		}
		{
			// Packman's lower limit is 490, below the 484 used for ghosts and edibles.
			if ((dy > 0) && (y > 490)) 
				return;
		}


		super.move(delta);
	}
	
	
	/**
	 * Packman reacts to nothing itself; the effects of touching it live in the other entities'
	 * collidedWith.
	 */
	public void collidedWith(Entity other) 
	{
	}


}
