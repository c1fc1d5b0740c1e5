import java.awt.Graphics;
import java.awt.Image;

/*
   Sprite - an image loaded once by the SpriteStore and drawn by the entities
*/
public class Sprite {
	private Image image; //the loaded image

	public Sprite(Image image) 
	{
		this.image = image;
	}

	//draws the image with its top left at x,y
	public void draw(Graphics g, int x, int y) 
	{
		g.drawImage(image, x, y, null);
	}

	//width of the image in pixels
	public int getWidth() 
	{
		return image.getWidth(null);
	}

	//height of the image in pixels
	public int getHeight() 
	{
		return image.getHeight(null);
	}
}
