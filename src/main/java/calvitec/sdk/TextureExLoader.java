/*
 * Asset-manager loader for TextureEx. loadAsync reads the file, remaps its bytes, decodes a Pixmap
 * and wraps it in texture data. loadSync then builds the TextureEx from that data. The data is
 * kept in a field between the two calls, so loadAsync must run first for each asset.
 */
package calvitec.sdk;

import com.badlogic.gdx.assets.AssetDescriptor;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.AsynchronousAssetLoader;
import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.TextureData;
import com.badlogic.gdx.utils.Array;

/**
Texture loader
*/


	public class TextureExLoader extends AsynchronousAssetLoader<TextureEx, TextureExParameter>
	{
	int size;
	String key;

    TextureEx texture;
    TextureData data;

	// constructor
	public TextureExLoader(FileHandleResolver resolver)
		{
		super(resolver);

		size = 0;
		key = "";

		}


	@Override
	public void loadAsync(AssetManager am, String fileName, FileHandle file, TextureExParameter parm)
        {
        // Clearing texture sends loadSync to the branch that builds a new TextureEx.
        texture = null;

        FileHandle handle = file;

        Pixmap pixmap = DecipherPixmap(handle);
		
		Pixmap.Format format = null;
		boolean genMipMaps = false;

        data = new FileTextureExData(handle, pixmap, format, genMipMaps);
        }

	@Override
	public TextureEx loadSync(AssetManager manager, String fileName, FileHandle file, TextureExParameter parameter)
        {
        if (texture != null) {
            texture.load(data);
            return texture;
        } else {
            return new TextureEx(data);
        }
        }
    

	@Override
    public Array<AssetDescriptor> getDependencies(String fileName, FileHandle file, TextureExParameter parameter)
    	{
        // Returning null means the manager loads no other asset first.
        return null;
    	}



/**
// decipher texture file & create pixmap
*/

	public Pixmap DecipherPixmap(FileHandle file)
		{
    	byte[] bt = null;
    	int len = 0;
    	Pixmap pm = null;

		if(file != null)
			{
			try
				{
			    len = (int)file.length();
				bt = new byte[len];
			    bt = file.readBytes();
				} catch(Exception e){}

			for(int i=0 ; i<len ; ++i)
				{
				// Each byte is replaced by the GG.MO entry at its unsigned value; the mask turns
				// byte -1 into index 255.
				bt[i] = GG.MO[(int)(bt[i]&0xff)];
				}

			try
				{
				// If the remapped bytes fail to decode, pm stays null and null is returned.
				pm = new Pixmap(bt, 0, len);
				} catch(Exception e){}
			}
		else
			{
			return null;
			}

		return pm;
		}


	}
