import java.io.File;
import java.io.IOException;
import java.util.HashMap;

import javax.imageio.ImageIO;

/*
   SpriteStore - the one store of sprites; loads each image once and hands out the same sprite after that
*/
public class SpriteStore {
	private static SpriteStore single = new SpriteStore();
	private HashMap<String, Sprite> sprites = new HashMap<String, Sprite>(); //sprites by image path

	public static SpriteStore get() 
	{
		return single;
	}

	//the sprite for the image at this path, read as a file relative to the working directory
	public Sprite getSprite(String ref) 
	{
		Sprite sprite = sprites.get(ref);
		if (sprite == null) 
		{
			try 
			{
				sprite = new Sprite(ImageIO.read(new File(ref)));
			} 
			catch (IOException e) 
			{
				throw new RuntimeException("Can't load image: " + ref, e);
			}
			sprites.put(ref, sprite);
		}
		return sprite;
	}
}
