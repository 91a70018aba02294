/*
 * Texture subclass whose two constructors pass a pixmap or texture data straight to Texture.
 */
package calvitec.sdk;

import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.TextureData;

public class TextureEx extends Texture
	{

	public TextureEx(Pixmap pixmap)
		{
		super(pixmap);
		}


	public TextureEx(TextureData textureData)
		{
		super(textureData);
		}



	}
