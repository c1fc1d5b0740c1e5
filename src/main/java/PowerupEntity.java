/*
   PowerUpEntity - the power up that Packman can collect
*/
public class PowerupEntity extends Entity {
	private boolean used = false; //whether the power up has already been collected
	private Game game;

	public PowerupEntity(Game g,String imageName,int xPos, int yPos) {
		super(imageName,xPos, yPos);
		game = g;
	}

	public void collidedWith(Entity other) 
	{
		if (used)
			return;
		if (other instanceof PackmanEntity) 
		{
			used = true;
			game.removeEntity(this);
			game.incrementScore(25);
			game.powerupEffect();
			// Power-ups count toward the same remaining total as dots.
			game.decrementDots();
		}
	}

}
