//DotEntity

public class DotEntity extends Entity //extends to entity
{
	private boolean used = false;
	private Game game;

	public DotEntity(Game game,String imageName,int xPos, int yPos) 
	{
		super(imageName,xPos,yPos);
		this.game = game;
	}
	
	/**
	 * Used makes any later collision reports no-ops, so the score and the dot count change only
	 * once per dot.
	 */
	public void collidedWith(Entity other)
	{		// if collided with PackmanEntity removed, dot counter decremented by 1, and score increments
		if (used)
		return;
		// Only Packman eats a dot; collisions with ghosts or other entities are ignored.
		if (other instanceof PackmanEntity) 
		{
			game.removeEntity(this);
			game.incrementScore(10);
			game.decrementDots();
			used = true;
		}
	}

}
