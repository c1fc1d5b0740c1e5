/*
   TeleEntity 
*/
public class TeleEntity extends Entity {
	private Game game = null;
	private boolean used = false;

	/**
	 * Create a new tele entity
	 * @param imageName name of the tele entity
	 * @param xPos x position where the tele will start
	 * @param yPos y position where the tele will start
	 * @param g game the tele is part of
	 */
	public TeleEntity(Game g,String imageName,int xPos,int yPos) 
	{
		super(imageName,xPos,yPos);
		game = g;
	}

	/**
	 * sets if the tele may be used to teleport again
	 */
	public void clearUsed() 
	{
		// Clearing the flag re-arms the tele for the next teleport.
		used = false;
	}

	/**
	 * Packman, the ghost or the edible ghost has collided, teleport it
	 * The tele can not be used again until it is reset with clearUsed
	 */
	
	public void collidedWith(Entity other)
	{
		if (used)
		{
			return;
		}
		if (other instanceof PackmanEntity) 
		{
			// Set before teleporting, so repeated collision reports teleport Packman only once
			// until clearUsed.
			used = true;
			game.teleportPackman();
	
	}
		// The ghost and the edible ghost are passed on the same way, each to its own Game method.
		if (other instanceof GhostEntity) 
		{
			used = true;
			game.teleportGhost();
		}
		if (other instanceof EdibleEntity) 
		{
			used = true;
			game.teleportEdibleGhost();
		}
	}
}
