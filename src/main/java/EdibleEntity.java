/*
   EdibleEntity - The entity that roams the maze and can be eaten by pacman for points
*/
public class EdibleEntity extends Entity 
{
	/**
	 * This field hides Entity's own moveSpeed, so setMoveSpeed on this entity does not change it.
	 */
	private double moveSpeed = 125; // start horizontal speed of 125 pixels/sec
	private Game game = null; // The game in which the entity exists
	private boolean used = false; //true once pacman has eaten this entity
		
	/**
	 * Create a new edible entity
	 * @param imageName name of the edible image
	 * @param xPos x position where the edible will start
	 * @param yPos y position where the edible will start
	 * @param g game the edible is part of
	 */
	public EdibleEntity(Game g,String imageName,int xPos,int yPos) 
	{
		super(imageName,xPos,yPos);
		game = g;
		// A negative dx moves left: the edible starts at 125 pixels/sec toward the left wall.
		dx = -1 * moveSpeed; //sets speed 125 and then moves left at -125 pixel/sec
	}
	
	public void move(long delta) 
	{
		//ensures the entities stop at each wall of the maze 
		if ((dx < 0) && (x < 20))
		 return;
		if ((dx > 0) && (x > 450))
		 return;
		if ((dy < 0) && (y < 30)) 
		 return;
		if ((dy > 0) && (y > 484)) 
		 return;

		super.move(delta);
	}
	
	public void doLogic() //logic for entity to reverse direction and travel to the next corrridor on the y axis
	{
		// Example: dx 125 becomes -125 and y 300 becomes 270, one corridor up, since AWT y grows
		// downward.
		dx = -dx;
		y=y-30;
		
	}
	
	public void collidedWith(Entity other) //logic if edible entity collides with pacman 
	{
		if (used) //already eaten
		return;
		if (other instanceof PackmanEntity) 
		{
			// Flag set first so later collision reports award nothing more.
			used = true;
			game.removeEntity(this);
			game.incrementScore(50); //50 points awarded for eating the edible entity
			game.ghostToStart(); // send the ghost back to its start
 		}
	}
}
