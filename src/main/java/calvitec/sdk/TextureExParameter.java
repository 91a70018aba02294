/*
 * Loader parameter type for TextureEx, adding nothing to AssetLoaderParameters.
 */
package calvitec.sdk;

import com.badlogic.gdx.assets.AssetLoaderParameters;

public class TextureExParameter extends AssetLoaderParameters<TextureEx>
	{

	public TextureExParameter()
		{
		}

	}
