/*
__________________________________________________________________________________________________________________________
GHOST ENTITY - THE ENTITY THAT ROAMS THE MAZE AND STEALS A LIFE FROM PACKMAN
__________________________________________________________________________________________________________________________
*/

public class GhostEntity extends Entity {
	
		/**
		 * This field hides Entity's own moveSpeed, so setMoveSpeed on this entity does not change
		 * it.
		 */
		private double moveSpeed = 200; // start horizontal speed of 200 pixels/sec
		private Game game = null; // The game in which the entity exists
			
		/**
		 * Create a new ghost entity
		 * @param imageName name of the ghost image
		 * @param xPos x position where the ghost will start
		 * @param yPos y position where the ghost will start
		 * @param g game the ghost is part of
		 */
		public GhostEntity(Game g,String imageName,int xPos,int yPos) {
			super(imageName,xPos,yPos);
			game = g;
			// The ghost starts moving right at 200 pixels/sec.
			dx = 1 * moveSpeed; //sets speed 200 and then moves right at 200 pixel/sec
		}
		
		/**
		 * Request that ghost moves based on time elapsed
		 * @param delta The time that elapsed since move was last called
		 */
		public void move(long delta) {
			//ensures the entities stop at each wall of the maze 
			if ((dx < 0) && (x < 20)) {
			 return;
			}
			if ((dx > 0) && (x > 450)) {
			 return;
			}
			if ((dy < 0) && (y < 30)) {
			 return;
			}
			if ((dy > 0) && (y > 484)) {
			 return;
			}

			super.move(delta);
		}
		
		/**
		 * reverses the ghost's horizontal direction and moves it up to the next corridor
		 */
		public void doLogic() {
			// Example: dx 200 becomes -200 and y moves 30 pixels up to the next corridor.
			dx = -dx;
			y=y-30;
			
		}
		
		public void collidedWith(Entity other) {

			// With no used flag, every reported collision with Packman calls loseALife and then
			// backToStart.
			if (other instanceof PackmanEntity) {
				game.loseALife();
				game.backToStart();
				
			
			
		}
		
		
	
		
	}

}
